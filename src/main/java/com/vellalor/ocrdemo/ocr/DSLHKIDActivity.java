/*
 * Runs a guided card-capture screen: it starts the camera and a native recognition engine, turns
 * the engine's status strings into on-screen guidance (tips, border images, tilt animations, a
 * progress bar and short countdowns) and reacts to the engine's final result. Status and result
 * callbacks arrive off the UI thread, so updateStatus and handleResult switch to it with
 * runOnUiThread before touching views. On success the first and last frames are written to two
 * files; fileCheckTask then leads through finishCollection and prepareUpload to YNETHandler, which
 * either restarts capture or opens an H5 page and requests three upload tokens. YNET2Handler turns
 * each token into an upload and stores the returned URL, and returnCollectedData writes a JSON
 * result into the app's memory cache and finishes the screen once all three URLs are set. The
 * shared flag isOldOrNew (1 or 2) picks the border images, arrows, flash use and rotation
 * arguments throughout.
 */
package com.vellalor.ocrdemo.ocr;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.vellalor.ocr.bean.DSLOcrSdkConfiger;
import com.vellalor.ocr.bean.OCRResult;
import com.vellalor.ocr.manager.DSLTimerTaskCallBack;
import com.vellalor.ocr.manager.OcrNative;
import com.vellalor.ocr.manager.OcrNative.OcrCallNativeBack;
import com.vellalor.ocr.manager.OcrNative.OcrReceiveMessageListener;
import com.vellalor.ocr.util.DSLHKCardType.DSLHKIDCardResult;
import com.vellalor.ocr.util.DSLLog;
import com.vellalor.ocr.util.DSLTimerTask;
import com.vellalor.ocrdemo.R;
import com.vellalor.ocrdemo.guide.GuideActivity;
import com.vellalor.ocrdemo.ocr.manager.OcrSDKManager;
import com.vellalor.ocrdemo.ocr.receiver.DSLOcrReceiverMessage;
import com.vellalor.ocrdemo.ocr.receiver.VideoCallBackInterface;
import com.vellalor.ocrdemo.ocr.util.AnimationUtils;
import com.vellalor.ocrdemo.ocr.util.Contants;
import com.vellalor.ocrdemo.ocr.util.FileUtils;
import com.vellalor.ocrdemo.ocr.util.ThreadPools;
import com.vellalor.ocrdemo.ocr.util.VoicePlayer;
import com.vellalor.ocrdemo.ocr.views.CameraBaseView;
import com.vellalor.ocrdemo.ocr.views.HKImageView;
import com.vellalor.ocrdemo.views.ExposureDialog;
import com.mobile.mbank.common.api.activity.BaseMLActivity;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.dialog.LoadingGifProgressDialog;
import com.mobile.mbank.common.api.service.H5NebulaHeplerService;
import com.mobile.mbank.common.api.utils.FileUtil;
import com.mobile.mbank.common.api.utils.OpenUtil;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.M;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.ServiceLoader;
import java.util.UUID;

import static com.vellalor.ocr.util.DSLHKCardType.DSLHKIDCardRecStatus.*;
import static com.vellalor.ocr.util.DSLHKCardType.DSLHKIDCardResult.*;
import static com.vellalor.ocrdemo.ocr.util.Contants.dORTHTimeStamp;
import static com.vellalor.ocrdemo.ocr.util.Contants.dRecEndTimeStamp;
import static com.vellalor.ocrdemo.ocr.util.Contants.dRecStartExposureTimeStamp;
import static com.vellalor.ocrdemo.ocr.util.Contants.dRecStartTimeStamp;
import static com.vellalor.ocrdemo.ocr.util.Contants.isOldOrNew;
import static com.vellalor.ocrdemo.ocr.util.Contants.online_collect;

public class DSLHKIDActivity extends BaseMLActivity implements OcrReceiveMessageListener, OcrCallNativeBack, View.OnClickListener {
    ImageView cancelButton;
    CameraBaseView cameraView;
    /**
     * Top and bottom bars over the camera preview; onCreate gives each half of the screen height
     * left over after a square as wide as the screen.
     */
    ImageView headerLayout, bottomLayout;
    LinearLayout successLayout;
    Dialog loadingDialog;
    ExposureDialog exposureDialog;
    HKImageView rectView;
    ProgressBar progressBar;
    ImageView verticalLine, horizontalLine;
    ImageView waitImage, directionImage, direction2003Image;
    TextView tipsText, successTipsText;
    private TextView failTipsText;
    /**
     * Base64 text of the first frame of a successful result, filled on a worker thread inside
     * handleResult.
     */
    String frontImageBase64 = M.b(129971);
    /**
     * Created with the no-argument constructor during field initialisation, so it posts to the
     * main thread's looper and its tasks may touch views directly.
     */
    Handler handler = new Handler();
    /**
     * At most one of these is meant to be pending: every place that assigns a new task first calls
     * removeCallbacks on the old one, so the startup delay, the tilt prompt and the countdowns
     * never run on top of each other.
     */
    Runnable delayedTask;
    /**
     * Gates the tilt animations in the ORTH follow-up task and in the RESET and LEFTDOWN branches;
     * every failure branch in handleResult clears it and only the BEGIN status sets it again.
     */
    boolean canAnimate = true;
    /**
     * Set when the STOP3 status arrives; while true, onResume returns early and does not schedule
     * a new capture run. restart clears it again.
     */
    private boolean captureDone = false;
    /**
     * Set once by restart; from then on a successful result no longer shows the loading dialog.
     */
    boolean restarted = false;
    /**
     * Filled by YNET2Handler when the card image upload reports its URL; returnCollectedData needs
     * this, faceImageUrl and videoUrl all non-empty.
     */
    private String idCardImageUrl;
    private String faceImageUrl;
    private String videoUrl;
    /**
     * Read from the launching intent; when empty, YNETHandler falls back to a fixed default when
     * it opens the H5 page.
     */
    private String linkUrl;

    /**
     * Posted to the UI thread after handleResult writes both frame files; it goes on only when
     * both files exist, so a failed write stops the flow here.
     */
    final Runnable fileCheckTask = new Runnable() {
        @Override
        public void run() {
            if (FileUtil.isFileExits(OcrSDKManager.za_hk_idcard) && FileUtil.isFileExits(OcrSDKManager.za_hk_face)) {
                finishCollection();
            }
        }
    };
    /**
     * Registered with the receiver in onCreate and removed in onDestroy; a video error is turned
     * into a VideoFail result so it takes the same stop-and-alert path as engine failures.
     */
    VideoCallBackInterface videoCallback = new VideoCallBackInterface() {
        @Override
        public void videoError() {
            // The dialog must be dismissed on the UI thread because this callback may come from
            // another thread; the field is nulled so a later success builds a fresh dialog.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && !isFinishing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            });
            // The result is built on the calling thread; handleResult itself switches to the UI
            // thread for view work.
            OCRResult result = new OCRResult();
            result.setDesc(M.b(114816));
            result.setResCode(DSLHKIDCardResult.DSLHKIDCardResultStatus_VideoFail.toString());
            result.version = isOldOrNew;
            handleResult(result);
        }

        @Override
        public void videoFinished() {
            DSLLog.i(M.b(114817), M.b(114818));
        }
    };
    /**
     * Shared by the STOP1, STOP2 and STOP3 countdowns and reset to 3 before each one starts. With
     * ticks every 500 ms, STOP1 and STOP2 show 2, 1, 0 and stop on the fourth tick at 2 s, when
     * the value reaches -1; STOP3 stops as soon as it reaches 0, after three ticks at 1.5 s.
     */
    private int countdown = 3;
    /**
     * Replaced by the intent extra in readIntentExtras and handed to GuideActivity when the guide
     * link in the alert dialog is tapped.
     */
    String guideUrl = M.b(129971);
    /**
     * Both flags are set by prepareUpload before it posts to mHandler, and YNETHandler acts only
     * when both are true; in the shown code sdkPrepared is set only on the what = 2 path.
     */
    boolean hostLoaded = false, sdkPrepared = false;

