/*
 * Keeps one H5Page shared by all service workers in the process, created lazily under the class
 * lock from a fixed bundle of three string entries. The first creation also asks the H5Service to
 * initialise its service plugins. Every call, first or not, rebinds the page to the caller's
 * context, so the latest context wins.
 */
package com.alipay.mobile.nebulamyweb.impl.serviceworker;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.basebridge.H5BasePage;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5ServiceUtils;

import app.scanner.StringTable;

/**
 * ServiceWorker服务的H5Page管理, 单例
 * 所有的ServiceWorker, 在同一个client进程内共享同一个H5Page
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class H5ServiceWorkerPageManager {

    // 全局的h5Page
    private static H5Page instance;

    /**
     * A null context is only logged, not rejected, and is still passed to the page.
     */
    public static synchronized H5Page getInstance(Context context) {
        if (context == null) {
            H5Log.e(StringTable.getNmT(48417), StringTable.getNmT(48418));
        }
        if (instance == null) {
            Bundle bundle = new Bundle();
            bundle.putString(StringTable.getNmT(48419), StringTable.getNmT(48420));
            bundle.putString(StringTable.getNmT(48421), StringTable.getNmT(48422));
            bundle.putString(StringTable.getNmT(48423), StringTable.getNmT(48424));
            // Built with a null second argument and the fixed bundle. initServicePlug runs only on
            // this first creation.
            instance = new H5BasePage(context, null, bundle);
            initServicePlug();
        }
        // Runs on every call, so the shared page always holds the most recent caller's context.
        if (instance instanceof H5BasePage) {
            ((H5BasePage) instance).setH5Context(context);
        }
        return instance;
    }

    private static void initServicePlug() {
        // If H5Service is absent, plugins are skipped with no retry, because later calls find the
        // page already set.
        H5Service h5Service = H5ServiceUtils.getH5Service();
        if (h5Service != null) {
            h5Service.initServicePlugin();
        }
    }

}
