package cn.lansatec.libproject.callback;

/**
 * Told at each stage of the liveness flow.
 */
public interface FaceStageCallback {
    void onFaceStage(int stage, int code);
}
