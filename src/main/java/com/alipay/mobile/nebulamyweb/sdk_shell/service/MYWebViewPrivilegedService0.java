/*
 * Subclass of BaseMYWebViewService that writes a trace debug message at each lifecycle and setup
 * callback and otherwise defers to the base. bindService, setBundleDelegate and setLibFile log
 * after the base call, so a throwing base call skips the message. onBind, onCreate and onDestroy
 * log first, so the message appears even if the base call fails. The accessor overrides and
 * createSetupSettings return the base result unchanged. The androidx Keep annotation stops code
 * shrinking from removing or renaming the class.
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
public class MYWebViewPrivilegedService0 extends BaseMYWebViewService {
    private static final String TAG = null;

    static {
        // Runs when the class initializes, ahead of every StringTable.getString call made by the
        // instance methods below.
        StringTable.initClass(MYWebViewPrivilegedService0.class, 3262);
    }

    /**
     * Logs only once the base binding has returned normally.
     */
    @Override
    public void bindService(Service parentService, Context base) {
        super.bindService(parentService, base);
        LoggerFactory.getTraceLogger().debug(StringTable.getString(51975), StringTable.getString(51976));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Logged before delegating; the binder returned is exactly the base one.
        LoggerFactory.getTraceLogger().debug(StringTable.getString(51977), StringTable.getString(51978));
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        LoggerFactory.getTraceLogger().debug(StringTable.getString(51979), StringTable.getString(51980));
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LoggerFactory.getTraceLogger().debug(StringTable.getString(51981), StringTable.getString(51982));
        super.onDestroy();
    }

    /**
     * The base receives both arguments first, and the log follows its success.
     */
    @Override
    public void setBundleDelegate(String sdkLibDir, ClassLoader proxyClassLoader) {
        super.setBundleDelegate(sdkLibDir, proxyClassLoader);
        LoggerFactory.getTraceLogger().debug(StringTable.getString(51983), StringTable.getString(51984));
    }

    @Override
    public void setLibFile(String libFilePath) {
        super.setLibFile(libFilePath);
        LoggerFactory.getTraceLogger().debug(StringTable.getString(51985), StringTable.getString(51986));
    }

    /**
     * Returns the settings the base builds, without changes.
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
