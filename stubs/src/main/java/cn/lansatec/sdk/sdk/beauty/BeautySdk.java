// Stands in for the liveness SDK's native face-beauty filter (library not available): no filter
// can be created (handle 0), so the preview shows the camera image unfiltered.
package cn.lansatec.sdk.sdk.beauty;

import cn.lansatec.sdk.entity.beauty.BeautyInputImage;
import cn.lansatec.sdk.entity.beauty.BeautyOutputImage;

public class BeautySdk {
    public String getBeautySdkVersion() {
        return null;
    }

    public long createFaceBeauty(String licence, String a, String b, String c) {
        return 0L;
    }

    public void setFaceBeautyParam(long handle, String key, float value) {
    }

    public BeautyOutputImage doFaceBeautyFrame(long handle, BeautyInputImage input, int type) {
        return null;
    }

    public void destroyFaceBeauty(long handle) {
    }
}
