package com.tencent.could.huiyansdk.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.tencent.cloud.ai.protobuf.ProtobufHelper;
import com.tencent.could.huiyansdk.api.HuiYanSdkImp;
import com.tencent.could.huiyansdk.entity.HuiYanOsAuthResult;
import com.tencent.could.huiyansdk.fragments.AuthingFragment;
import com.tencent.could.huiyansdk.manager.FragmentNavigator;
import com.tencent.could.huiyansdk.overseas.HuiYanOsApi;
import com.tencent.could.huiyansdk.overseas.HuiYanOsAuthCallBack;
import com.tencent.could.huiyansdk.permission.PermissionManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The check pages on their own (the licence that opens them in the app is refused, so they are
 * opened directly). With the camera allowed, the check page starts the flow up to the liveness
 * engine, which cannot start here; with the camera refused, the user's OK on the permission note
 * ends the check. Either way the host hears one failure and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private final List<String> outcomes = new ArrayList<>();

    private BaseActivity openCheckPage() {
        HuiYanOsApi.init(RuntimeEnvironment.getApplication());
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
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void checkPageEndsWithTheEngineErrorWhenTheEngineCannotStart() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        BaseActivity activity = openCheckPage();

        assertTrue(FragmentNavigator.FragmentNavigatorHolder.INSTANCE.getCurrentFragment() instanceof AuthingFragment);
        assertEquals(List.of(String.valueOf(ProtobufHelper.getErrorCode())), outcomes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedCameraEndsTheCheckWhenTheUserConfirmsTheNote() {
        BaseActivity activity = openCheckPage();
        activity.onRequestPermissionsResult(119, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(outcomes.isEmpty());

        PermissionManager.Holder.INSTANCE.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("224"), outcomes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interruptedCameraRequestEndsTheCheckLikeARefusal() {
        BaseActivity activity = openCheckPage();
        activity.onRequestPermissionsResult(119, new String[0], new int[0]);

        PermissionManager.Holder.INSTANCE.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("224"), outcomes);
    }
}
