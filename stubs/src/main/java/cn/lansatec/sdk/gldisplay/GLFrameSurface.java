// Stands in for the liveness SDK's GL surface that shows filtered frames (its native renderer
// is not available): a plain GLSurfaceView.
package cn.lansatec.sdk.gldisplay;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class GLFrameSurface extends GLSurfaceView {
    public GLFrameSurface(Context context) {
        super(context);
    }
}
