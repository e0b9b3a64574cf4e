/*
 * Implements the H5 service interface, and @AutoService registers it for ServiceLoader lookup.
 * Almost every method forwards to the shared H5NebulaHelper singleton; plugin registration goes
 * straight to MPNebula. initH5Service stores the user agent on the helper before it installs the
 * providers, because initH5Provider reads that stored value. The startH5Page overloads differ only
 * in how they choose the helper path: a fixed compare type, a caller-given type plus a token, or a
 * prepared Bundle.
 */
package com.mobile.mbank.h5service.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.google.auto.service.AutoService;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.service.H5NebulaHeplerService;
import com.mobile.mbank.h5service.manager.H5NebulaHelper;
import com.mobile.mbank.h5service.plugin.H5HttpPlugin;
import com.mobile.mbank.h5service.plugin.H5MiniAppPlugin;
import com.mobile.mbank.h5service.plugin.H5NativeCommonApiPlugin;
import com.mobile.mbank.h5service.plugin.H5PdfDownloadApiPlugin;
import com.mobile.mbank.h5service.plugin.H5TitleInitPlugin;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.nebula.adapter.api.MPNebula;

import app.scanner.M;

import java.util.ArrayList;
import java.util.List;

/**
 * H5初始化服务
 * 
 */
@AutoService(H5NebulaHeplerService.class)
public class H5NebulaHeplerServiceImpl implements H5NebulaHeplerService {
    
    
    @Override
    public void addH5PluginConfigList(List<H5PluginConfig> h5PluginConfigs) {
        // With a null list, nothing is registered, including the five built-in plugins.
        if (h5PluginConfigs != null) {
            // The list is copied so that adding the built-in configs does not change the caller's
            // list.
            List<H5PluginConfig> configList = new ArrayList<>(h5PluginConfigs);
            configList.add(H5TitleInitPlugin.getConfig());
            configList.add(H5HttpPlugin.getConfig());
            configList.add(H5NativeCommonApiPlugin.getConfig());
            configList.add(H5MiniAppPlugin.getConfig());
            configList.add(H5PdfDownloadApiPlugin.getConfig());
            for (H5PluginConfig config : configList) {
                // Each config's eventList must be non-null; toArray(new String[0]) makes an array
                // of exactly its size.
                MPNebula.registerH5Plugin(config.className, config.bundleName, config.scope,
                        config.eventList.toArray(new String[0]));
            }
        }
    }
    
    @Override
    public void initH5Service(Context context) {
        H5NebulaHelper h5ServiceManage = H5NebulaHelper.getInstance();
        String appagent = AppCache.getInstance().getStorageData(M.b(38181));
        String userAgent;
        // A stored value that is not empty is added after a prefix; a null or empty value gives a
        // fixed default agent instead.
        if (!TextUtils.isEmpty(appagent)) {
            userAgent = M.b(38182) + appagent ;
        } else {
            userAgent = M.b(38183);
        }
        // This must run before initH5Provider, which passes the helper's current userAgent to the
        // UA provider; called in the other order, it would pass the previous value, which is null
        // on the first call.
        h5ServiceManage.setUserAgent(userAgent);
        h5ServiceManage.initH5Provider();
        MPLogger.info(M.b(38184), M.b(38185));
    }
    
    @Override
    public void startH5Page(Context context, String h5Url, boolean needLogin) {
        H5NebulaHelper serviceManager = H5NebulaHelper.getInstance();
        serviceManager.startH5CompreWithIosPage(context, M.b(38191), h5Url, needLogin);
    }
    
    @Override
    public void startH5Page(Context context, String compreType, String h5Url, boolean needLogin, Object token) {
        String url = h5Url;
        Bundle bundle = new Bundle();
        // A non-null token goes into the bundle and is also appended to the URL. The separator is
        // picked by whether h5Url already contains a given substring, and h5Url must then be
        // non-null.
        if(token!=null){
            String toke = token.toString();
            bundle.putString(M.b(38187), toke);
            if(h5Url.contains(M.b(38188))){
                url += M.b(38189)+token;
            }else{
                url += M.b(38190)+token;
            }
            
        }
        H5NebulaHelper serviceManager = H5NebulaHelper.getInstance();
        // The bundle is always non-null here, even when it is empty because no token was given.
        serviceManager.startH5Page(context, compreType, url, needLogin, bundle);
    }
    
    @Override
    public void startH5Page(Context context, String appid) {
        H5NebulaHelper serviceManager = H5NebulaHelper.getInstance();
        serviceManager.startH5CompreWithIosPage(context, M.b(38186), appid, false);
    }
    
    @Override
    public void startH5Page(Context context, Bundle bundle) {
        H5NebulaHelper serviceManager = H5NebulaHelper.getInstance();
        serviceManager.startH5Page(bundle);
    }
    
    @Override
    public void addPluginConfig(H5PluginConfig pluginConfig) {
        // Registers a single plugin the same way as the loop in addH5PluginConfigList;
        // pluginConfig and its eventList must be non-null.
        MPNebula.registerH5Plugin(pluginConfig.className, pluginConfig.bundleName, pluginConfig.scope,
                pluginConfig.eventList.toArray(new String[0]));
    }
    
    @Override
    public View createH5View(Context context, String appid) {
        // Returns null when the H5 service cannot be found.
        return H5NebulaHelper.getInstance().createH5View(context, appid);
    }
    
    @Override
    public void startH5CompreToIosPage(Context context, String compreType, String appid, boolean needLogin) {
        H5NebulaHelper serviceManager = H5NebulaHelper.getInstance();
        serviceManager.startH5CompreWithIosPage(context, compreType, appid, needLogin);
    }
    
    @Override
    public void startH5PageByH5Event(Context context, String h5Url) {
        H5NebulaHelper serviceManager = H5NebulaHelper.getInstance();
        serviceManager.startH5PageByH5Event(h5Url);
    }
    
    @Override
    public void startMiniApp(Context context, String url) {
        H5NebulaHelper serviceManager = H5NebulaHelper.getInstance();
        serviceManager.startMiniApp(context,url);
    }
}
