package com.vellalor.ocrdemo.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bodhk.BodHkIdScanInit;
import com.vellalor.ocrdemo.R;
import com.vellalor.ocrdemo.ocr.manager.OcrSDKManager;
import com.vellalor.ocrdemo.ocr.util.Contants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * HK ID scan from its entry: a 2018 scan opens the guide for that card version; the guide's last
 * step opens the capture screen and closes the guide; going back from step 4 replays step 3 with
 * the guide line of the card version.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void scanOpensGuideAndLastStepOpensCapture() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BodHkIdScanInit.init(host);
        OcrSDKManager.getInstance().startHandIDCard2018(host, false, false, "extra");

        Intent guideIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertEquals(2, Contants.isOldOrNew);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        assertNotNull(guide.findViewById(R.id.guideLayout1));

        guide.findViewById(R.id.step4_btn).performClick();

        Intent capture = shadowOf(guide).getNextStartedActivity();
        assertEquals(OcrSDKManager.CAPTURE_ACTIVITY, capture.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void backFromStep4Replays2003StepThreeWithHorizontalLine() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BodHkIdScanInit.init(host);
        OcrSDKManager.getInstance().startHandIDCard2003(host, false, false, "extra");
        Intent guideIntent = shadowOf(host).getNextStartedActivity();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();

        guide.findViewById(R.id.step2_btn).performClick();
        guide.findViewById(R.id.step3_btn).performClick();
        guide.findViewById(R.id.step_goBack4).performClick();

        assertEquals(View.VISIBLE, guide.findViewById(R.id.hand_step3_h_line).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.hand_step3_za_hk_h_direction_img).getVisibility());
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.hand_step3_v_line).getVisibility());
    }
}
