/*
 * Landscape counterpart of the portrait detection screen: it inflates the default or a custom
 * landscape layout, finds the landscape view IDs in initViews, and builds a 30 fps back-camera
 * config with setLand(true). Frames are cropped directly in camera coordinates without rotation,
 * so no temporary buffer is returned to a pool. setCurrentSize checks the mask's rectangles and
 * hands them on for recognition the same way as in portrait. The title comes from OcrHelper and is
 * replaced by a non-empty custom title, and updateStatusBar ignores its color.
 */
package com.tencent.ocr.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.could.aicamare.entity.CameraConfig;
import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.activity.OcrLandDetectActivity;
import com.tencent.ocr.sdk.base.R;
import com.tencent.ocr.sdk.clip.OcrHelper;
import com.tencent.ocr.sdk.common.CustomConfigUi;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSession;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.component.CameraMaskView;
import com.tencent.ocr.sdk.component.OcrDetectTipsView;
import com.tencent.ocr.sdk.utils.BaseHandler;
import com.tencent.ocr.sdk.utils.DebugConfig;
import com.tencent.youtu.sdkkitframework.pub.framework.f;

import app.scanner.StringTable;

public class OcrHorDetectFragment extends BaseFragment {

    /**
     * Assigned in initViews and null before it runs; titleView is null-checked wherever it is
     * written, and actionLeftButton is checked before a listener is attached.
     */
    public TextView       titleView;
    public ImageButton actionLeftButton;

    /**
     * Acts only when the host is an OcrLandDetectActivity; true clears the touch listener, false
     * installs one that forwards to onCameraTouch.
     */
    @Override
    public void bindActivityEventListener(boolean isDestroy) {
        Activity activity = getActivity();
        if (activity instanceof OcrLandDetectActivity) {
            OcrLandDetectActivity ocrActivity = (OcrLandDetectActivity)activity;
            if (isDestroy) {
                ocrActivity.touchEventListener = null;
            } else {
                ocrActivity.touchEventListener = event -> {
                    onCameraTouch(event);
                };
            }
        }
    }

    @Override
    public byte[] changeCurrentFrame(byte[] data, Camera.Size currentCameraSize) {
        byte[] resultData;
        Rect previewRect = maskView.getPreViewRect();
        if (previewRect != null) {
            // No rotation is needed in landscape, so the crop uses the camera width and height as
            // given: a 1920x1080 frame is cropped in 1920-by-1080 coordinates.
            resultData = BaseHandler.cropFrame(data, // 原始相机数据
                    currentCameraSize.width,
                    currentCameraSize.height,
                    previewRect.left,
                    previewRect.top,
                    previewRect.width(),
                    previewRect.height()
                    );
        } else {
            // A missing preview rectangle gives the caller null, not the full frame.
            resultData = null;
        }

        return resultData;
    }

    @Override
    public CameraConfig createCameraConfig() {
        CameraConfig cameraConfig = new CameraConfig();
        cameraConfig.setBackCamera(true);
        cameraConfig.setMainThread(false);
        // Marks the config as landscape; the other settings match the portrait config.
        cameraConfig.setLand(true);
        cameraConfig.setMinFps(30);
        cameraConfig.setMaxFps(30);
        // These are 0 if the TextureView has not been laid out yet.
        cameraConfig.setPreWidth(previewView.getWidth());
        cameraConfig.setPreHeight(previewView.getHeight());
        cameraConfig.setByteDataBuffer(true);
        cameraConfig.setSupportZoom(true);
        OcrSDKConfig sdkConfig = OcrSession.Holder.INSTANCE.sdkConfig;
        if (sdkConfig != null) {
            // Zoom is set only when the session has an OcrSDKConfig.
            cameraConfig.setZoom(sdkConfig.getZoomLevel());
        }

        if (DebugConfig.SingletonHolder.INSTANCE.logEnabled) {
            AiLog.debug(StringTable.decode(99022), StringTable.decode(99023));
        }
        return cameraConfig;
    }

    @Override
    public Context getCurrentActivityContext() {
        // Falls back to getSafeContext, with an error log, when the fragment is detached.
        Activity activity = getActivity();
        Context context;
        if (activity != null) {
            context = activity;
        } else {
            if (DebugConfig.SingletonHolder.INSTANCE.logEnabled) {
                AiLog.error(StringTable.decode(99024), StringTable.decode(99025));
            }
            context = getSafeContext();
        }
        return context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Unlike the portrait screen, this does not require an attached activity, and it does not
        // touch the title bar visibility or color.
        super.onViewCreated(view, savedInstanceState);

        OcrSession ocrSession = OcrSession.Holder.INSTANCE;
        OcrType ocrType = ocrSession.getOcrType();
        String title = OcrHelper.getTitleText(ocrSession.getCurrentMode(), ocrType);
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        CustomConfigUi customConfigUi = ocrSession.customConfigUi;
        // A non-empty custom title bar text overrides the OcrHelper title; an empty one leaves it
        // in place.
        if (customConfigUi != null) {
            String landTitle = customConfigUi.getTitleBarText();
            if (titleView != null && !TextUtils.isEmpty(landTitle)) {
                titleView.setText(landTitle);
            }
        }
    }

