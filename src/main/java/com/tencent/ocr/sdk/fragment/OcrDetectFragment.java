/*
 * Portrait camera-detection screen for the OCR flow: it inflates the default or a custom portrait
 * layout, looks up the camera, mask, tips and button views, and builds a 30 fps back-camera
 * config. Each preview frame given to changeCurrentFrame is rotated by BaseHandler and cropped to
 * the mask's preview rectangle, and the rotation buffer is then released to the shared
 * ByteBufferManager pool. setCurrentSize passes the camera size to the mask view and hands the
 * preview and detect rectangles on for recognition. Title bar text, visibility and color come from
 * the session's CustomConfigUi, and both back controls finish the activity and then call
 * OcrHelper.cancelOcr.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.could.aicamare.entity.CameraConfig;
import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.activity.BaseActivity;
import com.tencent.ocr.sdk.activity.OcrDetectActivity;
import com.tencent.ocr.sdk.base.R;
import com.tencent.ocr.sdk.clip.OcrHelper;
import com.tencent.ocr.sdk.common.CustomConfigUi;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSession;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.component.CameraMaskView;
import com.tencent.ocr.sdk.component.OcrDetectTipsView;
import com.tencent.ocr.sdk.utils.BaseHandler;
import com.tencent.ocr.sdk.utils.ByteBufferManager;
import com.tencent.ocr.sdk.utils.DebugConfig;
import com.tencent.youtu.sdkkitframework.pub.framework.f;

import app.scanner.StringTable;

public class OcrDetectFragment extends BaseFragment {

    /**
     * Title bar views are assigned in setFragmentView and stay null until it runs; every use of
     * actionBarLayout, actionTitleView and actionLeftButton checks for null first.
     */
    public RelativeLayout actionBarLayout;
    public TextView       actionTitleView;
    public ImageButton actionLeftButton;

    /**
     * Routes the host's touch events to onCameraTouch only when the host is an OcrDetectActivity;
     * passing true clears the listener, so the activity stops holding a lambda that references
     * this fragment.
     */
    @Override
    public void bindActivityEventListener(boolean isDestroy) {
        Activity activity = getActivity();
        if (activity instanceof OcrDetectActivity) {
            OcrDetectActivity ocrActivity = (OcrDetectActivity)activity;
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
        byte[] bt = BaseHandler.rotateFrame(data, currentCameraSize.width, currentCameraSize.height); //旋转90度
        Rect previewRect = maskView.getPreViewRect();
        if (previewRect != null) {
            // After the 90-degree rotation the frame is height wide and width tall, so the crop
            // receives the camera height as its width: a 1920x1080 camera frame becomes 1080 wide
            // by 1920 tall before the preview rectangle is cut out of it.
            resultData = BaseHandler.cropFrame(bt, // 旋转后的数据
                    currentCameraSize.height,
                    currentCameraSize.width,
                    previewRect.left,
                    previewRect.top,
                    previewRect.width(),
                    previewRect.height()
            );
        } else {
            // Without a preview rectangle the caller gets null, not the uncropped frame.
            resultData = null;
        }
        // 归还旋转用的临时缓冲
        ByteBufferManager bufferManager = ByteBufferManager.SingletonHolder.INSTANCE;
        // The pool is a shared singleton, so the release is serialized on the ByteBufferManager
        // class lock; bt is released whether or not cropping happened.
        synchronized (ByteBufferManager.class) {
            bufferManager.pool.release(bt);
        }
        return resultData;
    }

    /**
     * The preview size is taken from previewView's current width and height, which Android reports
     * as 0 before the TextureView has been laid out.
     */
    @Override
    public CameraConfig createCameraConfig() {
        CameraConfig cameraConfig = new CameraConfig();
        cameraConfig.setBackCamera(true);
        cameraConfig.setMainThread(false);
        // Equal minimum and maximum fix the requested preview rate at 30 fps.
        cameraConfig.setMinFps(30);
        cameraConfig.setMaxFps(30);
        cameraConfig.setPreWidth(previewView.getWidth());
        cameraConfig.setPreHeight(previewView.getHeight());
        cameraConfig.setByteDataBuffer(true);
        cameraConfig.setSupportZoom(true);
        OcrSDKConfig sdkConfig = OcrSession.Holder.INSTANCE.sdkConfig;
        if (sdkConfig != null) {
            // Zoom is applied only when the session holds an OcrSDKConfig; otherwise CameraConfig
            // keeps its own default.
            cameraConfig.setZoom(sdkConfig.getZoomLevel());
        }

        if (DebugConfig.SingletonHolder.INSTANCE.logEnabled) {
            AiLog.debug(StringTable.decode(113567), StringTable.decode(113568));
        }
        return cameraConfig;
    }

    @Override
    public Context getCurrentActivityContext() {
        // Returns the activity while attached and falls back to getSafeContext when detached,
        // logging the fallback if logging is enabled.
        Activity activity = getActivity();
        Context context;
        if (activity != null) {
            context = activity;
        } else {
            if (DebugConfig.SingletonHolder.INSTANCE.logEnabled) {
                AiLog.error(StringTable.decode(113569), StringTable.decode(113570));
            }
            context = getSafeContext();
        }
        return context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseActivity activity = (BaseActivity) getActivity();
        OcrSession ocrSession = OcrSession.Holder.INSTANCE;
        OcrType ocrType = ocrSession.getOcrType();
        // Title and back-button setup are skipped entirely when the fragment is detached.
        if (activity != null) {
            String title = OcrHelper.getTitleText(ocrSession.getCurrentMode(), ocrType);
            if (actionTitleView != null && !TextUtils.isEmpty(title)){
                actionTitleView.setText(title);
            }
            // Runs after the OcrHelper title is set, so a non-empty custom title bar text replaces
            // it.
            updateActionBarConfig();

            if (backButton == null) {
                if (DebugConfig.SingletonHolder.INSTANCE.logEnabled) {
                    AiLog.error(StringTable.decode(113571), StringTable.decode(113572));
                }
            } else {
                CustomConfigUi customConfigUi = ocrSession.customConfigUi;
                if (customConfigUi == null) {
                    if (DebugConfig.SingletonHolder.INSTANCE.logEnabled) {
                        AiLog.error(StringTable.decode(113571), StringTable.decode(113573));
                    }
                    return;
                }
                boolean isShowTitle = customConfigUi.isShowTitleBar();
                // When the title bar is shown it brings its own left button, so the separate back
                // button is made INVISIBLE, which keeps its layout space; otherwise the back
                // button is shown.
                if (isShowTitle) {
                    backButton.setVisibility(View.INVISIBLE);
                } else {
                    backButton.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public void setCurrentSize() {
        // Without a camera holder there is no camera size, so nothing is configured.
        if (cameraHolder == null) {
            if (DebugConfig.SingletonHolder.INSTANCE.logEnabled) {
                AiLog.error(StringTable.decode(113574), StringTable.decode(113575));
            }
            return;
        }
        Camera.Size cameraSize = cameraHolder.getCameraSize();

        maskView.setCurrentCamera(cameraSize);
        // The rectangles below are read only after the mask has been given this camera size and
        // title size.
        maskView.setTitleSize(1);
        Rect detectRect = maskView.getDetectRect(); //获取原始矩形框
        Rect previewRect = maskView.getPreViewRect(); //获取预览矩形框
         if (previewRect == null || detectRect == null) {
             // If either rectangle is missing an error is reported and no rectangles are handed
             // on.
             notifyError(StringTable.decode(113578), StringTable.decode(113579));
        } else {
            if (DebugConfig.SingletonHolder.INSTANCE.logEnabled) {
                AiLog.debug(StringTable.decode(113574), StringTable.decode(113576) + previewRect);
                AiLog.debug(StringTable.decode(113574), StringTable.decode(113577) + detectRect);
            }
            // 实际预览区域
            Rect screenRect = new Rect(0, 0, previewRect.width(), previewRect.height());
            // screenRect has the preview's size at the origin: a preview rectangle of
            // (40,200)-(1040,1600) gives (0,0)-(1000,1400). Both assignments happen only when
            // recognizeHolder exists.
            if (recognizeHolder != null) {
                f.a().a = screenRect;
            }
            if (recognizeHolder != null) {
                f.a().b = detectRect;
            }
            CustomConfigUi customConfigUi = OcrSession.Holder.INSTANCE.customConfigUi;
            // The ID-card logo flag is set only when a custom UI is configured.
            if (customConfigUi != null) {
                maskView.setIsShowIdcardLogo(customConfigUi.isShowIdcardLogo());
            }
        }
    }

    @Override
    public void setFragmentView() {
        int fragmentLayoutId = R.layout.txy_ocr_detect_fragment;
        CustomConfigUi customConfigUi = OcrSession.Holder.INSTANCE.customConfigUi;
        if (customConfigUi != null) { //  为定制ui，取出用户配的ui文件
            int userFragmentLayoutId = customConfigUi.getPortraitLayoutResId();
            // -2 is the sentinel for no custom layout, in which case the default portrait layout
            // is kept.
            if (userFragmentLayoutId != -2) {
                fragmentLayoutId = userFragmentLayoutId;
            }
        }
        setView(fragmentLayoutId);
        tipsView = (OcrDetectTipsView) findViewByXmlId(R.id.ocr_tips_tv);
        albumButton = (ImageButton) findViewByXmlId(R.id.album_image_button);
        previewView = (TextureView) findViewByXmlId(R.id.camera_surface_view);
        maskView = (CameraMaskView) findViewByXmlId(R.id.ocr_mask_view);
        flashButton = (ImageButton) findViewByXmlId(R.id.light_image_button);
        takePictureButton = (ImageButton) findViewByXmlId(R.id.take_picture_button);
        backButton = (ImageView) findViewByXmlId(R.id.txy_detect_back);
        // The back button logs before closing; the title bar's left button below does the same
        // finish-and-cancel without logging.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DebugConfig.SingletonHolder.INSTANCE.logEnabled) {
                    AiLog.error(StringTable.decode(34912), StringTable.decode(34913));
                }
                finishActivity();
                OcrHelper.cancelOcr(getActivity());
            }
        });

        actionBarLayout = (RelativeLayout) findViewByXmlId(R.id.txy_action_bar_rl);
        actionLeftButton = (ImageButton) findViewByXmlId(R.id.txy_action_left_ib);
        actionTitleView = (TextView) findViewByXmlId(R.id.txy_action_title_tv);
        if (actionLeftButton != null) {
            actionLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                    OcrHelper.cancelOcr(getActivity());
                }
            });
        }
    }

    /**
     * 按定制ui配置标题栏的显示、文字和背景色
     */
    public void updateActionBarConfig() {
        // Does nothing until setFragmentView has found the bar, or when no custom UI is
        // configured.
        if (actionBarLayout == null) {
            return;
        }
        CustomConfigUi customConfigUi = OcrSession.Holder.INSTANCE.customConfigUi;
        if (customConfigUi == null) {
            return;
        }
        boolean isShowBar = customConfigUi.isShowTitleBar();
        if (!isShowBar) {
            // INVISIBLE hides the bar but keeps its space in the layout.
            actionBarLayout.setVisibility(View.INVISIBLE);
        } else {
            actionBarLayout.setVisibility(View.VISIBLE);
        }

        String title = customConfigUi.getTitleBarText();
        if (actionTitleView != null && !TextUtils.isEmpty(title)) {
            actionTitleView.setText(title);
        }
        int titleBarColor = customConfigUi.getTitleColor();
        // -2 means no custom color, so the layout's own background stays.
        if (actionBarLayout != null && titleBarColor != -2) {
            actionBarLayout.setBackgroundColor(titleBarColor);
        }
    }

    @Override
    public void updateStatusBar(int color) {
        // -2 means no custom color; the color is applied to the window's decor view background,
        // and nothing happens when detached.
        if (color == -2) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.getWindow().getDecorView().setBackgroundColor(color);
    }

    private void onCameraTouch(MotionEvent event) {
        // Touches that arrive before the camera holder exists are dropped.
        if(cameraHolder != null){
            cameraHolder.onTouchEvent(event);
        }
    }
}
