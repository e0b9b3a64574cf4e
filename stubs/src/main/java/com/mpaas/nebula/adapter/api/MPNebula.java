/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.mpaas.nebula.adapter.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The container's entry: keeps the registered plugins and the app's providers, opens pages in H5Activity.
 * There is no offline-package server here: loads and updates report that nothing was updated.
 */
public class MPNebula {

    private static final String TAG = "MPNebula";
    /** The extra H5Activity reads the page's URL from. */
    public static final String KEY_URL = "url";
    public static final String KEY_APP_ID = "appId";

    private static final List<H5PluginConfig> plugins = new ArrayList<>();
    private static H5Service h5Service;
    private static H5ViewProvider viewProvider;

    /** The container's service, registered with the framework the first time it is asked for. */
    public static synchronized H5Service getH5Service() {
        if (h5Service == null) {
            h5Service = new H5Service();
            MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            if (context != null) {
                context.registerService(H5Service.class.getName(), h5Service);
            }
        }
        return h5Service;
    }

    public static void registerH5Plugin(String className, String bundleName, String scope, String[] events) {
        getH5Service();
        H5PluginConfig config = new H5PluginConfig();
        config.className = className;
        config.bundleName = bundleName;
        config.scope = scope;
        for (String event : events) {
            config.eventList.add(event);
        }
        synchronized (plugins) {
            plugins.add(config);
        }
    }

    public static List<H5PluginConfig> getPluginConfigs() {
        synchronized (plugins) {
            return new ArrayList<>(plugins);
        }
    }

    public static void setCustomViewProvider(H5ViewProvider provider) {
        viewProvider = provider;
    }

    public static H5ViewProvider getCustomViewProvider() {
        return viewProvider;
    }

    public static void setUa(H5UaProvider provider) {
        getH5Service().getProviderManager().setProvider(H5UaProvider.class.getName(), provider);
    }

    public static void startUrl(String url, Bundle param) {
        Bundle extras = param == null ? new Bundle() : new Bundle(param);
        extras.putString(KEY_URL, url);
        start(extras);
    }

    /** No package of the app is installed here: the container opens with the parameters alone. */
    public static void startApp(String appId, Bundle param) {
        Bundle extras = param == null ? new Bundle() : new Bundle(param);
        extras.putString(KEY_APP_ID, appId);
        start(extras);
    }

    private static void start(Bundle extras) {
        getH5Service();
        Activity top = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getCurrentActivity();
        Context context = top != null ? top : LauncherApplicationAgent.getInstance().getApplicationContext();
        Intent intent = new Intent(context, H5Activity.class).putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A page inside the given activity; its view is returned for the caller to place. */
    public static View getH5View(Activity activity, Bundle param) {
        H5PageImpl page = H5PageImpl.open(activity, param);
        return page.getRootView();
    }

    public static void loadOfflineNebula(String config, MPNebulaOfflineInfo[] infos) {
        Log.w(TAG, "no offline package engine: " + (infos == null ? 0 : infos.length) + " packages not loaded");
    }

    public static void updateAllApp(MpaasNebulaUpdateCallback callback) {
        updateAllApp(callback, false);
    }

    public static void updateAllApp(MpaasNebulaUpdateCallback callback, boolean force) {
        callback.onResult(false, false, null);
    }

    public static void updateApp(Map<String, String> apps, MpaasNebulaUpdateCallback callback, boolean force) {
        callback.onResult(false, false, null);
    }
}
