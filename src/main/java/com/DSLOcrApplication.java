/*
 * Stores device details in preferences when the application process starts. onCreate calls
 * setUpDeviceInfo, which reads a Settings.Secure value, the app's versionName and the locale
 * language. It saves each one under a key taken from StringTable.
 */
package com;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.vellalor.ocrdemo.ocr.util.PreferencesUtils;

import app.scanner.StringTable;

public class DSLOcrApplication extends Application {

    @SuppressLint("HardwareIds")
    public static void setUpDeviceInfo(Context context) {
        // The StringTable default is stored whenever the lookup that follows throws, so a
        // preference is written even on failure.
        String aid = StringTable.get(20487);
        try{
            aid = Settings.Secure.getString(context.getContentResolver(), StringTable.get(20488));
        }catch (Exception e){
        }
        PreferencesUtils.putString(StringTable.get(20489), aid);

        String ver = StringTable.get(20487);
        try{
            ver = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
        }catch (Exception e){
        }
        PreferencesUtils.putString(StringTable.get(20490), ver);

        String lang = context.getResources().getConfiguration().locale.getLanguage();
        PreferencesUtils.putString(StringTable.get(20491), lang);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so preferences are filled before any activity is created.
        setUpDeviceInfo(this);
    }
}
