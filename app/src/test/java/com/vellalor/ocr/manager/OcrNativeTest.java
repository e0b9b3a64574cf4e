package com.vellalor.ocr.manager;

import static org.junit.Assert.assertTrue;

import android.media.Image;
import android.os.Handler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The OCR engine's frame thread, fed camera frames as the capture screen's camera posts them. */
@RunWith(RobolectricTestRunner.class)
public class OcrNativeTest {

    @Test
    public void statusUpdateClosesTheQueuedFrames() {
        OcrNative ocr = OcrNative.getInstance();
        ocr.initHandler();
        ocr.startPushBuffer();
        assertQueuedFrameClosed(ocr.getOcrThreadHandler(), ocr::removePushBufferCatch);
    }

    /** Queues a frame on the paused frame thread, runs the status update, then lets the thread on. */
    public static void assertQueuedFrameClosed(Handler frames, Runnable statusUpdate) {
        ShadowLooper looper = Shadows.shadowOf(frames.getLooper());
        looper.pause();
        FrameImage frame = new FrameImage();
        frames.obtainMessage(0, frame).sendToTarget();

        statusUpdate.run();
        looper.idle();
        looper.unPause();

        assertTrue(frame.closed);
    }

    /** A camera frame that only records that it was closed. */
    static class FrameImage extends Image {
        volatile boolean closed;

        @Override public int getFormat() { return 0; }
        @Override public int getWidth() { return 0; }
        @Override public int getHeight() { return 0; }
        @Override public long getTimestamp() { return 0; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public Plane[] getPlanes() { return new Plane[0]; }
        @Override public void close() { closed = true; }
    }
}
