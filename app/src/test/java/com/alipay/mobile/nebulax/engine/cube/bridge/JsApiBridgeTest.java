package com.alipay.mobile.nebulax.engine.cube.bridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.common.AbstractEngineProxy;
import com.alipay.mobile.nebulax.engine.common.registry.ProxyRegistry;
import com.alipay.mobile.nebulax.engine.cube.CubeEngine;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.antfin.cube.cubecore.api.CKApp;
import com.antfin.cube.platform.handler.ICKJsApiHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.scanner.StringTable;

/** Synchronous JS API calls made in a view of a cube engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsApiBridgeTest {

    @Test
    public void aReplyGivenWhileSendingIsReturnedWithoutWaiting() throws Exception {
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication());
        final JSONObject reply = new JSONObject();
        final NXBridge bridge = (NXBridge) Proxy.newProxyInstance(NXBridge.class.getClassLoader(),
                new Class<?>[]{NXBridge.class}, (proxy, method, args) -> {
                    if (args != null && args.length == 2 && args[1] instanceof BridgeResponseHelper) {
                        ((BridgeResponseHelper) args[1]).sendBack(reply, false);
                    }
                    return null;
                });
        NXView view = (NXView) Proxy.newProxyInstance(NXView.class.getClassLoader(),
                new Class<?>[]{NXView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getViewId")) {
                        return "view";
                    }
                    return method.getName().equals("getNebulaXBridge") ? bridge : null;
                });
        CKApp app = (CKApp) Proxy.newProxyInstance(CKApp.class.getClassLoader(),
                new Class<?>[]{CKApp.class}, (proxy, method, args) ->
                        method.getName().equals("getAppInstanceId") ? "instance" : null);
        CubeEngine engine = new CubeEngine(RuntimeEnvironment.getApplication(), new Node(), "app");
        Field cubeApp = CubeEngine.class.getDeclaredField("cubeApp");
        cubeApp.setAccessible(true);
        cubeApp.set(engine, app);
        Method addView = AbstractEngineProxy.class.getDeclaredMethod("addView", NXView.class);
        addView.setAccessible(true);
        addView.invoke(engine, view);
        ProxyRegistry.getInstance().register(engine);
        try {
            final JSONObject[] result = {null};
            Thread caller = new Thread(() -> result[0] = JsApiBridge.getInstance().invokeSync("instance", "view",
                    new ICKJsApiHandler.JsApiContext(StringTable.get(46093), new JSONObject(), "1", null)));
            caller.setDaemon(true);
            caller.start();
            caller.join(1000);

            assertFalse("the call still waits for a reply it already has", caller.isAlive());
            assertSame(reply, result[0]);
        } finally {
            engine.destroy();
        }
    }
}
