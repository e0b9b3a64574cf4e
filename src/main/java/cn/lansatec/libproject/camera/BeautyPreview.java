/*
 * Camera view that sends each preview frame through BeautySdk and draws the processed image on a
 * GLFrameSurface laid over the view. XML attributes set the enabled state, type and level, and
 * init adds the surface and applies the enabled state. setLicence creates the native handle, and
 * until it is non-zero renderBeauty returns early, so no frame is processed. onFrame wraps each
 * frame in a BeautyInputImage, and renderBeauty runs the SDK under beautyLock, then turns angle
 * and mirror codes into renderer arguments. Detaching releases the display and destroys the
 * handle; reattaching restores the display and surface but not the handle, so setLicence has to be
 * called again.
 */
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lansatec.libproject.R;
import cn.lansatec.sdk.entity.beauty.BeautyInputImage;
import cn.lansatec.sdk.entity.beauty.BeautyOutputImage;
import cn.lansatec.sdk.gldisplay.CWGLDisplay;
import cn.lansatec.sdk.gldisplay.GLFrameSurface;
import cn.lansatec.sdk.sdk.beauty.BeautySdk;
import cn.lansatec.util.DeviceUtil;
import cn.lansatec.util.LoggerUtil;

import app.scanner.StringTable;

public class BeautyPreview extends CwCameraView {


    private static final String TAG = null;

    protected GLFrameSurface frameSurface;

    protected CWGLDisplay glDisplay;

    /**
     * Volatile so that a change made by setEnableBeauty is seen by the thread delivering frames to
     * onFrame.
     */
    protected volatile boolean beautyEnabled = true;

    /**
     * Zero means no beauty instance exists. setLicence sets it and onDetachedFromWindow resets it
     * to 0.
     */
    protected volatile long beautyHandle;

    protected int beautyLevel = 2;

    /**
     * Passed unchanged to doFaceBeautyFrame on every frame.
     */
    protected volatile int beautyType = 4;

    protected BeautySdk beautySdk = new BeautySdk();

    /**
     * Keeps doFaceBeautyFrame and destroyFaceBeauty from running at the same time on one handle.
     */
    private final Object beautyLock = new Object();

    /**
     * Keeps the surface created in init, so onAttachedToWindow can restore frameSurface after a
     * detach has set it to null.
     */
    private GLFrameSurface beautySurface;

    static {
        StringTable.init(BeautyPreview.class, 2932);
    }

    public BeautyPreview(Context context) {
        this(context, null);
    }

    public BeautyPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        /**
         * 获取属性
         */
        if (attributeSet != null) {
            // Each attribute falls back to the same default as its field initializer.
            TypedArray mTypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CwBeautyPreview);
            beautyEnabled = mTypedArray.getBoolean(R.styleable.CwBeautyPreview_enable_beauty, true);
            beautyType = mTypedArray.getInt(R.styleable.CwBeautyPreview_beauty_type, 4);
            beautyLevel = mTypedArray.getInt(R.styleable.CwBeautyPreview_beauty_level, 2);