    @Override
    public void setCurrentSize() {
        // Without a camera holder there is no camera size to give the mask, so setup stops here.
        if (cameraHolder == null) {
            if (DebugConfig.SingletonHolder.INSTANCE.logEnabled) {
                AiLog.error(StringTable.decode(99026), StringTable.decode(99027));
            }
            return;
        }
        Camera.Size cameraSize = cameraHolder.getCameraSize();

        maskView.setCurrentCamera(cameraSize);
        Rect previewRect = maskView.getPreViewRect();
        Rect detectRect = maskView.getDetectRect(); //获取原始矩形框
        // Either rectangle missing reports an error and skips handing anything on.
        if (previewRect == null || detectRect == null) {
            notifyError(StringTable.decode(99030), StringTable.decode(99031));
        } else {
            if (DebugConfig.SingletonHolder.INSTANCE.logEnabled) {
                AiLog.debug(StringTable.decode(99026), StringTable.decode(99028) + previewRect);
            }

            // screenRect keeps only the preview's size: a preview rectangle of (0,60)-(1600,960)
            // yields (0,0)-(1600,900). Each assignment happens only when recognizeHolder exists.
            Rect screenRect = new Rect(0, 0, previewRect.width(), previewRect.height());
            if (recognizeHolder != null) {
                f.a().a = screenRect;
            }
            if (DebugConfig.SingletonHolder.INSTANCE.logEnabled) {
                AiLog.debug(StringTable.decode(99026), StringTable.decode(99029) + detectRect);
            }
            if (recognizeHolder != null) {
                f.a().b = detectRect;
            }
            CustomConfigUi customConfigUi = OcrSession.Holder.INSTANCE.customConfigUi;
            // The ID-card logo flag is applied only under a custom UI.
            if (customConfigUi != null) {
                maskView.setIsShowIdcardLogo(customConfigUi.isShowIdcardLogo());
            }

        }
    }

    @Override
    public void setFragmentView() {
        int fragmentLayoutId = R.layout.txy_ocr_detect_hor_fragment;
        CustomConfigUi customConfigUi = OcrSession.Holder.INSTANCE.customConfigUi;
        if (customConfigUi != null) {
            int userFragmentLayoutId = customConfigUi.getLandscapeLayoutResId();
            // -2 is the sentinel for no custom layout, so the default landscape layout stays.
            if (userFragmentLayoutId != -2) {
                fragmentLayoutId = userFragmentLayoutId;
            }
        }
        setView(fragmentLayoutId);
        // View lookups must follow setView, since they search the layout it just set.
        initViews();
    }

    /**
     * Uses the landscape-specific view IDs; the action bar IDs are shared with the portrait
     * layout.
     */
    public final void initViews() {
        tipsView = (OcrDetectTipsView) findViewByXmlId(R.id.ocr_tips_tv_land);
        albumButton = (ImageButton) findViewByXmlId(R.id.album_image_button_land);
        previewView = (TextureView) findViewByXmlId(R.id.camera_surface_land_view);
        maskView = (CameraMaskView) findViewByXmlId(R.id.ocr_hor_mask_view);
        flashButton = (ImageButton) findViewByXmlId(R.id.txy_ocr_light_off_land);
        backButton = (ImageView) findViewByXmlId(R.id.txy_land_back_action_btn);
        takePictureButton = (ImageButton) findViewByXmlId(R.id.take_picture_button_land);
        backButton.setOnClickListener(view -> onBackButtonClick(view));
        actionLeftButton = (ImageButton) findViewByXmlId(R.id.txy_action_left_ib);
        if (actionLeftButton != null) {
            actionLeftButton.setOnClickListener(view -> onActionBarBackClick(view));
        }
        titleView = (TextView) findViewByXmlId(R.id.txy_action_title_tv);
    }

    /**
     * The landscape screen leaves the window background unchanged for every color.
     */
    @Override
    public void updateStatusBar(int color) {
    }

    //-------------------------------EVENT---------------------------------
    private void onCameraTouch(MotionEvent event) {
        // Touches before the camera holder exists are ignored.
        if(cameraHolder != null){
            cameraHolder.onTouchEvent(event);
        }
    }

    /**
     * Logs when enabled, then finishes the activity and calls OcrHelper.cancelOcr.
     */
    private void onBackButtonClick(View view) {
        if (DebugConfig.SingletonHolder.INSTANCE.logEnabled) {
            AiLog.error(StringTable.decode(99020), StringTable.decode(99021));
        }
        finishActivity();
        OcrHelper.cancelOcr(getActivity());
    }

    /**
     * Same finish-then-cancel sequence as the back button, without the log.
     */
    private void onActionBarBackClick(View view) {
        finishActivity();
        OcrHelper.cancelOcr(getActivity());
    }
}
