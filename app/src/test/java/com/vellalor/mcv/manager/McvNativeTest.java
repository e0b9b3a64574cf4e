package com.vellalor.mcv.manager;

import com.vellalor.ocr.manager.OcrNativeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card engine's frame thread, fed camera frames as a camera posts them. */
@RunWith(RobolectricTestRunner.class)
public class McvNativeTest {

    @Test
    public void statusUpdateClosesTheQueuedFrames() {
        McvNative mcv = McvNative.getInstance();
        mcv.initHandler();
        mcv.startPushBuffer();
        OcrNativeTest.assertQueuedFrameClosed(mcv.getOcrThreadHandler(), mcv::removePushBufferCatch);
    }
}
