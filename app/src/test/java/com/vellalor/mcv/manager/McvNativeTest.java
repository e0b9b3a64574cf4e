package com.vellalor.mcv.manager;

import static org.junit.Assert.assertTrue;

import android.media.Image;
import android.os.Handler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The card engine's frame thread, fed camera frames as a camera posts them. */
@RunWith(RobolectricTestRunner.class)
public class McvNativeTest {

    @Test
    public void statusUpdateClosesTheQueuedFrames() {
        McvNative mcv = McvNative.getInstance();
        mcv.initHandler();
        mcv.startPushBuffer();
        Handler frames = mcv.getOcrThreadHandler();
        ShadowLooper looper = Shadows.shadowOf(frames.getLooper());
        looper.pause();
        FrameImage frame = new FrameImage();
        frames.obtainMessage(0, frame).sendToTarget();

        mcv.removePushBufferCatch();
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
