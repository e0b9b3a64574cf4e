// Stands in for the liveness SDK's native GL renderer of filtered frames (not available): draws
// nothing.
package cn.lansatec.sdk.gldisplay;

public class CWGLDisplay {
    public void render(GLFrameSurface surface, int angle, boolean mirror, boolean reversal, byte[] data, int width,
                       int height, int format) {
    }

    public void release() {
    }
}
