package com.alipay.mobile.android.security.upgrade.service;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;

/** Where upgrade packages are stored: one APK per version in the app's download folder. */
public class UpdatePackageManager {
    private static final String DIR = "upgrade";
    private static final String PREFIX = "upgrade_";
    private static final String SUFFIX = ".apk";
    private static UpdatePackageManager sInstance;
    private boolean showDefaultNotification = true;

    public static synchronized UpdatePackageManager getInstance() {
        if (sInstance == null) {
            sInstance = new UpdatePackageManager();
        }
        return sInstance;
    }

    public String getDownloadDir() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), DIR);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getUpgradeApkFileName(String version) {
        return PREFIX + version + SUFFIX;
    }

    public String getUpgradeApkFilePath(String version) {
        return new File(getDownloadDir(), getUpgradeApkFileName(version)).getAbsolutePath();
    }

    public boolean deletePackageFile(String path) {
        return path != null && new File(path).delete();
    }

    public boolean isShowDefaultNotification() {
        return showDefaultNotification;
    }

    /** Drops the packages of earlier versions left over in the download folder. */
    public void manageUpgradeApkFile() {
        File[] files = new File(getDownloadDir()).listFiles();
        if (files == null) {
            return;
        }
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        String current = getUpgradeApkFileName(version);
        for (File f : files) {
            if (f.getName().startsWith(PREFIX) && !f.getName().equals(current)) {
                f.delete();
            }
        }
    }
}
