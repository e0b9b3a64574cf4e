package com.alipay.mywebview.sdk_shell.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alipay.mywebview.sdk.setup.MYWebViewSetupSettings;

import java.io.File;

/**
 * Base of the MYWeb kernel's render-process services. The parent service hands itself and its
 * context in (bindService); the kernel library and bundle class loader are set before binding. The
 * kernel itself is not here, so binding gives no kernel binder.
 */
public abstract class BaseMYWebViewService extends Service {
    private Service mParentService;
    private Context mBaseContext;
    private File mLibFile;

    public void bindService(Service parentService, Context base) {
        mParentService = parentService;
        mBaseContext = base;
    }

    /** No kernel bundle is loaded here, so there is nothing to delegate class loading to. */
    public void setBundleDelegate(String bundleName, ClassLoader classLoader) {
    }

    public void setLibFile(String libFileName) {
        mLibFile = libFileName == null ? null : new File(libFileName);
    }

    public File getLibFile() {
        return mLibFile;
    }

    public MYWebViewSetupSettings createSetupSettings() {
        return new MYWebViewSetupSettings();
    }

    @Override
    public Context getApplicationContext() {
        return mBaseContext != null ? mBaseContext.getApplicationContext() : super.getApplicationContext();
    }

    public Service getService() {
        return mParentService != null ? mParentService : this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
