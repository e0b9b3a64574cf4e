package cn.lansatec.libproject.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview of the liveness screens: holds one camera implementation (CwSurfaceCamera),
 * hands its frames to the registered callbacks and keeps the last frame for requestCapture.
 */
public class CwCameraView extends FrameLayout {
    protected ICameraView preview;
    private final List<Callback> callbacks = new ArrayList<>();
    private boolean previewPaused;
    private byte[] lastFrame;
    private int lastWidth;
    private int lastHeight;
    private boolean captureRequested;
    private final View maskView;

    public CwCameraView(Context context) {
        this(context, null);
    }

    public CwCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CwCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CwSurfaceCamera camera = new CwSurfaceCamera(context);
        preview = camera;
        camera.setCallbackBridge(new CallbackBridge() {
            @Override
            public void onCameraOpened() {
                for (Callback c : new ArrayList<>(callbacks)) {
                    c.onCameraOpened(CwCameraView.this);
                }
            }

            @Override
            public void onCameraClosed() {
                for (Callback c : new ArrayList<>(callbacks)) {
                    c.onCameraClosed(CwCameraView.this);
                }
            }

            @Override
            public void onPictureTaken(byte[] data) {
            }

            @Override
            public void onPreviewFrame(byte[] data, int width, int height, int format, int angle, int mirror) {
                onFrame(data, width, height, format, angle, mirror);
            }
        });
        addView(camera, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView = new View(context);
        maskView.setVisibility(GONE);
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * One preview frame: handed to the callbacks unless the preview is paused; a pending capture
     * takes it as its image.
     */
    protected void onFrame(byte[] data, int width, int height, int format, int angle, int mirror) {
        lastFrame = data;
        lastWidth = width;
        lastHeight = height;
        if (previewPaused) {
            return;
        }
        for (Callback c : new ArrayList<>(callbacks)) {
            c.onPreviewFrame(this, data, width, height, format, angle, mirror);
        }
        if (captureRequested) {
            captureRequested = false;
            for (Callback c : new ArrayList<>(callbacks)) {
                c.onCameraCapture(data, null, width, height);
            }
        }
    }

    public ICameraView getImpl() {
        return preview;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void start() {
        preview.start();
    }

    public void stop() {
        preview.stop();
    }

    public void pausePreview() {
        previewPaused = true;
    }

    public void resumePreview() {
        previewPaused = false;
    }

    /**
     * Asks for the next preview frame as a capture.
     */
    public void requestCapture() {
        captureRequested = true;
    }

    public void setFacing(int facing) {
        preview.setFacing(facing);
    }

    public int getFacing() {
        return preview.getFacing();
    }

    public int getDisplayOrientation() {
        return preview.getDisplayOrientation();
    }

    public Size getResolutionSize() {
        return preview.getResolutionSize();
    }

    public int getPreviewAngle() {
        return preview.getPreviewAngle();
    }

    public int getPreviewMirror() {
        return preview.getPreviewMirror();
    }

    /**
     * Puts the round mask drawable over the preview, with the given colour around it.
     */
    public void roundPreview(int maskDrawable, int backgroundColor, Bitmap bitmap) {
        maskView.setBackgroundResource(maskDrawable);
        maskView.setVisibility(VISIBLE);
        setBackgroundColor(getResources().getColor(backgroundColor));
    }

    /**
     * On old Android versions the flash colour is shown by a plain mask instead of the screen.
     */
    public void setLowAndroidVersionMask(int lowVersionColor, int defaultColor) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            maskView.setBackgroundColor(lowVersionColor);
        } else if (maskView.getBackground() == null) {
            maskView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Events of the camera implementation.
     */
    public interface CallbackBridge {
        void onCameraOpened();

        void onCameraClosed();

        /** The picture taken; null when taking it failed. */
        void onPictureTaken(byte[] data);

        void onPreviewFrame(byte[] data, int width, int height, int format, int angle, int mirror);
    }

    /**
     * Events of the camera view, for the screens.
     */
    public abstract static class Callback {
        public void onCameraOpened(CwCameraView cameraView) {
        }

        public void onCameraClosed(CwCameraView cameraView) {
        }

        public void onPreviewFrame(CwCameraView cameraView, byte[] data, int width, int height, int format,
                                   int rotation, int mirror) {
        }

        public void onCameraCapture(byte[] data, int[] grayscales, int width, int height) {
        }
    }
}
