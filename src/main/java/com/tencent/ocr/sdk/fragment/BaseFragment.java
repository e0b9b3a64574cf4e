/*
 * Runs the camera screen for card and document OCR. A permission request and an optional privacy
 * dialog come before the camera is opened through CameraHolder, and once preview succeeds a JSON
 * config is built and recognition starts through CameraStateController. Preview frames go through
 * processFrame into the recognition framework while the volatile flags allow. A detected frame or
 * a manual shot comes back as Base64, passes through the clip screen and ends in uploadImage.
 * Those flags are shared between camera callback threads and the UI thread, and subclasses supply
 * the layout, frame conversion and camera config.
 */
package com.tencent.ocr.sdk.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tencent.could.aicamare.CameraHolder;
import com.tencent.could.aicamare.callback.CameraEventListener;
import com.tencent.could.aicamare.callback.CameraLoggerCallBack;
import com.tencent.could.aicamare.entity.CameraConfig;
import com.tencent.could.component.common.ai.clipphoto.ClipPhotoHolder;
import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.could.component.common.ai.utils.GZipUtils;
import com.tencent.could.component.common.ai.utils.ImageCompressUtils;
import com.tencent.ocr.sdk.activity.PermissionHelper;
import com.tencent.ocr.sdk.base.R;
import com.tencent.ocr.sdk.clip.ClipCallback;
import com.tencent.ocr.sdk.clip.ClipImageActivity;
import com.tencent.ocr.sdk.clip.ClipImageHolder;
import com.tencent.ocr.sdk.clip.OcrHelper;
import com.tencent.ocr.sdk.common.CustomConfigUi;
import com.tencent.ocr.sdk.common.DouSideStateEntity;
import com.tencent.ocr.sdk.common.DoubleSideConfig;
import com.tencent.ocr.sdk.common.EventReporter;
import com.tencent.ocr.sdk.common.ISDKDoubleSideListener;
import com.tencent.ocr.sdk.common.OcrCallback;
import com.tencent.ocr.sdk.common.OcrMode;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.common.OcrSession;
import com.tencent.ocr.sdk.common.OcrStartupConfig;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.common.ResultListener;
import com.tencent.ocr.sdk.component.CameraMaskView;
import com.tencent.ocr.sdk.component.OcrDetectTipsView;
import com.tencent.ocr.sdk.component.PermissionTipsDialog;
import com.tencent.ocr.sdk.component.PrivacyPolicyDialog;
import com.tencent.ocr.sdk.component.ProgressDialogView;
import com.tencent.ocr.sdk.holder.CameraPreviewListener;
import com.tencent.ocr.sdk.holder.CameraStateController;
import com.tencent.ocr.sdk.holder.CardEventListener;
import com.tencent.ocr.sdk.holder.FrameworkConfigHolder;
import com.tencent.ocr.sdk.holder.ScanConfigMap;
import com.tencent.ocr.sdk.utils.DebugConfig;
import com.tencent.ocr.sdk.utils.FrameBufferPool;
import com.tencent.ocr.sdk.utils.LoadingParams;
import com.tencent.youtu.sdkkitframework.pub.framework.YtFSMBaseState;

