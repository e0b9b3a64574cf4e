/*
 * Describes one sync business: its name, numeric id, three switches and a data dimension. toString
 * writes the six fields in the same order that parse reads them back at indexes 0 to 5, so
 * BizStorage can keep each Biz as one string. equals and hashCode use only name, local,
 * syncEnabled and syncable, so two Biz objects with different ids or dimensions still compare
 * equal.
 */
package com.mpaas.mobile.rome.syncservice.sync.register;

import android.text.TextUtils;

import com.mpaas.mobile.rome.syncsdk.config.SyncConfig;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.mobile.rome.syncservice.sync.SyncTrigger;
import com.mpaas.mobile.rome.syncservice.util.ParseUtils;

import app.scanner.M;

/**
 * 业务实体类。
 *
 * <p>表示一个同步业务单元的完整信息，包括业务名称、ID、各开关以及数据维度。
 * 支持从字符串格式解析（{@link #parse(String)}）。
 */
public final class Biz {

    /** 业务名称 */
    public String name;
    /** 业务ID */
    public Integer id;
    public boolean local;
    public boolean syncEnabled;
    /** 同步维度 */
    public BizDimeEnum dimension;
    public boolean syncable;
    
    /**
     * 业务数据维度。
     */
    public static enum BizDimeEnum {
        /** 用户维度 */
        USER,
        /** 设备维度 */
        DEVICE,
        /** 无维度 */
        NULL;

        /**
         * Matches the exact enum names DEVICE and USER; any other text, including null or the name
         * NULL, gives NULL.
         */
        public static BizDimeEnum getDime(String dime) {
            if (TextUtils.equals(dime, DEVICE.toString())) {
                return DEVICE;
            }
            if (TextUtils.equals(dime, USER.toString())) {
                return USER;
            }
            return NULL;
        }

        /**
         * Maps the stored code 1 to USER and 2 to DEVICE; every other number gives NULL.
         */
        public static BizDimeEnum getDime(int dime) {
            if (dime == 1) {
                return USER;
            }
            if (dime == 2) {
                return DEVICE;
            }
            return NULL;
        }
    }

    /**
     * {@inheritDoc}
     *
     * <p>根据业务名称及 local、syncEnabled、syncable 判断相等。
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Biz)) {
            return false;
        }
        Biz album = (Biz) obj;
        // id and dimension are left out, so BizStorage.saveBizInternal skips its write when only
        // those two differ.
        return ParseUtils.equalsNullSafe(this.name, album.name)
                && this.syncEnabled == album.syncEnabled && this.local == album.local
                && this.syncable == album.syncable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int hashCode() {
        int result = 17;
        int hashCode = result * 37 + (this.name == null ? 0 : this.name.hashCode());
        int hashCode2 = (hashCode * 37) + (this.local ? 1 : 0);
        int hashCode3 = (hashCode2 * 37) + (this.syncEnabled ? 1 : 0);
        return (hashCode3 * 37) + (this.syncable ? 1 : 0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {
        // A null dimension prints as null, which getDime(String) later reads back as NULL.
        return this.name + M.b(42863) + this.id + M.b(42863) + this.local + M.b(42863) + this.syncEnabled + M.b(42863) + this.syncable + M.b(42863) + (this.dimension == null ? null : this.dimension.toString());
    }

    /**
     * 将字符串解析为Biz业务实例。
     *
     * @param biz 字符串格式的业务信息
     * @return 业务实例，解析失败返回null
     */
    public static Biz parse(String biz) {
        if (TextUtils.isEmpty(biz)) {
            return null;
        }
        String[] splits = biz.split(M.b(42856));
        // Fewer than six parts is treated as unreadable, and any parts past the sixth are ignored.
        if (splits == null || splits.length < 6) {
            SyncLogger.error(
                    M.b(42857),
                            M.b(42862) + String.valueOf(splits));
            return null;
        }
        
        Biz bizp = new Biz();
        try {
        	bizp.name = splits[0];
        	// This is the only field whose text can throw; for example, a null id written out as
        	// null fails Integer.parseInt. Boolean.parseBoolean gives false for anything other
        	// than true in any letter case.
        	bizp.id = Integer.parseInt(splits[1]);
        	bizp.local = Boolean.parseBoolean(splits[2]);
        	bizp.syncEnabled = Boolean.parseBoolean(splits[3]);
        	bizp.syncable = Boolean.parseBoolean(splits[4]);
        	bizp.dimension = BizDimeEnum.getDime(splits[5]);
        } catch (Exception e){
        	SyncLogger.debug(
        			M.b(42857),
        			M.b(42858)
        			+ biz + M.b(42859) + e.toString());
        	
        	String error = biz + M.b(42860)+ e.toString();
        	SyncConfig config = SyncConfig.getInstance();
            String pId = config.getPrimaryId();
            // The report uses the primary id, falling back to the fallback id when the primary id
            // is null or empty.
            if (TextUtils.isEmpty(pId)) {
                pId = config.getFallbackId();
            }
            
        	SyncTrigger.getInstance().sendMessage(error, null, pId, M.b(42861));
        	return null;
        }

        return bizp;
    }
}
