package com.sensetime.interactive.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The face-recognition intro video as the H5 plugin opens it for a result: the back key ends it
 * with RESULT_OK. The caller gets the result the screen holds when it finishes, so OK has to be
 * set before the back handling finishes it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void backKeyHoldsOkWhenTheScreenFinishes() {
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class).setup().get();
        int[] resultAtFinish = {-2};
        // The back handling that finishes the screen, noting the result the caller would get.
        screen.getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                resultAtFinish[0] = Shadows.shadowOf(screen).getResultCode();
                screen.finish();
            }
        });

        screen.onBackPressed();

        assertEquals(Activity.RESULT_OK, resultAtFinish[0]);
    }
}
