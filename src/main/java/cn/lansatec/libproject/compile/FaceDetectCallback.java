package cn.lansatec.libproject.compile;

import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;

/**
 * Receives the detector's result for each frame.
 */
public interface FaceDetectCallback {
    void onFaceDetect(int trackState, int errorCode, int faceCount, FaceInfo[] faceInfos, FaceDetectFrame frame);
}
