package cn.lansatec.libproject.compile;

import android.content.Context;

import cn.lansatec.sdk.entity.live.FaceDetectFrame;

/**
 * Stands in for the vendor's native preview face tracker (engine and models not available):
 * init reports that no tracker could be created (20009, the code's "detector not ready"), so
 * FaceTrackPreview takes its own failure path; nothing is ever detected.
 */
public class FaceTracker {
    private FaceDetectCallback callback;
    private boolean detectEnabled;

    public int init(Context context, String licence, String licenceKey, String tempPath, String modelPath,
                    int mode, boolean debug, int uid) {
        return 20009;
    }

    public void setParam(String key, float value) {
    }

    public void setDetectCallback(FaceDetectCallback callback) {
        this.callback = callback;
    }

    public void setDetectEnabled(boolean enabled) {
        this.detectEnabled = enabled;
    }

    public void pushFrame(FaceDetectFrame frame) {
    }

    public void destroy() {
        callback = null;
    }
}
