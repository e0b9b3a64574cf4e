package com.mobile.mbank.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import app.scanner.StringTable;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The face check screen asks for the camera after its explanation; a refusal ends it with a result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceVerifyReadyActivityTest {

    @Test
    public void refusedCameraEndsTheCheckWithAFailure() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.init(app);
        MultiLanguageUtil.init(app);
        FaceVerifyReadyActivity screen = Robolectric.buildActivity(FaceVerifyReadyActivity.class).setup().get();

        ShadowDialog.getLatestDialog().findViewById(com.mobile.mbank.common.api.R.id.btn_submit).performClick();
        screen.onRequestPermissionsResult(3027, new String[]{"camera"}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertEquals(screen.getString(R.string.permission_no_camera),
                shadow.getResultIntent().getStringExtra(StringTable.get(58377)));
    }
}
