package com.alipay.mobile.nebulamyweb.sdk_shell.multiprocess;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MYWebMultiProcessTest {

    @Test
    public void returningToTheForegroundOutsideAnAnrMarksTheAppForeground() {
        MYWebMultiProcess.updateMoveToBackground();
        MYWebMultiProcess.updateMoveToForeground();
        assertTrue(MYWebMultiProcess.sAppForeground);
    }
}
