package com.alipay.mobile.rome.syncservice.sync.register;

import android.text.TextUtils;

/**
 * A registered biz (or bucket): its numeric type, its name (key), its dimension (user or
 * device) and its flags. Stored in the register's preferences in the text form of toString.
 */
public final class Biz {
    private static final String SEPARATOR = "|";

    public enum BizDimeEnum {
        USER, DEVICE;

        /** Principal type 2 is the device; anything else is the user. */
        public static BizDimeEnum getDime(Integer dime) {
            return dime != null && dime == 2 ? DEVICE : USER;
        }
    }

    public Integer bizId;
    public Integer bizType;
    public Integer type;
    public String bizKey;
    public BizDimeEnum dime = BizDimeEnum.USER;
    public boolean ec;
    public boolean fullSync;
    public boolean isBucket;
    public boolean isBucketBiz;
    public boolean offlineContext;
    public boolean supportOfflineMsg;
    public Boolean isMp;
    public Long tplid;

    /** Sets the numeric type under each name the callers read it by. */
    void setType(Integer id) {
        this.bizId = id;
        this.bizType = id;
        this.type = id;
    }

    public static Biz parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String[] p = text.split("\\|", -1);
        Biz biz = new Biz();
        biz.setType("null".equals(p[0]) ? null : Integer.valueOf(p[0]));
        biz.bizKey = p[1];
        biz.dime = BizDimeEnum.valueOf(p[2]);
        biz.ec = Boolean.parseBoolean(p[3]);
        biz.fullSync = Boolean.parseBoolean(p[4]);
        biz.isBucket = Boolean.parseBoolean(p[5]);
        biz.isBucketBiz = biz.isBucket;
        biz.offlineContext = Boolean.parseBoolean(p[6]);
        biz.supportOfflineMsg = Boolean.parseBoolean(p[7]);
        return biz;
    }

    public boolean equals(Biz other) {
        return other != null && TextUtils.equals(toString(), other.toString());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Biz && equals((Biz) other);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return bizId + SEPARATOR + bizKey + SEPARATOR + dime + SEPARATOR + ec + SEPARATOR + fullSync + SEPARATOR
                + isBucket + SEPARATOR + offlineContext + SEPARATOR + supportOfflineMsg;
    }
}
