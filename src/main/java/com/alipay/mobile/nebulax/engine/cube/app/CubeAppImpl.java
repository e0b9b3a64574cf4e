/*
 * Adapts a kernel node to Cube's CKApp interface. createPage must run before callJsBridge or
 * getAppInstanceId return anything. It builds a single-page view from the init bundle stored at
 * construction, keeps that view when it is a CKSingleView, and records the view's instance id.
 * callJsBridge forwards calls to the kept view. onDestroy asks the node's CubeSPALoadFinishPoint
 * extension to drop the scripts registered under the same view tag that createPage set on the
 * view.
 */
package com.alipay.mobile.nebulax.engine.cube.app;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antcube.AntCube;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.extensions.cube.CubeSPALoadFinishPoint;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;
import com.antfin.cube.cubecore.api.CKApp;
import com.antfin.cube.cubecore.api.CKSingleView;
import com.antfin.cube.cubecore.api.CKView;

import app.scanner.StringTable;

public class CubeAppImpl implements CKApp {

    private static final String logTag = CubeAppImpl.class.getSimpleName() + StringTable.decode(53197);
    /**
     * Init bundle from the constructor; createPage passes this bundle to AntCube when creating the
     * page.
     */
    private Bundle launchBundle;
    private String appInstanceId = null;
    private String viewTag;
    private Node node;
    private CKSingleView singleView;


    public CubeAppImpl(Node node, String viewTag, Bundle initParams) {
        this.node = node;
        this.viewTag = viewTag;
        launchBundle = initParams;
    }

    public void onCreate() {
        NXLogger.d(logTag, StringTable.decode(53201));
    }

    @Override
    public JSONObject callJsBridge(String name, JSONObject params) {
        NXLogger.d(logTag, StringTable.decode(53198));
        // singleView is null until createPage has produced a CKSingleView, so bridge calls made
        // before that return null.
        if (singleView != null) {
            return singleView.callJsBridge(name, params);
        }
        return null;
    }


    public void onResume() {
        NXLogger.d(logTag, StringTable.decode(53203));
    }

    @Override
    public CKView createPage(Activity activity, String url, int width, int height, Bundle launchParams) {
        // Records a view-creation tracking stub against this node before the page is built.
        NXProxy.get(EventTracker.class).stub(node, TrackId.ck_spa_create_view);
        CKView view = AntCube.createSinglePage(activity.getBaseContext(), null, width, height, launchBundle);
        // Only a CKSingleView is kept; for any other view type, singleView and appInstanceId keep
        // their earlier values.
        if (view instanceof CKSingleView) {
            singleView = (CKSingleView) view;
            appInstanceId = singleView.getAppInstanceId();
            NXLogger.d(logTag, StringTable.decode(53199) + appInstanceId);
        }
        // The tag set here is the same key onDestroy later uses to remove this page's scripts.
        view.setTag(viewTag);
        // Returns the kept single view, which is null if no CKSingleView has been created so far.
        return singleView;
    }

    public void onPause() {
    }

    @Override
    public void onDestroy() {
        NXLogger.d(logTag, StringTable.decode(53202));
        // The extension point is resolved for this node, and the removal is keyed by viewTag.
        CubeSPALoadFinishPoint cubeSPALoadFinishPoint = ExtensionPoint.as(CubeSPALoadFinishPoint.class).
                node(node).create();
        cubeSPALoadFinishPoint.removeCubeJs(viewTag);
    }

    @Override
    public String getAppInstanceId() {
        return appInstanceId;
    }


    public String getJsfmError() {
        NXLogger.d(logTag, StringTable.decode(53200));
        return null;
    }


}
