package com.alipay.mobile.nebulax.engine.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewResult;
import com.alipay.mobile.nebulax.engine.api.model.ExitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Leaving a page that asks its view first: every exit, not only the first, gets an answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExitControllerTest {

    @Test
    public void aSecondExitIsAnsweredToo() {
        final List<SendToViewCallback> sent = new ArrayList<>();
        NXBridge bridge = (NXBridge) Proxy.newProxyInstance(NXBridge.class.getClassLoader(),
                new Class<?>[]{NXBridge.class}, (proxy, method, args) -> {
                    if (args != null && args.length == 3 && args[2] instanceof SendToViewCallback) {
                        sent.add((SendToViewCallback) args[2]);
                    }
                    return null;
                });
        ExitController controller = new ExitController(bridge) {
            @Override
            protected void onEvent(String name, JSONObject param) {
            }

            @Override
            protected void onExit(ExitCallback callback) {
                callback.afterProcess(true);
            }

            @Override
            protected boolean isPageExitable() {
                return true;
            }

            @Override
            protected boolean isAppExitable() {
                return true;
            }
        };
        final List<Boolean> answers = new ArrayList<>();
        ExitCallback callback = answers::add;

        controller.exit(callback);
        sent.get(0).onCallBack(reply());
        controller.exit(callback);
        assertEquals("the view was not asked again", 2, sent.size());
        sent.get(1).onCallBack(reply());

        assertEquals(2, answers.size());
    }

    private static SendToViewResult reply() {
        SendToViewResult result = new SendToViewResult();
        result.jsonObject = new JSONObject();
        return result;
    }
}
