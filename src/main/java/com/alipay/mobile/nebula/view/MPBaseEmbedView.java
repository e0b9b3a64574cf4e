/*
 * Base embed view that gives no-op defaults for the H5BaseEmbedView callbacks and adds two
 * helpers: a one-time element id binding and an event sender to the page bridge. onCreate is final
 * and always forwards to onEmbedViewCreate, so subclasses hook creation there. sendEventToTiny
 * only sends after initElementId has stored a non-empty id and while the page is still reachable.
 */
package com.alipay.mobile.nebula.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;

import app.scanner.StringTable;

import java.util.Map;

@MpaasClassInfo(BundleName = "android-phone-wallet-nebula", ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebula")
public class MPBaseEmbedView extends H5BaseEmbedView {
    /**
     * Empty until initElementId sets it, then fixed.
     */
    protected String       elementId;

    /**
     * Synchronized so concurrent first calls cannot both assign. A new id is accepted only while
     * the current one is null or empty, so later calls are ignored. Passing null or an empty id
     * leaves the field open for a later call.
     */
    public synchronized void initElementId(String elementId) {

        if (TextUtils.isEmpty(this.elementId)) {
            this.elementId = elementId;
        }
    }

    /**
     * Final so the superclass setup always runs before the subclass hook.
     */
    @Override public final void onCreate(Context context, H5Page h5Page) {
        super.onCreate(context, h5Page);

        onEmbedViewCreate(context, h5Page);
    }

    public void onEmbedViewCreate(Context context, H5Page h5Page) {

    }

    public boolean sendEventToTiny(String event, JSONObject param) {
        H5Page h5Page = this.getPage();
        // Returns false without sending when the page is gone, no element id is bound, the event
        // name is empty, or param is null.
        if (h5Page != null && !TextUtils.isEmpty(this.elementId) && !TextUtils.isEmpty(event) && param != null) {
            JSONObject data = new JSONObject();
            data.put(StringTable.get(39265), this.elementId);
            data.put(StringTable.get(39266), event);
            data.put(StringTable.get(39267), param);
            JSONObject message = new JSONObject();
            // The payload is nested one level: the outer message holds the data object under the
            // same key that data uses for param.
            message.put(StringTable.get(39267), data);
            h5Page.getBridge().sendToWeb(StringTable.get(39268), message, null);
            return true;
        } else {
            return false;
        }
    }

    public Context getContext() {
        return mContext.get();
    }

    public H5Page getPage() {
        return mH5Page.get();
    }

    /**
     * Returning null means no native view is supplied unless a subclass overrides this method.
     */
    @Override public View getView(int width, int height, String embedId, String type, Map<String, String> params) {
        return null;
    }

    @Override public void onEmbedViewParamChanged(int width, int height, String embedId, String type,
                                                  Map<String, String> params, String[] changedNames, String[] changedValues) {

    }

    @Override public void onEmbedViewVisibilityChanged(int width, int height, String embedId, String type,
                                                       Map<String, String> params, int visibility) {

    }

    @Override public View getSpecialRestoreView(int width, int height, String embedId, String type, Map<String, String> params) {
        return null;
    }

    @Override public void triggerPreSnapshot() {

    }

    @Override
    public Bitmap getSnapshot(int width, int height, String embedId, String type, Map<String, String> params) {
        return null;
    }

    @Override public void onEmbedViewAttachedToWebView(int width, int height, String embedId, String type,
                                                       Map<String, String> params) {

    }

    @Override public void onEmbedViewDetachedFromWebView(int width, int height, String embedId, String type,
                                                         Map<String, String> params) {

    }

    @Override public void onEmbedViewDestory(int width, int height, String embedId, String type, Map<String, String> params) {

    }

    @Override public void onWebViewPause() {

    }

    @Override public void onWebViewResume() {

    }

    @Override public void onWebViewDestory() {

    }

    @Override public void onReceivedRender(JSONObject param, H5BridgeContext bridgeContext) {

    }

    @Override public void onReceivedMessage(String eventId, JSONObject param, H5BridgeContext bridgeContext) {

    }
}