import app.scanner.StringTable;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment {
    /**
     * Permissions that askForPermission and startPreview check; every entry must be granted before
     * the camera is opened.
     */
    public static final String[] requiredPermissions = {StringTable.get(36710)};
    /**
     * Built by showChangeModeDialog during onViewCreated, shown on auto-detect timeout in mode 2,
     * and cleared in onDestroyView and onDestroy.
     */
    public Dialog changeModeDialog;
    /**
     * Only one of loadingDialog and progressDialog is created, chosen by the session's
     * showProgress flag, and showLoadingDialog picks the same one by the same flag.
     */
    public Dialog loadingDialog;
    public ProgressDialogView progressDialog;
    /**
     * Created the first time a double-sided flow asks for the second side, then reused on later
     * prompts.
     */
    public Dialog doubleSideDialog;
    public PermissionTipsDialog permissionDialog;
    public ImageButton takePictureButton;
    public ImageButton albumButton;
    public ImageButton flashButton;
    public ImageView backButton;
    public OcrDetectTipsView tipsView;
    public CameraMaskView maskView;
    /**
     * Must be assigned by setFragmentView before onStart, which attaches surfaceListener to it.
     */
    public TextureView previewView;
    public CameraHolder cameraHolder;
    public LinearLayout contentLayout;
    public LayoutInflater inflater;
    /**
     * Created in onViewCreated when the subclass has not already set it; its callback receives
     * native init failures and detected frames.
     */
    public CameraStateController recognizeHolder;
    public ClipPhotoHolder clipPhotoHolder;
    /**
     * Capture mode read from OcrSDKConfig, defaulting to 2 when there is no config. Mode 0 shows
     * the shutter button and pauses automatic scanning when preview starts, mode 1 finishes with
     * an error on auto-detect timeout, and mode 2 offers the change-mode dialog on timeout.
     */
    public int modeType;
    public CameraPreviewListener surfaceListener;
    public int frameColor;
    public int successTextColor;
    /**
     * Flash button backgrounds for each state; CustomConfigUi can replace them only as a pair.
     */
    public int lightOnResId;
    public int lightOffResId;
    /**
     * Kept from startPreview so that startPreviewOnUi can attach the camera to it once the camera
     * reports success.
     */
    public SurfaceTexture surfaceTexture;
    /**
     * Set on auto-detect timeout; while true processFrame drops frames. resumeCapture,
     * switchToManualMode and a manual shot clear it.
     */
    public volatile boolean timedOut = false;
    /**
     * Set after a single-side or second-side capture closes the camera; from then on openCamera
     * refuses to reopen it, so a later onResume leaves the camera closed.
     */
    public volatile boolean capturePending = false;
    /**
     * True while the clip screen shows its loading state; it blocks frame processing and stops
     * onResume from restarting recognition.
     */
    public volatile boolean resultShowing = false;
    /**
     * Guards initRecognizer so that recognition is started at most once per fragment instance.
     */
    public boolean initialized = false;
    public boolean flashOn = false;
    /**
     * Skips the openCamera call on the first onResume; later resumes reopen the camera that
     * onPause closed.
     */
    public boolean firstResume = true;
    /**
     * While true, frames are not processed and resumeCapture returns early; it is set at preview
     * start in mode 0 and by switchToManualMode.
     */
    public volatile boolean previewPaused = false;
    /**
     * True during autofocus; frames are dropped until a delayed reset one second after focus
     * succeeds, or until a non-fatal camera error code arrives.
     */
    public volatile boolean focusing = false;

    /**
     * Hands a captured Base64 frame to the clip screen. It decodes the frame into the shared
     * ClipImageHolder, installs callbacks that route the clipped image (or the original image on
     * error) to finishWithResult, and starts ClipImageActivity. It must run on the UI thread,
     * which showClipImageOnUi ensures.
     */
    private void showClipImage(final String base64Image, final Activity activity) {
        ClipImageHolder clipHolder = ClipImageHolder.Holder.INSTANCE;
        clipHolder.callback = new ClipCallback() {

            @Override
            public void onCancel() {
                // Cancel leaves the capture unfinished: the loading dialog is hidden and
                // resultShowing is cleared, so frames are accepted again.
                resultShowing = false;
                dismissDialog(loadingDialog);
                if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                    AiLog.error(StringTable.get(73291), StringTable.get(73292));
                }
                showToast(R.string.txy_clip_cancel);
                ClipImageHolder.Holder.INSTANCE.release(); // 释放
            }

            @Override
            public void onError(String errorMessage) {
                resultShowing = false;
                String message = StringTable.get(73293) + errorMessage;
                if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                    AiLog.error(StringTable.get(73294), message);
                }
                // A clipping error still finishes with the unclipped image instead of failing the
                // session.
                finishWithResult(base64Image);
                ClipImageHolder.Holder.INSTANCE.release(); // 释放
            }

            @Override
            public void onSuccess(String clippedBase64Image) {
                finishWithResult(clippedBase64Image);
                ClipImageHolder.Holder.INSTANCE.release(); // 释放
            }

            @Override
            public void showLoading() {
                // Stops the scan animation and sets resultShowing, which blocks frame processing
                // and resume-time restarts while the clipped image is prepared.
                stopMaskAnimationAsync();
                resultShowing = true;
                showDialog(loadingDialog);
            }

        };
        // The bytes travel through the shared holder rather than the intent; handleAlbumUri is the
        // path that puts a Uri on the intent instead.
        clipHolder.fromUri = false;
        clipHolder.imageData = Base64.decode(base64Image, Base64.NO_WRAP);
        Intent activityIntent = new Intent(activity, ClipImageActivity.class);
        activity.startActivity(activityIntent);
    }

    /**
     * Called by the camera event listener once the camera has opened; forwards to the UI-thread
     * preview start.
     */
    public static void handleCameraSucceed(BaseFragment fragment) {
        fragment.startPreviewAsync();
    }

    public static void stopMaskAnimation(BaseFragment fragment) {
        fragment.stopMaskAnimationAsync();
    }

    /**
     * Sizes the layout through the subclass hook, attaches the camera to the stored surface
     * texture, and sends the mask's centre mark rectangle to the result listener as an event. In
     * mode 0, previewPaused is set first so that no frame reaches the recognizer before the user
     * presses the shutter.
     */
    private void startPreviewOnUi() {
        setCurrentSize();
        if (modeType == 0) {
            previewPaused = true;
        }
        // If the surface has not arrived yet or the view was torn down, one of these is still null
        // and the preview start is skipped without an error.
        if (surfaceTexture != null && cameraHolder != null && previewView != null) {
            cameraHolder.startPreviewWithTexture(previewView, surfaceTexture);
        }
        if (maskView != null) {
            Rect centerMarkRect = maskView.getCenterMarkRect();
            HashMap<String, Object> param = new HashMap<>();
            param.put(StringTable.get(36728), centerMarkRect);
            ResultListener resultListener = OcrSession.Holder.INSTANCE.resultListener;
            if (resultListener != null) {
                resultListener.onEvent(param);
            }
        }
    }

    /**
     * Puts the mask back into scanning for the current OCR type, which may already have been
     * switched to the second side, and hides the double-side prompt. Recognition restarts through
     * resumeCapture 500 ms later on the mask view's handler.
     */
    private void resetMaskView() {
        if (null != maskView) {
            maskView.setMaskViewType(OcrHelper.getTypeCode(OcrSession.Holder.INSTANCE.getOcrType()));
            maskView.postInvalidate();
            maskView.setScanMode(0);
            updateMaskTips();
            if (doubleSideDialog != null) {
                dismissDialog(doubleSideDialog);
            }
            maskView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resumeCapture();
                }
            }, 500);
        }
    }

    /**
     * Acts only while the mask is scanning, so repeated calls do nothing; clearing the flag and
     * cancelling the animator are followed by a redraw.
     */
    private void stopMaskAnimationOnUi() {
        if (null != maskView) {
            ValueAnimator animator = maskView.scanAnimator;
            if (null != animator && maskView.scanning) {
                maskView.scanning = false;
                animator.cancel();
                maskView.invalidate();
            }
        }
    }

    /**
     * Shows an optional custom explanation dialog, then checks each required permission with the
     * package manager. If any permission is missing, the activity is asked with request code 100
     * and the listener waits on the shared PermissionHelper for the result. If all are granted,
     * the pass path runs at once and continues to the privacy check and camera opening.
     */
    public void askForPermission() {
        OcrSession session = OcrSession.Holder.INSTANCE;
        CustomConfigUi ui = session.customConfigUi;
        if (ui != null && ui.isShowCustomPermissionDialog()) {
            Context context = session.getLanguageContext();
            if (context == null) {
                context = getSafeContext();
            }
            // The logged message records whether a context was found; without a context the dialog
            // keeps whatever title and detail text the config supplied, even if empty.
            String message = StringTable.get(36754) + (null == context);
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(StringTable.get(36755), message);
            }
            String customPermissionDialogTitle = ui.getCustomPermissionDialogTitle();
            String customPermissionDialogDetail = ui.getCustomPermissionDialogDetail();
            if (TextUtils.isEmpty(customPermissionDialogTitle) && context != null) {
                customPermissionDialogTitle = context.getString(R.string.txy_permission_dialog_title);
            }
            if (TextUtils.isEmpty(customPermissionDialogDetail) && context != null) {
                customPermissionDialogDetail = context.getString(R.string.txy_permission_dialog_detail);
            }
            // Kept in a field so that whichever permission outcome arrives can dismiss it.
            permissionDialog = new PermissionTipsDialog(getActivity(), customPermissionDialogTitle, customPermissionDialogDetail, false);
            permissionDialog.show();
        }
        PermissionHelper permissionHelper = PermissionHelper.Holder.INSTANCE;
        Activity activity = getActivity();
        String[] permissions = requiredPermissions;
        PermissionHelper.PermissionListener listener = new PermissionHelper.PermissionListener() {
            @Override
            public void passPermissions() {
                if (null != permissionDialog) {
                    permissionDialog.dismiss();
                    permissionDialog = null;
                }
                checkPrivacyAndOpen();
            }

            @Override
            public void forbidPermissions() {
                if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                    AiLog.error(StringTable.get(109258), StringTable.get(109259));
                }
                if (null != permissionDialog) {
                    permissionDialog.dismiss();
                    permissionDialog = null;
                }
                // When only-album mode is supported, a denial leaves the screen open so the album
                // can still be used; otherwise the screen closes and an error is reported.
                OcrSDKConfig config = OcrSession.Holder.INSTANCE.sdkConfig;
                if (null != config) {
                    boolean isSupportOnlyAlbum = config.isSupportOnlyAlbumMode();
                    if (isSupportOnlyAlbum) {
                        return;
                    }
                }
                finishActivity();
                String error = StringTable.get(109260);
                notifyError(error, error);
            }

            @Override
            public void goSettingPermissions() {
                // Reports an error through notifyError but, unlike a denial, leaves the activity
                // open.
                if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                    AiLog.error(StringTable.get(109261), StringTable.get(109262));
                }
                String error = StringTable.get(109263);
                notifyError(error, error);
            }
        };
        String tag = StringTable.get(36756);
        if (activity == null) {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(tag, StringTable.get(36757));
            }
        } else {
            PackageManager pm = activity.getPackageManager();
            if (null == pm) {
                if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                    AiLog.error(tag, StringTable.get(36758));
                }
            } else {
                permissionHelper.listener = listener;
                ArrayList<String> deniedPermissions = new ArrayList<>();
                String packageName = activity.getPackageName();
                for (int i = 0; i < permissions.length; i++) {
                    if (pm.checkPermission(permissions[i], packageName) != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permissions[i]);
                    }
                }
                // All required permissions are requested again, not only the denied ones.
                if (deniedPermissions.size() > 0) {
                    activity.requestPermissions(permissions, 100);
                } else {
                    listener.passPermissions();
                }
            }
        }
    }

    /**
     * 关闭弹窗
     */
    public final void dismissDialog(final Dialog dialog) {
        // A null dialog is only logged. The dismissal is posted to the UI thread and checks
        // isShowing there, so it can be called from a camera thread or for a dialog that is not
        // shown; with no activity attached, nothing happens.
        if (dialog == null) {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(StringTable.get(36792), StringTable.get(36793));
            }
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Hides both waiting dialogs and finishes the activity; every step is posted to the UI thread.
     */
    public void closeAllUi() {
        dismissDialog(loadingDialog);
        dismissDialog(progressDialog);
        finishActivity();
    }

    /**
     * 关闭相机
     */
    public void closeCamera() {
        // Logs instead of failing when initCamera has not yet created the holder.
        if (cameraHolder != null) {
            cameraHolder.closeCamera();
        } else {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(StringTable.get(36796), StringTable.get(36797));
            }
        }
    }

    /**
     * Follows the same posting rules as dismissDialog but shows the dialog without checking
     * whether it is already visible.
     */
    public final void showDialog(final Dialog dialog) {
        if (dialog == null) {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(StringTable.get(36801), StringTable.get(36802));
            }
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * Prefers the session's application context, then the attached activity's application context,
     * and returns null when neither exists, so callers must handle null.
     */
    public Context getSafeContext() {
        Context context = OcrSession.Holder.INSTANCE.getAppContext();
        if (null != context) {
            return context;
        }
        String tag = StringTable.get(36803);
        if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
            AiLog.error(tag, StringTable.get(36804));
        }
        Activity activity = getActivity();
        if (null != activity) {
            return activity.getApplicationContext();
        }
        if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
            AiLog.error(tag, StringTable.get(36805));
        }
        return null;
    }

    /**
     * Builds the recognition framework's JSON config and starts recognition once. It needs
     * cameraHolder, an SDK config and recognizeHolder; a missing config or recognizeHolder reports
     * an error and finishes the screen. It loads the base framework config into the session on
     * first use, picks the framework type from the OCR mode, adds model, threshold, timeout, mode
     * and ID-card settings, then starts recognizeHolder with the license data and sets
     * initialized.
     */
    public final void initRecognizer() {
        String tag = StringTable.get(36806);
        if (cameraHolder == null) {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(tag, StringTable.get(36807));
            }
            return;
        }
        if (initialized) {
            return;
        }
        OcrSession session = OcrSession.Holder.INSTANCE;
        OcrSDKConfig config = session.sdkConfig;
        String errorCode = StringTable.get(36808);
        if (config == null) {
            notifyError(errorCode, StringTable.get(36809));
            finishActivity();
            return;
        }
        config.getLicenseFile();
        if (recognizeHolder == null) {
            notifyError(errorCode, StringTable.get(36810));
            finishActivity();
            return;
        }
        OcrMode ocrMode = session.ocrMode;
        JSONObject frameworkConfig;
        // The labelled block lets a missing app context exit with a null config while still
        // reaching the recognizer start below.
        buildConfig:
        {
            if (session.frameworkConfig == null) {
                Context context = session.getAppContext();
                if (context == null) {
                    frameworkConfig = null;
                    break buildConfig;
                }
                session.loadFrameworkConfig(context);
            }
            FrameworkConfigHolder frameworkHolder = session.frameworkHolder;
            int modeIndex;
            // An OcrMode with ordinal 1 selects the OCR framework type; any other mode leaves the
            // type unknown.
            if (ocrMode.ordinal() != 1) {
                modeIndex = 0;
            } else {
                modeIndex = 1;
            }
            JSONObject baseConfig = session.frameworkConfig;
            Objects.requireNonNull(frameworkHolder);
            com.tencent.youtu.sdkkitframework.pub.framework.f.c frameworkType = com.tencent.youtu.sdkkitframework.pub.framework.f.c.YT_FW_UNKNOWN;
            if (modeIndex != 0) {
                if (modeIndex != 1) {
                    Log.e(StringTable.get(36811), StringTable.get(36812));
                } else {
                    frameworkType = com.tencent.youtu.sdkkitframework.pub.framework.f.c.YT_FW_OCR_TYPE;
                }
            }
            frameworkConfig = com.tencent.youtu.sdkkitframework.pub.framework.d.a(frameworkType, baseConfig);
        }
        // A JSONException is only logged, and the recognizer still starts with whatever keys were
        // written before the failure.
        try {
            if (frameworkConfig != null) {
                putModeParams(frameworkConfig);
                OcrSDKConfig sdkConfig = session.sdkConfig;
                if (sdkConfig != null) {
                    int autoTimeout = sdkConfig.getAutoTimeout();
                    frameworkConfig.put(StringTable.get(36813), autoTimeout);
                    // modeType is refreshed from the config here as well as in onViewCreated, and
                    // falls back to 2 when there is no config.
                    modeType = sdkConfig.getModeType();
                    frameworkConfig.put(StringTable.get(36814), modeType);
                } else {
                    modeType = 2;
                }
                // When ID-card detection cannot be enabled, an explicit false flag is written
                // instead.
                if (!putIdCardParams(frameworkConfig)) {
                    frameworkConfig.put(StringTable.get(36815), false);
                }
                String message = StringTable.get(36816) + frameworkConfig.getString(StringTable.get(36817));
                if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                    AiLog.error(tag, message);
                }
            }
        } catch (JSONException e) {
            String message = StringTable.get(36818) + e.getMessage();
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(tag, message);
            }
        }
        Activity activity = getActivity();
        // The activity's application context is preferred; getSafeContext is the fallback when the
        // fragment is detached.
        Context context = activity != null ? activity.getApplicationContext() : getSafeContext();
        if (recognizeHolder != null) {
            recognizeHolder.start(context, cameraHolder, frameworkConfig,
                    OcrSession.Holder.INSTANCE.frameworkHolder.authConfig.licenseData, config.isOpenDebugLog());
        }
        // Set after the start call, so later preview-success callbacks return at the initialized
        // check.
        initialized = true;
    }

    /**
     * Reached when the camera preview succeeds. Runs initRecognizer on the UI thread, or directly
     * on the calling thread if the fragment is detached.
     */
    public final void initRecognizerOnUi() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> initRecognizer());
        } else {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(StringTable.get(36819), StringTable.get(36820));
            }
            initRecognizer();
        }
    }

    /**
     * Dropped without a log when the fragment is detached.
     */
    public final void startPreviewAsync() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> startPreviewOnUi());
        }
    }

    /**
     * Refuses to open while capturePending is set after a final capture has closed the camera, so
     * a resume during the upload does not restart preview.
     */
    public final void openCamera() {
        if (capturePending) {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(StringTable.get(36821), StringTable.get(36822));
            }
            return;
        }
        if (cameraHolder != null) {
            cameraHolder.openCamera(getCurrentActivityContext());
        }
    }

    /**
     * Canceled results are not passed to the clip holder.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than cancel go to clipPhotoHolder, which exists only after the album
        // button has been used.
        if (resultCode == Activity.RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (clipPhotoHolder != null) {
            clipPhotoHolder.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets timedOut so that processFrame stops feeding frames, then acts by mode. Mode 2 offers
     * the change-mode dialog, mode 1 closes the screen and reports a timeout error, and mode 0
     * only stops the frame flow.
     */
    public void onAutoDetectTimeout() {
        timedOut = true;
        if (modeType == 2 && getActivity() != null) {
            if (changeModeDialog != null) {
                showDialog(changeModeDialog);
            }
        }
        if (modeType == 1) {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(StringTable.get(36823), StringTable.get(36824));
            }
            finishActivity();
            String errorMsg = getString(R.string.txy_auto_mode_time_out_error);
            notifyError(StringTable.get(36825), errorMsg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created early so that onStart can attach it to previewView.
        surfaceListener = new CameraPreviewListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.txy_base_fragment_layout, container, false);
        contentLayout = (LinearLayout) view.findViewById(R.id.txy_avd_contain);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String tag = StringTable.get(36826);
        String message = StringTable.get(36827);
        if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
            AiLog.error(tag, message);
        }
        dismissDialog(changeModeDialog);
        changeModeDialog = null;
        bindActivityEventListener(true);
        FrameBufferPool bufferPool = FrameBufferPool.Holder.INSTANCE;
        Objects.requireNonNull(bufferPool);
        synchronized (FrameBufferPool.class) {
            bufferPool.frameCallback = null;
        }
        if (maskView != null) {
            ValueAnimator animator = maskView.scanAnimator;
            if (animator != null) {
                animator.end();
                maskView.scanAnimator.removeAllListeners();
                maskView.scanAnimator = null;
            }
        }
        if (cameraHolder != null) {
            cameraHolder.release();
        }
        if (recognizeHolder != null) {
            if (recognizeHolder.callback != null) {
                recognizeHolder.callback = null;
            }
            if (recognizeHolder.resultHandler != null) {
                recognizeHolder.resultHandler = null;
            }
            Objects.requireNonNull(com.tencent.youtu.sdkkitframework.pub.framework.f.a());
            com.tencent.youtu.sdkkitframework.pub.framework.b framework = com.tencent.youtu.sdkkitframework.pub.framework.b.b();
            Objects.requireNonNull(framework);
            // 卸载识别框架中的全部状态
            try {
                // The unlock sits in the finally block, so an exception thrown while unloading a
                // state cannot leave the lock held.
                framework.g.lock();
                if (framework.h) {
                    framework.h = false;
                    for (YtFSMBaseState state : framework.e.values()) {
                        state.unload();
                    }
                    framework.e.clear();
                }
            } finally {
                framework.g.unlock();
            }
            com.tencent.youtu.sdkkitframework.pub.common.d.b = null;
            synchronized (com.tencent.youtu.sdkkitframework.pub.framework.b.class) {
                if (com.tencent.youtu.sdkkitframework.pub.framework.b.i != null) {
                    com.tencent.youtu.sdkkitframework.pub.framework.b.i = null;
                }
            }
        }
        if (clipPhotoHolder != null) {
            Log.e(StringTable.get(36828), StringTable.get(36829));
            clipPhotoHolder.release();
        }
        OcrSession session = OcrSession.Holder.INSTANCE;
        session.release();
        CustomConfigUi configUI = session.customConfigUi;
        // These layout getters use -2 as the value for "not configured"; a custom landscape or
        // portrait layout is enough to trigger the notification.
        if (configUI != null && (configUI.getLandscapeLayoutResId() != -2 || session.customConfigUi.getPortraitLayoutResId() != -2)) {
            ResultListener resultListener = session.resultListener;
            if (resultListener != null) {
                resultListener.onViewDestroyed();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissDialog(changeModeDialog);
        changeModeDialog = null;
        dismissDialog(loadingDialog);
        dismissDialog(doubleSideDialog);
        loadingDialog = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != cameraHolder) {
            cameraHolder.closeCamera();
        }
        if (initialized && !previewPaused) {
            if (recognizeHolder != null) {
                CardEventListener callback = recognizeHolder.callback;
                if (callback != null) {
                    callback.logMessage(StringTable.get(36830), StringTable.get(36831));
                }
                Objects.requireNonNull(com.tencent.youtu.sdkkitframework.pub.framework.f.a());
                for (YtFSMBaseState state : com.tencent.youtu.sdkkitframework.pub.framework.b.b().e.values()) {
                    state.onPause();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != cameraHolder && !firstResume) {
            openCamera();
        }
        firstResume = false;
        if (resultShowing) {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(StringTable.get(36832), StringTable.get(36833));
            }
            return;
        }
        if (initialized) {
            resumeCapture();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != surfaceListener) {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(StringTable.get(36834), StringTable.get(36835));
            }
            previewView.setSurfaceTextureListener(surfaceListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (changeModeDialog.isShowing()) {
            dismissDialog(changeModeDialog);
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        modeType = 2;

        OcrSession session = OcrSession.Holder.INSTANCE;
        OcrSDKConfig config = session.sdkConfig;
        if (config != null) {
            modeType = config.getModeType();
        }

        setFragmentView();
        if (recognizeHolder == null) {
            recognizeHolder = new CameraStateController();
        }

        // A detected frame stops the scan animation and goes to the clip screen; a native init
        // failure closes the screen and reports the numeric code as a string.
        recognizeHolder.callback = new CardEventListener() {

            @Override
            public void onNativeInitFailed(int code, String msg) {
                finishActivity();
                notifyError(String.valueOf(code), msg);
            }

            @Override
            public void onGetFrameBase64(String base64) {
                stopMaskAnimation(BaseFragment.this);
                postClipImage(BaseFragment.this, base64);
            }

            @Override
            public void logMessage(String tag, String message) {
                if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                    AiLog.error(tag, message);
                }
            }
        };

        // Depends on modeType being read above, because the shutter button is shown only in mode
        // 0.
        bindViewListeners();

        // Defaults before any customisation; the success text colour starts out equal to the frame
        // colour.
        frameColor = getResources().getColor(R.color.txy_blue);
        lightOnResId = R.drawable.txy_ocr_light_on;
        lightOffResId = R.drawable.txy_ocr_light_off;
        successTextColor = frameColor;

        CustomConfigUi configUI = session.customConfigUi;
        if (configUI == null) {
            // Creates changeModeDialog and the loading or progress dialog, in landscape style when
            // the config asks for it.
            showChangeModeDialog(false);
        } else {
            showChangeModeDialog(configUI.isLandscape());
            if (configUI.isRemoveAlbum()) { //移除相册入口
                if (albumButton != null) {
                    albumButton.setVisibility(View.GONE);
                }
            }
            if (configUI.isRemoveFlash()) { //移除闪光灯入口
                if (flashButton != null) {
                    flashButton.setVisibility(View.GONE);
                }
            }
            if (tipsView != null && !configUI.isShowTips()) { //扫描提示文案
                tipsView.setVisibility(View.GONE);
            }

            //扫描提示文案
            String tipsText = configUI.getShowTipsText();
            if (tipsView != null && !TextUtils.isEmpty(tipsText)) {
                tipsView.setShowText(tipsText);
            }

            if (tipsView != null) {
                tipsView.setShowBackground(configUI.isShowTipsBackground());
                tipsView.setShowIcon(configUI.isShowTipsIcon());
                tipsView.setShowTextColor(configUI.getShowTipsTextColor());
                tipsView.setShowTextSize(configUI.getShowTipsTextSize());
            }

            if (configUI.getCardFrameColor() != -2) { //卡片框框线颜色
                frameColor = configUI.getCardFrameColor();
                if (maskView != null) {
                    maskView.frameColor = frameColor;
                }
            }

            if (!TextUtils.isEmpty(configUI.getBottomTipsContext())) { //底部提示文案
                if (maskView != null) {
                    maskView.bottomTips = configUI.getBottomTipsContext();
                }
            }

            if (takePictureButton != null && configUI.getTakePicturesResId() != -2) {
                takePictureButton.setBackgroundResource(configUI.getTakePicturesResId());
            }

            if (albumButton != null && configUI.getImageSelectResId() != -2) {
                albumButton.setBackgroundResource(configUI.getImageSelectResId());
            }

            if (backButton != null && configUI.getBackActionIconResId() != -2) {
                backButton.setImageResource(configUI.getBackActionIconResId());
            }

            // Flash icons are replaced only when both states are configured, so the button never
            // mixes a custom icon with a default one.
            if (configUI.getLightImageOnResId() != -2 && configUI.getLightImageOffResId() != -2) {
                lightOffResId = configUI.getLightImageOffResId();
                lightOnResId = configUI.getLightImageOnResId();
                if (flashButton != null) {
                    flashButton.setBackgroundResource(lightOffResId);
                }
            }

            if (configUI.getSuccessRemindTextColor() != -2) {
                successTextColor = configUI.getSuccessRemindTextColor();
                if (maskView != null) {
                    maskView.setMaskTipsLightColor(successTextColor);
                }
            }
            updateStatusBar(configUI.getStatusBarColor());
        }

        updateMaskTips();

        Activity activity = getActivity();
        String tag = StringTable.get(36836);
        if (activity != null && maskView != null) {
            OcrType type = session.getOcrType();

            // A missing OCR type finishes the screen, but the rest of the setup still runs.
            if (type == null) {
                Log.e(tag, StringTable.get(36837));
                finishActivity();
            } else {
                // 按识别类型的序号选择遮罩样式
                int ordinal = type.ordinal();
                // Ordinals 4 and 11 use style 3, 12 uses style 2, 13 and 14 use style 4, and 15
                // and 16 use style 5; every other type keeps the mask's existing style.
                if (ordinal != 4) {
                    switch (ordinal) {
                        case 11:
                            maskView.setMaskStyle(activity, 3);
                            break;
                        case 12:
                            maskView.setMaskStyle(activity, 2);
                            break;
                        case 13:
                        case 14:
                            maskView.setMaskStyle(activity, 4);
                            break;
                        case 15:
                        case 16:
                            maskView.setMaskStyle(activity, 5);
                            break;
                        default:
                            break;
                    }
                } else {
                    maskView.setMaskStyle(activity, 3);
                }
            }
        }

        bindActivityEventListener(false);

        Objects.requireNonNull(session);
        // The weak reference lets the session reach this fragment without keeping it alive after
        // destroy.
        session.fragmentRef = new WeakReference<>(this);

        if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
            AiLog.error(tag, StringTable.get(36838));
        }
        DouSideStateEntity entity = session.doubleSideState;
        // In a double-sided flow the state is reset to 1 each time the view is created, and
        // uploadImage checks for 1 to store the first image.
        if (entity != null && entity.getDoubleSideConfig() != null) {
            session.doubleSideState.updateState(1);
        }
    }

    /**
     * Posts resetMaskView to the UI thread; does nothing when the fragment is detached.
     */
    public final void resetMaskViewAsync() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> resetMaskView());
        }
    }

    /**
     * Prompts for the second side once the first is stored. The dialog is created once and reused.
     * Its first listener runs onBackClick, which closes the screen and cancels OCR. Its second
     * runs onDoubleSideCancelClick, which resets the mask and restarts scanning for the
     * second-side type.
     */
    public void showDoubleSideDialog() {
        boolean isLandscape = false;
        OcrSession session = OcrSession.Holder.INSTANCE;
        CustomConfigUi configUI = session.customConfigUi;
        if (configUI != null) {
            isLandscape = configUI.isLandscape();
        }
        Context context = session.getLanguageContext();
        if (context == null) {
            // Requires an attached activity whenever the session has no language context.
            context = getActivity().getBaseContext();
        }
        if (doubleSideDialog == null) {
            doubleSideDialog = OcrHelper.createRemindDialog(getActivity(),
                    context.getString(R.string.txy_doubule_side_dialog_title),
                    context.getString(R.string.txy_doubule_side_dialog_title_info),
                    context.getString(R.string.txy_ocr_ok),
                    context.getString(R.string.txy_ocr_cancel),
                    isLandscape,
                    true,

                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackClick(v);
                        }
                    },

                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDoubleSideCancelClick(v);
                        }
                    }

            );
        }
        doubleSideDialog.show();
    }

    /**
     * Manual shot: registers a one-shot preview callback so that the next preview frame goes to
     * onPreviewFrame. A camera RuntimeException is logged and the shot is dropped.
     */
    public final void takePicture() {
        if (cameraHolder == null) {
            return;
        }
        try {
            Camera camera = cameraHolder.getCurrentCamera();
            if (camera != null) {
                camera.setOneShotPreviewCallback(this::onPreviewFrame);
            }
        } catch (RuntimeException e) {
            String message = StringTable.get(36839) + e.getLocalizedMessage();
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(StringTable.get(36840), message);
            }
        }
    }

    /**
     * Unlike Activity.runOnUiThread, it drops the task when the task is null or the fragment is
     * detached.
     */
    public void runOnUiThread(Runnable task) {
        if (null == task) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(task);
    }

    /**
     * Posts through the mask view's handler; without a mask view the task never runs.
     */
    public void runOnUiThreadDelay(Runnable task, long delay) {
        if (null == task) {
            return;
        }
        if (null != maskView) {
            maskView.postDelayed(task, delay);
        }
    }

    public final void stopMaskAnimationAsync() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> stopMaskAnimationOnUi());
        }
    }

    /**
     * Inflates a subclass layout at full size into contentLayout and returns contentLayout, not
     * the inflated root. When a custom layout id is configured, the root is also handed to the
     * result listener so the host can adjust it.
     */
    public View setView(int layoutResId) {
        View root = inflater.inflate(layoutResId, null);
        root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(root);

        OcrSession session = OcrSession.Holder.INSTANCE;
        CustomConfigUi configUI = session.customConfigUi;
        if (configUI != null && (configUI.getLandscapeLayoutResId() != -2
                || session.customConfigUi.getPortraitLayoutResId() != -2)) {
            ResultListener resultListener = session.resultListener;
            if (resultListener != null) {
                resultListener.onViewCreated(root);
            }
        }
        return contentLayout;
    }

    /**
     * Shows whichever waiting dialog showChangeModeDialog created for the same showProgress
     * setting.
     */
    public void showLoadingDialog() {
        boolean isShowProgress = OcrSession.Holder.INSTANCE.showProgress;
        if (isShowProgress) {
            showDialog(progressDialog);
        } else {
            showDialog(loadingDialog);
        }
    }

    /**
     * 设置界面的摄像头以及surface
     */
    public void startPreview(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        String previewTag = StringTable.get(36841);
        if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
            AiLog.error(previewTag, StringTable.get(36842));
        }

        Activity activity = getActivity();
        String[] permissions = requiredPermissions;
        String tag = StringTable.get(36843);
        boolean granted = false;
        if (activity == null || permissions == null) {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(tag, StringTable.get(36845));
            }
        } else {
            PackageManager pm = activity.getPackageManager();
            if (null == pm) {
                if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                    AiLog.error(tag, StringTable.get(36844));
                }
            } else {
                boolean all = true;
                String packageName = activity.getPackageName();
                for (String perm : permissions) {
                    if (pm.checkPermission(perm, packageName)
                            != PackageManager.PERMISSION_GRANTED) {
                        all = false;
                        break;
                    }
                }
                granted = all;
            }
        }

        if (granted) {
            checkPrivacyAndOpen();
            return;
        }
        // The delayed request runs on the mask view's handler, so it runs only when a view is
        // present to post to.
        final View view = maskView;
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPermissionAndStart(BaseFragment.this);
                }
            }, 600);
            return;
        }
        finishActivity();
        String errorCode = StringTable.get(36846);
        String errorMessage = StringTable.get(36847);
        notifyError(errorCode, errorMessage);
        if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
            AiLog.error(previewTag, errorMessage);
        }
    }

    /**
     * Tip text is chosen in order: a fixed text when there is no language context, then the
     * configured no-card tip, then a sentence built from the "please" prefix, the card type name
     * and the "hold in frame" suffix.
     */
    public final void updateMaskTips() {
        if (null == maskView) {
            return;
        }
        OcrSession session = OcrSession.Holder.INSTANCE;
        Context context = session.getLanguageContext();
        OcrType cardType = session.getOcrType();
        String tipsText;
        if (null == context) {
            tipsText = StringTable.get(36848);
        } else {
            CustomConfigUi ui = session.customConfigUi;
            if (null != ui && !TextUtils.isEmpty(ui.getNoCardTips())) {
                tipsText = ui.getNoCardTips();
            } else {
                StringBuilder builder = new StringBuilder(context.getString(R.string.txy_ocr_tip_please));
                builder.append(OcrHelper.getCardTypeTip(context, cardType));
                builder.append(context.getString(R.string.txy_ocr_tip_hold_in_kuang));
                tipsText = builder.toString();
            }
        }
        maskView.setMaskTips(tipsText);
    }

    /**
     * Called from the recognizer callback thread; the clip screen itself is started on the UI
     * thread.
     */
    public static void postClipImage(BaseFragment fragment, String base64Image) {
        fragment.showClipImageOnUi(base64Image);
    }

    /**
     * The finish is posted to the UI thread and does nothing when the fragment is detached;
     * callers usually keep running after it, so the activity finishes later.
     */
    public void finishActivity() {
        if (getActivity() != null) {
            final Activity activity = getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    /**
     * These static setters return the value they wrote so they can be used inside expressions.
     */
    public static boolean setFocusing(BaseFragment fragment, boolean focusing) {
        fragment.focusing = focusing;
        return focusing;
    }

    /**
     * End of every capture path. When gzip is on, it compresses the Base64 text and re-encodes it,
     * substituting the default value if compression fails; empty input reports an error. In a
     * double-sided flow at state 1, the image is stored as the first side and the flow moves to
     * the second side. At state 2, both sides go to the double-side listener. Otherwise the image
     * goes to the SDK network call.
     */
    public void uploadImage(String base64Image) {
        boolean isUploadImageCompress = OcrSession.Holder.INSTANCE.sdkConfig.isOpenGzip();
        String tag = StringTable.get(36759);
        String defaultValue = StringTable.get(36760);
        if (isUploadImageCompress) {
            try {
                Log.e(tag, StringTable.get(36761));
                base64Image = Base64.encodeToString(GZipUtils.compress(base64Image), Base64.NO_WRAP);
            } catch (Exception e) {
                if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                    AiLog.error(tag, defaultValue);
                }
                base64Image = defaultValue;
            }
        }
        if (TextUtils.isEmpty(base64Image)) {
            notifyError(StringTable.get(36762), StringTable.get(36763));
            return;
        }

        OcrSession session = OcrSession.Holder.INSTANCE;
        DouSideStateEntity entity = session.doubleSideState;
        int state = 0;
        DoubleSideConfig doubleSideConfig = null;
        if (entity != null) {
            state = entity.getCurrentState();
            doubleSideConfig = entity.getDoubleSideConfig();
        }
        // First side: stores the image, moves the state to 2, switches the session to the
        // second-side type and asks for the next side without uploading anything.
        if (state == 1 && doubleSideConfig != null) {

            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.debug(tag, StringTable.get(36764));
            }
            if (entity != null) entity.setBase64Image(base64Image);
            if (entity != null && entity.getDoubleSideConfig() != null) {
                session.doubleSideState.updateState(2);
            }
            // Switching the session type makes resetMaskView and updateMaskTips show the second
            // side's mask and tip.
            session.ocrType = doubleSideConfig.getSecondType();
            showDoubleSideDialog();
            return;
        }
        // finishAfterCapture closes the screen before delivery on both the second-side path and
        // the single-image path; the state-1 branch has already returned above.
        if (session.finishAfterCapture) {
            dismissDialog(loadingDialog);
            finishActivity();
        }
        if (state == 2) {

            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.debug(tag, StringTable.get(36765));
            }
            if (entity != null) entity.setBase64Image(base64Image);

            ISDKDoubleSideListener listener = session.doubleSideListener;
            if (listener != null) {
                HashMap<String, String> param = new HashMap<>();
                String frontCard = defaultValue;
                String backCard = defaultValue;
                // Side 1 is the image stored on the earlier pass; side 2 is the one just stored
                // above.
                if (entity != null) frontCard = entity.getBase64Image(1);
                param.put(StringTable.get(36766), frontCard);
                if (entity != null) backCard = entity.getBase64Image(2);
                param.put(StringTable.get(36767), backCard);
                listener.onProcessSucceed(param);
            }

            // On the double-sided path the session is released only when finishing after capture;
            // otherwise it stays live.
            if (session.finishAfterCapture) {
                session.release();
            }
            return;
        }
        // The network call is made only when an OcrCallback is registered, but the session is
        // released either way. With progress shown the asynchronous call is used, otherwise the
        // synchronous one.
        OcrCallback ocrCallback = session.ocrCallback;
        if (ocrCallback != null) {
            String message = StringTable.get(36768) + base64Image.length();
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(StringTable.get(36769), message);
            }
            EventReporter.getInstance().onUploadStart();
            if (session.showProgress) {
                OcrSDKKit.getInstance().sendAysnNetWork(base64Image, defaultValue);
            } else {
                OcrSDKKit.getInstance().sendSyncNetWork(base64Image);
            }
        }
        session.release();
    }

    /**
     * Starts the mask reset on the UI thread; the restart runs for whatever OCR type the session
     * now holds.
     */
    private void onDoubleSideCancelClick(View v) {
        resetMaskViewAsync();
    }

    /**
     * Reached from onPreviewSucceed on the camera event listener.
     */
    public static void handlePreviewSucceed(BaseFragment fragment) {
        fragment.initRecognizerOnUi();
    }

    public static boolean setPreviewPaused(BaseFragment fragment, boolean paused) {
        fragment.previewPaused = paused;
        return paused;
    }

    /**
     * Per-frame camera data path from onDataFrameCallBack into processFrame.
     */
    public static void handleFrame(BaseFragment fragment, byte[] data) {
        fragment.processFrame(data);
    }

    public static boolean setTimedOut(BaseFragment fragment, boolean timedOut) {
        fragment.timedOut = timedOut;
        return timedOut;
    }

    /**
     * Runs after permissions. With the privacy dialog enabled, the dialog is built on the UI
     * thread. If the dialog reports an earlier acceptance, showing it is skipped and confirmOk is
     * called directly, which initialises and opens the camera. Cancel closes the screen and
     * cancels OCR. Without the dialog, the camera is initialised and opened on the calling thread.
     */
    public final void checkPrivacyAndOpen() {
        OcrSDKConfig config = OcrSession.Holder.INSTANCE.sdkConfig;
        String tag = StringTable.get(36798);
        if (config != null && config.isShowPrivacyPolicyDialog()) {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.debug(tag, StringTable.get(36799));
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity != null) {
                        PrivacyPolicyDialog privacyDialog = new PrivacyPolicyDialog(activity,
                                new PrivacyPolicyDialog.Listener() {
                                    @Override
                                    public void cancel() {
                                        if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                                            AiLog.debug(StringTable.get(16540), StringTable.get(16541));
                                        }
                                        finishActivity();
                                        OcrHelper.cancelOcr(getActivity());
                                    }

                                    @Override
                                    public void confirmOk() {
                                        if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                                            AiLog.debug(StringTable.get(16542), StringTable.get(16543));
                                        }
                                        openCameraAfterPrivacy(BaseFragment.this);
                                    }
                                });
                        CustomConfigUi ui = OcrSession.Holder.INSTANCE.customConfigUi;
                        if (ui != null && ui.isLandscape()) {
                            WindowManager windowManager = activity.getWindowManager();
                            if (windowManager != null) {
                                // 横屏时弹窗占屏幕的80%
                                Display defaultDisplay = windowManager.getDefaultDisplay();
                                Point point = new Point();
                                defaultDisplay.getSize(point);
                                Window window = privacyDialog.getWindow();
                                WindowManager.LayoutParams attributes = window.getAttributes();
                                // Example: a 2400 x 1080 display gives a dialog of 1920 x 864.
                                attributes.width = (int) (point.x * 0.8F);
                                attributes.height = (int) (point.y * 0.8F);
                                window.setAttributes(attributes);
                            }
                        }
                        if (privacyDialog.hasConfirmed(activity)) {
                            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                                AiLog.debug(StringTable.get(109121), StringTable.get(109122));
                            }
                            if (privacyDialog.isShowing()) {
                                privacyDialog.dismiss();
                            }
                            PrivacyPolicyDialog.Listener listener = privacyDialog.listener;
                            if (listener != null) {
                                listener.confirmOk();
                            }
                        } else {
                            privacyDialog.show();
                        }
                    }
                }
            });
        } else {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.debug(tag, StringTable.get(36800));
            }
            initCamera();
            openCamera();
        }
    }

    /**
     * Static entry that delivers an image through finishWithResult.
     */
    public static void deliverResult(BaseFragment fragment, String imageData) {
        fragment.finishWithResult(imageData);
    }

    /**
     * Requires the buttons and maskView that setFragmentView creates. The shutter button is
     * visible only in mode 0. A missing OCR type finishes the screen but the mask type is still
     * set. A NullPointerException during the lookup falls back to mask type 0.
     */
    public final void bindViewListeners() {
        String tag = StringTable.get(36789);
        takePictureButton.setVisibility(View.GONE);
        flashButton.setOnClickListener(this::onFlashClick);
        albumButton.setOnClickListener(this::onAlbumClick);
        takePictureButton.setOnClickListener(this::onTakePictureClick);
        if (modeType == 0) {
            takePictureButton.setVisibility(View.VISIBLE);
        } else {
            takePictureButton.setVisibility(View.GONE);
        }
        try {
            OcrType type = OcrSession.Holder.INSTANCE.getOcrType();
            if (type == null) {
                Log.e(tag, StringTable.get(36790));
                finishActivity();
            }
            maskView.setMaskViewType(OcrHelper.getTypeCode(type));
        } catch (NullPointerException e) {
            String message = StringTable.get(36791) + e.getLocalizedMessage();
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(tag, message);
            }
            maskView.setMaskViewType(0);
        }
    }

    public static boolean setResultShowing(BaseFragment fragment, boolean showing) {
        fragment.resultShowing = showing;
        return showing;
    }

    /**
     * Swaps the generic orientation-error tip for a side-specific one when ID-card mode is on and
     * the type is ID card front or back; any other id or type comes back unchanged. Example:
     * IDCardOCR_BACK with ocr_card_orientation_error returns ocr_card_orientation_badge_side.
     */
    public static int resolveTipsResId(BaseFragment fragment, int resId) {
        Objects.requireNonNull(fragment);
        OcrSession session = OcrSession.Holder.INSTANCE;
        OcrType type = session.getOcrType();
        if (type != null) {
            if (type == OcrType.IDCardOCR_FRONT || type == OcrType.IDCardOCR_BACK) {
                CustomConfigUi ui = session.customConfigUi;
                if (ui != null && ui.isOnIdCardMode() && resId == R.string.ocr_card_orientation_error) {
                    if (type == OcrType.IDCardOCR_FRONT) {
                        resId = R.string.ocr_card_orientation_head_side;
                    } else {
                        resId = R.string.ocr_card_orientation_badge_side;
                    }
                }
            }
        }
        return resId;
    }

    /**
     * initCamera must run before openCamera, because it creates cameraHolder and installs its
     * listeners.
     */
    public static void openCameraAfterPrivacy(BaseFragment fragment) {
        fragment.initCamera();
        fragment.openCamera();
    }

    /**
     * 在达到设置的最大等待时间或者出错之后，手动切换到拍照模式
     */
    public static void switchToManualMode(BaseFragment fragment) {
        // Pauses automatic recognition, clears the timeout and sends the result listener a
        // one-entry event. It can show a toast, switches the mask to manual tips taken from a
        // resource looked up by name, shows the shutter button and dismisses the change-mode
        // dialog. It touches views directly, so it must run on the UI thread, as the dialog click
        // listeners do.
        fragment.previewPaused = true;
        fragment.timedOut = false;
        if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
            AiLog.debug(StringTable.get(36723), StringTable.get(36724));
        }
        HashMap<String, Object> param = new HashMap<>();
        String type = StringTable.get(36725);
        param.put(type, type);
        OcrSession session = OcrSession.Holder.INSTANCE;
        ResultListener resultListener = session.resultListener;
        if (resultListener != null) {
            resultListener.onEvent(param);
        }
        CustomConfigUi customConfigUi = session.customConfigUi;
        if (customConfigUi != null && customConfigUi.isShowSwitchToManualToast()) {
            fragment.showToast(R.string.txy_ocr_change_mode_manual);
        }
        fragment.maskView.setScanMode(0);
        fragment.maskView.setMaskTips(fragment.getResources().getString(fragment.getResources().getIdentifier(
                StringTable.get(36726), StringTable.get(36727), fragment.getActivity().getPackageName())));
        fragment.takePictureButton.setVisibility(View.VISIBLE);
        fragment.dismissDialog(fragment.changeModeDialog);
    }

    /**
     * Writes the detection model name and thresholds for the current OCR type, using COMMON_OCR
     * when no type is set. Each branch hands its own defaults to putThresholdParams, which lets
     * the user's startup config override them. The driver licence back branch writes no model
     * name. Bank card and every other type fall through to blur 0.3, valid count 5 and area ratio
     * 0.35 to 1.2.
     */
    public final void putModeParams(JSONObject jsonObject) throws JSONException {
        OcrSession session = OcrSession.Holder.INSTANCE;
        OcrType type = session.getOcrType();
        String tag = StringTable.get(36737);
        if (type == null) {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(tag, StringTable.get(36738));
            }
            type = OcrType.COMMON_OCR;
        }
        OcrStartupConfig startupConfig = session.startupConfig;
        String modelKey = StringTable.get(36739);

        if (type == OcrType.VinOCR || type == OcrType.GENERAL_VIN) {
            jsonObject.put(modelKey, StringTable.get(36746));
            putThresholdParams(jsonObject, startupConfig, OcrStartupConfig.builder()
                    .setBlurThreshold(0.1f)
                    .setValidCountThreshold(4)
                    .setTargetAreaLowerRatio(0.29f)
                    .setTargetAreaUpperRatio(1.76f)
                    .build());
            return;
        }

        if (type == OcrType.LicensePlateOCR) {
            jsonObject.put(modelKey, StringTable.get(36740));
            putThresholdParams(jsonObject, startupConfig, OcrStartupConfig.builder()
                    .setBlurThreshold(0.01f)
                    .setValidCountThreshold(4)
                    .setTargetAreaLowerRatio(0.16f)
                    .setTargetAreaUpperRatio(1.65f)
                    .build());
            return;
        }

        if (type == OcrType.DriverLicenseOCR_BACK) {
            putThresholdParams(jsonObject, startupConfig, OcrStartupConfig.builder()
                    .setBlurThreshold(0.3f)
                    .setValidCountThreshold(3)
                    .setTargetAreaLowerRatio(0.35f)
                    .setTargetAreaUpperRatio(1.55f)
                    .build());
            return;
        }

        String commonModel = StringTable.get(36741);
        // This list and the passport branch below share one model name and differ only in blur
        // (0.2 against 0.25) and upper area ratio (1.2 against 1.35).
        if (type == OcrType.BusinessCardOCR
                || type == OcrType.COMMON_OCR
                || type == OcrType.HMT_RESIDENT_PERMIT_OCR
                || type == OcrType.Exit_Entry_HK_Macao_Card
                || type == OcrType.IDCardOCR_HK03
                || type == OcrType.IDCardOCR_HK18
                || type == OcrType.DriverLicenseOCR_KOREA
                || type == OcrType.DriverLicenseOCR_PHI
                || type == OcrType.IDCardOCR_INDONESIA
                || type == OcrType.IDCardOCR_ML
                || type == OcrType.IDCardOCR_KOREA
                || type == OcrType.IDCardOCR_TH
                || type == OcrType.SSSID_PHI
                || type == OcrType.UMID_PHI
                || type == OcrType.TinID_PHI
                || type == OcrType.VoteID_PHI
                || type == OcrType.DriverLicenseOCR_ML
                || type == OcrType.DriverLicenseOCR_THAI
                || type == OcrType.DriverLicenseOCR_INDONESIA
                || type == OcrType.IDCardOCR_SINGAPORE
                || type == OcrType.DriverLicenseOCR_SINGAPORE
                || type == OcrType.IDCardOCR_JAPAN
                || type == OcrType.DriverLicenseOCR_JAPAN
                || type == OcrType.IDCardOCR_MACAU) {

            jsonObject.put(modelKey, commonModel);
            putThresholdParams(jsonObject, startupConfig, OcrStartupConfig.builder()
                    .setBlurThreshold(0.2f)
                    .setValidCountThreshold(3)
                    .setTargetAreaLowerRatio(0.35f)
                    .setTargetAreaUpperRatio(1.2f)
                    .build());
            return;
        }

        if (type == OcrType.MLID_PASSPORT) {
            jsonObject.put(modelKey, commonModel);
            putThresholdParams(jsonObject, startupConfig, OcrStartupConfig.builder()
                    .setBlurThreshold(0.25f)
                    .setValidCountThreshold(3)
                    .setTargetAreaLowerRatio(0.35f)
                    .setTargetAreaUpperRatio(1.35f)
                    .build());
            return;
        }

        if (type == OcrType.BankCardOCR) {
            jsonObject.put(modelKey, StringTable.get(36742));
        } else {
            jsonObject.put(modelKey, StringTable.get(36743));
        }
        OcrStartupConfig defaultConfig = OcrStartupConfig.builder()
                .setBlurThreshold(0.3f)
                .setValidCountThreshold(5)
                .setTargetAreaLowerRatio(0.35f)
                .setTargetAreaUpperRatio(1.2f)
                .build();
        putThresholdParams(jsonObject, startupConfig, defaultConfig);
        // Both configs are logged so that the effective overrides can be compared with the
        // defaults.
        if (startupConfig != null) {
            String message = StringTable.get(36744) + startupConfig.toString();
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.debug(tag, message);
            }
        }
        if (defaultConfig != null) {
            String message = StringTable.get(36745) + defaultConfig.toString();
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.debug(tag, message);
            }
        }
    }

    private void onTakePictureClick(View v) {
        takePicture();
    }

    /**
     * Hides loading, stops the scan animation and then uploads; imageData must be non-null, since
     * its byte length is logged afterwards.
     */
    public final void finishWithResult(String imageData) {
        dismissDialog(loadingDialog);
        stopMaskAnimationAsync();
        uploadImage(imageData);
        String message = StringTable.get(36794) + imageData.getBytes().length;
        if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
            AiLog.error(StringTable.get(36795), message);
        }
    }

    /**
     * Closes the screen and reports cancellation for the double-side prompt's first button.
     */
    private void onBackClick(View v) {
        finishActivity();
        OcrHelper.cancelOcr(getActivity());
    }

    /**
     * Enables on-device ID-card detection only when ID-card mode is on, the model file is in
     * assets, and the type is ID card front or back. It returns false at the first unmet condition
     * without touching the JSON. On success it adds an enable flag and a nested config holding the
     * model name, a side code and fixed option flags.
     */
    public final boolean putIdCardParams(JSONObject jsonObject) throws JSONException {
        CustomConfigUi ui = OcrSession.Holder.INSTANCE.customConfigUi;
        String tag = StringTable.get(36770);
        if (ui == null) {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.debug(tag, StringTable.get(36771));
            }
            return false;
        }
        if (!ui.isOnIdCardMode()) {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(tag, StringTable.get(36772));
            }
            return false;
        }
        Context context = getSafeContext();
        String modelName = StringTable.get(36773);
        // 检查assets中是否存在身份证模型
        boolean modelFound = false;
        if (context != null) {
            AssetManager assets = context.getAssets();
            try {
                // An IOException while listing assets is logged and counts as the model not being
                // found.
                String[] files = assets.list(StringTable.get(36774));
                for (int i = 0; i < files.length; i++) {
                    if (files[i].equals(modelName)) {
                        modelFound = true;
                        break;
                    }
                }
            } catch (IOException e) {
                DebugConfig.LogSwitchHolder.INSTANCE.logError(StringTable.get(36775) + e.getLocalizedMessage());
            }
        }
        if (!modelFound) {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(tag, StringTable.get(36776));
            }
            return false;
        }
        OcrType type = OcrSession.Holder.INSTANCE.getOcrType();
        if (type != OcrType.IDCardOCR_FRONT && type != OcrType.IDCardOCR_BACK) {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(tag, StringTable.get(36777));
            }
            return false;
        }
        jsonObject.put(StringTable.get(36778), true);
        if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
            AiLog.debug(tag, StringTable.get(36779));
        }
        JSONObject idCardConfig = new JSONObject();
        idCardConfig.put(StringTable.get(36780), modelName);
        // Front gives 1 and back gives 2; the default 0 cannot remain, because the type check
        // above admits only these two.
        int side = type == OcrType.IDCardOCR_FRONT ? 1 : 0;
        side = type == OcrType.IDCardOCR_BACK ? 2 : side;
        idCardConfig.put(StringTable.get(36781), side);
        JSONObject options = new JSONObject();
        options.put(StringTable.get(36782), true);
        options.put(StringTable.get(36783), true);
        options.put(StringTable.get(36784), false);
        options.put(StringTable.get(36785), false);
        options.put(StringTable.get(36786), false);
        idCardConfig.put(StringTable.get(36787), options);
        jsonObject.put(StringTable.get(36788), idCardConfig);
        return true;
    }

    /**
     * 创建切换模式弹窗与加载弹窗
     */
    public final void showChangeModeDialog(boolean isLandscape) {
        // By default the change-mode text is on the left. When the config turns that off, the
        // labels swap, and each listener tests the same flag so the switch action stays with its
        // label. The other button calls recognizeHolder.release(), the same call resumeCapture
        // uses to restart recognition, and closes the dialog.
        OcrSession session = OcrSession.Holder.INSTANCE;
        Context context = session.getLanguageContext();
        if (context == null) {
            context = getActivity().getBaseContext();
        }
        boolean ifNeedChangeButtonMode = false;
        CustomConfigUi customConfigUi = session.customConfigUi;
        if (customConfigUi != null && !customConfigUi.isRemindDialogChangeModeTextOnLeft()) {
            ifNeedChangeButtonMode = true;
        }
        String leftText = ifNeedChangeButtonMode ? context.getString(R.string.txy_ocr_cancel) : context.getString(R.string.txy_ocr_change_mode);
        String rightText = ifNeedChangeButtonMode ? context.getString(R.string.txy_ocr_change_mode) : context.getString(R.string.txy_ocr_cancel);
        final boolean finalIfNeedChangeButtonMode = ifNeedChangeButtonMode;

        changeModeDialog = OcrHelper.createRemindDialog(getActivity(),
                context.getString(R.string.txy_ocr_tips),
                context.getString(R.string.txy_ocr_change_mode_info),
                leftText,
                rightText,
                isLandscape,
                false,

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalIfNeedChangeButtonMode) {
                            switchToManualMode(BaseFragment.this);
                        } else {
                            if (recognizeHolder != null) {
                                recognizeHolder.release();
                            }
                            dismissDialog(changeModeDialog);
                        }
                    }
                },

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalIfNeedChangeButtonMode) {
                            if (recognizeHolder != null) {
                                recognizeHolder.release();
                            }
                            dismissDialog(changeModeDialog);
                        } else {
                            switchToManualMode(BaseFragment.this);
                        }
                    }
                }

        );

        // Only one waiting dialog is created. A cancel listener is attached only when the config
        // allows cancelling the wait, and cancelling closes the screen and cancels OCR.
        boolean isShowProgress = session.showProgress;
        if (isShowProgress) {
            int progressTheme = session.progressTheme;
            OcrSDKConfig config = session.sdkConfig;
            if (config == null) {
                progressDialog = OcrHelper.createProgressDialog(getActivity(),
                        progressTheme,
                        null);

            } else {
                if (!config.isCanCancelWaiting()) {
                    progressDialog = OcrHelper.createProgressDialog(getActivity(), progressTheme,
                            null);
                } else {
                    progressDialog = OcrHelper.createProgressDialog(getActivity(), progressTheme,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    finishActivity();
                                    OcrHelper.cancelOcr(getActivity());
                                }
                            });
                }
            }
        } else {
            LoadingParams loadingParams = new LoadingParams();
            loadingParams.loadingText = context.getString(R.string.txy_ocr_loading);
            OcrSDKConfig config = session.sdkConfig;
            if (config == null) {
                loadingDialog = OcrHelper.createLoadingDialog(getActivity(),
                        loadingParams,
                        null);

            } else {
                if (!config.isCanCancelWaiting()) {
                    loadingDialog = OcrHelper.createLoadingDialog(getActivity(), loadingParams,
                            null);
                } else {
                    loadingDialog = OcrHelper.createLoadingDialog(getActivity(), loadingParams,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    finishActivity();
                                    OcrHelper.cancelOcr(getActivity());
                                }
                            });
                }
            }

        }

    }

    /**
     * Creates cameraHolder once, then installs its logger and event listener again and initialises
     * it with the subclass camera config; it must precede openCamera. Camera success starts
     * preview, preview success starts the recognizer, and each data frame goes to processFrame.
     */
    public final void initCamera() {
        if (cameraHolder == null) {
            cameraHolder = new CameraHolder();
        }
        cameraHolder.setLoggerCallBack(new CameraLoggerCallBack() {
            @Override
            public void logger(String tag, String message) {
                if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                    AiLog.debug(StringTable.get(113820), message);
                }
            }
        });
        cameraHolder.setEventListener(new CameraEventListener() {
            private void onCameraError(String message) {
                finishActivity();
                notifyError(StringTable.get(113936), message);
            }

            @Override
            public void onAutoFocusSucceed() {
                View view = maskView;
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setFocusing(BaseFragment.this, false);
                            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                                AiLog.error(StringTable.get(34628), StringTable.get(34629));
                            }
                        }
                    }, 1000L);
                }
                if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                    AiLog.error(StringTable.get(113937), StringTable.get(113938));
                }
            }

            @Override
            public void onCameraClosed() {
                if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                    AiLog.debug(StringTable.get(113939), StringTable.get(113940));
                }
            }

            @Override
            public void onEventError(int code, String message) {
                // Codes 4, 5 and 6 are treated as non-fatal: they are logged and focusing is
                // cleared so frames flow again. Any other code closes the screen with a message
                // chosen by code: 2 gives the close error, 3 the preview error, and 1 or any other
                // code the open error.
                if (code != 4 && code != 5 && code != 6) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Context context = OcrSession.Holder.INSTANCE.getLanguageContext();
                        if (context == null) {
                            context = getSafeContext();
                        }
                        String tag = StringTable.get(113941);
                        String errorMessage;
                        if (context == null) {
                            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                                AiLog.error(tag, StringTable.get(113942));
                            }
                            errorMessage = StringTable.get(113943);
                        } else {
                            int errorResId = R.string.txy_ai_camera_open_error;
                            if (code != 1) {
                                if (code != 2) {
                                    if (code != 3) {
                                        if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                                            AiLog.error(tag, StringTable.get(113944));
                                        }
                                    } else {
                                        errorResId = R.string.txy_ai_camera_preview_error;
                                    }
                                } else {
                                    errorResId = R.string.txy_ai_camera_close_error;
                                }
                            }
                            errorMessage = context.getResources().getString(errorResId);
                        }
                        final String finalErrorMessage = errorMessage;
                        activity.runOnUiThread(() -> onCameraError(finalErrorMessage));
                    }
                    return;
                }
                if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                    AiLog.error(StringTable.get(113945), message);
                }
                setFocusing(BaseFragment.this, false);
            }

            @Override
            public void onPreviewSucceed() {
                Log.e(StringTable.get(113946), StringTable.get(113947));
                handlePreviewSucceed(BaseFragment.this);
            }

            @Override
            public void onCameraSucceed() {
                handleCameraSucceed(BaseFragment.this);
            }

            @Override
            public void onDataFrameCallBack(byte[] data) {
                handleFrame(BaseFragment.this, data);
            }
        });
        CameraConfig config = createCameraConfig();
        Context currentActivityContext = getCurrentActivityContext();
        cameraHolder.initCameraHolder(currentActivityContext, config);
    }

    /**
     * Turns the flash off and prepares ClipPhotoHolder with a listener that sends the chosen image
     * through the clip screen. It reports an album event to the result listener and opens the
     * picker. With an SDK config, compression level 2 is used when the compress-level ordinal is 1
     * and level 1 otherwise, and the minimum size defaults to 516 x 380.
     */
    private void onAlbumClick(View v) {
        toggleFlash(flashButton, false);
        if (clipPhotoHolder == null) {
            clipPhotoHolder = new ClipPhotoHolder();
        }
        clipPhotoHolder.setClipPhotoEventListener(new ClipPhotoHolder.ClipPhotoEventListener() {
            @Override
            public void onClipPhotoSuccess(Activity activity, final String resultPhotoUri) {
                showClipImageOnUi(resultPhotoUri);
            }

            @Override
            public void onClipPhotoException(String exceptionMessage) {
                if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                    AiLog.error(StringTable.get(36719), exceptionMessage);
                }
            }
        });
        if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
            AiLog.debug(StringTable.get(36719), StringTable.get(36720));
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put(StringTable.get(36721), StringTable.get(36722));
        OcrSession session = OcrSession.Holder.INSTANCE;
        ResultListener listener = session.resultListener;
        if (listener != null) {
            listener.onEvent(param);
        }
        if (clipPhotoHolder != null) {
            OcrSDKConfig config = session.sdkConfig;
            if (config == null) {
                clipPhotoHolder.startSelectAlbum(getActivity(), true);
            } else {
                clipPhotoHolder.setCompressLevel(config.getCompressLevel().ordinal() != 1 ? 1 : 2);
                Point minCompressSize = config.getMinCompressSize();

                if (minCompressSize == null) {
                    minCompressSize = new Point(516, 380);

                }
                clipPhotoHolder.setCompressImageSize(minCompressSize);
                // System cropping is requested only when both clip image and system clip are
                // enabled; with system clip off, the holder is told to return only the Uri.
                if (config.isOpenClipImage() && config.isUseSystemClip()) {
                    clipPhotoHolder.startSelectAlbum(getActivity(), true, config.getMinCompressUpperLimitKb());
                } else {
                    clipPhotoHolder.startSelectAlbum(getActivity(), false, config.getMinCompressUpperLimitKb());
                }
                if (config.isUseSystemClip()) {
                    clipPhotoHolder.setReturnOnlyUri(false);
                } else {
                    clipPhotoHolder.setReturnOnlyUri(true);
                }
            }
        }
    }

    /**
     * Compresses the manual shot (level 2 when the compress-level ordinal is 1, otherwise 1),
     * Base64-encodes it and uploads it. The state is read before uploadImage, which moves 1 to 2.
     * After a single-side or second-side shot, capturePending is set and the camera is closed;
     * after a first-side shot the camera stays open for the second side.
     */
    public final void handleYuvImage(YuvImage yuvImage) {
        OcrSession session = OcrSession.Holder.INSTANCE;
        OcrSDKConfig config = session.sdkConfig;
        byte[] imageData = ImageCompressUtils.doCompressYuvImage(yuvImage,
                config != null && config.getCompressLevel().ordinal() == 1 ? 2 : 1);
        if (imageData == null) {
            notifyError(StringTable.get(36729), StringTable.get(36730));
            return;
        }
        String base64Image = Base64.encodeToString(imageData, Base64.NO_WRAP);
        DouSideStateEntity entity = session.doubleSideState;
        int state = 0;
        if (entity != null) {
            state = entity.getCurrentState();
        }
        uploadImage(base64Image);
        if (state == 0 || state == 2) {
            capturePending = true;
            closeCamera();
        }
    }

    /**
     * Reports the failure to the SDK callback and the event reporter, then releases the session;
     * most callers also finish the activity.
     */
    public void notifyError(String errorCode, String errorMessage) {
        OcrSession session = OcrSession.Holder.INSTANCE;
        OcrCallback ocrCallback = session.ocrCallback;
        if (ocrCallback != null) {
            ((OcrSDKKit.SdkCallback) ocrCallback).onProcessFailed(errorCode, errorMessage);
        }
        EventReporter.getInstance().onError(errorCode, errorMessage);
        session.release();
    }

    /**
     * Entry from the delayed retry in startPreview; logs the SDK level and starts the permission
     * flow.
     */
    public static void checkPermissionAndStart(BaseFragment fragment) {
        Objects.requireNonNull(fragment);
        int sdkInt = Build.VERSION.SDK_INT;
        String message = StringTable.get(36711) + sdkInt;
        if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
            AiLog.debug(StringTable.get(36712), message);
        }
        fragment.askForPermission();
    }

    /**
     * Writes five detection values. Without a startup config, all of them come from the defaults.
     * With one, each value is taken from it unless it holds its unset value, which is 0 for the
     * four thresholds and 10 for the edge padding. Example: a startup blur of 0 and valid count of
     * 7 over the VIN defaults give blur 0.1 and valid count 7.
     */
    public final void putThresholdParams(JSONObject jsonObject, OcrStartupConfig startupConfig, OcrStartupConfig defaultConfig) throws JSONException {
        String paddingKey = StringTable.get(36747);
        String upperRatioKey = StringTable.get(36748);
        String lowerRatioKey = StringTable.get(36749);
        String validCountKey = StringTable.get(36750);
        String blurKey = StringTable.get(36751);
        if (startupConfig == null) {
            jsonObject.put(blurKey, defaultConfig.getBlurThreshold());
            jsonObject.put(validCountKey, defaultConfig.getValidCountThreshold());
            jsonObject.put(lowerRatioKey, defaultConfig.getTargetAreaLowerRatio());
            jsonObject.put(upperRatioKey, defaultConfig.getTargetAreaUpperRatio());
            jsonObject.put(paddingKey, defaultConfig.getEdgeDetectInnerPadding());
        } else {
            // 未设置的值使用默认配置
            jsonObject.put(blurKey, startupConfig.getBlurThreshold() == 0.0F
                    ? defaultConfig.getBlurThreshold() : startupConfig.getBlurThreshold());
            jsonObject.put(validCountKey, startupConfig.getValidCountThreshold() == 0
                    ? defaultConfig.getValidCountThreshold() : startupConfig.getValidCountThreshold());
            jsonObject.put(lowerRatioKey, startupConfig.getTargetAreaLowerRatio() == 0.0F
                    ? defaultConfig.getTargetAreaLowerRatio() : startupConfig.getTargetAreaLowerRatio());
            jsonObject.put(upperRatioKey, startupConfig.getTargetAreaUpperRatio() == 0.0F
                    ? defaultConfig.getTargetAreaUpperRatio() : startupConfig.getTargetAreaUpperRatio());
            jsonObject.put(paddingKey, startupConfig.getEdgeDetectInnerPadding() == 10
                    ? defaultConfig.getEdgeDetectInnerPadding() : startupConfig.getEdgeDetectInnerPadding());
        }
    }

    /**
     * Runs on the camera's frame callback. Frames are dropped while paused, timed out, focusing or
     * showing a result. The subclass converts the frame, and the mask's preview rect supplies the
     * width and height passed with it to YtFSMBaseState.update under the framework's lock. The
     * converted buffer then returns to FrameBufferPool whether or not it was used.
     */
    public final void processFrame(byte[] data) {
        if (!previewPaused && !timedOut && !focusing && cameraHolder != null && !resultShowing) {
            byte[] frameData = changeCurrentFrame(data, cameraHolder.getCameraSize());
            Rect rect = maskView.getPreViewRect();
            if (recognizeHolder != null && rect != null && frameData != null) {
                int width = rect.width();
                int height = rect.height();
                Objects.requireNonNull(com.tencent.youtu.sdkkitframework.pub.framework.f.a());
                com.tencent.youtu.sdkkitframework.pub.framework.b framework = com.tencent.youtu.sdkkitframework.pub.framework.b.b();
                Objects.requireNonNull(framework);
                String tag = StringTable.get(36752);
                // 把当前帧交给识别框架的当前状态处理
                try {
                    com.tencent.youtu.sdkkitframework.pub.common.d.a(tag, (Object) (StringTable.get(36753) + framework.h));
                    framework.g.lock();
                    if (framework.h) {
                        com.tencent.youtu.sdkkitframework.pub.framework.b.a_2 frame = framework.c;
                        frame.a = frameData;
                        frame.b = width;
                        frame.c = height;
                        frame.d = 1;
                        YtFSMBaseState state = framework.b;
                        if (state != null) {
                            state.update(frameData, width, height, 1);
                        }
                    }
                } finally {
                    framework.g.unlock();
                }
            }
            FrameBufferPool.Holder.INSTANCE.recycle(frameData);
        }
    }

    /**
     * One-shot callback for the manual shot. The converted frame is wrapped as an NV21 YuvImage
     * sized by the mask's preview rect, a ScanConfigMap built from recognizeHolder is passed to
     * the framework, and the image goes to handleYuvImage. The buffer is recycled on both paths.
     */
    private void onPreviewFrame(byte[] data, Camera camera) {
        timedOut = false;
        String tag = StringTable.get(36715);
        if (cameraHolder == null) {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(tag, StringTable.get(36716));
            }
            return;
        }
        Camera.Size previewSize = cameraHolder.getCameraSize();
        byte[] frameData = changeCurrentFrame(data, previewSize);
        Rect rect = maskView.getPreViewRect();
        if (null != rect && null != frameData) {
            YuvImage yuvImage = new YuvImage(frameData, ImageFormat.NV21,
                    rect.width(), rect.height(), null);
            if (recognizeHolder != null) {
                com.tencent.youtu.sdkkitframework.pub.framework.b.b().a(new ScanConfigMap(recognizeHolder));
            } else {
                if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                    AiLog.error(tag, StringTable.get(36717));
                }
            }
            handleYuvImage(yuvImage);
            FrameBufferPool.Holder.INSTANCE.recycle(frameData);
            return;
        }
        FrameBufferPool.Holder.INSTANCE.recycle(frameData);
        if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
            AiLog.error(tag, StringTable.get(36718));
        }
    }

    /**
     * Toggles the flash against flashOn, which toggleFlash updates only when the camera accepts
     * the change.
     */
    private void onFlashClick(View v) {
        if (flashOn) {
            toggleFlash(flashButton, false);
        } else {
            toggleFlash(flashButton, true);
        }
    }

    /**
     * Album path that puts the Uri on the ClipImageActivity intent instead of going through
     * ClipImageHolder.
     */
    public static void handleAlbumUri(final BaseFragment fragment, final Uri uri) {
        final Activity activity = fragment.getActivity();
        if (activity == null) {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(StringTable.get(36713), StringTable.get(36714));
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, ClipImageActivity.class);
                    intent.setData(uri);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * When the fragment is detached, the image skips clipping and goes straight to
     * finishWithResult.
     */
    public final void showClipImageOnUi(final String base64Image) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showClipImage(base64Image, activity));
        } else {
            finishWithResult(base64Image);
        }
    }

    /**
     * Turning the flash off sets the off mode. Turning it on prefers torch mode when supported and
     * uses the other mode otherwise. The button background and flashOn change only after
     * setParameters succeeds, so a RuntimeException leaves both as they were.
     */
    public final void toggleFlash(ImageButton imageButton, boolean turnOn) {
        String torchMode = StringTable.get(36731);
        String tag = StringTable.get(36732);
        if (cameraHolder == null) {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(tag, StringTable.get(36733));
            }
            return;
        }
        Camera camera = cameraHolder.getCurrentCamera();
        if (camera == null) {
            return;
        }

        try {
            Camera.Parameters params = camera.getParameters();
            if (!turnOn) {
                //关闭闪光灯
                params.setFlashMode(StringTable.get(36734));
                camera.setParameters(params);
                imageButton.setBackgroundResource(lightOffResId);
            } else {
                if (params.getSupportedFlashModes().contains(torchMode)) {
                    params.setFlashMode(torchMode);
                } else {
                    params.setFlashMode(StringTable.get(36735));
                }

                camera.setParameters(params);
                imageButton.setBackgroundResource(lightOnResId);
            }
            flashOn = turnOn;
        } catch (RuntimeException re) {
            if (DebugConfig.LogSwitchHolder.INSTANCE.enabled) {
                AiLog.error(tag, StringTable.get(36736));
            }
        }
    }

    /**
     * The text comes from the language context, falling back to the activity's base context. When
     * attached, the toast appears at the top, offset by a quarter of the screen height, for
     * example 600 px on a 2400 px tall screen. When detached, it uses the session's app context
     * and default placement.
     */
    public final void showToast(int resId) {
        Activity activity = getActivity();
        int messageId = resId;

        OcrSession session = OcrSession.Holder.INSTANCE;
        Context context = session.getLanguageContext();
        if (context == null && activity != null) {
            context = activity.getBaseContext();
        }
        if (activity != null) {
            DisplayMetrics vmDisplayMetrics = activity.getResources().getDisplayMetrics();
            int width = vmDisplayMetrics.widthPixels;
            int height = vmDisplayMetrics.heightPixels;
            Point screenSize = new Point(width, height);
            Context applicationContext = activity.getApplicationContext();

            Toast toast = Toast.makeText(applicationContext, context.getString(messageId), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, screenSize.y / 4);
            toast.show();
            return;
        }
        Context appContext = session.getAppContext();
        if (appContext != null) {
            Context textContext = context != null ? context : appContext;
            Toast.makeText(appContext, textContext.getString(messageId), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 重置识别
     */
    public final void resumeCapture() {
        // Does nothing while previewPaused is set for manual capture. Otherwise it clears the
        // timeout, calls recognizeHolder.release() to reset recognition and hides the change-mode
        // dialog.
        if (previewPaused) {
            return;
        }
        previewPaused = false;
        timedOut = false;
        if (null != recognizeHolder) {
            recognizeHolder.release();
        }
        if (changeModeDialog != null && changeModeDialog.isShowing()) {
            dismissDialog(changeModeDialog);
        }
    }

    /**
     * Called with false at the end of onViewCreated and with true in onDestroy.
     */
    public abstract void bindActivityEventListener(boolean isDestroy);

    /**
     * Converts raw preview bytes for the given camera size; callers recycle the result into
     * FrameBufferPool, and a null result skips processing.
     */
    public abstract byte[] changeCurrentFrame(byte[] data, Camera.Size size);

    /**
     * 创建CameraConfig
     */
    public abstract CameraConfig createCameraConfig();

    /**
     * The cast is unchecked, so the caller's target type must match the view class or a
     * ClassCastException occurs at the assignment.
     */
    public <T extends View> T findViewByXmlId(int id) {
        return (T) contentLayout.findViewById(id);
    }

    /**
     * 获取当前Activity
     *
     * @return 当前Activity
     */
    public abstract Context getCurrentActivityContext();

    /**
     * 设置当前界面的尺寸
     */
    public abstract void setCurrentSize();

    /**
     * 设置不同的界面
     */
    public abstract void setFragmentView();

    /**
     * Advances the progress dialog by its step, capped at 100, only while the dialog is showing.
     * Example: progress 90 with a step of 15 becomes 100.
     */
    public void updateProgressWaitingDialogData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = progressDialog;
                if (dialog != null && dialog.isShowing()) {
                    ProgressDialogView view = progressDialog;
                    view.progress += view.step;
                    if (view.progress > 100) {
                        view.progress = 100;
                    }
                    ProgressBar progressBar = view.progressBar;
                    if (progressBar != null) {
                        progressBar.setProgress(view.progress);
                    }
                }
            }
        });
    }

    /**
     * Applied only while the progress dialog is visible; calls made before it is shown are
     * dropped.
     */
    public void updateProgressWaitingMaxRetryTimes(final int maxRetryTimes) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = progressDialog;
                if (dialog != null && dialog.isShowing()) {
                    progressDialog.setMaxRetryTimes(maxRetryTimes);
                }
            }
        });
    }

    /**
     * Receives the configured status bar colour from onViewCreated, and is called only when
     * CustomConfigUi is present.
     */
    public abstract void updateStatusBar(int color);
}
