package cn.lansatec.libproject.compile;

/**
 * Quality scores of one face, copied by FaceQuality.
 */
public class FaceQualityResult {
    public float confidence, clarity, brightness, yaw, pitch, roll;
    public float mouthOpening, leftEyeOpening, rightEyeOpening;
    public float blackFrameGlassProb, sunglassProb, skinScore, procedureMask;
    public float occlusion, occlusionFace, occlusionNose, occlusionLeftEye, occlusionRightEye, occlusionMouth;
}
