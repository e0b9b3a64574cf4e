/*
 * Keeps the in-memory set of registered Biz objects, looked up by name and by id, plus six lists
 * that index by dimension the ones taking part in sync. The first getInstance call builds the
 * instance, loads every Biz that BizStorage has persisted and indexes them. BizStorage calls
 * registerBiz or updateBiz after validating a save, so the maps and lists follow what is written
 * to storage. removeBiz clears storage, maps and lists together. The two maps are concurrent,
 * while the index lists are plain ArrayLists that the getters hand out directly.
 */
package com.mpaas.mobile.rome.syncservice.sync.register;

import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import app.scanner.M;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 业务注册表。
 *
 * <p>维护所有已注册的业务信息，提供按名称查找、按ID查找等功能。
 * 内部维护多个索引列表（用户维度、设备维度的ID列表与同步ID列表），
 * 用于快速获取不同维度的业务信息。
 *
 * <p>采用双重检查锁定实现单例。
 */
public class BizRegistry {

    private static final String logTag = null;
    /** 单例实例 */
    private static volatile BizRegistry instance = null;
    /** 按业务名称索引的业务Map */
    private ConcurrentHashMap<String, Biz> bizByName;
    /** 按业务ID索引的业务Map */
    private ConcurrentHashMap<Integer, Biz> bizById;
    /** 设备维度的业务名称列表 */
    private List<String> deviceNames;
    /** 用户维度的业务名称列表 */
    private List<String> userNames;
    /** 用户维度的业务同步ID列表 */
    private List<Integer> userSyncIds;
    /** 用户维度的业务ID列表 */
    private List<Integer> userIds;
    /** 设备维度的业务同步ID列表 */
    private List<Integer> deviceSyncIds;
    /** 设备维度的业务ID列表 */
    private List<Integer> deviceIds;

    /** 业务存储（SharedPreferences） */
    private BizStorage storage = null;

    static {
        M.a(BizRegistry.class, 1230);
    }

    /**
     * 私有构造函数，初始化内部数据结构并加载本地持久化数据。
     */
    private BizRegistry() {
        this.bizByName = new ConcurrentHashMap<String, Biz>();
        this.bizById = new ConcurrentHashMap<Integer, Biz>();

        this.deviceNames = new ArrayList<String>();
        this.userNames = new ArrayList<String>();
        this.userSyncIds = new ArrayList<Integer>();
        this.userIds = new ArrayList<Integer>();
        this.deviceSyncIds = new ArrayList<Integer>();
        this.deviceIds = new ArrayList<Integer>();

        this.storage = BizStorage.getInstance();
        // storage must be assigned first, because load reads from it.
        this.load();
    }

    /**
     * 获取注册表单例。
     *
     * @return BizRegistry实例
     */
    public static BizRegistry getInstance() {
        if (BizRegistry.instance == null) {
            synchronized (BizRegistry.class) {
                if (BizRegistry.instance == null) {
                    BizRegistry.instance = new BizRegistry();
                    return BizRegistry.instance;
                }
            }
        }
        return BizRegistry.instance;
    }

    /**
     * 将业务添加到对应的维度索引列表中。
     *
     * @param biz 业务实例
     */
    private void indexBiz(Biz biz) {
        if (biz == null) {
            return;
        }
        // Local entries and entries with syncable false stay in the maps but never appear in any
        // index list.
        if (!isSyncable(biz)) {
            return;
        }
        // A DEVICE biz goes into the device lists and a USER biz into the user lists, while one
        // with a NULL or null dimension goes into none. syncEnabled only decides whether the id
        // also joins the sync-id list.
        if (biz.dimension == Biz.BizDimeEnum.DEVICE) {
            this.deviceIds.add(biz.id);
            this.deviceNames.add(biz.name);
            if (biz.syncEnabled) {
                this.deviceSyncIds.add(biz.id);
            }
            return;
        }
        if (biz.dimension == Biz.BizDimeEnum.USER) {
            this.userIds.add(biz.id);
            this.userNames.add(biz.name);
            if (biz.syncEnabled) {
                this.userSyncIds.add(biz.id);
            }
        }
    }

