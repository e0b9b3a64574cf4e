package com.tencent.could.huiyansdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.tencent.cloud.ai.protobuf.ProtobufHelper;
import com.tencent.could.huiyansdk.entity.HuiYanOsAuthResult;
import com.tencent.could.huiyansdk.overseas.HuiYanOsApi;
import com.tencent.could.huiyansdk.overseas.HuiYanOsAuthCallBack;
import com.tencent.could.huiyansdk.overseas.HuiYanOsConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Overseas face liveness as the app starts it (init, then a start with the licence): the SDK's
 * licence check refuses, and the start ends in onFail with the SDK's authorisation error and the
 * check's return code in the message.
 */
@RunWith(RobolectricTestRunner.class)
public class LivenessHelperTest {

    @Test
    public void refusedLicenceEndsTheStartInOnFail() {
        HuiYanOsApi.init(RuntimeEnvironment.getApplication());
        HuiYanOsConfig config = new HuiYanOsConfig();
        config.setAuthLicense("licence");
        List<String> failures = new ArrayList<>();
        HuiYanOsApi.startHuiYanAuth("token", config, new HuiYanOsAuthCallBack() {
            @Override
            public void onSuccess(HuiYanOsAuthResult result) {
                failures.add("success");
            }

            @Override
            public void onFail(int errorCode, String failMsg, String errorMsg) {
                failures.add(errorCode + ":" + failMsg);
            }
        });
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, failures.size());
        assertTrue(failures.get(0).startsWith(ProtobufHelper.getErrorCode() + ":"));
        assertTrue(failures.get(0).endsWith("-1"));
    }
}
