/*
 * Lazily builds one process-wide holder of app version data and a random client key, and exposes
 * them through getters. getInstance creates the object under the class lock and runs loadAppInfo
 * once. loadAppInfo reads versionName and versionCode from the PackageManager, then replaces the
 * initial clientKey with a ten-entry random key. Later calls ignore their Context and return the
 * same object. The IMEI and IMSI getters return the single table string both fields receive at
 * construction, since nothing here writes them again.
 */
package com.alipay.mobile.rome.syncsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.scanner.StringTable;

import java.util.Random;

public final class DeviceInfoHelper {
    
    /**
     * Holds a fixed table string only until loadAppInfo replaces it. The fields are volatile, so
     * getters on other threads see the values written during setup.
     */
    private volatile String clientKey = StringTable.get(81640);
    private volatile String appVersionName;
    private volatile String imei;
    /**
     * Chained assignment sets imei first and then gives imsi the same string, so both getters
     * return identical values.
     */
    private volatile String imsi = imei = StringTable.get(81639);
    private volatile int appVersionCode;
    /**
     * Sixty-two table strings that generateRandomKey draws from. The array length sets the random
     * index range, so adding or removing entries changes the key space with no other edits.
     */
    private static final String[] keyAlphabet = {StringTable.get(81577), StringTable.get(81578), StringTable.get(81579),
            StringTable.get(81580), StringTable.get(81581), StringTable.get(81582), StringTable.get(81583),
            StringTable.get(81584), StringTable.get(81585), StringTable.get(81586), StringTable.get(81587),
            StringTable.get(81588), StringTable.get(81589), StringTable.get(81590), StringTable.get(81591),
            StringTable.get(81592), StringTable.get(81593), StringTable.get(81594), StringTable.get(81595),
            StringTable.get(81596), StringTable.get(81597), StringTable.get(81598), StringTable.get(81599),
            StringTable.get(81600), StringTable.get(81601), StringTable.get(81602), StringTable.get(81603),
            StringTable.get(81604), StringTable.get(81605), StringTable.get(81606), StringTable.get(81607),
            StringTable.get(81608), StringTable.get(81609), StringTable.get(81610), StringTable.get(81611),
            StringTable.get(81612), StringTable.get(81613), StringTable.get(81614), StringTable.get(81615),
            StringTable.get(81616), StringTable.get(81617), StringTable.get(81618), StringTable.get(81619),
            StringTable.get(81620), StringTable.get(81621), StringTable.get(81622), StringTable.get(81623),
            StringTable.get(81624), StringTable.get(81625), StringTable.get(81626), StringTable.get(81627),
            StringTable.get(81628), StringTable.get(81629), StringTable.get(81630), StringTable.get(81631),
            StringTable.get(81632), StringTable.get(81633), StringTable.get(81634), StringTable.get(81635),
            StringTable.get(81636), StringTable.get(81637), StringTable.get(81638)};

    /**
     * Assigned only inside the synchronized getInstance, so it is guarded by the class lock.
     */
    private static DeviceInfoHelper instance = null;

    private DeviceInfoHelper() {
    }
    
    /**
     * A failed package lookup is only logged and leaves appVersionName null and appVersionCode 0.
     */
    private void loadAppInfo(Context context) {
        String packageName = context.getPackageName();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SERVICES);
            appVersionName = pi.versionName;
            appVersionCode = pi.versionCode;
        } catch (Exception e) {
            String secondParameter = new StringBuilder(StringTable.get(81641)).append(e).append(StringTable.get(81642)).toString();
            LogUtils.e(StringTable.get(81643), secondParameter);
        }
        // This sits outside the try, so a key is produced whether or not the version lookup
        // succeeded.
        clientKey = generateRandomKey();
    }
    
    /**
     * Only the first caller's Context is used. It must be non-null at that point, because
     * loadAppInfo calls getPackageName on it outside the try. Other callers wait on the lock until
     * setup finishes.
     */
    public static synchronized DeviceInfoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoHelper();
            instance.loadAppInfo(context);
        }
        return instance;
    }
    
    /**
     * Seeds a new Random with the current millisecond time and appends ten alphabet entries chosen
     * by nextInt(62), each index in 0..61. For example, indices 0 and 61 append the first and last
     * entries.
     */
    private static String generateRandomKey() {
        Random random = new Random(System.currentTimeMillis());
        StringBuilder resultBuf = new StringBuilder();
        int randomRange = keyAlphabet.length;
        int randomLength = 10;
        for (int i = 0; i < randomLength; i++) {
            resultBuf.append(keyAlphabet[random.nextInt(randomRange)]);
        }
        return resultBuf.toString();
    }

    public final String getClientKey() {
        return clientKey;
    }

    /** 获取IMEI */
    public final String getImei() {
        return imei;
    }
    
    /** 获取IMSI */
    public final String getImsi() {
        return imsi;
    }

    public final int getProductVersionCode() {
        return appVersionCode;
    }

    public final String getProductVersionName() {
        return appVersionName;
    }

}