    /**
     * Starts one capture run: the engine is started for the current version before frame pushing
     * is switched on, then the animation is prepared, the cancel button shown and the camera
     * opened. Unlike the retry path in onClick, the overtime timer is not started here; the ORTH
     * status starts it once the front of the card is recognised.
     */
    private void startRecognition() {

        OcrNative.getInstance().OcrJniOcrStart(isOldOrNew);
        OcrNative.getInstance().startPushBuffer();

        AnimationUtils.getInstance().animationPrepare();
        cancelButton.setVisibility(View.VISIBLE);
        cameraView.startCamera();
    }

    /**
     * With online_collect false, closes the camera and moves on to prepareUpload; with
     * online_collect true, nothing happens here.
     */
    private void finishCollection() {
        if (!online_collect) {
            if (cameraView != null) {
                cameraView.closeCamera();
            }
            prepareUpload();
        }
    }

    /**
     * Maps each status string from the engine to a UI step by comparing it with the enum names; a
     * string that matches none of them changes nothing. Progress goes 0 at BEGIN, 25 at ORTH, 50
     * at STOP1, 75 at STOP2 and 100 on a successful result. Called from receiveMessage, which is
     * not on the UI thread, hence runOnUiThread.
     */
    private void updateStatus(final String status) {
        DSLLog.i(M.b(129972), status);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (status.equals(DSLHKIDCardOperation_BEGIN.toString())) {
                    // BEGIN resets the screen for a new run: animations allowed again, error text
                    // hidden, progress back to 0, the neutral border for the version, and both
                    // arrows restored to their first direction and hidden.
                    canAnimate = true;
                    failTipsText.setVisibility(View.GONE);
                    tipsText.setText(getResources().getString(R.string.za_hk_orth_hand));
                    tipsText.setTextColor(Color.parseColor(M.b(114842)));
                    progressBar.setProgress(0);
                    if (isOldOrNew == 1) {
                        rectView.setImageResource(R.mipmap.za_hk_new_2003_orth_border_bg);
                    } else {
                        rectView.setImageResource(R.mipmap.za_hk_new_orth_border_bg);
                    }
                    directionImage.setImageResource(R.mipmap.za_hk_new_right_arrow);
                    directionImage.setVisibility(View.INVISIBLE);
                    verticalLine.setVisibility(View.INVISIBLE);
                    direction2003Image.setImageResource(R.mipmap.za_hk_new_up_arrow);
                    direction2003Image.setVisibility(View.INVISIBLE);
                    horizontalLine.setVisibility(View.INVISIBLE);
                } else if (status.equals(DSLHKIDCardOperation_ORTH.toString())) {
                    //正
                    if (isOldOrNew == 1) {
                        rectView.setImageResource(R.mipmap.za_hk_new_success_border_bg);
                        direction2003Image.setVisibility(View.VISIBLE);
                        horizontalLine.setVisibility(View.VISIBLE);
                    } else {
                        rectView.setImageResource(R.mipmap.za_hk_new_success_border_bg);

                        directionImage.setVisibility(View.VISIBLE);
                        verticalLine.setVisibility(View.VISIBLE);

                    }
                    failTipsText. setVisibility(View.GONE);
                    // ORTH means the front was recognised: the success border and the version's
                    // arrow and guide line appear (up arrow and horizontal line for version 1,
                    // right arrow and vertical line otherwise), progress moves to 25 and a sound
                    // is played.
                    progressBar.setProgress(25);

                    // The overtime timer starts only here; its callback and limit of 60 were
                    // registered in onResume, and on expiry it feeds an Overtime result into
                    // handleResult.
                    DSLTimerTask.getInstance().startOverTime();
                    // Second of the four timestamps later joined into the timestamp string for
                    // logging and upload.
                    dORTHTimeStamp = new Date().getTime();
                    tipsText.setText(getResources().getString(R.string.za_hk_card_identify_success_hand));
                    tipsText.setTextColor(Color.parseColor(M.b(114843)));
                    // The sound pool is set up again before each cue; STOP1, STOP2 and STOP3 use
                    // the same pair of calls.
                    VoicePlayer.getInstance().initSoundPool(DSLHKIDActivity.this);
                    VoicePlayer.getInstance().playSound(DSLHKIDActivity.this, 1, 0);

                    // Cancels any pending task before replacing the field, so only the newest
                    // follow-up can fire.
                    handler.removeCallbacks(delayedTask);
                    delayedTask = new Runnable() {
                        @Override
                        public void run() {
                            successLayout.setVisibility(View.GONE);
                            // Checked when the task fires one second later, not when it is posted:
                            // if a failure result cleared canAnimate in between, the tilt prompt
                            // and animation are skipped.
                            if (canAnimate) {
                                if (isOldOrNew == 1) {
                                    tipsText.setText(getResources().getString(R.string.za_hk_up_overturn));
                                    tipsText.setTextColor(Color.parseColor(M.b(9011)));
                                    rectView.setImageResource(R.mipmap.za_hk_new_2003_orth_border_bg);
                                    // Rotates the border image from 0 to 20 degrees; version 1
                                    // passes false and 3, version 2 passes true and 1, the same
                                    // pairs that RESET later uses to rotate back.
                                    AnimationUtils.getInstance().startRotation(rectView, 0, 20, false, 3);
                                } else {
                                    tipsText.setText(getResources().getString(R.string.za_hk_right_overturn_hand));
                                    tipsText.setTextColor(Color.parseColor(M.b(9011)));
                                    rectView.setImageResource(R.mipmap.za_hk_new_orth_border_bg);
                                    AnimationUtils.getInstance().startRotation(rectView, 0, 20, true, 1);
                                }
                            }
                        }
                    };
                    // One second lets the success border stay visible before the tilt prompt
                    // replaces it.
                    handler.postDelayed(delayedTask, 1000);

                } else if (status.equals(DSLHKIDCardOperation_STOP2.toString())) {
                    // STOP2 shows the success layout at 75 percent, swaps the arrow to the
                    // opposite direction for the version, ends the animation and runs the 3-2-1-0
                    // countdown.
                    successLayout.setVisibility(View.VISIBLE);
                    failTipsText.setVisibility(View.GONE);
                    progressBar.setProgress(75);

                    if (isOldOrNew == 2) {
                        tipsText.setText(getResources().getString(R.string.za_hk_fuwei_success_hand));
                        tipsText.setText(getResources().getString(R.string.za_hk_stop));
                        tipsText.setTextColor(Color.parseColor(M.b(114843)));
                        directionImage.setImageResource(R.mipmap.za_hk_new_left_arrow);
                        rectView.setImageResource(R.mipmap.za_hk_new_success_border_bg);
                    } else {
                        tipsText.setText(getResources().getString(R.string.za_hk_down_overturn));
                        tipsText.setText(getResources().getString(R.string.za_hk_stop));
                        tipsText.setTextColor(Color.parseColor(M.b(114843)));
                        direction2003Image.setImageResource(R.mipmap.za_hk_new_down_arrow);
                        rectView.setImageResource(R.mipmap.za_hk_new_success_border_bg);
                    }

                    VoicePlayer.getInstance().initSoundPool(DSLHKIDActivity.this);
                    VoicePlayer.getInstance().playSound(DSLHKIDActivity.this, 1, 0);
                    AnimationUtils.getInstance().animationClosed();
                    successTipsText.setText(M.b(114844));
                    // The countdown value is shared, so it is reset before a new countdown task is
                    // posted.
                    countdown = 3;
                    handler.removeCallbacks(delayedTask);
                    delayedTask = new Runnable() {
                        @Override
                        public void run() {
                            countdown--;
                            if (countdown > 3) {
                                successTipsText.setText(M.b(9277));
                            } else if (countdown >= 0) {
                                successTipsText.setText(String.valueOf(countdown));
                            }
                            if (countdown < 0) {
                                handler.removeCallbacks(delayedTask);
                            } else {
                                // Reposts itself every 500 ms until the value drops below zero;
                                // the task removes itself by cancelling the field, which at that
                                // point still refers to it.
                                handler.postDelayed(this, 500);
                            }
                        }
                    };
                    handler.postDelayed(delayedTask, 500);
                } else if (status.equals(DSLHKIDCardOperation_STOP1.toString())) {
                    // STOP1 records the third timestamp, shows the success layout at 50 percent
                    // and holds the border at its current angle while the countdown runs.
                    dRecStartExposureTimeStamp = new Date().getTime();
                    successLayout.setVisibility(View.VISIBLE);
                    failTipsText.setVisibility(View.GONE);
                    progressBar.setProgress(50);

                    rectView.setImageResource(R.mipmap.za_hk_new_success_border_bg);

                    if (isOldOrNew == 2) {
                        tipsText.setText(getResources().getString(R.string.za_hk_stop));
                        tipsText.setTextColor(Color.parseColor(M.b(114843)));
                        // Version 2 turns the flash on for this stage and version 1 turns it off;
                        // the flash is switched off again on COMPLETE, on every failure result and
                        // in onStop.
                        cameraView.changeFlashLight(true);
                        // Start and end angles are both the current angle, so the border image
                        // stays at its present tilt instead of springing back.
                        AnimationUtils.getInstance().startRotation(rectView, AnimationUtils.getInstance().getDegrees(), AnimationUtils.getInstance().getDegrees(), true, 1);
                    } else {
                        tipsText.setText(getResources().getString(R.string.za_hk_stop));
                        tipsText.setTextColor(Color.parseColor(M.b(114843)));
                        cameraView.changeFlashLight(false);
                        AnimationUtils.getInstance().startRotation(rectView, AnimationUtils.getInstance().getDegrees(), AnimationUtils.getInstance().getDegrees(), false, 3);
                    }

                    VoicePlayer.getInstance().initSoundPool(DSLHKIDActivity.this);
                    VoicePlayer.getInstance().playSound(DSLHKIDActivity.this, 1, 0);
                    AnimationUtils.getInstance().animationStop();
                    successTipsText.setText(M.b(114844));
                    countdown = 3;
                    handler.removeCallbacks(delayedTask);
                    delayedTask = new Runnable() {
                        @Override
                        public void run() {
                            countdown--;
                            if (countdown <= 3) {
                                if (countdown >= 0) {
                                    successTipsText.setText(String.valueOf(countdown));
                                }
                            } else {
                                successTipsText.setText(M.b(9117));
                            }
                            if (countdown < 0) {
                                handler.removeCallbacks(delayedTask);
                            } else {
                                handler.postDelayed(this, 500);
                            }
                        }
                    };
                    handler.postDelayed(delayedTask, 500);
                } else if (status.equals(DSLHKIDCardOperation_STOP3.toString())) {
                    // STOP3 is the final hold: sound, animation closed, flash set by version,
                    // border held at its current angle, and a countdown that ends at 0 after three
                    // ticks.
                    VoicePlayer.getInstance().initSoundPool(DSLHKIDActivity.this);
                    VoicePlayer.getInstance().playSound(DSLHKIDActivity.this, 1, 0);
                    AnimationUtils.getInstance().animationClosed();
                    rectView.setImageResource(R.mipmap.za_hk_new_success_border_bg);

                    if (isOldOrNew == 2) {
                        cameraView.changeFlashLight(true);
                        tipsText.setText(getResources().getString(R.string.za_hk_stop));
                        tipsText.setTextColor(Color.parseColor(M.b(114843)));
                        AnimationUtils.getInstance().startRotation(rectView, AnimationUtils.getInstance().getDegrees(), AnimationUtils.getInstance().getDegrees(), true, 2);
                    } else {
                        cameraView.changeFlashLight(false);
                        tipsText.setText(getResources().getString(R.string.za_hk_stop));
                        tipsText.setTextColor(Color.parseColor(M.b(114843)));
                        AnimationUtils.getInstance().startRotation(rectView, AnimationUtils.getInstance().getDegrees(), AnimationUtils.getInstance().getDegrees(), false, 4);
                    }

                    successLayout.setVisibility(View.VISIBLE);

                    successTipsText.setText(M.b(114844));
                    countdown = 3;
                    handler.removeCallbacks(delayedTask);
                    delayedTask = new Runnable() {
                        @Override
                        public void run() {
                            countdown--;
                            if (countdown <= 3) {
                                if (countdown >= 0) {
                                    successTipsText.setText(String.valueOf(countdown));
                                }
                            } else {
                                successTipsText.setText(M.b(9345));
                            }
                            // Stops at zero rather than below it, so this countdown shows 2, 1 and
                            // 0 and ends on the third tick.
                            if (countdown <= 0) {
                                handler.removeCallbacks(delayedTask);
                            } else {
                                handler.postDelayed(this, 500);
                            }
                        }
                    };
                    handler.postDelayed(delayedTask, 500);
                    // Marks the capture as done so that a later onResume does not start another
                    // run over it.
                    captureDone = true;

                } else if (status.equals(DSLHKIDCardOperation_VALID.toString())) {
                    //有效
                    failTipsText.setVisibility(View.GONE);
                } else if (status.equals(DSLHKIDCardOperation_BLUR.toString())) {
                    //模糊
                    failTipsText.setText(getResources().getString(R.string.za_hk_blur));
                    // Blur, far, out-of-range, not-parallel, tilt and occlusion each put their own
                    // message in failTipsText and show it; it stays up until BEGIN, ORTH, STOP1,
                    // STOP2, VALID or onStop hides it.
                    failTipsText.setVisibility(View.VISIBLE);
                } else if (status.equals(DSLHKIDCardOperation_FAR.toString())) {
                    //太远
                    failTipsText.setText(getResources().getString(R.string.za_hk_far));
                    failTipsText.setVisibility(View.VISIBLE);
                } else if (status.equals(DSLHKIDCardOperation_OUT_OF_RANGE.toString())) {
                    //超出范围
                    failTipsText.setText(getResources().getString(R.string.za_hk_exceed_border));
                    failTipsText.setVisibility(View.VISIBLE);
                } else if (status.equals(DSLHKIDCardOperation_NO_PARALLEL_TO_MOBILEPHONE.toString())) {
                    //没有平行
                    failTipsText.setText(getResources().getString(R.string.za_hk_incorrect));
                    failTipsText.setVisibility(View.VISIBLE);
                } else if (status.equals(DSLHKIDCardOperation_DIRECTION_TILT.toString())) {
                    //倾斜角度
                    failTipsText.setText(getResources().getString(R.string.za_hk_tilt));
                    failTipsText.setVisibility(View.VISIBLE);
                } else if (status.equals(DSLHKIDCardOperation_INVALID.toString())) {
                    //无效
                    tipsText.setText(getResources().getString(R.string.za_hk_checkerboard));
                } else if (status.equals(DSLHKIDCardOperation_RESET.toString())) {
                    //重新
                    successLayout.setVisibility(View.GONE);
                    // RESET means the card went back: the success layout hides and, if animations
                    // are allowed, the border rotates from its current angle back to 0 with the
                    // same version arguments the ORTH prompt used.
                    tipsText.setTextColor(Color.parseColor(M.b(114842)));
                    if (canAnimate) {
                        if (isOldOrNew == 1) {
                            rectView.setImageResource(R.mipmap.za_hk_new_2003_orth_border_bg);
                            tipsText.setText(getResources().getString(R.string.za_hk_right_success_hand));
                            AnimationUtils.getInstance().endRotation(rectView, 0, AnimationUtils.getInstance().getDegrees(), false, 3);
                        } else {
                            rectView.setImageResource(R.mipmap.za_hk_new_orth_border_bg);
                            tipsText.setText(getResources().getString(R.string.za_hk_right_success_hand));
                            AnimationUtils.getInstance().endRotation(rectView, 0, AnimationUtils.getInstance().getDegrees(), true, 1);
                        }
                    }
                } else if (status.equals(DSLHKIDCardOperation_LEFTDOWN.toString())) {
                    // LEFTDOWN prompts the turn back the other way: the border rotates from 0 to
                    // -20 degrees, the mirror of the ORTH prompt's 0 to 20, with arguments false
                    // and 4 for version 1 and true and 2 for version 2.
                    successLayout.setVisibility(View.GONE);
                    tipsText.setTextColor(Color.parseColor(M.b(114842)));
                    if (canAnimate) {
                        if (isOldOrNew == 1) {
                            rectView.setImageResource(R.mipmap.za_hk_new_2003_orth_border_bg);
                            tipsText.setText(getResources().getString(R.string.za_hk_down_overturn));
                            AnimationUtils.getInstance().startRotation(rectView, 0, -20, false, 4);
                        } else {
                            rectView.setImageResource(R.mipmap.za_hk_new_orth_border_bg);
                            tipsText.setText(getResources().getString(R.string.za_hk_fuwei_success_hand));
                            AnimationUtils.getInstance().startRotation(rectView, 0, -20, true, 2);
                        }
                    }
                } else if (status.equals(DSLHKIDCardOperation_COMPLETE.toString())) {
                    //帧数采集完成
                    DSLLog.i(M.b(114845), M.b(114846));
                    // COMPLETE means enough frames were gathered: flash, animation, overtime
                    // timer, frame pushing, video and camera are all stopped. No files are written
                    // here; that happens in handleResult on a success result.
                    cameraView.changeFlashLight(false);
                    AnimationUtils.getInstance().animationClosed();
                    DSLTimerTask.getInstance().stopOverTimer();
                    OcrNative.getInstance().stopPushBuffer();
                    DSLOcrReceiverMessage.getInstance().stopVideo();
                    DSLOcrReceiverMessage.getInstance().stopCamera();
                } else if (status.equals(DSLHKIDCardOperation_OCCLUSION.toString())) {
                    //遮挡
                    failTipsText.setText(getResources().getString(R.string.idcard_operation_title26));
                    failTipsText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Applies the engine's final result on the UI thread. A null result is ignored. The shared
     * version flag is overwritten from the result first, so the border chosen below and any native
     * reset use the result's version.
     */
    private void handleResult(final OCRResult result) {
        if (result == null) {
            return;
        }

        isOldOrNew = result.version;
        //结果处理
        String message = result.resCode + M.b(129973) + result.desc + M.b(129974) + result.version;
        DSLLog.i(M.b(129975), message);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every result, successful or not, hides the success layout and puts back the
                // neutral border for the version.
                successLayout.setVisibility(View.GONE);
                if (isOldOrNew == 1) {
                    rectView.setImageResource(R.mipmap.za_hk_new_2003_orth_border_bg);
                } else {
                    rectView.setImageResource(R.mipmap.za_hk_new_orth_border_bg);
                }

                if (result.resCode.equals(DSLHKIDCardResultStatus_Success.toString())) {
                    // On success, progress reaches 100 and the frames are written to disk on a
                    // pool thread so the UI thread does not block on file output.
                    progressBar.setProgress(100);
                    ThreadPools.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Writing happens only when data is present and size is positive;
                            // otherwise fileCheckTask is never posted and the flow does not
                            // advance past the loading dialog.
                            if (result.data != null && result.size > 0) {
                                frontImageBase64 = Base64.encodeToString(result.data.get(0), Base64.DEFAULT);
                                // The first frame goes to the card image file and the last frame
                                // to the face file; with a single frame, both files get the same
                                // bytes.
                                FileUtils.createFileWithByte(result.data.get(0), OcrSDKManager.za_hk_idcard);

                                FileUtils.createFileWithByte(result.data.get(result.data.size() - 1), OcrSDKManager.za_hk_face);
                                // Back on the UI thread, fileCheckTask confirms both files exist
                                // before finishCollection runs.
                                runOnUiThread(fileCheckTask);
                            }
                        }
                    });
                    // The loading dialog is built once and reused; it is not shown while the
                    // activity is finishing or after restart has been called, and it can be
                    // cancelled by the user.
                    if (loadingDialog == null) {
                        loadingDialog = LoadingGifProgressDialog.create(DSLHKIDActivity.this, null, false);
                    }
                    if (!isFinishing() && !restarted) {
                        loadingDialog.show();
                        loadingDialog.setCancelable(true);
                    }

                } else if (result.resCode.equals(DSLHKIDCardResultStatus_Exposure.toString())) {
                    //曝光
                    canAnimate = false;
                    // Exposure: animations are blocked, flash, animation, timer, frame pushing,
                    // video and camera are stopped, and the alert dialog is shown. Exposure and
                    // Lost do not reset the native status; Overtime, VideoFail, Dark and Invalid
                    // do.
                    tipsText.setText(getResources().getString(R.string.za_hk_orth_hand));
                    cameraView.changeFlashLight(false);
                    AnimationUtils.getInstance().animationClosed();
                    DSLTimerTask.getInstance().stopOverTimer();
                    OcrNative.getInstance().stopPushBuffer();
                    DSLOcrReceiverMessage.getInstance().isAlertStopVideo();

                    DSLOcrReceiverMessage.getInstance().stopCamera();
                    if (exposureDialog == null) {
                        // The message passed here only applies when a new dialog is built; an
                        // existing dialog is reused as it is, and its alertBtn click dismisses and
                        // nulls it.
                        exposureDialog = new ExposureDialog(DSLHKIDActivity.this, M.b(115100));
                    }
                    // Routes the dialog's alertBtn and guideText clicks to onClick, which either
                    // retries capture or opens the guide.
                    exposureDialog.setOnClickListener(DSLHKIDActivity.this);
                    if (!isFinishing()) {
                        exposureDialog.show();
                    }
                } else if (result.resCode.equals(DSLHKIDCardResultStatus_Lost.toString())) {
                    // Lost follows the same stop sequence as Exposure, with its own dialog
                    // message.
                    canAnimate = false;
                    tipsText.setText(getResources().getString(R.string.za_hk_orth_hand));
                    cameraView.changeFlashLight(false);
                    AnimationUtils.getInstance().animationClosed();
                    DSLTimerTask.getInstance().stopOverTimer();
                    OcrNative.getInstance().stopPushBuffer();
                    DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
                    DSLOcrReceiverMessage.getInstance().stopCamera();
                    if (exposureDialog == null) {
                        exposureDialog = new ExposureDialog(DSLHKIDActivity.this, M.b(115101));
                    }
                    exposureDialog.setOnClickListener(DSLHKIDActivity.this);
                    if (!isFinishing()) {
                        exposureDialog.show();
                    }
                } else if (result.resCode.equals(DSLHKIDCardResultStatus_Overtime.toString())) {
                    //超时
                    canAnimate = false;
                    // Overtime keeps the timeout tip on screen instead of the hand tip, and
                    // additionally resets the native engine status before offering a retry.
                    tipsText.setText(getResources().getString(R.string.za_hk_exceed));
                    cameraView.changeFlashLight(false);
                    AnimationUtils.getInstance().animationClosed();
                    DSLTimerTask.getInstance().stopOverTimer();
                    OcrNative.getInstance().stopPushBuffer();
                    DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
                    DSLOcrReceiverMessage.getInstance().stopCamera();
                    // Resetting the native status here lets a retry from the alert dialog start
                    // from a clean engine state.
                    OcrNative.getInstance().OcrJniResetStatus(isOldOrNew);
                    if (exposureDialog == null) {
                        exposureDialog = new ExposureDialog(DSLHKIDActivity.this, M.b(115102));
                    }
                    exposureDialog.setOnClickListener(DSLHKIDActivity.this);
                    if (!isFinishing()) {
                        exposureDialog.show();
                    }

                } else if (result.resCode.equals(DSLHKIDCardResultStatus_VideoFail.toString())) {
                    // VideoFail is produced by videoCallback; it stops everything, resets the
                    // engine status and offers a retry like Overtime.
                    canAnimate = false;
                    tipsText.setText(getResources().getString(R.string.za_hk_orth_hand));
                    cameraView.changeFlashLight(false);
                    AnimationUtils.getInstance().animationClosed();
                    DSLTimerTask.getInstance().stopOverTimer();
                    OcrNative.getInstance().stopPushBuffer();
                    DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
                    DSLOcrReceiverMessage.getInstance().stopCamera();
                    OcrNative.getInstance().OcrJniResetStatus(isOldOrNew);
                    if (exposureDialog == null) {
                        exposureDialog = new ExposureDialog(DSLHKIDActivity.this, M.b(115103));
                    }
                    exposureDialog.setOnClickListener(DSLHKIDActivity.this);
                    if (!isFinishing()) {
                        exposureDialog.show();
                    }
                } else if (result.resCode.equals(DSLHKIDCardResultStatus_Dark.toString())) {
                    //太暗
                    canAnimate = false;
                    // Dark follows the same stop, reset and alert sequence with its own message.
                    tipsText.setText(getResources().getString(R.string.za_hk_orth_hand));
                    cameraView.changeFlashLight(false);
                    AnimationUtils.getInstance().animationClosed();
                    DSLTimerTask.getInstance().stopOverTimer();
                    OcrNative.getInstance().stopPushBuffer();
                    DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
                    DSLOcrReceiverMessage.getInstance().stopCamera();
                    OcrNative.getInstance().OcrJniResetStatus(isOldOrNew);
                    if (exposureDialog == null) {
                        exposureDialog = new ExposureDialog(DSLHKIDActivity.this, M.b(115104));
                    }
                    exposureDialog.setOnClickListener(DSLHKIDActivity.this);
                    if (!isFinishing()) {
                        exposureDialog.show();
                    }
                } else if (result.resCode.equals(DSLHKIDCardResultStatus_Invalid.toString())) {
                    //无效
                    canAnimate = false;
                    // Invalid follows the same stop, reset and alert sequence with its own
                    // message; any other result code only gets the border reset above.
                    tipsText.setText(getResources().getString(R.string.za_hk_orth_hand));
                    cameraView.changeFlashLight(false);
                    AnimationUtils.getInstance().animationClosed();
                    DSLTimerTask.getInstance().stopOverTimer();
                    OcrNative.getInstance().stopPushBuffer();
                    DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
                    DSLOcrReceiverMessage.getInstance().stopCamera();
                    OcrNative.getInstance().OcrJniResetStatus(isOldOrNew);
                    if (exposureDialog == null) {
                        exposureDialog = new ExposureDialog(DSLHKIDActivity.this, M.b(115105));
                    }
                    exposureDialog.setOnClickListener(DSLHKIDActivity.this);
                    if (!isFinishing()) {
                        exposureDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Stops the overtime timer so it cannot fire a second alert, then shows the blocking error
     * dialog; called from the startup task in onResume when a permission check fails.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void handleError(final String message) {
        DSLTimerTask.getInstance().stopOverTimer();
        showErrorDialog(message);
    }

    /**
     * Each entry into the screen gets a fresh random UUID in Contants.uuId; both extras are null
     * when the launching intent does not carry them.
     */
    private void readIntentExtras() {
        Contants.uuId = UUID.randomUUID().toString();
        guideUrl = getIntent().getStringExtra(M.b(129976));
        linkUrl = getIntent().getStringExtra(M.b(129977));
    }

    /**
     * A one-button alert whose button stops the video, sets the result extra to 10002 and
     * finishes, the same outcome as the cancel button and the back key.
     */
    private void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DSLHKIDActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(M.b(129978));
        builder.setMessage(message);

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
                Intent intent = new Intent();
                intent.putExtra(M.b(115131), 10002);
                setResult(RESULT_OK, intent);
                finish();
            }
        };

