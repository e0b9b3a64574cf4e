package com.mobile.mbank.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start chain: the manifest's launcher screen shows the privacy dialog; agreeing starts the
 * framework, whose init hands over to the home screen, which opens with its tab bar.
 * Skipped while the chain's classes are still out of the build (see app/pom.xml excludes).
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    private static final String[] CHAIN = {"com.mobile.mbank.launcher.MyApplication",
            "com.mobile.mbank.launcher.activity.LauncherActivity", "com.mobile.mbank.launcher.activity.IndexActivity"};

    @Test
    public void agreeingOnTheLauncherOpensTheHomeScreen() throws Exception {
        for (String name : CHAIN) assumeTrue(name + " is not in the build", exists(name));
        Application app = RuntimeEnvironment.getApplication();
        Activity launcher = StartRun.launch(app);
        assertEquals(CHAIN[1], launcher.getClass().getName());
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        privacy.findViewById(app.getResources().getIdentifier("ok_tv", "id", app.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CHAIN[2], next.getComponent().getClassName());
        Activity home = StartRun.start(next);
        assertNotNull(home.findViewById(app.getResources().getIdentifier("tab_layout_view", "id", app.getPackageName())));
    }

    private static boolean exists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
