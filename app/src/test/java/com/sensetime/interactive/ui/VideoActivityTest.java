package com.sensetime.interactive.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.sensetime.interactive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * SenseTime liveness as the H5 plugin starts it: the instruction-video screen opens, and its
 * button hands over to the H5 container's page (through the H5 helper service) and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void videoButtonOpensTheH5Page() {
        MultiLanguageUtil.init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoActivity.startForResult(host, 7, "https://127.0.0.1/face");
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();

        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
        screen.findViewById(R.id.videoButton).performClick();

        Intent page = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("com.alipay.mobile.nebulacore.ui.H5Activity", page.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
