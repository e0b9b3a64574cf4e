/* Stand-in for the app framework's launcher agent: holds the Application and the micro-app context. */
package com.alipay.mobile.framework;

import android.app.Application;
import java.io.File;

public class LauncherApplicationAgent {
    private static LauncherApplicationAgent sInstance;
    private final Application mApplication;
    private final MicroApplicationContext mMicroApplicationContext;

    private LauncherApplicationAgent(Application application) {
        mApplication = application;
        mMicroApplicationContext = new MicroApplicationContext(application);
    }

    /** Called once by the host Application before anything else uses the framework. */
    public static synchronized LauncherApplicationAgent init(Application application) {
        if (sInstance == null || sInstance.mApplication != application) {
            sInstance = new LauncherApplicationAgent(application);
        }
        return sInstance;
    }

    public static LauncherApplicationAgent getInstance() {
        return sInstance;
    }

    public Application getApplicationContext() {
        return mApplication;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return mMicroApplicationContext;
    }

    /** Bundles: this host has one, the app itself (added by sdks for the upgrade and share code). */
    public BundleContext getBundleContext() {
        return new BundleContext(mApplication);
    }

    public static class BundleContext {
        private final Application mApplication;

        BundleContext(Application application) {
            mApplication = application;
        }

        public android.content.res.Resources getResourcesByBundle(String bundleName) {
            return mApplication.getResources();
        }

        public ClassLoader findClassLoaderByBundleName(String bundleName) {
            return mApplication.getClassLoader();
        }

        /** No bundle store here: no bundle is installed or removed. */
        public void updateBundles(java.util.List<?> addBundles, java.util.List<String> removeBundles, java.util.Set<?> extra) {
        }
    }

    public File getFilesDir() {
        return mApplication.getFilesDir();
    }

    public String getPackageName() {
        return mApplication.getPackageName();
    }
}
