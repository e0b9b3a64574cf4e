package com.mobile.mbank.common.api.utils;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start's font and density reset (MyApplication.onCreate): here the reflective look-up of the
 * display's initial density fails, as it does where the platform blocks it.
 */
@RunWith(RobolectricTestRunner.class)
public class DispUtilityTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void aFailedDensityLookUpKeepsTheScreenDensity() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();

        DispUtility.disabledDisplayDpiChange(resources);

        assertEquals(DisplayMetrics.DENSITY_XHIGH, resources.getConfiguration().densityDpi);
    }
}
