// Stands in for the video-recording library's JNI bridge to FFmpeg (native library not
// available): nothing is encoded and no file is written.
package cn.lansatec.videorecord.jniinterface;

import java.util.ArrayList;
import java.util.List;

public final class FFmpegBridge {
    private static final List<FFmpegStateListener> LISTENERS = new ArrayList<>();

    private FFmpegBridge() {
    }

    public static void initJXFFmpeg(boolean debug, String logPath) {
    }

    public static int prepareJXFFmpegEncoder(String outputDirectory, String baseName, int rotation, int srcWidth,
                                             int srcHeight, int outWidth, int outHeight, int frameRate,
                                             int bitrate, boolean keepCache) {
        return -1;
    }

    public static int encodeFrame2H264(byte[] data) {
        return -1;
    }

    public static int encodeFrame2AAC(byte[] data) {
        return -1;
    }

    public static int recordEnd() {
        return -1;
    }

    public static void nativeRelease() {
    }

    public static void registFFmpegStateListener(FFmpegStateListener listener) {
        LISTENERS.add(listener);
    }

    public static void unRegistFFmpegStateListener(FFmpegStateListener listener) {
        LISTENERS.remove(listener);
    }

    public interface FFmpegStateListener {
    }
}
