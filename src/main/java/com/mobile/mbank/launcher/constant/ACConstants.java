/*
 * Reads configuration values from the application's meta-data through the launcher application
 * context and builds upload addresses from them. Each getter looks up one key, logs a
 * NameNotFoundException and returns null instead of throwing. The two URL getters append a fixed
 * suffix to the value they find.
 */
package com.mobile.mbank.launcher.constant;

import android.content.pm.PackageManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mobile.mbank.common.api.utils.Utils;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.M;

public class ACConstants {

    static {
        // Runs once when the class is first initialized, before any getter here can execute.
        M.a(ACConstants.class, 2273);
    }

    /**
     * 获取人脸识别证书
     */
    public static String getFaceLiveLicence(){
        // Stays null if the lookup throws, so callers must handle a null result.
        String faceLicence = null;
        try {
            faceLicence = Utils.getMetaData(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(103429));
        } catch (PackageManager.NameNotFoundException e) {
            MPLogger.print(M.b(103430), e.fillInStackTrace());
        }

        return  faceLicence;

    }
    /**
     * 获取人脸识别证书包名
     */
    public static String getFaceLivePackageLicence(){
        String facePackageLicence = null;
        try {
            facePackageLicence = Utils.getMetaData(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(103431));
        } catch (PackageManager.NameNotFoundException e) {
            MPLogger.print(M.b(103432), e.fillInStackTrace());
        }

        return  facePackageLicence;

    }

    public static final String PRIVATE_UPLOAD_PATH = null;

    public static final String PUBLIC_UPLOAD_PATH = null;

    public static String getPrivateUpUrl(){
        String mUrl =  null;
        // Set only after the lookup succeeds, so a failed lookup returns null rather than the bare
        // suffix.
        String IDUrl =null;
        try {
            mUrl = Utils.getMetaData(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(103433));
            IDUrl =mUrl+M.b(103434);
        } catch (PackageManager.NameNotFoundException e) {
            Throwable throwable = e.fillInStackTrace();
            MPLogger.print(M.b(103435), throwable);
        }
    return IDUrl;
    }

    public static String getUpUrl(){
        String mUrl =  null;
        // As in getPrivateUpUrl, this stays null on a failed lookup; only the meta-data key and
        // the suffix differ.
        String IDUrl =null;
        try {
            mUrl = Utils.getMetaData(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(103436));
            IDUrl =mUrl+M.b(103437);
        } catch (PackageManager.NameNotFoundException e) {
            Throwable throwable = e.fillInStackTrace();
            MPLogger.print(M.b(103438), throwable);
        }
        return IDUrl;
}


    public static final String Response_IndexTabList = null;
}
