/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.nebulax.engine.api.bridge.EngineBridge;
import com.alipay.mobile.nebulax.engine.api.model.CreateParams;
import com.alipay.mobile.nebulax.engine.api.model.EngineInitCallback;
import com.alipay.mobile.nebulax.engine.api.model.EngineSetupCallback;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.kernel.node.Node;

/** One running engine (web or cube) of an app: its views, bridge and node. */
public interface EngineProxy {

    String getAppId();

    String getInstanceId();

    Bundle getStartParams();

    Context getApplication();

    Node getNode();

    EngineBridge getEngineBridge();

    NXView getByViewId(String viewId);

    NXView getTopView();

    void destroy();

    void setup(Bundle startParams, Bundle extraInfo, EngineSetupCallback callback);

    void init(InitParams initParams, EngineInitCallback callback);

    NXView create(Activity activity, Node parentNode, CreateParams createParams);

    WorkerProxy getWorkerProxy();
}
