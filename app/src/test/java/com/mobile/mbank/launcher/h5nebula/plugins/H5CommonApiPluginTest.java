package com.mobile.mbank.launcher.h5nebula.plugins;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.scanner.StringTable;

@RunWith(RobolectricTestRunner.class)
public class H5CommonApiPluginTest {

    @Test
    public void dividerColorCallWithoutTheOptionalColorIsAnswered() {
        final List<JSONObject> answers = new ArrayList<>();
        H5BridgeContext context = new H5BridgeContext() {
            public boolean sendBridgeResult(JSONObject result) {
                answers.add(result);
                return true;
            }

            public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
                return sendBridgeResult(result);
            }

            public void sendToWeb(String action, JSONObject param, H5CallBack callBack) {
            }
        };

        new H5CommonApiPlugin().handleEvent(new H5Event(StringTable.get(64207), new JSONObject(), null, null), context);

        assertEquals(1, answers.size());
        assertEquals(StringTable.get(63974), answers.get(0).get(StringTable.get(63970)));
    }
}
