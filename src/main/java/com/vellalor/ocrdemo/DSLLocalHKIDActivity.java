/*
 * Runs a camera-based card capture flow. It sets up a native recognizer, turns each status string
 * from it into prompts, frame images, sounds and rotation animations, and handles final results. A
 * result may save an image, show a retry dialog, or, once a recording finishes, offer a commit
 * that appends a record to a log file. onCreate initializes the recognizer and registers
 * listeners, onResume starts scanning, and onStop and the failure branches of showResult stop the
 * camera, timer, buffer push and animation. The dialog buttons routed to onClick restart them;
 * shared state lives in the singletons and in static fields of Contants, whose isOldOrNew value
 * chooses the variant of nearly every step.
 */
package com.vellalor.ocrdemo;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.vellalor.ocr.bean.DSLOcrSdkConfiger;
import com.vellalor.ocr.bean.OCRResult;
import com.vellalor.ocr.manager.DSLTimerTaskCallBack;
import com.vellalor.ocr.manager.OcrNative;
import com.vellalor.ocr.util.DSLHKCardType.DSLHKIDCardRecStatus;
import com.vellalor.ocr.util.DSLHKCardType.DSLHKIDCardResult;
import com.vellalor.ocr.util.DSLLog;
import com.vellalor.ocr.util.DSLTimerTask;
import com.vellalor.ocrdemo.ocr.manager.OcrSDKManager;
import com.vellalor.ocrdemo.ocr.receiver.DSLOcrReceiverMessage;
import com.vellalor.ocrdemo.ocr.receiver.VideoCallBackInterface;
import com.vellalor.ocrdemo.ocr.util.AnimationUtils;
import com.vellalor.ocrdemo.ocr.util.Contants;
import com.vellalor.ocrdemo.ocr.util.FileUtils;
import com.vellalor.ocrdemo.ocr.util.ThreadPools;
import com.vellalor.ocrdemo.ocr.util.VoicePlayer;
import com.vellalor.ocrdemo.ocr.views.CameraBaseView;
import com.vellalor.ocrdemo.views.CarDialog;
import com.vellalor.ocrdemo.views.ExposureDialog;
import com.mobile.mbank.common.api.activity.BaseMLActivity;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for native status strings (receiveMessage), native final results
 * (onIdentifyFinish) and the buttons of its own dialogs (onClick). The cancel button has a
 * separate anonymous listener.
 */
public class DSLLocalHKIDActivity extends BaseMLActivity implements OcrNative.OcrReceiveMessageListener, OcrNative.OcrCallNativeBack, View.OnClickListener {

    CameraBaseView cameraView;
    TextView tipsText;
    private TextView failTipsText;
    ImageView cancelButton;

    ImageView rectView;
    
    ImageView waitImage;
    LinearLayout successLayout;
    TextView successTipsText;
    ImageView headerLayout;
    ImageView bottomLayout;
    /**
     * Nothing in this class assigns cardType or cardEnv. The commit branch of onClick refuses to
     * save while either is null or empty, and otherwise writes both into the record.
     */
    public static String cardType;
    public static String cardEnv;
    ExposureDialog exposureDialog;
    CarDialog carDialog;
    /**
     * Replaced on a worker thread with the Base64 text of the first image when a FirstActionOver
     * result arrives.
     */
    String idCardBase64 = StringTable.get(742);
    /**
     * Created during construction on the main thread, so it is bound to the main looper and the
     * delayed runnables posted by handleCardStatus run on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Holds the most recently posted banner-hiding runnable, so a newer ORTH or STOP3 status can
     * cancel the pending one before posting its own.
     */
    Runnable hideSuccessRunnable;
    /**
     * Set back to true by the BEGIN status and to false by every failure result in showResult.
     * Rotation animations started by the delayed ORTH runnable and by STOP1 and STOP2 are gated on
     * it, so they stay still after a failure.
     */
    boolean isActive = true;

    static {
        // Runs once at class initialization, before any instance exists, so it precedes the
        // idCardBase64 field initializer and every other StringTable lookup in this class.
        StringTable.init(DSLLocalHKIDActivity.class, 2515);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_newid);


