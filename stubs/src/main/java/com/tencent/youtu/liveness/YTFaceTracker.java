// Stands in for YouTu's native face tracker (its library and models are not available).
package com.tencent.youtu.liveness;

public class YTFaceTracker {

    /**
     * A face the tracker found: its outline as x,y pairs.
     */
    public static class TrackedFace {
        public float[] faceShape;
    }
}
