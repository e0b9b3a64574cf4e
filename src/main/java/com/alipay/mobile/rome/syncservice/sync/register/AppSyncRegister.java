package com.alipay.mobile.rome.syncservice.sync.register;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One app's register of bizs and buckets, by name and by type, kept in its BizRegisterStore.
 */
public class AppSyncRegister implements BizRegister {
    private static final Map<String, Boolean> REGISTERED_NAMES = new ConcurrentHashMap<>();

    protected final String appName;
    private final Map<String, Biz> byName = new ConcurrentHashMap<>();
    private final Map<Integer, Biz> byType = new ConcurrentHashMap<>();
    private volatile BizRegisterStore store;

    public AppSyncRegister() {
        this(null);
    }

    public AppSyncRegister(String appName) {
        this.appName = appName;
    }

    /** The store of this register, whose saved bizs are merged in when it is first used. */
    private BizRegisterStore store() {
        BizRegisterStore s = store;
        if (s == null) {
            synchronized (this) {
                if (store == null) {
                    BizRegisterStore created = new BizRegisterStore(appName, this);
                    Map<String, Biz> loaded = created.loadAll();
                    if (loaded != null) {
                        merge(loaded, byType);
                    }
                    store = created;
                }
                s = store;
            }
        }
        return s;
    }

    /** Saved bizs join the register where it holds none of that name yet. */
    protected void merge(Map<String, Biz> loadedBizMap, Map<Integer, Biz> typeMap) {
        for (Map.Entry<String, Biz> entry : loadedBizMap.entrySet()) {
            if (entry.getValue() != null && !byName.containsKey(entry.getKey())) {
                addBiz(entry.getValue());
            }
        }
    }

    /** The names of the bizs registered in any app. */
    public static List<String> getRegisteredBizNames() {
        return new ArrayList<>(REGISTERED_NAMES.keySet());
    }

    public void addBiz(Biz biz) {
        biz.setType(biz.bizId);
        byName.put(biz.bizKey, biz);
        if (biz.bizId != null) {
            byType.put(biz.bizId, biz);
        }
        REGISTERED_NAMES.put(biz.bizKey, Boolean.TRUE);
    }

    public void updateBiz(Biz biz) {
        addBiz(biz);
    }

    public Biz getBiz(String bizName) {
        store();
        return bizName == null ? null : byName.get(bizName);
    }

    public boolean isBizRegistered(String bizName) {
        return getBiz(bizName) != null;
    }

    @Override
    public void registerBiz(Integer bizType, String bizName, Boolean multiDevice, Integer principalType, Boolean persistent) {
        store().registerBiz(bizType, bizName, multiDevice, principalType);
    }

    /** A biz the server acked: registered with the default flags. */
    public void registerBiz(Integer bizType, String bizName) {
        store().registerBizDefault(bizType, bizName);
    }

    public void register(Integer bizType, String bizName, Boolean multiDevice, Integer principalType, Boolean persistent) {
        registerBiz(bizType, bizName, multiDevice, principalType, persistent);
    }

    @Override
    public void registerBucket(Integer bucketType, String bucketName, Boolean multiDevice, Integer principalType) {
        store().registerBiz(bucketType, bucketName, multiDevice, principalType);
        Biz bucket = getBiz(bucketName);
        if (bucket != null) {
            bucket.isBucket = true;
            bucket.isBucketBiz = true;
        }
    }

    @Override
    public String getBizName(Integer bizType) {
        store();
        Biz biz = bizType == null ? null : byType.get(bizType);
        return biz == null ? null : biz.bizKey;
    }

    public Integer getBizType(String bizName) {
        Biz biz = getBiz(bizName);
        return biz == null ? null : biz.bizId;
    }

    @Override
    public Integer toBizType(String bizName) {
        return getBizType(bizName);
    }

    public Biz.BizDimeEnum getDimension(String bizName) {
        Biz biz = getBiz(bizName);
        return biz == null ? null : biz.dime;
    }

    public Biz.BizDimeEnum getBizDime(String bizName) {
        return getDimension(bizName);
    }

    public List<String> getBizList() {
        store();
        return new ArrayList<>(byName.keySet());
    }

    /** The names of the bizs (not buckets). */
    public List<String> getBizTypes() {
        List<String> names = new ArrayList<>();
        for (Biz biz : all()) {
            if (!biz.isBucket) names.add(biz.bizKey);
        }
        return names;
    }

    private List<Biz> all() {
        store();
        return new ArrayList<>(byName.values());
    }

    /** Types of the bizs, or of the buckets, for the user (logged in) or the device as well. */
    private List<Integer> types(boolean buckets, boolean withUser) {
        List<Integer> types = new ArrayList<>();
        for (Biz biz : all()) {
            if (biz.isBucket == buckets && biz.bizId != null && (withUser || biz.dime == Biz.BizDimeEnum.DEVICE)) {
                types.add(biz.bizId);
            }
        }
        return types;
    }

    public List<Integer> getBizTypes(boolean logined) { return types(false, logined); }

    public List<Integer> getBucketTypes(boolean logined) { return types(true, logined); }

    public List<Integer> getUserBizTypes() { return userTypes(false); }

    public List<Integer> getUserBucketTypes() { return userTypes(true); }

    private List<Integer> userTypes(boolean buckets) {
        List<Integer> types = new ArrayList<>();
        for (Biz biz : all()) {
            if (biz.isBucket == buckets && biz.bizId != null && biz.dime == Biz.BizDimeEnum.USER) types.add(biz.bizId);
        }
        return types;
    }

    /** Bizs synced in full on connect. */
    public List<Integer> getFullBizIds(boolean logined) {
        List<Integer> ids = new ArrayList<>();
        for (Biz biz : all()) {
            if (biz.fullSync && biz.bizId != null && (logined || biz.dime == Biz.BizDimeEnum.DEVICE)) ids.add(biz.bizId);
        }
        return ids;
    }

    /** Bizs that take messages sent while offline. */
    public List<Integer> getOfflineBizIds(boolean logined) {
        List<Integer> ids = new ArrayList<>();
        for (Biz biz : all()) {
            if (biz.supportOfflineMsg && biz.bizId != null && (logined || biz.dime == Biz.BizDimeEnum.DEVICE)) ids.add(biz.bizId);
        }
        return ids;
    }
}