    /**
     * Removes the old entry's indexes, using the old name found in bizById, so it must run before
     * updateBiz puts the new Biz there. Because bizId is an Integer, List.remove matches by value
     * rather than by position, and only the first match in each list is removed.
     */
    private void removeFromIndexes(Integer bizId) {
        if (bizId == null) {
            return;
        }
        Biz old = this.bizById.get(bizId);
        this.deviceIds.remove(bizId);
        if (old != null) {
            this.deviceNames.remove(old.name);
            this.userNames.remove(old.name);
        }
        this.deviceSyncIds.remove(bizId);
        this.userIds.remove(bizId);
        this.userSyncIds.remove(bizId);
    }

    /**
     * 获取所有同步ID（包含设备维度和用户维度）。
     *
     * @return 全部同步ID列表
     */
    private List<Integer> getAllSyncIds() {
        List<Integer> syncIds = new ArrayList<Integer>();
        // Device sync ids come first, then user ones, copied into a new list so that changing it
        // does not change the registry.
        List<Integer> bizIds = deviceSyncIdList();
        syncIds.addAll(bizIds);
        bizIds = userSyncIdList();
        syncIds.addAll(bizIds);
        return syncIds;
    }

    /**
     * 重新构建所有业务的维度索引。
     */
    private void rebuildIndex() {
        // Index entries are appended, not replaced, and this runs only from load on the freshly
        // loaded maps.
        for (Biz biz : this.bizById.values()) {
            this.indexBiz(biz);
        }
    }

    private void load() {
        Map<String, Biz> biz = this.storage.loadAllBiz();
        if (biz == null) {
            SyncLogger.debug(logTag, M.b(102213));
        } else {
            try {
                this.loadBizMap(biz);
            } catch (Exception e) {
                SyncLogger.error(logTag, M.b(102214) + e);
            }
        }
        this.rebuildIndex();
    }

    public final void updateBiz(Biz biz) {
        SyncLogger.debug(logTag, M.b(102219) + biz.toString());
        // The old index entries for this id are removed first so the new switches and dimension do
        // not leave duplicates behind.
        this.removeFromIndexes(biz.id);
        this.bizById.put(biz.id, biz);
        this.bizByName.put(biz.name, biz);
        this.indexBiz(biz);
    }

    /**
     * 根据业务名称获取业务ID。
     *
     * @param bizName 业务名称
     * @return 业务ID，未注册时返回-1
     */
    public final Integer getIdByName(String bizName) {
        if (this.bizByName == null) {
            return null;
        }
        Biz biz = this.bizByName.get(bizName);
        if (biz == null) {
            SyncLogger.error(logTag, M.b(102222) + bizName + M.b(102223));
            // An unknown name is logged and gives -1.
            int result = -1;
            return result;
        }
        return biz.id;
    }

    /**
     * 判断业务是否已注册。
     *
     * @param bizName 业务名称
     * @return true表示已注册
     */
    public final boolean isBizRegistered(String bizName) {
        if (this.bizByName == null) {
            return false;
        }
        Biz biz = this.bizByName.get(bizName);
        if (biz == null) {
            SyncLogger.error(logTag, M.b(102220) + bizName + M.b(102221));
            return false;
        }
        return true;
    }

    public final List<Integer> getUserSyncIds() {
        // Returns the live user sync-id list, not a copy.
        List<Integer> userSyncIds = this.userSyncIdList();
        return userSyncIds;
    }

    public final Biz getBizById(Integer bizId) {
        Biz biz = this.bizById.get(bizId);
        return biz;
    }

    /**
     * 注册业务，存入映射表和索引。
     *
     * @param biz 业务实例
     */
    public final void registerBiz(Biz biz) {
        // Unlike updateBiz, this does not clear earlier index entries, and BizStorage only calls
        // it when no Biz with this name is registered. id and name must be non-null, because
        // ConcurrentHashMap rejects null keys.
        SyncLogger.debug(logTag, M.b(102215) + biz.toString());
        this.bizById.put(biz.id, biz);
        this.bizByName.put(biz.name, biz);
        this.indexBiz(biz);
    }

    /**
     * 根据业务ID获取业务名称。
     *
     * @param bizId 业务ID
     * @return 业务名称
     */
    public final String getBizName(Integer bizId) {
        if (this.bizById == null) {
            return null;
        }
        Biz biz = this.bizById.get(bizId);
        if (biz == null) {
            SyncLogger.error(logTag, M.b(102216) + bizId + M.b(102217));
            // An unknown id is logged and gives the M.b(102218) value instead of null.
            return M.b(102218);
        }
        return biz.name;
    }

