/*
 * Contract for H5 container helpers: initializing with a Context, opening pages from a URL, a
 * Bundle or serialized bundle data, embedding a page as a View, launching mini apps by id, and
 * registering plugin configs singly or as a list.
 */
package com.mobile.mbank.common.api.service;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.nebula.config.H5PluginConfig;

import java.util.List;

public interface H5NebulaHeplerService {
    public void initH5Service(Context context);
    public void startH5Page(Context context, String url);
    public void startH5Page(Context context, Bundle h5Params);
    public View createH5View(Context context, String url);
    public void startH5Page(Context context, String url, boolean showProgress);
    public void startH5PageByH5Event(Context context, String bundleData);
    /**
     * showOptionMenu is typed Object, so the implementation decides which values it accepts.
     */
    public void startH5Page(Context context, String url, String title, boolean showTitle, Object showOptionMenu);
    public void startMiniApp(Context context, String appId);
    public void addPluginConfig(H5PluginConfig h5PluginConfig);
    public void addH5PluginConfigList(List<H5PluginConfig> h5PluginConfigList);
    public void startH5CompreToIosPage(Context activityContext, String appGw, String paramVal, boolean showLoading);

}
