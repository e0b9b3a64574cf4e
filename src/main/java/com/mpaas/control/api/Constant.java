/*
 * Fills a fixed lookup from integer module ids to module-name strings when the class loads.
 * LicenceUtils reads it to decide which entries of the licence file belong to a module. Several
 * ids share one name string, so those ids end up using the same licence entries.
 */
package com.mpaas.control.api;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public class Constant {

    public static final String TAG = null;

    /**
     * 模块名称映射
     */
    public static Map<Integer, String> mModuleName = new HashMap<>();

    static {
        StringTable.init(Constant.class, 688);
        // Each value is fetched once here. Ids absent from the map, such as 23 or any negative id,
        // make get return null, and licenceValid then answers 6.
        mModuleName.put(0, StringTable.get(61007));
        // One string is reused for ids 1 and 10 through 15, so all seven resolve to the same name.
        final String lockRequired = StringTable.get(61008);
        mModuleName.put(1, lockRequired);
        mModuleName.put(2, StringTable.get(61009));
        mModuleName.put(3, StringTable.get(61010));
        mModuleName.put(4, StringTable.get(61011));
        // Ids 5 and 6 get the same string, as do 7 and 8 below, so the name alone does not tell
        // the ids in a pair apart.
        final String shortipcName = StringTable.get(61012);
        mModuleName.put(5, shortipcName);
        mModuleName.put(6, shortipcName);
        final String shortElectName = StringTable.get(61013);
        mModuleName.put(7, shortElectName);
        mModuleName.put(8, shortElectName);
        mModuleName.put(9, StringTable.get(61014));
        mModuleName.put(10, lockRequired);
        mModuleName.put(11, lockRequired);
        mModuleName.put(12, lockRequired);
        // HashMap ignores insertion order, so putting 14 before 13 gives the same contents.
        mModuleName.put(14, lockRequired);
        mModuleName.put(13, lockRequired);
        mModuleName.put(15, lockRequired);
        mModuleName.put(16, StringTable.get(61015));
        mModuleName.put(17, StringTable.get(61016));
        mModuleName.put(18, StringTable.get(61017));
        mModuleName.put(19, StringTable.get(61018));
        mModuleName.put(20, StringTable.get(61019));
        mModuleName.put(21, StringTable.get(61020));
        mModuleName.put(22, StringTable.get(61021));
    }

    /**
     * Module id
     */
    public static class Module {
        /**
         * Ids handed to licenceValid; a value passes its first check only if it is a key of
         * mModuleName.
         */
        public static final int AOP_CONTROL = 0;
        public static final int GM_SSL = 0;
        public static final int THIRD_SSL = 0;
        public static final int OCR_CardLicense = 0;
        public static final int OCR = 0;
        public static final int OCR_DrivingLicense_Front = 0;
        public static final int OCR_DrivingLicense_Back = 0;
        public static final int OCR_DriverLicense_Front = 0;
        public static final int OCR_DriverLicense_Back = 0;
        public static final int OCR_Bank = 0;
        public static final int OCR_IdCard_RenXiang = 0;
        public static final int OCR_IdCard_RenXiang_Frame = 0;
        public static final int OCR_IdCard_GuoHui = 0;
        public static final int OCR_IdCard_GuoHui_Frame = 0;
        public static final int OCR_BANK_Frame = 0;
        public static final int OCR_VinCode = 0;
        public static final int OCR_GasMeter = 0;
        public static final int OCR_PassPort = 0;
        public static final int OCR_BUSINESS_LICENSE = 0;
        public static final int SECURITY_STORAGE = 0;
        public static final int SafeKeyboard = 0;
        public static final int OCR_HK_Macau_Travel_Permit_License = 0;
        public static final int MPAAS_HARMONY_SUPPORT = 0;

        public static final int Not_Support = 0;

        static {
            StringTable.init(Module.class, 744);
        }
    }

}
