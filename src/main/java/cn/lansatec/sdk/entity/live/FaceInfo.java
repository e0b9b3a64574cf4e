package cn.lansatec.sdk.entity.live;

import cn.lansatec.libproject.compile.FaceQualityResult;
import cn.lansatec.libproject.compile.FaceResult;

/**
 * One detected face as the screens read it: its box and its quality.
 */
public class FaceInfo {
    private final FaceRect rect;
    private final FaceQuality quality;

    public FaceInfo(FaceResult result) {
        if (result != null && result.rect != null) {
            rect = new FaceRect(result.rect.left, result.rect.top, result.rect.right - result.rect.left,
                    result.rect.bottom - result.rect.top);
        } else {
            rect = null;
        }
        FaceQualityResult q = new FaceQualityResult();
        if (result != null) {
            if (result.detectResult != null) {
                q.confidence = result.detectResult.score;
            }
            if (result.attributes != null) {
                q.clarity = result.attributes.sharpness;
                q.brightness = result.attributes.brightness;
            }
            if (result.angles != null) {
                q.yaw = result.angles.yaw;
                q.pitch = result.angles.pitch;
                q.roll = result.angles.roll;
            }
        }
        quality = new FaceQuality(q);
    }

    public FaceRect getRect() {
        return rect;
    }

    public FaceQuality getQuality() {
        return quality;
    }
}
