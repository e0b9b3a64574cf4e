package com.tencent.could.huiyansdk.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.tencent.cloud.ai.protobuf.ProtobufHelper;
import com.tencent.could.huiyansdk.api.HuiYanSdkImp;
import com.tencent.could.huiyansdk.entity.HuiYanOsAuthResult;
import com.tencent.could.huiyansdk.fragments.AuthingFragment;
import com.tencent.could.huiyansdk.manager.FragmentNavigator;
import com.tencent.could.huiyansdk.overseas.HuiYanOsApi;
import com.tencent.could.huiyansdk.overseas.HuiYanOsAuthCallBack;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The check pages on their own (the licence that opens them in the app is refused, so they are
 * opened directly): with the camera allowed, the check page starts the flow up to the liveness
 * engine, which cannot start here; the host hears the engine error once and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void checkPageEndsWithTheEngineErrorWhenTheEngineCannotStart() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        HuiYanOsApi.init(app);
        List<String> outcomes = new ArrayList<>();
        HuiYanSdkImp.getInstance().authCallBack = new HuiYanOsAuthCallBack() {
            @Override
            public void onSuccess(HuiYanOsAuthResult result) {
                outcomes.add("success");
            }

            @Override
            public void onFail(int errorCode, String failMsg, String errorMsg) {
                outcomes.add(String.valueOf(errorCode));
            }
        };
        FragmentNavigator.FragmentNavigatorHolder.INSTANCE.defaultTag = null;

        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        assertTrue(FragmentNavigator.FragmentNavigatorHolder.INSTANCE.getCurrentFragment() instanceof AuthingFragment);
        assertEquals(List.of(String.valueOf(ProtobufHelper.getErrorCode())), outcomes);
        assertTrue(activity.isFinishing());
    }
}
