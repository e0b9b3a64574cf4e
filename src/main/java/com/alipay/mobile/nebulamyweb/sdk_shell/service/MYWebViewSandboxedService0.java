/*
 * Same wrapper pattern as the privileged variant, applied to BaseMYWebViewService with its own
 * table strings. Setup calls (bindService, setBundleDelegate, setLibFile) run the base first and
 * log afterwards, so a failure there leaves no message. Lifecycle calls onBind, onCreate and
 * onDestroy log before handing off, which records the attempt even when the base throws. Every
 * remaining override simply returns the base value. Keep shields the class from shrinker removal
 * or renaming.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Keep;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mywebview.sdk.setup.MYWebViewSetupSettings;
import com.alipay.mywebview.sdk_shell.service.BaseMYWebViewService;

import app.scanner.StringTable;

import java.io.File;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product",
        Product = ":com-mpaas-nebula-nebulamyweb")
@Keep
public class MYWebViewSandboxedService0 extends BaseMYWebViewService {
    private static final String TAG = null;

    static {
        // Class initialization registers this class before any of its StringTable.getString
        // lookups run.
        StringTable.initClass(MYWebViewSandboxedService0.class, 3493);
    }

    /**
     * The debug line appears only after the base has completed the binding.
     */
    @Override
    public void bindService(Service parentService, Context base) {
        super.bindService(parentService, base);
        LoggerFactory.getTraceLogger().debug(StringTable.getString(99096), StringTable.getString(99097));
    }

    @Override
    public IBinder onBind(Intent intent) {
        LoggerFactory.getTraceLogger().debug(StringTable.getString(99098), StringTable.getString(99099));
        return super.onBind(intent);
    }

    /**
     * Logging precedes the base onCreate, so the entry is written even if base setup fails.
     */
    @Override
    public void onCreate() {
        LoggerFactory.getTraceLogger().debug(StringTable.getString(99100), StringTable.getString(99101));
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LoggerFactory.getTraceLogger().debug(StringTable.getString(99102), StringTable.getString(99103));
        super.onDestroy();
    }

    /**
     * Arguments are forwarded untouched to the base, which runs before the log line.
     */
    @Override
    public void setBundleDelegate(String bundleName, ClassLoader classLoader) {
        super.setBundleDelegate(bundleName, classLoader);
        LoggerFactory.getTraceLogger().debug(StringTable.getString(99104), StringTable.getString(99105));
    }

    @Override
    public void setLibFile(String libFileName) {
        super.setLibFile(libFileName);
        LoggerFactory.getTraceLogger().debug(StringTable.getString(99106), StringTable.getString(99107));
    }

    /**
     * Pass-through: whatever the base creates is returned as is.
     */
    @Override
    public MYWebViewSetupSettings createSetupSettings() {
        return super.createSetupSettings();
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    @Override
    public File getLibFile() {
        return super.getLibFile();
    }

    @Override
    public Service getService() {
        return super.getService();
    }
}