            mTypedArray.recycle();
        }
        frameSurface = new GLFrameSurface(context);
        beautySurface = frameSurface;
        glDisplay = new CWGLDisplay();

        String sdkVersion = StringTable.get(8704) + beautySdk.getBeautySdkVersion();
        LoggerUtil.i(StringTable.get(8705), sdkVersion);

        addView(frameSurface, layoutParams);
        setEnableBeauty(beautyEnabled);
    }

    protected final void renderBeauty(BeautyInputImage inputImage) {
        // A cheap check without the lock; the handle is checked again inside the lock because a
        // detach can destroy it in between.
        if (beautyHandle == 0 || beautySdk == null || glDisplay == null || frameSurface == null) {
            return;
        }

        BeautyOutputImage outputImage;
        synchronized (beautyLock) {
            if (beautyHandle == 0) {
                return;
            }
            outputImage = beautySdk.doFaceBeautyFrame(beautyHandle, inputImage, beautyType);
        }

        // Checked again because a detach can set these to null while the SDK call was running.
        if (glDisplay == null || frameSurface == null) {
            return;
        }
        if (outputImage == null || outputImage.getData() == null || outputImage.getData().length <= 0) {
            return;
        }

        // Maps the angle codes 0 to 3 to 0, 90, 180 and 270 degrees. Any other code leaves the
        // angle at 0.
        int angle = 0;
        int dataAngle = inputImage.getDataAngle();
        if (dataAngle == 0) {
            angle = 0;
        } else if (dataAngle == 1) {
            angle = 90;
        } else if (dataAngle == 2) {
            angle = 180;
        } else if (dataAngle == 3) {
            angle = 270;
        }

        boolean mirror = false;
        boolean reversal = false;

        // Code 1 sets mirror and code 2 sets reversal; any other code leaves both off.
        int dataMirror = inputImage.getDataMirror();
        if (dataMirror == 1) {
            mirror = true;
        } else if (dataMirror == 2) {
            reversal = true;
        }

        // On the listed single-camera models the fixed angle wins over the facing check
        boolean fixedModel = false;
        // Only devices reporting exactly one camera are tested against the two model strings from
        // the table.
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras == 1) {

            if (StringTable.get(8706).equals(DeviceUtil.getSystemModel())) {
                angle = 90;
                fixedModel = true;
            } else if (StringTable.get(8707).equals(DeviceUtil.getSystemModel())) {
                angle = 90;
                fixedModel = true;
            }
        }

        // With facing 0 on a model without a fixed angle, both flip flags are cleared and the
        // angle depends only on display orientation: 90 when it is 0, otherwise 0.
        if (!fixedModel && getFacing() == 0) {
            mirror = false;
            reversal = false;
            angle = getDisplayOrientation() == 0 ? 90 : 0;
        }

        glDisplay.render(frameSurface, angle, mirror, reversal,
                outputImage.getData(), outputImage.getWidth(), outputImage.getHeight(), 1);

    }

    @Override
    protected void onFrame(byte[] data, int width, int height, int format, int angle, int reversal) {
        // The base class handles the frame first. Beauty processing then runs only while it is
        // enabled.
        super.onFrame(data, width, height, format, angle, reversal);
        if (beautyEnabled && beautySdk != null) {
            BeautyInputImage inputImage = new BeautyInputImage();
            inputImage.setData(data);
            inputImage.setWidth(width);
            inputImage.setHeight(height);
            inputImage.setDataLen(data.length);
            inputImage.setFormat(format);
            inputImage.setOutputFormat(1);
            // Wall-clock milliseconds taken modulo 1,000,000, so the value wraps every 1000
            // seconds.
            inputImage.setTimestamp(System.currentTimeMillis() % 1000000L);
            // The reversal argument is stored as the mirror code that renderBeauty later reads
            // back.
            inputImage.setDataMirror(reversal);

            inputImage.setDataAngle(angle);
            renderBeauty(inputImage);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates what onDetachedFromWindow cleared, so a view can be detached and attached
        // again; the beauty handle isn't recreated here.
        if (glDisplay == null) {
            glDisplay = new CWGLDisplay();
        }
        if (frameSurface == null) {
            frameSurface = beautySurface;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (glDisplay != null) {
            glDisplay.release();
            glDisplay = null;
        }
        if (frameSurface != null) {
            frameSurface = null;
        }
        if (beautySdk != null) {
            // Destruction runs under the lock so no frame is inside doFaceBeautyFrame at that
            // moment. destroyFaceBeauty is called even when the handle is already 0.
            synchronized (beautyLock) {
                beautySdk.destroyFaceBeauty(beautyHandle);
                beautyHandle = 0;
            }
        }
    }

    public void setBeautyLevel(int beautyLevel) {

        // Does nothing until setLicence has created a handle. The parameter shadows the field, so
        // the stored beautyLevel never changes.
        if (beautyHandle == 0 || beautySdk == null) {
            return;
        }

        // Clamps the level to 0..2, for example 5 becomes 2 and -1 becomes 0. The same value is
        // then written to two parameters named from the table.
        if (beautyLevel < 0) {
            beautyLevel = 0;
        }
        if (beautyLevel > 2) {
            beautyLevel = 2;
        }
        beautySdk.setFaceBeautyParam(beautyHandle, StringTable.get(8708), (float) beautyLevel);
        beautySdk.setFaceBeautyParam(beautyHandle, StringTable.get(8709), (float) beautyLevel);
    }

    public void setBeautyOps(int beautyOps) {
        // Takes effect on the next frame, because renderBeauty reads beautyType on every call.
        this.beautyType = beautyOps;
    }

    public void setEnableBeauty(boolean beauty) {

        // After a detach frameSurface is null, so the call is ignored and beautyEnabled keeps its
        // old value until the view is reattached.
        if (frameSurface == null) {
            return;
        }
        frameSurface.setVisibility(beauty ? VISIBLE : GONE);
        beautyEnabled = beauty;

        // Only on one model from the table: enabling brings the surface and then every child to
        // the front, and disabling brings the inherited preview to the front.
        if (StringTable.get(8710).equals(DeviceUtil.getSystemModel())) {
            if (beauty) {
                frameSurface.bringToFront();
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).bringToFront();
                }
            } else {
                ((View) preview).bringToFront();
            }
        }
    }

    /**
     * Supplies a factory and a model from the table and isOnLine true; createFaceBeauty below
     * receives only the license.
     */
    public boolean setLicence(String license, String ak) {
        return setLicence(license, ak, StringTable.get(8711), StringTable.get(8712),
                true);
    }

    public boolean setLicence(String license, String ak, String factory, String model, boolean
            isOnLine) {
        // Creates a handle only when none exists, so repeated calls keep the first one, then
        // applies level 2. The return value reports whether a handle now exists, so a failed
        // creation that leaves 0 gives false.
        if (beautySdk != null && beautyHandle == 0) {
            beautyHandle = beautySdk.createFaceBeauty(license, null, null,
                    null);
            beautySdk.getBeautySdkVersion();
            setBeautyLevel(2);
        }
        return beautyHandle != 0;
    }
}
