package com.mobile.mbank.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;
import com.mobile.mbank.launcher.view.IPrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start chain: the manifest's launcher screen asks for the privacy agreement; the agreement
 * starts the framework, whose init (MyApplication.onMPaaSFrameworkInitFinished) hands the launcher
 * over to the home screen. The privacy dialog itself can't be built here (PrivacyDialog looks up its
 * layout inflater by a hidden service name, which stays a token), so the launcher stops before
 * showing it, and the test does what the dialog's "agree" does.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void agreeingStartsTheFrameworkWhoseInitOpensTheHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity launcher = StartRun.launch(app);
        assertEquals("com.mobile.mbank.launcher.activity.LauncherActivity", launcher.getClass().getName());

        // What the dialog's "agree" does: the agreed broadcast, then the launcher waits for the framework.
        QuinoxlessPrivacyUtil.sendPrivacyAgreedBroadcast(app);
        MyApplication.getInstance().setPrivacyActivity((IPrivacyActivity) launcher);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.mobile.mbank.launcher.activity.IndexActivity", next.getComponent().getClassName());
    }
}