        // The camera view is obtained from the DSLOcrReceiverMessage singleton, bound to this
        // activity. onStop, startScanning and the failure paths all drive that same view.
        cameraView = DSLOcrReceiverMessage.getInstance().init(this);
        failTipsText = findViewById(R.id.fail_tips_text);
        tipsText = findViewById(R.id.tips_text);
        cancelButton = findViewById(R.id.cancelBtn);
        // Cancelling reports code 10002 with no data to the result callback and then finishes. The
        // back key and the permission dialog use the same three-step sequence.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
                OcrSDKManager.getInstance().getHKOcrResultCallBack().result(10002, null);
                finish();
            }
        });

        rectView = findViewById(R.id.rectView);
        waitImage = findViewById(R.id.za_hk_wait_img);
        successLayout = findViewById(R.id.success_layout);
        successTipsText = findViewById(R.id.success_tips_text);
        headerLayout = findViewById(R.id.surface_header_layout);
        bottomLayout = findViewById(R.id.surface_bottom_layout);


        // Header and bottom strips each take half of the height left over after a square of screen
        // width. For example, a 1080 by 2340 display gives (2340 - 1080) / 2 = 630 pixels for each
        // strip, leaving a 1080 by 1080 area between them.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(metrics.heightPixels - metrics.widthPixels) / 2);
        headerLayout.setLayoutParams(headerLayoutParams);
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(metrics.heightPixels - metrics.widthPixels) / 2);
        // Only the bottom strip gets ALIGN_PARENT_BOTTOM; the header keeps the default top
        // position inside the RelativeLayout.
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(bottomLayoutParams);

        //初始化算法库SDK
        DSLOcrSdkConfiger dslOcrSdkConfiger = new DSLOcrSdkConfiger();
        // The same Contants.isOldOrNew value is passed to OcrJniOcrStart, OcrJniResetStatus and
        // OcrJniDestory, so all native calls agree on the variant chosen at initialization.
        dslOcrSdkConfiger.setIsNewOrOldVersion(Contants.isOldOrNew);
        dslOcrSdkConfiger.setIsLite(0);
        dslOcrSdkConfiger.setOcclusion_check(true);
        // Initialized once per activity creation and paired with OcrJniDestory in onDestroy.
        OcrNative.getInstance().OcrJniOcrInit(dslOcrSdkConfiger);
        OcrNative.getInstance().setAppId(StringTable.get(770));
        // The limit is 30 in the timer's own units. Counting starts only when startOverTime is
        // called, which happens on the ORTH status and on each restart in onClick, not when
        // scanning begins.
        DSLTimerTask.getInstance().setOverTimes(30L);
        // The timeout callback may arrive off the UI thread, so it posts a synthetic Overtime
        // result. A timeout then runs through the same showResult branch as a native Overtime
        // result.
        DSLTimerTask.getInstance().addDSLTimerTaskCallBack(new DSLTimerTaskCallBack() {
            @Override
            public void exceedResult() {
                DSLLocalHKIDActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OCRResult result = new OCRResult();
                        result.setDesc(StringTable.get(33157));
                        result.setResCode(DSLHKIDCardResult.DSLHKIDCardResultStatus_Overtime.toString());
                        showResult(result);
                    }
                });
            }
        });
        //注册监听
        OcrNative.getInstance().setOcrNativeBackListener(this);
        // Status strings reach receiveMessage and final results reach onIdentifyFinish. The video
        // callback reports the end or failure of recording.
        OcrNative.getInstance().addOcrReceiveMessageListener(this);
        DSLOcrReceiverMessage.getInstance().addVideoCallBackInterface(videoCallback);
        
        
    }

    @Override
    public void onDestroy() {
        // Tear-down stops video, timer, animation and sound before unregistering the listeners and
        // destroying the native recognizer with the same variant flag used at init.
        DSLOcrReceiverMessage.getInstance().stopVideo();
        DSLTimerTask.getInstance().stopOverTimer();
        AnimationUtils.getInstance().animationClosed();
        VoicePlayer.getInstance().stopSound();
        OcrNative.getInstance().removeOcrReceiveMessageListener(this);
        DSLOcrReceiverMessage.getInstance().removeVideoCallBackInterface();
        OcrNative.getInstance().OcrJniDestory(Contants.isOldOrNew);

        // Dialogs still attached to a destroyed activity would leak their windows, so both are
        // dismissed and cleared before super.onDestroy.
        if (exposureDialog != null) {
            exposureDialog.dismiss();
            exposureDialog = null;
        }

        if (carDialog != null) {
            carDialog.dismiss();
            carDialog = null;
        }
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key ends the flow exactly like the cancel button, reporting 10002 before
        // finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
            OcrSDKManager.getInstance().getHKOcrResultCallBack().result(10002,null);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        
        // Called on every resume, including a return after onStop has stopped the camera and reset
        // native status, so scanning restarts from the beginning.
        startScanning();
        
        // The permission is checked after scanning has already started. When it is missing, the
        // dialog's only button cancels the flow with code 10002.
        if (ContextCompat.checkSelfPermission(this, StringTable.get(771)) != PackageManager.PERMISSION_GRANTED) {
            handlePermissionDenied(StringTable.get(772));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        
        // Restores the first prompt and the plain frame, turns the flash off and stops everything
        // started for scanning. The final OcrJniResetStatus lets the next onResume begin from a
        // clean native state.
        tipsText.setText(getResources().getString(R.string.za_hk_orth_hand));
        rectView.setImageResource(R.mipmap.hk_card_baikuang);
        cameraView.changeFlashLight(false);
        AnimationUtils.getInstance().animationClosed();
        DSLTimerTask.getInstance().stopOverTimer();
        OcrNative.getInstance().stopPushBuffer();
        DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
        DSLOcrReceiverMessage.getInstance().stopCamera();
        OcrNative.getInstance().OcrJniResetStatus(Contants.isOldOrNew);
    }


    //启动图像识别
    private void startScanning() {
        // The native recognizer is started before buffer pushing is enabled and before the camera
        // opens. The overtime timer is left off here until the ORTH status arrives.
        OcrNative.getInstance().OcrJniOcrStart(Contants.isOldOrNew);
        OcrNative.getInstance().startPushBuffer();
        AnimationUtils.getInstance().animationPrepare();
        rectView.setVisibility(View.VISIBLE);

        // Hides the waiting image and shows the frame and cancel button for the scanning state.
        waitImage.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        
        cameraView.startCamera();


    }
    

    @Override
    public void onIdentifyFinish(OCRResult result) {
        // Native results are handed straight to showResult, which moves its own work onto the UI
        // thread.
        showResult(result);
    }


    /**
     * 更新Tips回调
     */
    @Override
    public void receiveMessage(final String status) {
        // Status strings can arrive on a non-UI thread; handleCardStatus logs them and posts the
        // UI changes.
        handleCardStatus(status);
    }


    /**
     * 更新识别状态
     */
    private void handleCardStatus(final String status) {
        // Each branch compares the string with the toString value of one DSLHKIDCardRecStatus
        // constant. A string that matches none changes nothing on screen apart from this log line.
        DSLLog.i(StringTable.get(743), status);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // BEGIN re-enables the animations that a failure disabled and clears any failure
                // tip from the previous attempt.
                if (status.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_BEGIN.toString())) {
                    //开始录制
                    isActive = true;
                    failTipsText.setVisibility(View.GONE);
                    tipsText.setText(getResources().getString(R.string.za_hk_orth_hand));
                    rectView.setImageResource(R.mipmap.hk_card_xin1);
                } else if (status.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_ORTH.toString())) {
                    // 检测到证件正面
                    if (Contants.isOldOrNew == 1) {
                        rectView.setImageResource(R.mipmap.hk_card_jiu4);
                    } else {
                        rectView.setImageResource(R.mipmap.hk_card_xin2);
                    }
                    successLayout.setVisibility(View.VISIBLE);
                    failTipsText.setVisibility(View.GONE);
                    successTipsText.setText(getResources().getString(R.string.za_hk_one_success));
                    // Front detection starts the overtime countdown and records dORTHTimeStamp.
                    // That timestamp is the second of the four values joined into the committed
                    // record.
                    DSLTimerTask.getInstance().startOverTime();
                    Contants.dORTHTimeStamp = new Date().getTime();
                    if (Contants.isOldOrNew == 2) {
                        tipsText.setText(getResources().getString(R.string.za_hk_right_overturn_hand));
                    } else {
                        tipsText.setText(getResources().getString(R.string.za_hk_up_overturn));
                    }
                    // Every branch that plays the cue calls initSoundPool right before playSound.
                    VoicePlayer.getInstance().initSoundPool(DSLLocalHKIDActivity.this);
                    VoicePlayer.getInstance().playSound(DSLLocalHKIDActivity.this, 1, 0);

                    // Removing the pending runnable first keeps only one hide scheduled. After
                    // 1000 ms the banner hides and, if still active, the frame starts rotating
                    // from 0 to 30 degrees with the variant's flag and mode (true and 1 for
                    // variant 2, false and 3 otherwise).
                    handler.removeCallbacks(hideSuccessRunnable);
                    hideSuccessRunnable = new Runnable() {
                        @Override
                        public void run() {
                            successLayout.setVisibility(View.GONE);
                            if (isActive) {
                                if (Contants.isOldOrNew == 2) {
                                    AnimationUtils.getInstance().startRotation(rectView, 0f, 30f, true, 1);
                                } else {
                                    AnimationUtils.getInstance().startRotation(rectView, 0f, 30f, false, 3);
                                }
                            }
                        }
                    };
                    handler.postDelayed(hideSuccessRunnable, 1000);
                } else if (status.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_LEFTDOWN.toString())) {
                    // 往左下方翻转证件
                    successLayout.setVisibility(View.VISIBLE);
                    // Hides any failure tip and shows the success banner; the branch then sets the
                    // final prompt and frame for this step and stops the animation.
                    failTipsText.setVisibility(View.GONE);
                    successTipsText.setText(getResources().getString(R.string.za_hk_three_success));

                    if (Contants.isOldOrNew == 2) {
                        tipsText.setText(getResources().getString(R.string.za_hk_fuwei_success_hand));
                        tipsText.setText(getResources().getString(R.string.za_hk_stop));
                        rectView.setImageResource(R.mipmap.hk_card_xin5);
                    } else {
                        tipsText.setText(getResources().getString(R.string.za_hk_down_overturn));
                        tipsText.setText(getResources().getString(R.string.za_hk_stop));
                        rectView.setImageResource(R.mipmap.hk_card_jiu4);
                    }
                    // The cue sound plays before animationClosed ends the current rotation.
                    VoicePlayer.getInstance().initSoundPool(DSLLocalHKIDActivity.this);
                    VoicePlayer.getInstance().playSound(DSLLocalHKIDActivity.this, 1, 0);
                    AnimationUtils.getInstance().animationClosed();

                } else if (status.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_RESET.toString())) {
                    // 重置证件
                    successLayout.setVisibility(View.VISIBLE);
                    // Records dRecStartExposureTimeStamp, the third timestamp in the committed
                    // record.
                    failTipsText.setVisibility(View.GONE);
                    if (Contants.isOldOrNew == 2) {
                        rectView.setImageResource(R.mipmap.hk_card_xin7);
                    } else {
                        rectView.setImageResource(R.mipmap.hk_card_jiu3);
                    }
                    Contants.dRecStartExposureTimeStamp = new Date().getTime();
                    if (Contants.isOldOrNew == 2) {
                        successTipsText.setText(getResources().getString(R.string.za_hk_two_success));
                        tipsText.setText(getResources().getString(R.string.za_hk_stop));
                        // The flash is switched on only for variant 2 and kept off otherwise.
                        cameraView.changeFlashLight(true);
                        // Start and end angles both come from getDegrees, so the frame is held at
                        // its current angle rather than turned.
                        AnimationUtils.getInstance().startRotation(rectView,AnimationUtils.getInstance().getDegrees(),AnimationUtils.getInstance().getDegrees(),true,1);
                    } else {
                        successTipsText.setText(getResources().getString(R.string.za_hk_four_success));
                        tipsText.setText(getResources().getString(R.string.za_hk_stop));
                        cameraView.changeFlashLight(false);
                        AnimationUtils.getInstance().startRotation(rectView,AnimationUtils.getInstance().getDegrees(),AnimationUtils.getInstance().getDegrees(),false,3);
                    }
                    VoicePlayer.getInstance().initSoundPool(DSLLocalHKIDActivity.this);
                    VoicePlayer.getInstance().playSound(DSLLocalHKIDActivity.this, 1, 0);
                    // Called after the held rotation has been started, so the animation ends up
                    // stopped at that angle.
                    AnimationUtils.getInstance().animationStop();
                } else if (status.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_COMPLETE.toString())){
                    // 翻转证件步骤完成
                    VoicePlayer.getInstance().initSoundPool(DSLLocalHKIDActivity.this);
                    VoicePlayer.getInstance().playSound(DSLLocalHKIDActivity.this, 1, 0);

                    AnimationUtils.getInstance().animationClosed();
                    if (Contants.isOldOrNew == 2) {
                        successTipsText.setText(getResources().getString(R.string.za_hk_left_success));
                        cameraView.changeFlashLight(true);
                        tipsText.setText(getResources().getString(R.string.za_hk_stop));

                        AnimationUtils.getInstance().startRotation(rectView,AnimationUtils.getInstance().getDegrees(),AnimationUtils.getInstance().getDegrees(),true,2);
                    } else {
                        successTipsText.setText(getResources().getString(R.string.za_hk_down_success));
                        cameraView.changeFlashLight(false);
                        tipsText.setText(getResources().getString(R.string.za_hk_stop));

                        AnimationUtils.getInstance().startRotation(rectView,AnimationUtils.getInstance().getDegrees(),AnimationUtils.getInstance().getDegrees(),false,4);
                    }

                } else if (status.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_VALID.toString())){
                    // 正常可检测状态
                    failTipsText.setVisibility(View.GONE);
                } else if (status.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_BLUR.toString())){
                    // 图像模糊
                    failTipsText.setText(getResources().getString(R.string.za_hk_blur));
                    failTipsText.setVisibility(View.VISIBLE);
                } else if (status.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_FAR.toString())){
                    // 你与证件的距离较远
                    failTipsText.setText(getResources().getString(R.string.za_hk_far));
                    failTipsText.setVisibility(View.VISIBLE);
                }else if (status.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_OUT_OF_RANGE.toString())){
                    // 证件超出边框
                    failTipsText.setText(getResources().getString(R.string.za_hk_exceed_border));
                    failTipsText.setVisibility(View.VISIBLE);
                }else if (status.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_NO_PARALLEL_TO_MOBILEPHONE.toString())){
                    // 你与证件未平行，请将手机与证件摆放平行
                    failTipsText.setText(getResources().getString(R.string.za_hk_incorrect));
                    failTipsText.setVisibility(View.VISIBLE);
                }else if (status.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_DIRECTION_TILT.toString())){
                    //拿起角度过斜
                    failTipsText.setText(getResources().getString(R.string.za_hk_tilt));
                    failTipsText.setVisibility(View.VISIBLE);
                }else if (status.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_INVALID.toString())){
                    // 无效状态
                    tipsText.setText(getResources().getString(R.string.za_hk_checkerboard));
                } else if (status.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_ORTH_HALF.toString())){
// 正面半张
                    DSLLog.i(StringTable.get(37396), StringTable.get(37397));
                    if (Contants.isOldOrNew == 1) {
                        rectView.setImageResource(R.mipmap.hk_card_jiu2);
                    } else {
                        rectView.setImageResource(R.mipmap.hk_card_xin6);
                    }

                } else if (status.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_LEFTDOWN_HALF.toString())){
// 翻转状态（半张）
                    DSLLog.i(StringTable.get(37396), StringTable.get(37398));
                    if (Contants.isOldOrNew== 1) {
                        rectView.setImageResource(R.mipmap.hk_card_jiu5);
                    } else {
                        rectView.setImageResource(R.mipmap.hk_card_xin3);
                    }

                } else if (status.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_RESET_HALF.toString())){
// 重置状态（半张）
                    DSLLog.i(StringTable.get(37396), StringTable.get(37399));
                    if (Contants.isOldOrNew == 1) {
                        rectView.setImageResource(R.mipmap.hk_card_jiu2);
                    } else {
                        rectView.setImageResource(R.mipmap.hk_card_xin6);
                    }

                }else if (status.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_STOP1.toString())){
// 往右翻转成功
                    successLayout.setVisibility(View.GONE);
                    if (isActive) {
                        if (Contants.isOldOrNew == 2) {
                            successTipsText.setText(getResources().getString(R.string.za_hk_two_success));
                            tipsText.setText(getResources().getString(R.string.za_hk_right_success_hand));
                            AnimationUtils.getInstance().endRotation(rectView, 0f, AnimationUtils.getInstance().getDegrees(), true, 1);
                        } else {
                            successTipsText.setText(getResources().getString(R.string.za_hk_four_success));
                            tipsText.setText(getResources().getString(R.string.za_hk_right_success_hand));
                            AnimationUtils.getInstance().endRotation(rectView, 0f, AnimationUtils.getInstance().getDegrees(), false, 3);
                        }
                    }
                }else if (status.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_STOP2.toString())){

                    // STOP2 turns the frame the other way, from 0 to -30 degrees, using mode 2 for
                    // variant 2 or 4 otherwise.
                    successLayout.setVisibility(View.GONE);
                    if (isActive) {
                        if (Contants.isOldOrNew == 2) {
                            tipsText.setText(getResources().getString(R.string.za_hk_fuwei_success_hand));
                            AnimationUtils.getInstance().startRotation(rectView, 0f, -30f, true, 2);
                        } else {
                            tipsText.setText(getResources().getString(R.string.za_hk_down_overturn));
                            AnimationUtils.getInstance().startRotation(rectView, 0f, -30f, false, 4);
                        }
                    }
                }else if (status.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_STOP3.toString())){
// 翻转步骤完成并检测成功
                    tipsText.setText(getResources().getString(R.string.za_hk_card_identify_success_hand));
                    successLayout.setVisibility(View.VISIBLE);
                    failTipsText.setVisibility(View.GONE);
                    successTipsText.setText(getResources().getString(R.string.za_hk_card_identify_success_hand));
                    handler.removeCallbacks(hideSuccessRunnable);
                    hideSuccessRunnable = new Runnable() {
                        @Override
                        public void run() {
                            successLayout.setVisibility(View.GONE);
                        }
                    };
                    handler.postDelayed(hideSuccessRunnable, 1000);
                    // Capture is shut down here with stopVideo rather than isAlertStopVideo, and
                    // native status is not reset in this branch.
                    cameraView.changeFlashLight(false);

                    AnimationUtils.getInstance().animationClosed();
                    DSLTimerTask.getInstance().stopOverTimer();
                    OcrNative.getInstance().stopPushBuffer();
                    DSLOcrReceiverMessage.getInstance().stopVideo();
                    DSLOcrReceiverMessage.getInstance().stopCamera();
                }
            }
        });
    }



    //检测结果处理
    private void showResult(final OCRResult result) {
        // Joins the result code and description with a separator from the string table, only for
        // the log line.
        final String info = result.resCode + StringTable.get(744) + result.desc;
        DSLLog.i(StringTable.get(745), info);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every result first hides the banner and returns the frame to its starting image
                // before its branch runs.
                successLayout.setVisibility(View.GONE);
                rectView.setImageResource(R.mipmap.hk_card_xin1);
                // Success writes the last image of result.data to the face path on a worker
                // thread. The guard checks that data is non-null and that result.size is above
                // zero.
                if (result.resCode.equals(DSLHKIDCardResult.DSLHKIDCardResultStatus_Success.toString())){
                    // 检测成功
                    //获取人脸照片
                    ThreadPools.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (result.data != null && result.size > 0) {
                                FileUtils.createFileWithByte(result.data.get(result.data.size() - 1), OcrSDKManager.za_hk_face);
                            }
                        }
                    });

                }else if (result.resCode.equals(DSLHKIDCardResult.DSLHKIDCardResultStatus_FirstActionOver.toString())){
                    //获取身份证照片
                    ThreadPools.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (result.data != null && result.size > 0) {
                                //第一张证件图转为base64并保存
                                idCardBase64 = Base64.encodeToString(result.data.get(0), Base64.DEFAULT);
                                FileUtils.createFileWithByte(result.data.get(0), OcrSDKManager.za_hk_idcard);
                            }

                        }
                    });

                }else if (result.resCode.equals(DSLHKIDCardResult.DSLHKIDCardResultStatus_Exposure.toString())){
                    // 过曝
                    isActive = false;
                    tipsText.setText(getResources().getString(R.string.za_hk_orth_hand));

                    cameraView.changeFlashLight(false);
                    AnimationUtils.getInstance().animationClosed();
                    DSLTimerTask.getInstance().stopOverTimer();
                    OcrNative.getInstance().stopPushBuffer();
                    DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
                    DSLOcrReceiverMessage.getInstance().stopCamera();

                    // A dialog already held is reused unchanged. A new one with this branch's
                    // message is built only when the field is null, which the alertBtn path and
                    // onDestroy restore.
                    if (exposureDialog == null) {
                        exposureDialog = new ExposureDialog(DSLLocalHKIDActivity.this, StringTable.get(37260));
                    }

                    exposureDialog.setOnClickListener(DSLLocalHKIDActivity.this);
                    // The dialog is shown only while the activity is not finishing, because
                    // showing a window for a finishing activity can fail.
                    if (!DSLLocalHKIDActivity.this.isFinishing()) {
                        exposureDialog.show();
                    }
                }else if (result.resCode.equals(DSLHKIDCardResult.DSLHKIDCardResultStatus_Lost.toString())){
                    // 检测丢失
                    isActive = false;
                    tipsText.setText(getResources().getString(R.string.za_hk_orth_hand));
                    cameraView.changeFlashLight(false);
                    AnimationUtils.getInstance().animationClosed();
                    DSLTimerTask.getInstance().stopOverTimer();
                    OcrNative.getInstance().stopPushBuffer();
                    DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
                    DSLOcrReceiverMessage.getInstance().stopCamera();
                    if (exposureDialog == null) {
                        exposureDialog = new ExposureDialog(DSLLocalHKIDActivity.this, StringTable.get(37261));
                    }

                    exposureDialog.setOnClickListener(DSLLocalHKIDActivity.this);
                    if (!DSLLocalHKIDActivity.this.isFinishing()) {
                        exposureDialog.show();
                    }

                }else if (result.resCode.equals(DSLHKIDCardResult.DSLHKIDCardResultStatus_Overtime.toString())){
                    // 超时
                    isActive = false; tipsText.setText(getResources().getString(R.string.za_hk_exceed));
                    cameraView.changeFlashLight(false); AnimationUtils.getInstance().animationClosed();
                    DSLTimerTask.getInstance().stopOverTimer();
                    OcrNative.getInstance().stopPushBuffer();
                    DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
                    DSLOcrReceiverMessage.getInstance().stopCamera();
                    OcrNative.getInstance().OcrJniResetStatus(Contants.isOldOrNew);
                    if (exposureDialog == null) { exposureDialog = new ExposureDialog(DSLLocalHKIDActivity.this, StringTable.get(37262)); }
                    exposureDialog.setOnClickListener(DSLLocalHKIDActivity.this);
                    if (!DSLLocalHKIDActivity.this.isFinishing()) {
                        exposureDialog.show(); }

                }else if (result.resCode.equals(DSLHKIDCardResult.DSLHKIDCardResultStatus_VideoFail.toString())){
                    // 视频录制失败
                    isActive = false; tipsText.setText(getResources().getString(R.string.za_hk_orth_hand));
                    cameraView.changeFlashLight(false); AnimationUtils.getInstance().animationClosed();
                    DSLTimerTask.getInstance().stopOverTimer();
                    OcrNative.getInstance().stopPushBuffer();
                    DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
                    DSLOcrReceiverMessage.getInstance().stopCamera(); OcrNative.getInstance().OcrJniResetStatus(Contants.isOldOrNew);
                    if (exposureDialog == null) {
                        exposureDialog = new ExposureDialog(DSLLocalHKIDActivity.this, StringTable.get(37263)); }
                    exposureDialog.setOnClickListener(DSLLocalHKIDActivity.this);
                    if (!DSLLocalHKIDActivity.this.isFinishing()) {
                        exposureDialog.show();
                    }

                }else if (result.resCode.equals(DSLHKIDCardResult.DSLHKIDCardResultStatus_Dark.toString())){
                    // 过暗
                    isActive = false; tipsText.setText(getResources().getString(R.string.za_hk_orth_hand));
                    cameraView.changeFlashLight(false); AnimationUtils.getInstance().animationClosed();
                    DSLTimerTask.getInstance().stopOverTimer();
                    OcrNative.getInstance().stopPushBuffer();
                    DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
                    DSLOcrReceiverMessage.getInstance().stopCamera();
                    OcrNative.getInstance().OcrJniResetStatus(Contants.isOldOrNew); if (exposureDialog == null) {
                        exposureDialog = new ExposureDialog(DSLLocalHKIDActivity.this, StringTable.get(37264)); }
                    exposureDialog.setOnClickListener(DSLLocalHKIDActivity.this);
                    if (!DSLLocalHKIDActivity.this.isFinishing()) {
                        exposureDialog.show(); }

                }else if (result.resCode.equals(DSLHKIDCardResult.DSLHKIDCardResultStatus_Invalid.toString())){
                    // 无效
                    isActive = false; tipsText.setText(getResources().getString(R.string.za_hk_orth_hand));
                    cameraView.changeFlashLight(false);
                    AnimationUtils.getInstance().animationClosed();
                    DSLTimerTask.getInstance().stopOverTimer();
                    OcrNative.getInstance().stopPushBuffer();
                    DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
                    DSLOcrReceiverMessage.getInstance().stopCamera();
                    OcrNative.getInstance().OcrJniResetStatus(Contants.isOldOrNew);
                    if (exposureDialog == null) {
                        exposureDialog = new ExposureDialog(DSLLocalHKIDActivity.this, StringTable.get(37265)); }
                    exposureDialog.setOnClickListener(DSLLocalHKIDActivity.this);
                    if (!DSLLocalHKIDActivity.this.isFinishing()) {
                        exposureDialog.show(); }

                }



            }
        });
    }

    /**
     * Reports the end of recording. videoFinished touches views without posting to the UI thread,
     * so it depends on being invoked on that thread, while videoError posts its work explicitly.
     */
    VideoCallBackInterface videoCallback = new VideoCallBackInterface() {
        @Override  public void videoFinished() { //录制完成

            DSLLog.i(StringTable.get(37394), StringTable.get(37395));
            // Stops capture and resets native status, then opens a fresh CarDialog that replaces
            // any one already held. Its commit button routes back to onClick.
            failTipsText.setVisibility(View.GONE);
            tipsText.setText(getResources().getString(R.string.za_hk_orth));
            cameraView.changeFlashLight(false);
            AnimationUtils.getInstance().animationClosed();
            DSLTimerTask.getInstance().stopOverTimer(); OcrNative.getInstance().stopPushBuffer();
            DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
            DSLOcrReceiverMessage.getInstance().stopCamera();
            OcrNative.getInstance().OcrJniResetStatus(Contants.isOldOrNew);
            carDialog = new CarDialog(DSLLocalHKIDActivity.this); carDialog.addOnClickListener(DSLLocalHKIDActivity.this);
            carDialog.show();
        }

        @Override
        public void videoError() {
            DSLLocalHKIDActivity.this.runOnUiThread(new Runnable() {
                @Override  public void run() {
                    OCRResult result = new OCRResult(); result.setDesc(StringTable.get(93749)); result.setResCode(DSLHKIDCardResult.DSLHKIDCardResultStatus_VideoFail.toString()); DSLLocalHKIDActivity.this.showResult(result);
                }
            });

        }
    };

    /**
     * Stops the overtime timer before asking, so the flow cannot time out while the dialog is
     * open.
     */
    @RequiresApi(api = 23)
    private void handlePermissionDenied(String sspermissionMsg) {
        DSLTimerTask.getInstance().stopOverTimer();
        showAlertDialog(sspermissionMsg);
    }
    
    private void showAlertDialog(String sspermissionMsg) {
        // The single positive button ends the flow with the same cancel sequence as the cancel
        // button and the back key.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(StringTable.get(746));
        builder.setMessage(sspermissionMsg);
        builder.setPositiveButton(StringTable.get(747), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
                OcrSDKManager.getInstance().getHKOcrResultCallBack().result(10002, null);
                finish();
            }
        });
        builder.show();
    }



    /**
     * Handles two buttons: alertBtn from the retry dialog and commitBtn from CarDialog. Any other
     * view id does nothing. uuId is the click time in milliseconds and names the copied files, so
     * two commits within the same millisecond would share names.
     */
    @Override
    public void onClick(View v) {

        FileOutputStream os = null;
        final String uuId = String.valueOf(System.currentTimeMillis());
            final String idCardSuffix = StringTable.get(748);
            final String separator = StringTable.get(749);
            final String videoSuffix = StringTable.get(750);

            // Dismissing and clearing the dialog lets the next failure build a new dialog with its
            // own message. Scanning then restarts, with the overtime timer started at once rather
            // than waiting for ORTH.
            if (v.getId() == R.id.alertBtn){
            if (exposureDialog != null && !DSLLocalHKIDActivity.this.isFinishing()) {
                exposureDialog.dismiss();
                exposureDialog = null;
            }

            OcrNative.getInstance().startPushBuffer();
            AnimationUtils.getInstance().animationPrepare();
            cancelButton.setVisibility(View.VISIBLE);

            cameraView.startCamera();

            DSLTimerTask.getInstance().startOverTime();
            OcrNative.getInstance().OcrJniOcrStart(Contants.isOldOrNew);
        } else if (v.getId() == R.id.commitBtn){

            // 对记录数据写入文件
            if (TextUtils.isEmpty(DSLLocalHKIDActivity.cardType)) {
                Toast.makeText(this, StringTable.get(751), Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(DSLLocalHKIDActivity.cardEnv)) {
                Toast.makeText(this, StringTable.get(752), Toast.LENGTH_SHORT).show();
                return;
            }


            try {
                // The temporary video and card image are copied under basePath, named by the click
                // time in milliseconds. If a copy fails, the method returns before the record is
                // written, so the temporary originals are kept and CarDialog stays open.
                File videoFile = new File(OcrSDKManager.basePath + uuId + videoSuffix);
                // With uuId "12345", the copies are named basePath + "12345" + videoSuffix and
                // basePath + "12345" + idCardSuffix.
                videoFile.createNewFile();
                File idcardFile = new File(OcrSDKManager.basePath + uuId + idCardSuffix);
                idcardFile.createNewFile();
                if (!FileUtils.copyFile(new File(OcrSDKManager.mp4), videoFile)
                        || !FileUtils.copyFile(new File(OcrSDKManager.za_hk_idcard), idcardFile)) {
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            try {
                try {
                    try {
                        // Opens the record file in append mode, so each commit adds to it. If
                        // opening fails, os stays null, the JSON is still built but nothing is
                        // written, and the temporary files are kept.
                        os = new FileOutputStream(OcrSDKManager.basePath + StringTable.get(753), true);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The record stores both copied file names, the separate Contants.uuId
                        // value and a kind value that depends on isOldOrNew.
                        jsonObject.put(StringTable.get(754), uuId + idCardSuffix);
                        jsonObject.put(StringTable.get(755), Contants.uuId);
                        jsonObject.put(StringTable.get(756), uuId + videoSuffix);
                        jsonObject.put(StringTable.get(757), StringTable.get(758));
                        if (Contants.isOldOrNew == 2) {
                            jsonObject.put(StringTable.get(759), StringTable.get(760));
                        } else {
                            jsonObject.put(StringTable.get(759), StringTable.get(761));
                        }
                        // Joins the four timestamps with the separator in order: recording start,
                        // front detection, exposure start, recording end.
                        jsonObject.put(StringTable.get(762), Contants.dRecStartTimeStamp + separator
                                + Contants.dORTHTimeStamp + separator + Contants.dRecStartExposureTimeStamp + separator + Contants.dRecEndTimeStamp);
                        jsonObject.put(StringTable.get(763), uuId);
                        // The size is read from the copied video file, not from the temporary
                        // original.
                        jsonObject.put(StringTable.get(764), FileUtils.getFileSize(OcrSDKManager.basePath + uuId + videoSuffix));
                        jsonObject.put(StringTable.get(765), DSLLocalHKIDActivity.cardType);
                        jsonObject.put(StringTable.get(766), DSLLocalHKIDActivity.cardEnv);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 记录文件无法打开时不写入
                    if (os != null) {
                        // The temporary video and images, including the face images that are not
                        // copied, are deleted only after both writes succeed. If a write throws,
                        // deletion is skipped.
                        os.write((jsonObject.toString() + StringTable.get(767)).getBytes());
                        os.write(StringTable.get(768).getBytes());
                        FileUtils.deleteFile(new File(OcrSDKManager.mp4));
                        FileUtils.deleteFile(new File(OcrSDKManager.za_hk_idcard));
                        FileUtils.deleteFile(new File(OcrSDKManager.za_hk_face));
                        FileUtils.deleteFile(new File(OcrSDKManager.za_hk_live_face));
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Flush and close run even when writing failed; an IOException from them is
                    // caught by the outer try.
                    if (os != null) {
                        os.flush();
                        os.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Whether or not the record was written, the dialog is dismissed and scanning restarts
            // as in the alertBtn path, followed by a confirmation toast.
            if (carDialog != null && !DSLLocalHKIDActivity.this.isFinishing()) {
                carDialog.dismiss();
                carDialog = null;
            }

            OcrNative.getInstance().startPushBuffer();
            AnimationUtils.getInstance().animationPrepare();
            cancelButton.setVisibility(View.VISIBLE);

            cameraView.startCamera();

            DSLTimerTask.getInstance().startOverTime();
            OcrNative.getInstance().OcrJniOcrStart(Contants.isOldOrNew);

            Toast.makeText(this,StringTable.get(769),Toast.LENGTH_SHORT).show();
        }
    }
}
