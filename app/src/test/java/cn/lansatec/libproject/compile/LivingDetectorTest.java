package cn.lansatec.libproject.compile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The action-liveness detector as FaceLivenessPresenter.initSdk starts it: the engine's licence
 * check creates no detector (no engine here), init returns the engine's code and reports it to
 * the status listener, and every later call takes the "detector not ready" path.
 */
@RunWith(RobolectricTestRunner.class)
public class LivingDetectorTest {

    @Test
    public void refusedDetectorIsReportedAndLaterCallsAreRefused() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> codes = new ArrayList<>();
        LivingDetector detector = new LivingDetector();
        detector.setStatusListener(new StatusCallback() {
            @Override
            public void onStatus(int type, int errorCode, String tag, String message) {
                codes.add(errorCode);
            }

            @Override
            public void handleAttack(int level, int type, String msg, String attackFeature) {
            }
        });

        int ret = detector.init(context, "licence", "packageLicence", null, null, 1, true, 1);

        assertEquals(20009, ret);
        assertEquals(-1, detector.setThreshold("key", 1.0F));
        assertNull(detector.getVersion());
        assertFalse(detector.isReady());
        assertEquals(List.of(20009, 20009, 20009, 20009), codes);
    }
}
