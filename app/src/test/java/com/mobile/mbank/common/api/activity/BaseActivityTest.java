package com.mobile.mbank.common.api.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.widget.TextView;

import cn.mivenex.mbank.TaskAffinityActivity;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A screen of the app on the base screen (BasePresenterActivity, BaseActivity): progress and toast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    /** A screen on the base screen, after the framework and language set-up the start does. */
    private static TaskAffinityActivity openScreen() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.init(app);
        MultiLanguageUtil.init(app);
        return Robolectric.setupActivity(TaskAffinityActivity.class);
    }

    @Test
    public void screenShowsAndDismissesProgressAndShowsToast() {
        TaskAffinityActivity screen = openScreen();

        screen.showProgressDialog("Loading accounts");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("Loading accounts", ((TextView) progress.findViewById(R.id.tv_msg)).getText().toString());
        screen.dismissProgressDialog();
        assertFalse(progress.isShowing());

        screen.showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(fontScale = 1.3f)
    public void largeSystemFontStaysAtDefaultSizeOnEveryLookup() {
        TaskAffinityActivity screen = openScreen();

        for (int i = 0; i < 2; i++) {
            DisplayMetrics metrics = screen.getResources().getDisplayMetrics();
            assertEquals(metrics.density, metrics.scaledDensity, 0.001f);
        }
    }
}
