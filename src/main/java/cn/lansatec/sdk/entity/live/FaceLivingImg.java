package cn.lansatec.sdk.entity.live;

import cn.lansatec.libproject.compile.FaceInfo2;

/**
 * The best face image the engine picked: the raw image, its encrypted form (the engine's
 * tag string) and a face crop.
 */
public class FaceLivingImg {
    private final FaceInfo2 info;

    public FaceLivingImg(FaceInfo2 info) {
        this.info = info;
    }

    public byte[] getData() {
        return info.data;
    }

    public String getEncData() {
        return info.tag;
    }

    /**
     * The engine gives one face image; the ratio is applied by the engine when it samples.
     */
    public byte[] getClipFaceData(int compressionRatio) {
        return info.data;
    }
}
