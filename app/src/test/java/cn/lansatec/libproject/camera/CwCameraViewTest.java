package cn.lansatec.libproject.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The liveness screen's camera view, started as CwBaseLiveFragment starts it, on a device whose
 * front camera has id 0 and back camera id 1.
 */
@RunWith(RobolectricTestRunner.class)
public class CwCameraViewTest {

    @Test
    public void startOpensTheFrontCameraById() {
        startedView(new ArrayList<byte[]>());

        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void startOpensTheOnlyCameraOfAFrontOnlyDevice() {
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);

        CwCameraView view = new CwCameraView(RuntimeEnvironment.getApplication());
        view.start();

        assertTrue(view.getImpl().isCameraOpened());
    }

    @Test
    @Config(shadows = FailingCamera.class)
    public void failedPictureReachesTheBridge() {
        List<byte[]> pictures = new ArrayList<>();
        CwCameraView view = startedView(pictures);

        view.getImpl().takePicture();

        assertEquals(Collections.singletonList((byte[]) null), pictures);
    }

    @Test
    @Config(shadows = FailingCamera.class)
    public void failedPictureAfterFocusReachesTheBridge() {
        List<byte[]> pictures = new ArrayList<>();
        CwCameraView view = startedView(pictures);
        view.getImpl().setAutoFocus(true);

        view.getImpl().takePicture();
        Camera camera = ReflectionHelpers.getField(view.getImpl(), "camera");
        Shadows.shadowOf(camera).invokeAutoFocusCallback(true, camera);

        assertEquals(Collections.singletonList((byte[]) null), pictures);
    }

    @Test
    @Config(shadows = PendingCamera.class)
    public void stopDuringCaptureLeavesTheNextPictureFree() {
        CwCameraView view = startedView(new ArrayList<byte[]>());
        view.getImpl().takePicture();
        view.stop();
        view.start();

        view.getImpl().takePicture();

        assertEquals(2, PendingCamera.taken);
    }

    /** A started view whose camera hands the pictures it takes to the given list. */
    private static CwCameraView startedView(final List<byte[]> pictures) {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamera.addCameraInfo(1, back);

        CwCameraView view = new CwCameraView(RuntimeEnvironment.getApplication());
        view.getImpl().setCallbackBridge(new CwCameraView.CallbackBridge() {
            @Override
            public void onCameraOpened() {
            }

            @Override
            public void onCameraClosed() {
            }

            @Override
            public void onPictureTaken(byte[] data) {
                pictures.add(data);
            }

            @Override
            public void onPreviewFrame(byte[] data, int width, int height, int format, int angle, int mirror) {
            }
        });
        view.start();
        return view;
    }

    /** A camera whose capture fails, as Camera.takePicture does when the device refuses it. */
    @Implements(Camera.class)
    public static class FailingCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
            throw new RuntimeException("takePicture failed");
        }
    }

    /** A camera whose picture is still on its way when takePicture returns, as on a device. */
    @Implements(Camera.class)
    public static class PendingCamera extends ShadowCamera {
        static int taken;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
            taken++;
        }
    }
}
