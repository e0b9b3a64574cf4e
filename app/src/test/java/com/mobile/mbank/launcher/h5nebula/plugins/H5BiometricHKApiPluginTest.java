package com.mobile.mbank.launcher.h5nebula.plugins;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.RecordingBridgeContext;
import com.mobile.mbank.common.api.model.HeaderBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.net.RpcTaskHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.scanner.StringTable;

@RunWith(RobolectricTestRunner.class)
public class H5BiometricHKApiPluginTest {

    @After
    public void tearDown() {
        RpcTaskHelper.getInstance().reBuildInstance();
    }

    @Test
    public void biometricStatusIsAnsweredWhenTheLoginWaysReplyHasNoBody() throws Exception {
        assertBiometricStatusAnsweredWithFailure(StringTable.get(88935));
    }

    @Test
    public void biometricStatusIsAnsweredWhenTheLoginWaysReplyHasAnErrorCode() throws Exception {
        assertBiometricStatusAnsweredWithFailure("error");
    }

    private static void assertBiometricStatusAnsweredWithFailure(String loginWaysCode) throws Exception {
        final JSONObjectResponseBean status = new JSONObjectResponseBean();
        status.header = new HeaderBean();
        status.header.errorCode = StringTable.get(88862);
        status.body = new JSONObject();
        status.body.put(StringTable.get(88863), true);
        JSONObject header = new JSONObject();
        header.put(StringTable.get(88934), loginWaysCode);
        final JSONObject loginWays = new JSONObject();
        loginWays.put(StringTable.get(88933), header);
        // The RPC worker answers the status request, then the login-ways request, at once.
        H5CommonApiPluginTest.answerRpcWith(responseClass -> responseClass == String.class ? loginWays.toJSONString() : status);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingBridgeContext context = new RecordingBridgeContext();

        new H5BiometricHKApiPlugin().handleEvent(new H5Event(StringTable.get(38932), new JSONObject(), null, activity), context);

        assertEquals(1, context.answers.size());
        assertEquals(StringTable.get(88944), context.answers.get(0).get(StringTable.get(88943)));
    }

    @Test
    public void aPendingCallIsAnsweredToTheEventThatStartedIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5BiometricHKApiPlugin plugin = new H5BiometricHKApiPlugin();
        RecordingBridgeContext closing = new RecordingBridgeContext();
        RecordingBridgeContext asking = new RecordingBridgeContext();
        // The support query arrives while the close request waits for its reply.
        H5CommonApiPluginTest.answerRpcWith(responseClass -> {
            plugin.handleEvent(new H5Event(StringTable.get(38931), new JSONObject(), null, activity), asking);
            return new JSONObjectResponseBean();
        });

        plugin.handleEvent(new H5Event(StringTable.get(38929), new JSONObject(), null, activity), closing);

        assertEquals(1, closing.answers.size());
        assertEquals(1, asking.answers.size());
    }
}