    /**
     * 根据业务名称获取业务实例。
     *
     * @param name 业务名称
     * @return 业务实例
     */
    public final Biz getBizByName(String name) {
        Biz biz = this.bizByName.get(name);
        return biz;
    }

    public final Biz.BizDimeEnum getBizType(String bizName) {
        if (this.bizByName == null) {
            return Biz.BizDimeEnum.NULL;
        }
        Biz biz = this.bizByName.get(bizName);
        if (biz == null) {
            // An unknown name gives NULL, the same value as a biz stored with no usable dimension.
            Biz.BizDimeEnum result = Biz.BizDimeEnum.NULL;
            SyncLogger.error(logTag, M.b(102224) + bizName + M.b(102225));
            return result;
        }
        return biz.dimension;
    }

    /**
     * 获取可同步的业务ID列表。
     *
     * @param userSync true时返回全部同步ID，false时仅返回设备维度同步ID
     * @return 同步ID列表
     */
    public final List<Integer> getSyncIds(boolean userSync) {
        List<Integer> syncIds = null;
        if (userSync) {
            // With userSync set, both dimensions come back in a new list; otherwise the live
            // device list itself is returned.
            syncIds = this.getAllSyncIds();
        } else {
            syncIds = this.deviceSyncIdList();
        }
        return syncIds;
    }

    /**
     * 获取所有用户维度的业务名称列表。
     *
     * @return 用户维度业务名称列表
     */
    public final List<String> getUserNames() {
        // The live list is returned, so later registrations and removals show up in it.
        return this.userNames;
    }

    private void loadBizMap(Map<String, Biz> biz) {
        if (biz == null) {
            return;
        }
        SyncLogger.debug(logTag, M.b(102211) + biz.size());
        // ConcurrentHashMap rejects null values. An entry that Biz.parse could not read, which
        // BizStorage.loadAllBiz keeps as null, makes putAll throw. load catches that, and bizById
        // then receives none of the loaded entries.
        this.bizByName.putAll(biz);
        for (Map.Entry<String, Biz> entry : biz.entrySet()) {
            if (entry != null) {
                Biz album = entry.getValue();
                if (album != null) {
                    SyncLogger.debug(logTag, M.b(102212) + album);
                    // Ids come from each parsed Biz, while the name keys come from the storage
                    // keys copied by putAll above.
                    this.bizById.put(album.id, album);
                }
            }
        }
    }

    /**
     * 保存业务到本地存储并更新注册表。
     *
     * @param id       业务ID
     * @param name     业务名称
     * @param ls       对应Biz.syncEnabled
     * @param dim      数据维度
     * @param syncable 对应Biz.syncable
     */
    public final synchronized void saveBiz(Integer id, String name, Boolean ls, Integer dim, Boolean syncable) {
        // BizStorage validates the values and calls back into registerBiz or updateBiz before
        // writing, so the registry changes during this call.
        this.storage.saveBiz(id, name, ls, dim, syncable);
    }

    public final synchronized void saveBizSync(Integer id, String name) {
        // Saves a local USER-dimension entry with both switches off, which indexBiz leaves out of
        // every list.
        this.storage.saveBizDefault(id, name);
    }

    /**
     * 移除业务，从本地存储、注册表和索引中清除。
     *
     * @param bizId   业务ID
     * @param bizName 业务名称
     */
    public final synchronized void removeBiz(Integer bizId, String bizName) {
        // Storage, both maps and all six lists are cleared together; each List.remove with an
        // Integer id removes by value.
        this.storage.removeBiz(bizName);
        this.bizByName.remove(bizName);
        this.bizById.remove(bizId);
        this.deviceNames.remove(bizName);
        this.userNames.remove(bizName);
        this.userSyncIds.remove(bizId);
        this.userIds.remove(bizId);
        this.deviceSyncIds.remove(bizId);
        this.deviceIds.remove(bizId);
    }

    /**
     * 判断业务是否进入维度索引（非local且syncable）。
     *
     * @param biz 业务实例
     * @return true表示进入索引
     */
    private static boolean isSyncable(Biz biz) {
        return !biz.local && biz.syncable;
    }

    /**
     * 获取用户维度的同步ID列表。
     *
     * @return 用户维度同步ID列表
     */
    private List<Integer> userSyncIdList() {
        return this.userSyncIds;
    }

    /**
     * 获取设备维度的同步ID列表。
     *
     * @return 设备维度同步ID列表
     */
    private List<Integer> deviceSyncIdList() {
        return this.deviceSyncIds;
    }
}
