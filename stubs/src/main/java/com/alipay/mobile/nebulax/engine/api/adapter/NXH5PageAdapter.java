/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.model.ExitCallback;
import com.alipay.mobile.nebulax.engine.api.model.GoBackCallback;
import com.alipay.mobile.nebulax.engine.api.model.LoadParams;
import com.alipay.mobile.nebulax.engine.api.model.ScrollChangedCallback;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;

/** An engine's view as a container page drives it: loading, history, lifecycle, scripts. */
public interface NXH5PageAdapter extends NXView {

    void insertJS(String js);
    void setTextSize(int textSize);
    void setViewParams(String viewParam, String backBehavior);
    void setBackBehavior(String backBehavior);
    boolean isH5View();
    boolean scriptbizLoadedAndBridgeLoaded();
    Object getLegacyH5WebView();
    Object getH5WebViewAdapter();
    boolean isShouldResumeWebView();
    void setShouldResumeWebView(boolean shouldResume);
    void setWorkerProxy(WorkerProxy workerProxy);
    void sendEvent(String action, JSONObject param);
    int getPageId();
    void destroy();
    void load(LoadParams loadParams);
    void onResume();
    void stopLoading();
    void onPause();
    void reload();
    void init();
    void loadDataWithBaseURL(String url, String data, String mimeType, String encoding, String history);
    void goBack(GoBackCallback backCallback);
    void runExit(ExitCallback exitCallback);
    void forceLoad(String url);
    int getScrollY();
    void setScrollChangedCallback(ScrollChangedCallback callback);
    void showErrorView(View view);
    Bitmap getCapture(int type);
}
