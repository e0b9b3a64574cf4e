// Stands in for the liveness SDK's native watermark library (not available): nothing to release.
package cn.lansatec.jni;

public class WatermarkSdk {
    public void cwUninit() {
    }
}
