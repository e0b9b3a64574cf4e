package com.tencent.could.huiyansdk.manager;

import static org.junit.Assert.assertArrayEquals;

import android.media.MediaCodecInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The check's video recorder: a camera frame (NV21: Y, then V,U pairs) is turned into the layout
 * of an encoder that takes semi-planar input (Y, then U,V pairs).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecorderTest {

    @Test
    public void semiPlanarFrameSwapsEachChromaPair() {
        VideoRecorder recorder = new VideoRecorder();
        recorder.colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        byte[] nv21 = {1, 2, 3, 4, 5, 6, 7, 8, 20, 10, 21, 11};

        byte[] frame = recorder.convertColorFormat(nv21, 4, 2);

        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 10, 20, 11, 21}, frame);
    }
}
