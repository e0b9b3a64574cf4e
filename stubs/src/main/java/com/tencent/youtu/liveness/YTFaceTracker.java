// Stands in for YouTu's native face tracker (its library and models are not available): a tracker
// cannot be made, which the states handle as a tracker start-up failure.
package com.tencent.youtu.liveness;

import android.content.res.AssetManager;

public class YTFaceTracker {
    private Param param = new Param();

    public YTFaceTracker(String modelDir, String configName) {
        throw new IllegalStateException("face tracker engine not available");
    }

    public YTFaceTracker(AssetManager assets, String modelDir, String configName) {
        throw new IllegalStateException("face tracker engine not available");
    }

    public static String getVersion() {
        return "stand-in";
    }

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public TrackedFace[] track(int mode, byte[] image, int width, int height, int rotate) {
        return new TrackedFace[0];
    }

    public void destroy() {
    }

    /**
     * Tracking settings.
     */
    public static class Param {
        public int biggerFaceMode;
        public int minFaceSize;
        public int detInterval;
        public int nofaceDetInterval;
    }

    /**
     * A face the tracker found: its outline as x,y pairs.
     */
    public static class TrackedFace {
        public float[] faceShape;
    }
}
