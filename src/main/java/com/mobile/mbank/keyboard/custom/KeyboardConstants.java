/*
 * Holds keyboard constants and getIsAutoTest. getIsAutoTest reads an application meta-data value
 * through Utils.getMetaData, using the launcher application context and the key in entry 38288.
 */
package com.mobile.mbank.keyboard.custom;

import android.content.pm.PackageManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mobile.mbank.common.api.utils.Utils;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

/**
 * 常量
 */
public class KeyboardConstants {
    /**
     * DalreLia 加密密钥
     */
    public static final String DALRELIA_CIPHERKEY = null;
    /**
     * DalreLia 加密公钥
     */
    public static String DalreLia_PublicKey;

    public static String getIsAutoTest() {
        try {
            return Utils.getMetaData(
                    LauncherApplicationAgent.getInstance().getApplicationContext(), StringTable.get(38288));
        } catch (PackageManager.NameNotFoundException e) {
            MPLogger.print(StringTable.get(38289), e.fillInStackTrace());
        }
        // Reached only after a NameNotFoundException, which is logged under entry 38289.
        return null;
    }

    static {
        StringTable.init(KeyboardConstants.class,1638);
    }
}