        builder.setPositiveButton(M.b(129979), onClickListener);
        builder.show();
    }

    /**
     * Error exit for the upload chain: errMsg is wrapped in a nested JSON object and stored in the
     * in-memory cache for the H5 side, then the screen finishes with result extra 10001.
     */
    private void returnResult(String errMsg) {
        JSONObject error = new JSONObject();

        error.put(M.b(129980), M.b(129981));
        error.put(M.b(129982), errMsg);

        JSONObject obj = new JSONObject();
        obj.put(M.b(129983), error);
        AppCache.getInstance().setH5MemoryCache(M.b(129984), obj.toJSONString());

        Intent intent = new Intent();
        intent.putExtra(M.b(129985), 10001);
        setResult(RESULT_OK, intent);


        finish();

    }

    /**
     * Called after each of the three uploads reports its URL; it acts only when all three are
     * non-empty, so whichever upload finishes last, in any order, completes the screen.
     */
    private void returnCollectedData() {
        if (!TextUtils.isEmpty(idCardImageUrl) && !TextUtils.isEmpty(faceImageUrl) && !TextUtils.isEmpty(videoUrl)) {
            JSONObject attachmentInfo = new JSONObject();
            attachmentInfo.put(M.b(129986), M.b(129987));
            attachmentInfo.put(M.b(129988), videoUrl);

            // Joins four millisecond timestamps in capture order: recording start, front
            // recognised, exposure start and recording end, with the same separator between each,
            // giving a b c d with three separators.
            String timestampStr = dRecStartTimeStamp + M.b(129989) + dORTHTimeStamp + M.b(129989) + dRecStartExposureTimeStamp + M.b(129989) + dRecEndTimeStamp;
            attachmentInfo.put(M.b(129990), timestampStr);
            attachmentInfo.put(M.b(129991), idCardImageUrl);
            attachmentInfo.put(M.b(129992), faceImageUrl);

            // Version 2 is labelled with the 2018 constant and any other value with the 2003
            // constant.
            attachmentInfo.put(M.b(129993), isOldOrNew == 2 ? Contants.version_2018 : Contants.version_2003);

            JSONObject resultJsonObj = new JSONObject();
            resultJsonObj.put(M.b(129994), attachmentInfo);
            // The JSON is stored in the memory cache for the H5 page before the screen finishes
            // with result extra 10000.
            AppCache.getInstance().setH5MemoryCache(M.b(129995), resultJsonObj.toJSONString());
            if (isOldOrNew == 2) {
                Intent intent = new Intent();
                intent.putExtra(M.b(129996), 10000);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra(M.b(129996), 10000);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Reads the raw config resource into a buffer sized by available() and logs it; if reading
     * throws, the stack trace is printed and the initial string is logged instead.
     */
    private void loadSdkConfig() {
        String content = M.b(129997);
        try {
            InputStream is = getResources().openRawResource(R.raw.hk_sdkconfig);
            int len = is.available();
            byte[] buffer = new byte[len];
            is.read(buffer);
            content = new String(buffer);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        DSLLog.e(M.b(129998) + content);
    }

    @Override
    public void onClick(View v) {
        // Only two ids are handled: the alert dialog's retry button and its guide link; any other
        // view does nothing here.
        int id = v.getId();
        if (id == R.id.alertBtn) {
            // Both dialogs are dismissed and nulled so a later failure or success builds fresh
            // ones.
            if (exposureDialog != null && !isFinishing()) {
                exposureDialog.dismiss();
                exposureDialog = null;
            }

            if (loadingDialog != null && !isFinishing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            cancelButton.setVisibility(View.VISIBLE);

            // Retry restarts frame pushing, animation, camera, the overtime timer and the engine,
            // in that order; unlike startRecognition the timer starts now rather than waiting for
            // ORTH.
            OcrNative.getInstance().startPushBuffer();
            AnimationUtils.getInstance().animationPrepare();

            cameraView.startCamera();

            DSLTimerTask.getInstance().startOverTime();
            OcrNative.getInstance().OcrJniOcrStart(isOldOrNew);
        } else if (id == R.id.guideText) {
            // The guide link closes the alert dialog before leaving, so returning from the guide
            // shows no stale dialog.
            if (exposureDialog != null && !isFinishing()) {
                exposureDialog.dismiss();
                exposureDialog = null;
            }

            Intent intent = new Intent(this, GuideActivity.class);
            intent.putExtra(M.b(129999), guideUrl);
            startActivity(intent);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_newid);
        // captureDone is cleared before anything else so the first onResume schedules a capture
        // run.
        captureDone = false;
        readIntentExtras();
        // The camera view comes from the receiver singleton rather than the layout; onResume
        // fetches it again because onStop closes the camera.
        cameraView = DSLOcrReceiverMessage.getInstance().init(this);

        failTipsText = (TextView) this.findViewById(R.id.fail_tips_text);
        tipsText = (TextView) this.findViewById(R.id.tips_text);
        cancelButton = this.findViewById(R.id.cancelBtn);
        // Cancel stops the video, sets result extra 10002 and finishes, the same outcome as the
        // back key and the error dialog.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
                Intent intent = new Intent();
                intent.putExtra(M.b(114870), 10002);
                setResult(RESULT_OK, intent);

                finish();
            }
        });
        rectView = this.findViewById(R.id.rectView);
        successLayout = this.findViewById(R.id.success_layout);
        successTipsText = this.findViewById(R.id.success_tips_text);
        progressBar = this.findViewById(R.id.progress_bar_h);
        headerLayout = findViewById(R.id.surface_header_layout);
        bottomLayout = findViewById(R.id.surface_bottom_layout);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Each bar takes half the height left after a square as wide as the screen: on a 1080 by
        // 2340 screen, (2340 - 1080) / 2 = 630 pixels per bar, leaving a 1080 by 1080 area between
        // them.
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (dm.heightPixels - dm.widthPixels) / 2);
        headerLayout.setLayoutParams(headerParams);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (dm.heightPixels - dm.widthPixels) / 2);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(bottomParams);
        waitImage = this.findViewById(R.id.za_hk_wait_img);
        directionImage = this.findViewById(R.id.za_hk_direction_img);
        direction2003Image = this.findViewById(R.id.za_hk_2003_direction_img);
        verticalLine = this.findViewById(R.id.v_line);
        horizontalLine = this.findViewById(R.id.h_line);

        // The waiting image shown for the first two seconds of each run depends on the version
        // flag.
        if (isOldOrNew == 1) {
            waitImage.setImageResource(R.mipmap.za_hk_new_2003_tips_img);
        } else {
            waitImage.setImageResource(R.mipmap.za_hk_new_2018_tips_img);
        }
        tipsText.setText(getResources().getString(R.string.idcard_operation_title23));

        // The engine is configured before init with the version, lite mode 0, occlusion checking
        // on, counts of 3 for lost and overexposed frames, an exposure threshold of 0.5 and a
        // vertical screen; their effect lies inside the native engine.
        DSLOcrSdkConfiger ocrSdkConfiger = new DSLOcrSdkConfiger();
        ocrSdkConfiger.setIsNewOrOldVersion(isOldOrNew);
        ocrSdkConfiger.setIsLite(0);
        ocrSdkConfiger.setOcclusion_check(true);
        ocrSdkConfiger.setLost_cnt(3);
        ocrSdkConfiger.setExposure_t(0.5f);
        ocrSdkConfiger.setOverexposed_cnt(3);
        ocrSdkConfiger.setScreen_vertical_flag(true);
        //初始化sdk
        OcrNative.getInstance().OcrJniOcrInit(ocrSdkConfiger);


        OcrNative.getInstance().setAppId(M.b(130000));
        // Registers this activity for both engine callbacks; they come off the UI thread, which is
        // why updateStatus and handleResult switch threads.
        OcrNative.getInstance().setOcrNativeBackListener(this);
        //以下事件的抛出没有在UI线程，操作UI时请回到主线程
        OcrNative.getInstance().addOcrReceiveMessageListener(this);
        DSLOcrReceiverMessage.getInstance().addVideoCallBackInterface(videoCallback);

        //默认不开启推流
        OcrNative.getInstance().stopPushBuffer();
        loadSdkConfig();
    }

    @Override
    public void onDestroy() {
        // Teardown stops video and timer first and clears the timer callback, which holds a
        // reference to this activity, then unregisters listeners and destroys the native engine
        // for the current version before dismissing the dialogs.
        DSLOcrReceiverMessage.getInstance().stopVideo();
        DSLTimerTask.getInstance().stopOverTimer();
        DSLTimerTask.getInstance().addDSLTimerTaskCallBack(null);
        AnimationUtils.getInstance().animationClosed();
        VoicePlayer.getInstance().stopSound();
        OcrNative.getInstance().removeOcrReceiveMessageListener(this);
        DSLOcrReceiverMessage.getInstance().removeVideoCallBackInterface();
        //释放资源
        OcrNative.getInstance().OcrJniDestory(isOldOrNew);
        if (exposureDialog != null) {
            exposureDialog.dismiss();
            exposureDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }


        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops the video, sets result extra 10002 and finishes; every key, back included, is
        // still passed on to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
                Intent intent = new Intent();
                intent.putExtra(M.b(130001), 10002);
                setResult(RESULT_OK, intent);

                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After STOP3 the run is finished, so returning to the foreground must not start another
        // one.
        if (captureDone) return;
        cameraView = DSLOcrReceiverMessage.getInstance().init(this);
        handler.removeCallbacks(delayedTask);
        // The startup task hides the waiting image, sets the overtime limit to 60, registers the
        // timeout callback, starts recognition and then checks the permission; any failed check
        // shows the error dialog.
        delayedTask = new Runnable() {
            public void run() {
                waitImage.setVisibility(View.GONE);
                rectView.setVisibility(View.VISIBLE);
                DSLTimerTask.getInstance().setOverTimes(60);
                DSLTimerTask.getInstance().addDSLTimerTaskCallBack(new DSLTimerTaskCallBack() {
                    @Override
                    public void exceedResult() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                OCRResult result = new OCRResult();
                                result.setDesc(M.b(70499));
                                result.setResCode(DSLHKIDCardResultStatus_Overtime.toString());
                                result.version = isOldOrNew;
                                handleResult(result);
                            }
                        });
                    }
                });
                startRecognition();
                if (ContextCompat.checkSelfPermission(DSLHKIDActivity.this, M.b(114954)) != PackageManager.PERMISSION_GRANTED) {
                    handleError(M.b(114955));
                }
            }
        };
        // Two seconds keep the version's waiting image on screen before capture starts; onStop
        // cancels this task if the screen leaves within that time.
        handler.postDelayed(delayedTask, 2000);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // onStop puts the screen back into its waiting state so the next onResume starts from a
        // clean layout.
        tipsText.setTextColor(Color.parseColor(M.b(130002)));
        tipsText.setText(getResources().getString(R.string.idcard_operation_title23));
        progressBar.setProgress(0);

        if (isOldOrNew == 1) {
            rectView.setImageResource(R.mipmap.za_hk_new_2003_orth_border_bg);
        } else {
            rectView.setImageResource(R.mipmap.za_hk_new_orth_border_bg);
        }

        waitImage.setVisibility(View.VISIBLE);
        rectView.setVisibility(View.GONE);
        horizontalLine.setVisibility(View.GONE);
        direction2003Image.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        directionImage.setVisibility(View.GONE);
        failTipsText.setVisibility(View.GONE);
        //停止闪光灯
        cameraView.changeFlashLight(false);

        AnimationUtils.getInstance().animationClosed();
        //停止定时器
        DSLTimerTask.getInstance().stopOverTimer();
        // Frame pushing, video and camera are stopped and the camera closed, then the engine
        // status is reset, so a later run starts from the engine's initial state.
        OcrNative.getInstance().stopPushBuffer();

        //释放资源
        DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
        DSLOcrReceiverMessage.getInstance().stopCamera();
        DSLOcrReceiverMessage.getInstance().closeCamera();

        OcrNative.getInstance().OcrJniResetStatus(isOldOrNew);

        // Removing the pending task also cancels the startup task posted by onResume if the screen
        // stops within two seconds.
        if (handler != null && delayedTask != null) {
            handler.removeCallbacks(delayedTask);
        }
    }

    /**
     * Prepares a new capture run after a failed file check: clears captureDone, marks restarted so
     * the loading dialog stays hidden, shows the alert dialog only if none exists, and calls
     * onResume directly to schedule a new startup task.
     */
    public void restart() {
        captureDone = false;
        restarted = true;
        if (exposureDialog == null) {
            exposureDialog = new ExposureDialog(this, M.b(130003));
            exposureDialog.setOnClickListener(this);
            exposureDialog.show();
        }
        onResume();
    }

    private void prepareUpload() {
        // Runs on a pool thread and posts the outcome to mHandler, so YNETHandler handles it on
        // the main thread.
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String timestampStr = dRecStartTimeStamp + M.b(115001) + dORTHTimeStamp + M.b(115001) + dRecStartExposureTimeStamp + M.b(115001) + dRecEndTimeStamp;
                DSLLog.i(M.b(115002), timestampStr);
                // hostLoaded is set on both paths; only the what = 2 path also sets sdkPrepared,
                // and YNETHandler needs both before acting.
                hostLoaded = true;
                if (online_collect) {
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } else {
                    sdkPrepared = true;
                    Message msg = new Message();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Built during field initialisation on the main thread, so its messages are handled there; it
     * holds the activity only weakly.
     */
    public YNETHandler mHandler = new YNETHandler(this);

    //提供给SDK调用的回调接口
    @Override
    public void onIdentifyFinish(OCRResult result) {
        handleResult(result);
    }

    //以下事件的抛出没有在UI线程，操作UI时请回到主线程
    @Override
    public void receiveMessage(String message) {
        // Status callback from the engine, passed straight to updateStatus, which switches to the
        // UI thread.
        updateStatus(message);
    }

    /**
     * Static with a weak reference so a pending message does not keep a destroyed activity alive;
     * if the activity has been collected the message is dropped.
     */
    static class YNETHandler extends Handler {
        private final WeakReference<Context> activityRef;

        YNETHandler(Context context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            DSLHKIDActivity activity = (DSLHKIDActivity) activityRef.get();
            switch (msg.what) {
                case 1:
                    // With online collection, once both flags are set the loading dialog closes
                    // and a new capture run starts with a fresh UUID.
                    if (Contants.online_collect) {
                        if (activity.hostLoaded && activity.sdkPrepared) {
                            if (activity.loadingDialog != null && !activity.isFinishing()) {
                                activity.loadingDialog.dismiss();
                                activity.loadingDialog = null;
                            }

                            //开始采集数据
                            OcrNative.getInstance().startPushBuffer();
                            AnimationUtils.getInstance().animationPrepare();

                            activity.cancelButton.setVisibility(View.VISIBLE);

                            activity.cameraView.startCamera();
                            DSLTimerTask.getInstance().startOverTime();
                            OcrNative.getInstance().OcrJniOcrStart(isOldOrNew);
                            Contants.uuId = UUID.randomUUID().toString();
                        }

                    }

                    // Whenever both flags are set, the screen then finishes with result extra
                    // 10000, whichever version is active.
                    if (activity.hostLoaded && activity.sdkPrepared) {

                        if (isOldOrNew == 2) {
                            Intent intent = new Intent();
                            intent.putExtra(M.b(11509), 10000);
                            activity.setResult(RESULT_OK, intent);

                            activity.finish();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra(M.b(11509), 10000);
                            activity.setResult(RESULT_OK, intent);
                            activity.finish();
                        }

                    }
                    break;

                case 2:
                    // The files are checked again because a run may have left only one of them; if
                    // either is missing, capture restarts and an error JSON is stored in the
                    // memory cache for the H5 side.
                    if (activity.hostLoaded && activity.sdkPrepared) {
                        String tag = M.b(11497);
                        MPLogger.verbose(tag, M.b(11498));
                        if (!(FileUtil.isFileExits(OcrSDKManager.za_hk_idcard) && FileUtil.isFileExits(OcrSDKManager.za_hk_face))) {
                            MPLogger.verbose(tag, M.b(11499));

                            activity.restart();

                            JSONObject error = new JSONObject();
                            error.put(M.b(11500), M.b(11501));
                            error.put(M.b(11502), M.b(11503));

                            JSONObject obj = new JSONObject();
                            obj.put(M.b(11504), error);
                            AppCache.getInstance().setH5MemoryCache(M.b(11505), obj.toJSONString());
                        } else {
                            MPLogger.verbose(tag, M.b(11506));
                            // open h5 page
                            String appId = OpenUtil.matchAppIdWithLinkUrl(TextUtils.isEmpty(activity.linkUrl) ?
                                    M.b(11507) : activity.linkUrl);
                            Bundle bundle = new Bundle();
                            bundle.putString(OpenUtil.APP_ID, appId);
                            bundle.putString(OpenUtil.LONG_URL, !TextUtils.isEmpty(activity.linkUrl) ? activity.linkUrl : M.b(11507));
                            ServiceLoader<H5NebulaHeplerService> serviceLoader = ServiceLoader.load(H5NebulaHeplerService.class);
                            // Uses the first H5NebulaHeplerService provider found; with none
                            // registered, iterator().next() throws NoSuchElementException.
                            serviceLoader.iterator().next().startH5Page(activity, bundle);
                            MPLogger.verbose(tag, M.b(11508));

                            // The card image and video URLs are cleared before the new uploads
                            // start, so returnCollectedData cannot combine them with results from
                            // an earlier run.
                            activity.idCardImageUrl = null;
                            activity.videoUrl = null;
                            // request upload tokens, uploads continue in YNET2Handler
                            DSLRequest_IdToken.getUploadIdImageFileToken(new YNET2Handler(activity));
                            DSLRequest_avaterToken.getUploadFaceFileToken(new YNET2Handler(activity));
                            DSLRequest_videoToken.getUploadVideoFileToken(new YNET2Handler(activity));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Drives each upload in two steps on the main thread: odd codes 1, 3 and 5 carry a token and
     * start the card, face and video upload, even codes 2, 4 and 6 carry the resulting URL, and 7
     * carries an error message. Each step gets a new handler with the same weak activity
     * reference.
     */
    public static class YNET2Handler extends Handler {
        private final WeakReference<Context> activityRef;

        YNET2Handler(Context context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            DSLHKIDActivity activity = (DSLHKIDActivity) activityRef.get();
            switch (msg.what) {
                case 1:
                    //idcard token获取成功
                    String token = (String) msg.obj;
                    DSLRequest_IdUpload.makeIDCardData(new YNET2Handler(activity), token, activity);
                    break;
                case 2:
                    //身份证图片上传成功
                    activity.idCardImageUrl = (String) msg.obj;
                    activity.returnCollectedData();
                    break;
                case 3:
                    //头像token获取成功
                    HashMap<String, String> avatarTokenResult = (HashMap<String, String>) msg.obj;
                    String avatarToken = avatarTokenResult.get(M.b(29442));
                    DSLRequest_avaterUpLoad.putCardImage(new YNET2Handler(activity), avatarToken, activity);
                    break;
                case 4:
                    //上传用户头像成功
                    HashMap<String, String> avatarUploadResult = (HashMap<String, String>) msg.obj;
                    activity.faceImageUrl = avatarUploadResult.get(M.b(29441));
                    activity.returnCollectedData();
                    break;
                case 5:
                    //视频token获取成功
                    HashMap<String, String> videoTokenResult = (HashMap<String, String>) msg.obj;
                    String videoToken = videoTokenResult.get(M.b(29440));
                    DSLRequest_videoUpload.putVideo(videoToken, new YNET2Handler(activity), activity);
                    break;
                case 6:
                    //上传视频成功
                    HashMap<String, String> videoUploadResult = (HashMap<String, String>) msg.obj;
                    activity.videoUrl = videoUploadResult.get(M.b(29439));
                    activity.returnCollectedData();
                    break;
                case 7:
                    // An error from any upload step ends the screen through returnResult, even
                    // when other uploads are still in progress.
                    String errMsg = (String) msg.obj;
                    activity.returnResult(errMsg);
                    break;
            }
        }
    }

}
