package com.mobile.mbank.launcher.h5nebula.plugins.loginplugin;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.RecordingBridgeContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.scanner.M;

@RunWith(RobolectricTestRunner.class)
public class LoginPluginTest {

    private final RecordingBridgeContext context = new RecordingBridgeContext();

    private void call(LoginPlugin plugin, int action, int paramKey, int paramValue) {
        JSONObject param = new JSONObject();
        param.put(M.b(paramKey), M.b(paramValue));
        plugin.handleEvent(new H5Event(M.b(action), param, null, null), context);
    }

    @Test
    public void paymentFingerprintOnceTurnedOnIsReportedOn() {
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication());
        LoginPlugin plugin = new LoginPlugin();
        // Turn on fingerprint payment, then ask for the payment fingerprint status.
        call(plugin, 47465, 47454, 47460);
        call(plugin, 47475, 47418, 47428);

        assertEquals(2, context.answers.size());
        assertEquals(Boolean.TRUE, context.answers.get(1).get(M.b(47424)));
        assertEquals(LoginPlugin.getPresentLoginAccount(), context.answers.get(1).get(M.b(47425)));
    }
}
