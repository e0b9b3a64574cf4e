// Stands in for the liveness SDK's JNI class lansatec.live.api.CwNativeLive (native engine and
// models not available). No detector can be created: cwCreateDetector gives handle 0 and the last
// error is 20009 ("detector not ready", the code the SDK itself uses for a missing handle); every
// other call reports no result. No licence is checked or accepted here.
package lansatec.live.api;

import java.util.Map;

public class CwNativeLive {
    private static final int NO_DETECTOR = 20009;
    private int lastErrorCode;

    public long cwCreateDetector(int mode, String licence, String packageName, String key, String appId,
                                 String appKey, String appSecret, String serverAddress, String errParam,
                                 String location, String extraConfig, int licenseType) {
        lastErrorCode = NO_DETECTOR;
        return 0L;
    }

    public int getLastErrorCode() {
        return lastErrorCode;
    }

    public int checkPlatformAuth(long handle, String appId, String appKey, String appSecret, String server) {
        lastErrorCode = NO_DETECTOR;
        return NO_DETECTOR;
    }

    public void cwReleaseDetector(long handle) {
    }

    public float cwGetParam(long handle, String key) {
        lastErrorCode = NO_DETECTOR;
        return 0F;
    }

    public int cwSetParam(long handle, String key, float value) {
        lastErrorCode = NO_DETECTOR;
        return NO_DETECTOR;
    }

    public String cwGetVersionInfo(long handle) {
        return null;
    }

    public Object cwVerifyBestImg(long handle) {
        lastErrorCode = NO_DETECTOR;
        return null;
    }

    public Object cwGetLivingImageSample(long handle, int poseFlag, int windowTime, int maxCount) {
        lastErrorCode = NO_DETECTOR;
        return null;
    }

    public int cwCheckFrame(long handle, byte[] data, int width, int height, int format, int colorSpace,
                            int orientation, int stride, int sequence, long timestamp, int mode, Object mirror,
                            int detectFlags, float scale) {
        lastErrorCode = NO_DETECTOR;
        return NO_DETECTOR;
    }

    public Object cwFaceDetectTrack(long handle, byte[] data, int width, int height, int format, int colorSpace,
                                    int orientation, int stride, int sequence, long timestamp, int mode,
                                    Object mirror, int detectFlags, float scale, int maxFaceCount,
                                    int maxTrackingCount) {
        lastErrorCode = NO_DETECTOR;
        return null;
    }

    public Object cwScreenCheck(long handle, Map<String, Object> tasks) {
        lastErrorCode = NO_DETECTOR;
        return null;
    }

    public String cwInfoToTheBackend(long handle, int version, float score, String phoneInfo, int fid, int failed) {
        lastErrorCode = NO_DETECTOR;
        return null;
    }

    public String cwSm4Enc(String text, String key) {
        return null;
    }

    public void resetLivenessTarget(long handle) {
    }

    public void setLogAndSaveImage(long handle, boolean enable, String path, boolean saveFrame) {
    }

    public void enableLogger(boolean enable) {
    }
}
