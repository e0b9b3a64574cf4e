package com.sensetime.ssidmobile.sdk.liveness.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.sensetime.ssidmobile.sdk.liveness.interactive.model.config.InteractiveConfig;
import com.sensetime.ssidmobile.sdk.liveness.interactive.model.config.ModelsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * SenseTime interactive liveness start-up: the licence is activated online and refused (no
 * licence service), and initWithConfig checks its config (missing config, then missing model
 * files) before it activates anything or creates a detector.
 */
@RunWith(RobolectricTestRunner.class)
public class STInteractiveLivenessDetectorTest {

    @Test
    public void licenceIsRefusedAndConfigIsCheckedFirst() {
        Context context = RuntimeEnvironment.getApplication();
        STInteractiveLivenessDetector detector = new STInteractiveLivenessDetector();
        assertTrue(STInteractiveLivenessDetector.sLibraryLoaded);
        OnInteractiveLivenessListener listener = new OnInteractiveLivenessListener() {
        };
        try {
            detector.loadLicense(context, "online-key");
            fail("licence accepted");
        } catch (STException expected) {
            // refused
        }
        try {
            detector.initWithConfig(context, null, listener);
            fail();
        } catch (STException e) {
            assertEquals(-1000, e.code);
        }
        try {
            detector.initWithConfig(context, new InteractiveConfig("licence", new ModelsConfig(), false), listener);
            fail();
        } catch (STException e) {
            assertEquals(2, e.code);
        }
        assertNull(detector.mInteractiveTaskServer);
    }
}
