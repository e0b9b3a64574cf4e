package cn.lansatec.libproject.camera;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/**
 * The liveness screen's camera view, started as CwBaseLiveFragment starts it, on a device whose
 * front camera has id 0 and back camera id 1.
 */
@RunWith(RobolectricTestRunner.class)
public class CwCameraViewTest {

    @Test
    public void startOpensTheFrontCameraById() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamera.addCameraInfo(1, back);

        CwCameraView view = new CwCameraView(RuntimeEnvironment.getApplication());
        view.start();

        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }
}
