/*
 * Runs a face liveness session on top of a camera view and a presenter. Camera frames go to the
 * presenter, which reports back through the LiveView callbacks: tips, finished actions, attacks,
 * and the start and end of front verification. This class steps through the configured actions,
 * countdowns and optional background flash colors, using one main-thread handler for every timed
 * step. restartActionDetect resets state and starts the first action, and each finished action
 * advances currentStep until the list is used up. Results pass through detectFail or
 * onFrontVerifyEnd into doCallback, which reports at most once and may then finish the activity or
 * open the result page.
 */
package cn.lansatec.libproject.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import lansatec.live.define.CwImageAngle;
import lansatec.live.define.CwImageFormat;
import lansatec.live.define.CwImageMirror;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.MainHandler;
import cn.lansatec.libproject.R;
import cn.lansatec.libproject.VersionUtil;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.libproject.camera.CwCameraView;
import cn.lansatec.libproject.camera.CwGLSurfaceCamera;
import cn.lansatec.libproject.camera.CwVideoRecordView;
import cn.lansatec.libproject.camera.Size;
import cn.lansatec.libproject.code.CwLiveCode;
import cn.lansatec.libproject.compile.CompileTask;
import cn.lansatec.libproject.compile.Sm2Utils;
import cn.lansatec.libproject.compile.HashUtil;
import cn.lansatec.libproject.compile.CryptoUtil;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.ColorInfo;
import cn.lansatec.libproject.entity.ErrorInfo;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;
import cn.lansatec.util.Base64Util;
import cn.lansatec.util.DeviceUtil;
import cn.lansatec.util.ImgUtil;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.PermissionUtil;
import cn.lansatec.util.RootUtil;
import cn.lansatec.util.ThreadManager;
import cn.lansatec.util.UiUtil;
import cn.lansatec.util.Util;

import app.scanner.StringTable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.bouncycastle.util.encoders.Hex;

public class CwBaseLiveFragment extends CwBaseFragment implements LiveContract.LiveView {
    protected CwLiveConfig mConfig;
    protected LiveContract.LivePresenter mPresenter;
    protected CwCameraView cwCameraView;
    protected CwVideoRecordView cwVideoRecordView;
    protected List<Integer> execActionList;
    protected CwCameraView.Callback cameraCallback;
    /**
     * Set while a preview animation runs and after the activity restarts. onPreviewFrame drops
     * every frame while it is true. endPreviewAnim clears it again when detection waits for the
     * animation.
     */
    protected volatile boolean isInterruptedLive;
    /**
     * Becomes true on the first doCallback and is never cleared in this class. Later results are
     * therefore ignored, and a later camera open no longer restarts detection.
     */
    protected volatile boolean isSetResult;
    /**
     * Set by start2ResultPage so the result page is entered only once. The broadcast receiver also
     * ignores every intent after it is set.
     */
    protected volatile boolean isStartActivity;
    /**
     * Every timed step and UI update goes through this handler. onPause removes all of its
     * callbacks and messages, so pending countdown ticks, action starts, delayed exits and flash
     * steps are dropped on pause.
     */
    protected final MainHandler handler;
    /**
     * The private message ids run from 2000 to 2014. Any other `what` value falls through to
     * dispatchHandleMessage, so subclass messages need ids outside this range.
     */
    private final int MESSAGE_UPDATE_TIPS = 2000;
    private final int MESSAGE_ACTION_FINISH = 2001;
    private final int MESSAGE_SHOW_HACK_DIALOG = 2002;
    private final int MESSAGE_COUNT_DOWN = 2003;
    private final int MESSAGE_STEP_VIEW = 2004;
    private final int MESSAGE_PLAY_VOICE = 2005;
    private final int MESSAGE_SET_MAX_PROGRESS = 2006;
    private final int MESSAGE_DISMISS_PROGRESS = 2007;
    private final int MESSAGE_INIT_FAIL = 2008;
    private final int MESSAGE_ROOT_FAIL = 2009;
    private final int MESSAGE_DELAYED_EXIT = 2010;
    private final int MESSAGE_START_FLASH = 2011;
    private final int MESSAGE_STOP_RECORD = 2012;
    private final int MESSAGE_CAMERA_OPEN_CALLBACK = 2013;
    private final int MESSAGE_MASK_CIRCLE_START = 2014;

    /**
     * Read only by doCallback, and only for platform versions with a failed callback. A code in
     * this list finishes the activity.
     */
    private static final List<Integer> TERMINATE_DETECT_ERROR_CODE = new ArrayList<>();

    static {
        // Must run before any StringTable.get call. This static block runs at class
        // initialisation, before instance initialisers such as COLORS, which read the table.
        StringTable.load(CwBaseLiveFragment.class, 2337);
        // 平台版本下失败回调返回这些错误码时直接结束页面
        TERMINATE_DETECT_ERROR_CODE.add(739);
        TERMINATE_DETECT_ERROR_CODE.add(714);
        TERMINATE_DETECT_ERROR_CODE.add(709);
        TERMINATE_DETECT_ERROR_CODE.add(717);
        TERMINATE_DETECT_ERROR_CODE.add(715);
        TERMINATE_DETECT_ERROR_CODE.add(716);
        TERMINATE_DETECT_ERROR_CODE.add(710);
        TERMINATE_DETECT_ERROR_CODE.add(20007);
        TERMINATE_DETECT_ERROR_CODE.add(20008);
        TERMINATE_DETECT_ERROR_CODE.add(20009);
        TERMINATE_DETECT_ERROR_CODE.add(20010);
        TERMINATE_DETECT_ERROR_CODE.add(20011);
        TERMINATE_DETECT_ERROR_CODE.add(20012);
    }

    public static final int VOICE_TYPE_PASS = 0;
    /**
     * Both delays are zero, so a message sent with them is handled as soon as the handler loop
     * reaches it. Init-failure paths use 1500 ms instead when a video recorder view exists.
     */
    private static final int DEFAULT_DEALY_UPDATE_UI = 0;
    private static final int DEFAULT_DEALY_ACTION_DETECT = 0;

    /**
     * Filled in onCameraCapture when the captured action is 1 and handed to the success LiveInfo
     * in doCallback. restartActionDetect clears it.
     */
    private byte[] screenCaptureData;
    /**
     * COLORS, RGB_COLORS and LOW_VERSION_MASK are parallel arrays that resetColorIndex reads with
     * the same index. The loop is bounded only by COLORS.length (capped at 12), so the other two
     * arrays must be at least as long.
     */
    private int[] COLORS = new int[]{
            Color.parseColor(StringTable.get(23440)),
            Color.parseColor(StringTable.get(23441)),
            Color.parseColor(StringTable.get(23442)),
            Color.parseColor(StringTable.get(23443)),
            Color.parseColor(StringTable.get(23444)),
            Color.parseColor(StringTable.get(23445))
    };

    private int[][] RGB_COLORS = new int[][]{
            {234, 254, 52},
            {58, 41, 227},
            {239, 11, 10},
            {1, 252, 230},
            {53, 223, 23},
            {255, 255, 255}
    };
    private int[] LOW_VERSION_MASK = new int[]{
            R.drawable.cw_live_round_mask_yellow,
            R.drawable.cw_live_round_mask_blue,
            R.drawable.cw_live_round_mask_red,
            R.drawable.cw_live_round_mask_lightblue,
            R.drawable.cw_live_round_mask_lightgreen,
            R.drawable.cw_live_round_mask_white
    };
    protected View rootView = null;
    private CwLiveCallback mCwLiveCallback = null;
    /**
     * After resetColorIndex, index 0 always holds the default color, followed by the shuffled
     * colors. bgcIndex selects an entry both for the background and for the RGB values sent with
     * each frame.
     */
    protected volatile List<ColorInfo> colorInfos;
    private LiveBroadcastReceiver liveBroadcastReceiver;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Reacts to local broadcasts registered in onAttach. It maps an int extra to a result page, a
     * stop of detection, or a restart of detection.
     */
    public class LiveBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the extra is missing the value defaults to 2, which leads to
            // start2ResultPage(706).
            int errorCode = intent.getIntExtra(StringTable.get(43608), 2);
            LoggerUtil.d(StringTable.get(43609) + errorCode);
            if (isStartActivity) return;
            // 1 opens the result page with the success code 618 and 2 with 706. 3 stops detection
            // and 4 restarts the whole action sequence. Any other value is passed on as the result
            // page code.
            switch (errorCode) {
                case 1:
                    start2ResultPage(618);
                    break;
                case 2:
                    start2ResultPage(706);
                    break;
                case 3:
                    stopActionDetect();
                    break;
                case 4:
                    restartActionDetect();
                    break;
                default:
                    start2ResultPage(errorCode);
            }
        }
    }

    /**
     * Returns true unless screen checking is on and the camera implementation is a
     * CwGLSurfaceCamera. In that case it sleeps in 10 ms steps until there is one captured task
     * per executed action, then returns the presenter's verdict on that sequence. The list is
     * filled by the captures that onActionFinish requests. An interrupt during the wait returns
     * true.
     */
    private boolean screenCheck() {
        if (mConfig.isCheckScreen() && cwCameraView.getImpl() instanceof CwGLSurfaceCamera) {
            while (mListScreenImage.size() != execActionList.size()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return true;
                }
            }
            return mPresenter.checkActionSequence(mListScreenImage);
        }
        return true;
    }

    /**
     * Builds the handler that runs every timed step, the capture buffers, and the camera callback.
     * The final fields declared near the end of the class get their values here.
     */
    public CwBaseLiveFragment() {
        handler = new MainHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_UPDATE_TIPS:
                        updateTipsView(msg.arg1, msg.arg2);
                        break;
                    case MESSAGE_ACTION_FINISH:
                        // Drops any other pending action-start message, so only this one reaches
                        // the presenter. arg1 carries the action code that the presenter is told
                        // to detect.
                        handler.removeMessages(MESSAGE_ACTION_FINISH);
                        LoggerUtil.d(StringTable.get(96163) + msg.arg1);
                        mPresenter.onErrorCode(msg.arg1);
                        break;
                    case MESSAGE_SHOW_HACK_DIALOG:
                        showHackDialog();
                        break;
                    case MESSAGE_COUNT_DOWN:
                        boolean isTimeOut = false;
                        //活体倒计时
                        final int leftTime = msg.arg1;
                        // Each tick shows the remaining seconds, decrements arg1 and reposts
                        // itself after 1000 ms. For example, a time of 5 shows 5, 4, 3, 2 and 1,
                        // then reaches 0 about five seconds after the start and takes the timeout
                        // branch.
                        if (leftTime > 0) {
                            updateProgressBar(leftTime);
                            msg.arg1--;
                            handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_COUNT_DOWN, msg.arg1, 0), 1000);
                        } else {
                            // On timeout, shows 0, puts back the default background, resets
                            // bgcIndex and cancels any pending flash step before reporting the
                            // failure.
                            updateProgressBar(leftTime);
                            setBgcColor(0);
                            bgcIndex = 0;
                            handler.removeMessages(MESSAGE_START_FLASH);
                            int timeOutCode = 703;
                            //单动作支持超时重试，多动作不支持
                            if (mConfig.getTimeOutRetryCount() != -1 && mConfig.getActionGroupCount() == 1) {
                                // Example with a retry count of 2 and a single action group. The
                                // first and second timeouts leave isTimeOut false, raise
                                // mTimeOutRetryCount to 1 and then 2, and fail with 703 through
                                // dispatchFail. The third timeout finds 2 >= 2, sets isTimeOut,
                                // and uses 745 because retries happened. With a retry count of 0,
                                // the first timeout is final with 703.
                                if (mTimeOutRetryCount >= mConfig.getTimeOutRetryCount()) {
                                    isTimeOut = true;
                                    //如果有重试，记录重试的错误码
                                    if (mTimeOutRetryCount != 0) {
                                        timeOutCode = 745;
                                    }
                                }
                                mTimeOutRetryCount++;
                            }
                            // Resetting after a final timeout lets a new session start its retries
                            // from zero.
                            if (isTimeOut) {
                                mTimeOutRetryCount = 0;
                            }
                            // When isTimeOut is true the failure callback fires directly.
                            // Otherwise dispatchFail decides, which a subclass can use to retry
                            // the action.
                            detectFail(isTimeOut, timeOutCode);
                        }
                        break;
                    case MESSAGE_STEP_VIEW:
                        updateStepView(msg.arg1);
                        break;
                    case MESSAGE_PLAY_VOICE:
                        startTipsVoice(msg.arg1);
                        break;
                    case MESSAGE_SET_MAX_PROGRESS:
                        setMaxProgress(msg.arg1);
                        break;
                    case MESSAGE_DISMISS_PROGRESS:
                        dismissProgress(msg.arg1);
                        break;
                    case MESSAGE_INIT_FAIL:
                        onInitFail(msg.arg1);
                        break;
                    case MESSAGE_ROOT_FAIL:
                        // A rooted device with interception on shows a short toast and then fails
                        // for good with 709. doCallback also finishes the activity for that code.
                        Toast.makeText(getContext(), getString(R.string.cw_live_unsafe_environment), Toast.LENGTH_SHORT).show();
                        detectFail(true, 709);
                        break;
                    case MESSAGE_DELAYED_EXIT:
                        int errorCode = msg.arg1;
                        // Back presses within the first second of recording end up here as 712.
                        // That path finishes the activity and reports a cancel instead of a
                        // failure.
                        if (errorCode == 712) {
                            finishActivity();
                            if (Builder.getCwLiveConfig().getFrontDetectCallback() != null) {
                                Builder.getCwLiveConfig().getFrontDetectCallback().onLivenessCancel(712);
                            }
                        } else {
                            detectFail(false, errorCode);
                        }
                        break;
                    case MESSAGE_START_FLASH:
                        // Asks the presenter to detect action 512. This is how each flash color
                        // step resumes detection after startFlashLive changes the background.
                        mPresenter.onErrorCode(512);
                        break;
                    case MESSAGE_STOP_RECORD:
                        // Re-checks every 50 ms until the recorder reports that recording has
                        // ended, and only then stops it.
                        if (cwVideoRecordView != null && cwVideoRecordView.isRecordEnd()) {
                            cwVideoRecordView.stopRecord();
                        } else {
                            Message message = handler.obtainMessage(MESSAGE_STOP_RECORD);
                            handler.sendMessageDelayed(message, 50);
                        }
                        break;
                    case MESSAGE_CAMERA_OPEN_CALLBACK:
                        // initResult starts at -1 and is set by the background SDK init. This
                        // message re-posts itself every 30 ms until initResult is 0, and then
                        // starts the action sequence.
                        if (initResult == 0) {
                            handler.removeMessages(MESSAGE_CAMERA_OPEN_CALLBACK);
                            restartActionDetect();
                        } else {
                            handler.removeMessages(MESSAGE_CAMERA_OPEN_CALLBACK);
                            handler.sendEmptyMessageDelayed(MESSAGE_CAMERA_OPEN_CALLBACK, 30);
                        }
                        break;
                    case MESSAGE_MASK_CIRCLE_START:
                        startGreenCircle();
                        break;
                    default:
                        dispatchHandleMessage(msg);
                }
                return false;
            }
        });
        // The capture buffer and the per-action picture map are reset together at every
        // restartActionDetect.
        mListScreenImage = new ArrayList<>(8);
        liveDataMap = new LinkedHashMap<>(8);
        emptyRect = new Rect();
        cameraCallback = new CwCameraView.Callback() {
            // Each capture becomes a CompileTask for the screen check. The action is taken from
            // execActionList at the index equal to the number of captures so far, so captures must
            // arrive in action order and never exceed the number of actions.
            @Override
            public void onCameraCapture(byte[] data, int[] grayscales, int width, int height) {
                super.onCameraCapture(data, grayscales, width, height);
                CompileTask mCompileTask = new CompileTask();
                mCompileTask.format = new CwImageFormat(1);
                // On single-camera devices whose model matches either of two table strings, the
                // image is never mirrored. Elsewhere, facing 1 gives mirror 0 and any other facing
                // gives mirror 1.
                if (Camera.getNumberOfCameras() == 1 && (StringTable.get(96345).equals(DeviceUtil.getSystemModel()) || StringTable.get(96346).equals(DeviceUtil.getSystemModel()))) {
                    mCompileTask.mirror = new CwImageMirror(0);
                } else {
                    mCompileTask.mirror = new CwImageMirror(cwCameraView.getFacing() == 1 ? 0 : 1);
                }
                mCompileTask.angle = new CwImageAngle(0);
                mCompileTask.width = width;
                mCompileTask.height = height;
                mCompileTask.data = data;
                mCompileTask.length = data.length;
                mCompileTask.index = 0;
                mCompileTask.action = execActionList.get(mListScreenImage.size());
                // The timestamp is the current time in milliseconds modulo 1,000,000. It stays in
                // 0..999999 and wraps about every 16.7 minutes.
                mCompileTask.timestamp = System.currentTimeMillis() % 1000000L;
                LoggerUtil.i(String.format(Locale.CHINA, StringTable.get(96347), mCompileTask.mirror.getValue(), mCompileTask.angle.getValue(), mCompileTask.action));
                // Only the prepare-stage capture (action 1) is turned into a bitmap and passed to
                // getPrepareScreenData. The base version of that method returns null.
                if (mCompileTask.action == 1) {
                    screenCaptureData = getPrepareScreenData(ImgUtil.bgrToBitmap(data, width, height));
                }
                mListScreenImage.add(mCompileTask);
                if (mConfig.isReturnActionPic() || VersionUtil.isBODGLVersion()) {
                    // For the BODGL version, the map keeps only the first picture plus the one for
                    // action 512, and never stores action 1. For example, finishedAction 3 is
                    // stored into an empty map, 4 is then skipped, and 512 is stored. Elsewhere
                    // each finished action stores a JPEG at quality 50, and a repeated action
                    // overwrites its key.
                    if (VersionUtil.isBODGLVersion() && liveDataMap.size() > 0 && finishedAction != 512) {
                        return;
                    }
                    if (VersionUtil.isBODGLVersion() && finishedAction == 1) {
                        return;
                    }
                    byte[] bytes = ImgUtil.bgrToBinary(data, width, height, Bitmap.CompressFormat.JPEG, 50);
                    liveDataMap.put(finishedAction, bytes);
                }
            }

            @Override
            public void onCameraClosed(CwCameraView cameraView) {
                super.onCameraClosed(cameraView);
                stopVideoRecord();
            }

            @Override
            public void onCameraOpened(CwCameraView cameraView) {
                super.onCameraOpened(cameraView);
                // Once a result has been reported, reopening the camera neither adjusts the view
                // nor restarts detection.
                if (isSetResult) {
                    return;
                }
                // size starts at 0x0, so the first camera open always calls adjustPreviewView.
                if (!size.equals(cameraView.getResolutionSize())) { // 分辨率变化，触发adjustPreviewView()
                    size = cameraView.getResolutionSize();
                    adjustPreviewView(size, UiUtil.getScreenSize(getContext()), getResources().getConfiguration().orientation);
                }
                // When detection waits for the preview animation, endPreviewAnim starts it instead
                // of this message.
                if (!mConfig.isLiveDetectAfterAnim()) {
                    handler.sendEmptyMessage(MESSAGE_CAMERA_OPEN_CALLBACK);
                }
            }

            @Override
            public void onPreviewFrame(CwCameraView cameraView, byte[] data, int width, int height, int bitCount, int rotation, int lightType) {
                super.onPreviewFrame(cameraView, data, width, height, bitCount, rotation, lightType);
                if (isInterruptedLive) { // Preview动画时不处理预览帧
                    return;
                }
                // For one device model, the rotation is forced to 0 on facing 0 whenever the
                // display orientation is not 0.
                if (cameraView.getFacing() == 0 && cameraView.getDisplayOrientation() != 0) {
                    if (StringTable.get(96348).equals(DeviceUtil.getSystemModel())) {
                        rotation = 0;
                    }
                }
                //A5101 转角度不对,需要强制设置
                if (cameraView.getFacing() == 0 && cameraView.getDisplayOrientation() == 270 && DeviceUtil.isA5101()) {
                    lightType = 1;
                }
                try {
                    // The RGB of the current background color goes with each frame, and the
                    // default color sends 0, 0, 0. Any exception, such as an index outside
                    // colorInfos, is logged and the frame is skipped.
                    int[] rgb = colorInfos.get(bgcIndex).getRgbColor();
                    if (mConfig.isPushFrame()) {
                        mPresenter.processFrame(data, width, height, bitCount, rotation, lightType, rgb[0], rgb[1], rgb[2]);
                    }
                } catch (Exception e) {
                    LoggerUtil.e(StringTable.get(96349) + e.getMessage());
                }
            }
        };
    }

    /**
     * Joins the code of each action after a table prefix, adding a separator after each one, and
     * removes the last character if the result ends with that separator. A null or empty list
     * returns only the prefix.
     */
    private String actionMapping(List<Integer> actionList) {
        String action = StringTable.get(23447);
        if (actionList != null && actionList.size() != 0) {
            for (int mAction : actionList) {
                action = action + CwLiveCode.cwActionCodeByAction(mAction) + StringTable.get(23448);
            }
            if (action.endsWith(StringTable.get(23448))) {
                action = action.substring(0, action.length() - 1);
            }
            return action;
        } else {
            return action;
        }
    }

    @Override
    public final void setLiveConfig(CwLiveConfig config) {
        // The config and presenter must both be set before onCreateView, which uses them straight
        // away.
        mConfig = Util.checkNotNull(config);
    }

    @Override
    public final void setPresenter(LiveContract.LivePresenter presenter) {
        mPresenter = Util.checkNotNull(presenter);
    }

    protected void setCwLiveCallback(CwLiveCallback mCwLiveCallback) {
        this.mCwLiveCallback = mCwLiveCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fills colorInfos before any frame can arrive, because onPreviewFrame indexes it with
        // bgcIndex.
        resetColorIndex();
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                // initResult is volatile. It is written here on a worker thread and polled by the
                // camera-open message on the main thread.
                initResult = mPresenter.initSdk();

                if (initResult != 0) {
                    Message msg = handler.obtainMessage(MESSAGE_INIT_FAIL, initResult, 0);
                    // On init failure, onInitFail runs on the handler, after 1500 ms when a video
                    // recorder view exists and at once otherwise.
                    handler.sendMessageDelayed(msg, cwVideoRecordView == null ? DEFAULT_DEALY_UPDATE_UI : 1500);
                } else {
                    // A nonzero platform session check has already posted an init failure with 739
                    // inside checkSessionId. Here detection is stopped and the activity finished
                    // without the root check.
                    if (checkSessionId() != 0) {
                        stopActionDetect();
                        finishActivity();
                        return;
                    }
                    initAlgorithmSuccess();
                    checkRoot();
                }
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * With runtime checking on and a rooted device, there are two outcomes. Intercept mode posts
     * MESSAGE_ROOT_FAIL and returns. Otherwise a 709 failure is reported to the callback while
     * detection goes on. In every path that does not return early, disableXposed runs last.
     */
    private void checkRoot() {
        //外部发起手机Root安全检测，拦截Xposed框架
        if (mConfig.isCheckRuntimeEnvironment()) {
            if (RootUtil.isDeviceRooted(getActivity(), mConfig.isCheckBusyBox())) {
                if (mConfig.isInterceptUnsafeRuntimeEnvironment()) { // 直接返回活体失败
                    LoggerUtil.w(StringTable.get(23449));
                    handler.sendEmptyMessageDelayed(MESSAGE_ROOT_FAIL, cwVideoRecordView == null ? DEFAULT_DEALY_UPDATE_UI : 1500);
                    return;
                } else { // 只回调风险错误码，检测继续
                    // Without a front-detect callback, this branch returns before disableXposed.
                    if (mConfig.getFrontDetectCallback() == null) {
                        return;
                    }
                    LoggerUtil.w(StringTable.get(23450));
                    ErrorInfo info = new ErrorInfo(709);
                    mConfig.getFrontDetectCallback().onLivenessFail(info);
                }
            }
        }
        disableXposed();
    }

    /**
     * 禁用xposed框架钩子
     */
    private void disableXposed() {
        // Loads a class named by a table string through the system class loader and sets one of
        // its static fields, also named by a table string, to true through reflection. Any
        // Throwable, such as the class being absent, is silently ignored.
        try {
            Class<?> classz = ClassLoader.getSystemClassLoader().loadClass(StringTable.get(23453));
            Field sets = classz.getDeclaredField(StringTable.get(23454));
            sets.setAccessible(true);
            sets.set(null, true);
        } catch (Throwable e) {

        }
    }

    //取出颜色
    private int getUseColor(int index) {
        // Returns 0 when the list is null, empty or too short for the index. As an Android color
        // int, 0 is fully transparent black.
        if (colorInfos == null || colorInfos.isEmpty() || colorInfos.size() <= index) {
            return 0;
        }
        return colorInfos.get(index).getDefaultColor();
    }

    /**
     * 启动初始化失败页面
     *
     * @param initResult
     */
    private void onInitFail(int initResult) {
        LoggerUtil.e(StringTable.get(23455));
        // When no failure page is shown, bResult is true and the failure callback fires directly.
        // Otherwise dispatchFail decides.
        detectFail(!mConfig.isShowFailResultPage(), initResult);
    }

    /**
     * 动作组时校验是否合法
     *
     * @return
     */
    private int checkSessionId() {
        // Outside platform versions this always returns 0. On platform versions, each nonzero
        // result also posts MESSAGE_INIT_FAIL with code 739, so every caller that sees a nonzero
        // value already has the failure queued.
        if (mConfig.isPlatformVersion()) {
            int sdkResult = mPresenter.checkSplicing(mConfig.getPlatformSessionId(), mConfig.getPlatformFlowId(),
                    mConfig.getPlatformSceneId());
            LoggerUtil.e(StringTable.get(23452), StringTable.get(23451) + sdkResult);
            if (sdkResult != 0) {
                Message msg = handler.obtainMessage(MESSAGE_INIT_FAIL, 739, 0);
                handler.sendMessageDelayed(msg, cwVideoRecordView == null ? DEFAULT_DEALY_UPDATE_UI : 1500);
            }
            return sdkResult;
        }
        return 0;
    }

    /**
     * 算法初始化成功
     */
    protected void initAlgorithmSuccess() {
    }

    /**
     * 开启倒计时
     *
     * @param delay 延迟时间
     * @param time  倒计时时长，不大于0时不倒计时
     */
    private void startCountDown(int delay, int time) {
        // Removes pending ticks first, so a new countdown never runs alongside an old one. With a
        // time of 0 or less, it only dismisses the progress with status 4 after the delay.
        // Otherwise it shows the progress (status 0), sets its maximum and starts ticking, all
        // after the same delay.
        stopCountDown();
        LoggerUtil.d(StringTable.get(23456) + time);
        if (time <= 0) {
            LoggerUtil.d(StringTable.get(23457));
            handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_DISMISS_PROGRESS, 4, 0), delay);
        } else {
            handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_DISMISS_PROGRESS, 0, 0), delay);
            handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_SET_MAX_PROGRESS, time, 0), delay);
            handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_COUNT_DOWN, time, 0), delay);
        }
    }

    /**
     * 关闭所有倒计时相关UI
     */
    private void stopCountDown() {
        LoggerUtil.d(StringTable.get(23458));
        handler.removeMessages(MESSAGE_COUNT_DOWN);
    }


    /**
     * 本地摄像头发起活体
     */
    protected final void startFlashLive() {
        // Each flash step stops detection and moves to the next color. bgcIndex wraps once it
        // passes min(COLORS.length, 12), which is 6 here: index 6 becomes 7 and then 0. colorInfos
        // holds 7 entries, so indices 1 to 6 are the shuffled colors.
        mPresenter.stopDetect();
        ++bgcIndex;
        LoggerUtil.i(StringTable.get(23499) + bgcIndex);
        if (bgcIndex > Math.min(COLORS.length, 12)) {
            bgcIndex = 0;
        }
        // The background change is posted to the handler because this method can be reached from
        // detection callbacks.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setBgcColor(bgcIndex);
            }
        });
        // While a color is still active, detection of action 512 resumes after 200 ms. When the
        // index has wrapped to 0, pending flash steps are cancelled and the flash stops.
        if (!isAllLightColor()) {
            handler.sendEmptyMessageDelayed(MESSAGE_START_FLASH, 200);
        } else {
            handler.removeMessages(MESSAGE_START_FLASH);
        }
    }

    /**
     * 设置主界面背景色
     *
     * @param index 色块索引
     */
    protected void setBgcColor(int index) {
        try {
            if (rootView == null) {
                return;
            }
            // Index 0 always restores the default color. Other indices only change the background
            // for the Fantifraud and ShanDong versions, and only with a nonzero flash type.
            if (index == 0) {
                rootView.setBackgroundColor(getUseColor(index));
            }
            if ((VersionUtil.isFantifraudVersion() || VersionUtil.isShanDongVersion()) && mConfig.getFlashType() != 0) {
                if (rootView != null)
                    rootView.setBackgroundColor(getUseColor(index));
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onActivityRestart() {
        super.onActivityRestart();
        isInterruptedLive = true;
        // Within the first second of a recorded session, the 705 failure is delayed by 1200 ms
        // through MESSAGE_DELAYED_EXIT. Otherwise it fails at once through dispatchFail.
        if (cwVideoRecordView != null && System.currentTimeMillis() - startTime < 1000) {
            Message message = handler.obtainMessage(MESSAGE_DELAYED_EXIT, 705, 0);
            handler.sendMessageDelayed(message, 1200);
        } else {
            detectFail(false, 705);
        }
    }

    @Override
    public void onBackPressed() {

        // Same timing rule as onActivityRestart. An early back press is delayed and then handled
        // as a 712 cancel, and a later one cancels at once.
        if (cwVideoRecordView != null && System.currentTimeMillis() - startTime < 1000) {
            Message message = handler.obtainMessage(MESSAGE_DELAYED_EXIT, 712, 0);
            handler.sendMessageDelayed(message, 1200);

        } else {
            super.onBackPressed();
            if (Builder.getCwLiveConfig().getFrontDetectCallback() != null) {
                Builder.getCwLiveConfig().getFrontDetectCallback().onLivenessCancel(712);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // The receiver registered here is unregistered in onDetach, which keeps registration tied
        // to the attached lifetime.
        super.onAttach(context);
        // 实例化本地广播管理器
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // 接收本地广播的IntentFilter实例
        IntentFilter intentFilter = new IntentFilter();
        // Only intents with this single action reach LiveBroadcastReceiver.
        intentFilter.addAction(StringTable.get(23479));
        // 实例化广播接收者实例
        liveBroadcastReceiver = new LiveBroadcastReceiver();
        // 向广播管理者注册接收者对象和具备接收广播类型的IntentFilter实例
        localBroadcastManager.registerReceiver(liveBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (localBroadcastManager != null && liveBroadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(liveBroadcastReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The SDK is released on a worker thread, the same way it was initialised in onCreateView.
        dismissHackDialog();
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                mPresenter.releaseSdk();
            }
        });
        if (cwVideoRecordView != null) {
            cwVideoRecordView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing every pending message stops countdowns, timeouts, delayed exits and flash
        // steps, so nothing fires while the fragment is paused.
        handler.removeCallbacksAndMessages(null);
        mPresenter.stopDetect();
        stopCountDown();
        stopTipsVoice();
        // Steps back one action, so currentStep points at the action that was running. onResume
        // reopens the camera, and the camera-open path restarts from step 0 unless the result is
        // already set.
        if (currentStep > 0) {
            --currentStep;
        }
        stopPreviewAnim();
        closeCamera();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads the resolution and re-runs the layout for the new orientation.
        size = cwCameraView.getResolutionSize();
        adjustPreviewView(size, UiUtil.getScreenSize(getContext()), getResources().getConfiguration().orientation);
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public final void onAttack(int errorCode) {
        LoggerUtil.d(StringTable.get(23480) + errorCode);
        //攻击类动作类错误码
        if (!mConfig.isActionInconsistentInterrupt()) {
            if (errorCode == 736 || errorCode == 748
                    || errorCode == 749 || errorCode == 737
                    || errorCode == 735 || errorCode == 704) {
                if (mAllChildErrorCode.size() > 0) {
                    if (!TextUtils.equals(String.valueOf(errorCode), mAllChildErrorCode.get(mAllChildErrorCode.size() - 1))) {
                        mAllChildErrorCode.add(String.valueOf(errorCode));
                    }
                } else {
                    mAllChildErrorCode.add(String.valueOf(errorCode));
                }
                this.onSwitchTips(errorCode, getCurrentAction());
                return;
            }
        }

        // Every other code, and all codes in interrupt mode, goes to dispatchAttack. Its default
        // true stops the countdown and fails through dispatchFail.
        if (dispatchAttack(errorCode)) {
            stopCountDown();
            detectFail(false, errorCode);
        }
    }

    /**
     * The dispatch methods are extension points. The defaults accept the attack, accept the
     * failure, ignore unknown messages and report the verify end as a completed run.
     */
    protected boolean dispatchAttack(int errorCode) {
        return true;
    }

    protected boolean dispatchFail(int errorCode, int action) {
        return true;
    }

    protected void dispatchHandleMessage(Message msg) {
    }

    protected void dispatchFrontVerfyEnd(boolean failed, boolean success, int errorCode, LiveInfo liveInfo) {
        doCallback(failed, true, success, errorCode, liveInfo);
    }

    private void detectFail(boolean bResult, int code) {
        mPresenter.stopDetect();
        // Hides the progress with status 4, except for the BODGL version.
        if (!VersionUtil.isBODGLVersion()) handler.obtainMessage(MESSAGE_DISMISS_PROGRESS, 4, 0).sendToTarget();
        if (VersionUtil.isBOJiLinVersion() && code == 703) {
            showTimeOutTips(code, getCurrentAction());
        }
        // bResult true forces the failure callback. Otherwise dispatchFail may suppress it, for
        // example to retry.
        if (bResult) {
            doCallback(true, false, false, code, null);
            return;
        }
        if (dispatchFail(code, getCurrentAction())) {
            doCallback(true, false, false, code, null);
        }
    }

    @Override
    public final void onFrontVerifyEnd(LiveInfo liveInfo, boolean returnValue) {
        LoggerUtil.d(StringTable.get(23481) + returnValue);
        // Picks the result code in order, with later checks overriding earlier ones. The screen
        // check gives 618 or 719, a missing plain and encrypted best face gives 706, and empty
        // hack params give 738. For example, a passed check with no best face and non-empty params
        // ends with 706.
        boolean checkScreen = screenCheck();
        LoggerUtil.d(StringTable.get(23482) + checkScreen);
        int errorCode = (checkScreen) ? 618 : 719;
        if (liveInfo.getBestFace() == null && liveInfo.getEncBestFace() == null) {
            errorCode = 706;
        }
        if (TextUtils.isEmpty(liveInfo.getHackParams())) {
            errorCode = 738;
            LoggerUtil.d(StringTable.get(23483) + liveInfo.getHackParams());
        } else if (VersionUtil.isBODGLVersion() && !liveDataMap.isEmpty()) {
            // For the BODGL version, the stored pictures are Base64-encoded and joined with a
            // separator. The presenter wraps them with buildParams, and the result is appended to
            // the existing hack params after the same separator.
            String lastData = liveInfo.getHackParams();
            String data = StringTable.get(23484);
            for (byte[] pic : liveDataMap.values()) {
                data += Base64Util.encode(pic) + StringTable.get(23485);
            }
            if (data.endsWith(StringTable.get(23485))) {
                data = data.substring(0, data.length() - 1);
            }
            liveInfo.setHackParams(lastData + StringTable.get(23485) + mPresenter.buildParams(data, StringTable.get(23484)));
        }
        // The picture map is attached only on success and never for the BODGL version.
        if (errorCode == 618 && !VersionUtil.isBODGLVersion()) {
            liveInfo.setLiveDataMap(liveDataMap);
        }
        // failed is true for any code other than 618. success is returnValue && checkScreen, so it
        // can be true while the code is 706 or 738. doCallback branches on the code, not on this
        // flag.
        dispatchFrontVerfyEnd(errorCode != 618, !(!(returnValue) || !checkScreen), errorCode, liveInfo);
    }

    protected void showTimeOutTips(int onSwitchTips, int currentAction) {
    }

    /**
     * Maps a tip or info type to a child error code. Values above 20000 become 714, values from
     * 700 to 20000 pass through, and the listed small values map to fixed codes. For example, 21
     * becomes 753, 800 stays 800, and 20001 becomes 714. Anything else returns -1 and is not
     * recorded.
     */
    private int transformInfotypeToErrorCode(int infoType) {
        if (infoType > 20000) {
            return 714;
        }
        if (infoType >= 700) {
            return infoType;
        }
        switch (infoType) {
            case 2:
                return 723;
            case 3:
                return 724;
            case 5:
                return 729;
            case 7:
                return 740;
            case 6:
                return 741;
            case 4:
                return 732;
            case 8:
                return 731;
            case 9:
                return 700;
            case 10:
                return 742;
            case 15:
            case 16:
                return 742;
            case 21:
                return 753;
            case 22:
                return 752;
            case 23:
                return 751;
            case 24:
                return 750;
            default:
                break;
        }


        return -1;
    }

    @Override
    public final void onSwitchTips(int tipsId, int currentAction) {
        // Debounce: only a new tip id is handled, and only if at least one second has passed since
        // the last accepted tip. A new id that arrives too soon is dropped without updating
        // lastTipsId, so it can still be accepted later.
        if (lastTipsId != tipsId) {
            // 防抖处理
            if (System.currentTimeMillis() - lastTipsTime < 1000) {
                return;
            }
            LoggerUtil.d(String.format(Locale.CHINA, StringTable.get(23487), tipsId, currentAction));
            int errId = transformInfotypeToErrorCode(tipsId);
            // Recorded codes skip a repeat of the last entry, and the list is cleared when each
            // action starts.
            if (errId != -1) {
                if (mAllChildErrorCode.size() > 0) {
                    if (!TextUtils.equals(String.valueOf(errId), mAllChildErrorCode.get(mAllChildErrorCode.size() - 1))) {
                        mAllChildErrorCode.add(String.valueOf(errId));
                    }
                } else {
                    mAllChildErrorCode.add(String.valueOf(errId));
                }
            }
            lastTipsId = tipsId;
            lastTipsTime = System.currentTimeMillis();
            // The tip id goes to updateTipsView as its first argument and the current action as
            // its second.
            handler.obtainMessage(MESSAGE_UPDATE_TIPS, tipsId, currentAction).sendToTarget();
        }
    }

    @Override
    public final void onActionFinish(final int action, FaceDetectFrame faceDetectFrame) {
        // finishedAction is the key onCameraCapture uses for the picture map. A capture is
        // requested only when screen checking is on, which is what screenCheck waits for.
        finishedAction = action;
        if (mConfig.isCheckScreen()) {
            cwCameraView.requestCapture();
        }

        if (mCwLiveCallback != null) {
            mCwLiveCallback.onActionFinished(action);
        }
        LoggerUtil.d(StringTable.get(23478) + action);
        mPresenter.stopDetect();
        stopCountDown();
        if (action != 1) {
            startTipsVoice(6);
        }
        // currentStep is already one past the finished action, so it equals the list size after
        // the last action. No further detection is started then.
        if (currentStep >= execActionList.size()) { //最后一个动作，不再开启下一个动作检测
            return;
        }
        // The BODLL version always uses 1000 ms before the next step and 1300 ms before detection.
        // Other versions without sound shorten these to 200 and 500 ms.
        int errorCodeDelay = 1000;
        int voiceDelay = 1300;
        if (!VersionUtil.isBODLLVersion()) {
            if (!mConfig.isPlaySound()) {
                errorCodeDelay = 200;
            }
            if (!mConfig.isPlaySound()) {
                voiceDelay = 500;
            }
        }
        startNextActionDetect(errorCodeDelay, voiceDelay);
    }

    /**
     * 底层给的是需要闪的活体才走的方法， 不需要闪的活体走onActionFinish
     *
     * @param action
     * @param faceDetectFrame
     */
    @Override
    public void onLightFinish(int action, FaceDetectFrame faceDetectFrame) {
        // Each light step advances the flash color instead of starting the next action.
        startFlashLive();
    }

    private int currentStep = 0;

    /**
     * Because startNextActionDetect increments currentStep after reading it, the running action
     * sits at currentStep - 1. Index 0 is used while currentStep is 0, and a null list returns 1.
     */
    protected final int getCurrentAction() {
        if (execActionList == null) {
            return 1;
        }
        return execActionList.get(currentStep != 0 ? currentStep - 1 : currentStep);
    }

    protected final int getCurrentStep() {
        return currentStep;
    }

    /**
     * 按照步骤开启下一个动作检测
     *
     * @param delay1 停顿一段时间再更新步骤、倒计时和播放语音，准备动作时不停顿
     * @param delay2 停顿一段时间再送检动作
     */
    protected final void startNextActionDetect(int delay1, int delay2) {
        // Does nothing once every action has been started.
        if (execActionList.size() == currentStep) {
            return;
        }
        // Resetting lastTipsId lets the first tip of the new action show even when it repeats the
        // previous id. The one-second debounce still applies.
        lastTipsId = -1;
        int action = execActionList.get(currentStep++);
        // mDoneActions records each action when it starts, not when it is confirmed done, so a
        // failed action still appears in it.
        mDoneActions.append(CwLiveCode.cwActionCodeByAction(action)).append(StringTable.get(23500));
        mAllChildErrorCode.clear();
        handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_STEP_VIEW, action, 0), delay1);
        int timeout;
        // The prepare stage (action 1) shows its step, voice and countdown at once with the
        // prepare timeout. It overrides delay2 to 1500 ms with sound and 1000 ms without. Other
        // actions start the green circle right away and use the action-stage timeout.
        if (action == 1) {
            timeout = mConfig.getPrepareStageTimeout();
            delay2 = mConfig.isPlaySound() ? 1500 : 1000;
            delay1 = 0;
        } else {
            handler.obtainMessage(MESSAGE_MASK_CIRCLE_START).sendToTarget();
            timeout = mConfig.getActionStageTimeout();
        }
        // For a non-prepare action with sound from onActionFinish, the step view, voice and
        // countdown start after 1000 ms, and the presenter starts detecting after 1300 ms.
        startCountDown(delay1, timeout);
        handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_PLAY_VOICE, action, 0), delay1);
        handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_ACTION_FINISH, action, 0), delay2);

    }

    @Override
    public void onFaceInfo(FaceInfo[] faceInfos, int tipId) {

    }

    @Override
    public boolean isAllLightColor() {
        // Index 0 is the default color, meaning no flash color is active.
        return bgcIndex == 0;
    }

    /**
     * 更新活体倒计时步骤UI
     *
     * @param step 步骤
     */
    protected void updateStepView(int step) {
        LoggerUtil.d(StringTable.get(23508) + step);
    }

    /**
     * 更新动作提示UI
     *
     * @param action 动作
     * @param errId  错误码
     */
    protected void updateTipsView(int action, int errId) {
        LoggerUtil.d(String.format(Locale.CHINA, StringTable.get(23509), action, errId));
    }

    protected void updateSpoofLevel(float msg) {
        mPresenter.updateProgress(StringTable.get(23507), msg);
    }

    /**
     * 进入结果页，只执行一次
     */
    protected void start2ResultPage(int errorCode) {
        // Only the first call passes. A subclass override that opens the page should keep this
        // guard.
        if (isStartActivity) {
            return;
        }
        isStartActivity = true;
        LoggerUtil.d(StringTable.get(23498) + errorCode);
    }

    /**
     * 打开Camera做检测
     */
    protected final void openCamera() {
        if (PermissionUtil.checkPremissions(getContext(), StringTable.get(23488))) {
            LoggerUtil.d(StringTable.get(23489));
            // When detection waits for the animation, frames are ignored and the colors reset
            // until endPreviewAnim runs.
            if (mConfig.isLiveDetectAfterAnim()) { // 预览动画结束后才开始动作检测
                isInterruptedLive = true;
                resetColorIndex();
                handler.removeMessages(MESSAGE_START_FLASH);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setBgcColor(0);
                        bgcIndex = 0;
                    }
                });
            }

            // The callback is added before the camera starts, so the open event reaches
            // onCameraOpened.
            cwCameraView.addCallback(cameraCallback);
            cwCameraView.start();
            startPreviewAnim();
        }
    }

    protected void startPreviewAnim() {
        LoggerUtil.d(StringTable.get(23501));
    }

    protected void stopPreviewAnim() {
        LoggerUtil.d(StringTable.get(23504));
    }

    protected void endPreviewAnim() {
        LoggerUtil.d(StringTable.get(23476));
        // isAdded stops a late animation end from restarting detection on a detached fragment.
        if (mConfig.isLiveDetectAfterAnim() && isAdded()) {
            isInterruptedLive = false;
            restartActionDetect();
        }
    }


    protected final void closeCamera() {
        if (PermissionUtil.checkPremissions(getContext(), StringTable.get(23460))) {
            LoggerUtil.d(StringTable.get(23461));
            cwCameraView.stop();
            cwCameraView.removeCallback(cameraCallback);

        }
    }

    protected final void chooseCamera(int facing) {
        // Switching to the facing already in use is a no-op. Otherwise detection stops and the
        // whole sequence restarts on the new camera.
        if (cwCameraView.getFacing() == facing) return;
        mPresenter.stopDetect();
        cwCameraView.setFacing(facing);
        restartActionDetect();
    }

    /**
     * 开启下一次动作检测
     */
    protected final void restartActionDetect() {
        // A failed session check posts its 739 failure inside checkSessionId. Detection is stopped
        // when init has already succeeded, and the method returns before touching the camera.
        if (initResult == 0) {
            if (checkSessionId() != 0) {
                stopActionDetect();
            }
        }
        if (checkSessionId() != 0) {
            return;
        }
        // Recording starts here, and startVideoRecord also stamps startTime, which the back and
        // restart handlers compare against one second.
        resumeCamera();
        // 1：视频录制判断
        startVideoRecord();
        // 2：清除缓存
        resetColorIndex();
        LoggerUtil.d(StringTable.get(23492));
        // Clearing the pictures and captures makes onCameraCapture index actions from 0 again for
        // the new sequence.
        liveDataMap.clear();
        mListScreenImage.clear();
        handler.removeMessages(MESSAGE_START_FLASH);
        handler.post(new Runnable() {
            @Override
            public void run() {
                setBgcColor(0);
                bgcIndex = 0;
            }
        });
        screenCaptureData = null;
        bestFace = null;
        mPresenter.stopDetect();

        // 3：开启动作
        actionsList = execActionList = mConfig.getRandomActionList();

        // A nonzero flash type appends 512 as the final step. Its detection starts through
        // MESSAGE_ACTION_FINISH like any other action, and the color changes come from
        // onLightFinish.
        if (mConfig.getFlashType() != 0) {
            execActionList.add(512);
        }
        Builder.clearFaceInfo();

        // mDoneActions is rebuilt from its table prefix, and the first action starts with no UI
        // delay.
        currentStep = 0;//始终从第0个开始
        mDoneActions = new StringBuffer(StringTable.get(23493));
        startNextActionDetect(DEFAULT_DEALY_UPDATE_UI, mConfig.isPlaySound() ? 1300 : 200);
    }

    /**
     * 开启当前动作检测，主要用于错误动作回退到
     */
    protected void restartCurrentActionDetect() {
        // Unlike restartActionDetect, a failed session check returns only when init has already
        // succeeded.
        if (initResult == 0) {
            if (checkSessionId() != 0) {
                stopActionDetect();
                return;
            }
        }
        // Stepping back makes startNextActionDetect run the same action again. It appends the
        // action to mDoneActions again and clears the recorded child codes.
        if (currentStep > 0) {
            --currentStep;
        }
        startNextActionDetect(mConfig.isPlaySound() ? 1000 : 200, mConfig.isPlaySound() ? 1300 : 500);
    }

    /**
     * 停止动作检测
     */
    protected void stopActionDetect() {
        LoggerUtil.d(StringTable.get(23503));
        mPresenter.stopDetect();
        stopCountDown();
        stopTipsVoice();
    }

    protected void startTipsVoice(int errCode) {
        LoggerUtil.d(StringTable.get(23502) + errCode);
    }

    protected void stopTipsVoice() {
        LoggerUtil.d(StringTable.get(23505));
    }


    public final void resumeCamera() {
        // Preview is resumed only with a context, the table-named permission and a camera view.
        if (getContext() != null && PermissionUtil.checkPremissions(getContext(), StringTable.get(23494)) && cwCameraView != null) {
            LoggerUtil.d(StringTable.get(23495));
            cwCameraView.resumePreview();
        }
    }

    public final void pauseCamera() {
        if (getContext() != null && PermissionUtil.checkPremissions(getContext(), StringTable.get(23490)) && cwCameraView != null) {
            LoggerUtil.d(StringTable.get(23491));
            cwCameraView.pausePreview();
        }
    }

    protected void updateProgressBar(int msg) {
        LoggerUtil.d(StringTable.get(23506) + msg);
    }

    protected void setMaxProgress(int msg) {
        LoggerUtil.d(StringTable.get(23496));
    }

    protected void dismissProgress(int status) {
        LoggerUtil.d(StringTable.get(23463) + status);
    }

    protected void showHackDialog() {
        LoggerUtil.d(StringTable.get(23497));
    }

    protected void dismissHackDialog() {
        LoggerUtil.d(StringTable.get(23462));
    }

    /**
     * startTime is set even without a recorder, but only the recorder paths read it.
     */
    protected void startVideoRecord() {
        if (cwVideoRecordView != null) {
            if (!cwVideoRecordView.isInit()) {
                cwVideoRecordView.init(mConfig.isRecordAudio());
            }
            cwVideoRecordView.startRecord();
        }
        startTime = System.currentTimeMillis();
    }

    protected void stopVideoRecord() {
        // If recording has not ended yet, the stop is retried every 50 ms through
        // MESSAGE_STOP_RECORD.
        if (cwVideoRecordView != null && cwVideoRecordView.isRecordVideo()) {
            if (cwVideoRecordView.isRecordEnd()) {
                cwVideoRecordView.stopRecord();
            } else {
                Message message = handler.obtainMessage(MESSAGE_STOP_RECORD);
                handler.sendMessageDelayed(message, 50);
            }
        }
    }


    protected void deInitVideoRecord() {
        stopVideoRecord();
        setVideoRecordStatus(false);
        if (cwVideoRecordView != null) {
            cwVideoRecordView.deInit();
        }
    }

    protected void setVideoRecordStatus(boolean status) {
        if (cwVideoRecordView != null) {
            cwVideoRecordView.setVideoRecordStatus(status);
        }
    }

    protected final byte[] getBestFace() {
        return bestFace;
    }

    /**
     * Builds a failure for the callback. The child code is the done actions plus a separator plus
     * the recorded codes, and the preset actions come from execActionList. It attaches the video
     * and deletes its cache, and platform versions replace the hack params with the presenter's
     * action tip. The recorded codes are cleared afterwards.
     */
    protected void doFailCallback(int errorCode, int failedAction) {
        if (mConfig.getFrontDetectCallback() != null) {
            ErrorInfo info = new ErrorInfo(errorCode);
            String hackParams = StringTable.get(23473);
            if (mAllChildErrorCode != null && mAllChildErrorCode.size() > 0) {
                for (String code : mAllChildErrorCode) {
                    hackParams += code + StringTable.get(23474);
                }
                if (hackParams.endsWith(StringTable.get(23474))) {
                    hackParams = hackParams.substring(0, hackParams.length() - 1);
                }
            }
            String doneActions = mDoneActions.toString();
            // A trailing separator left by startNextActionDetect is cut, as one character, before
            // joining.
            doneActions = doneActions.endsWith(StringTable.get(23474)) ? doneActions.substring(0, doneActions.length() - 1) : doneActions;
            info.setChildErrorCode(doneActions + StringTable.get(23475) + hackParams);
            info.setPresetActions(actionMapping(execActionList));
            if (cwVideoRecordView != null) {
                info.setVideoData(cwVideoRecordView.getBytesVideo());
                cwVideoRecordView.deleteVideoCache();
            }
            if (mConfig.isPlatformVersion()) {
                hackParams = mPresenter.getActionTip(errorCode);
                info.setHackParams(hackParams);
            }
            mConfig.getFrontDetectCallback().onLivenessFail(info);
            mAllChildErrorCode.clear();
        }
    }

    protected final void doCallback(boolean bFailedCallback, boolean isLiveConplete, boolean returnValue, int errorCode, LiveInfo liveInfo) {
        // Reports only once per fragment. Later calls, including ones from broadcasts or timeouts,
        // return here.
        if (isSetResult) {
            return;
        }
        isSetResult = true;
        if (liveInfo != null) {
            bestFace = liveInfo.getBestFace();
        }
        boolean hasCallback = false;
        ErrorInfo info = null;
        if (cwVideoRecordView != null) {
            byte[] data = cwVideoRecordView.getBytesVideo();
            // The video goes to liveInfo on success, so code 618 needs a non-null liveInfo. Other
            // codes get a new ErrorInfo, which the failure branch below reuses.
            if (errorCode == 618) {
                liveInfo.setVideoData(data);
            } else {
                info = new ErrorInfo(errorCode);
                info.setVideoData(data);
            }
            cwVideoRecordView.deleteVideoCache();
        }

        if (mConfig.getFrontDetectCallback() != null) {
            hasCallback = true;
            // Success attaches the screen capture and the action string, then calls
            // onLivenessSuccess.
            if (errorCode == 618) {
                try {
                    liveInfo.setScreenCaptureData(screenCaptureData);
                } catch (Exception e) {
                    LoggerUtil.e(StringTable.get(23464) + e.getMessage());
                }
                liveInfo.setActions(actionMapping(execActionList));
                mConfig.getFrontDetectCallback().onLivenessSuccess(liveInfo);
            } else {
                if (info == null) {
                    info = new ErrorInfo(errorCode);
                }
                // Hack params come from liveInfo when present, otherwise from the presenter's
                // action tip on platform versions, otherwise from the table default.
                String hackParams = StringTable.get(23465);
                if (liveInfo != null) {
                    hackParams = liveInfo.getHackParams();
                } else if (mConfig.isPlatformVersion()) {
                    hackParams = mPresenter.getActionTip(errorCode);
                }
                // With encrypt type 8, a random UUID string (after replaceAll with two table
                // strings) is cut to 16 characters as the work key. The params are encrypted with
                // the hex of that key, and the key is encrypted with the SM2 public key. The
                // summary is the hex digest of the encrypted params followed by the key. With an
                // empty key or empty params, the defaults are kept and the params stay plain.
                if (mConfig.getEncryptType() == 8) {
                    try {
                        //生成workKey并加密
                        String pubKey = mConfig.getPublicKey();
                        String enWorkKey = StringTable.get(23465);
                        String summary = StringTable.get(23465);
                        if (!TextUtils.isEmpty(pubKey) && !TextUtils.isEmpty(hackParams)) {
                            String workKey = UUID.randomUUID().toString().replaceAll(StringTable.get(23466), StringTable.get(23465)).substring(0, 16);
                            hackParams = CryptoUtil.encryptHex(Hex.toHexString(workKey.getBytes()), hackParams);
                            enWorkKey = Sm2Utils.encryptWithHexKey(pubKey, workKey.getBytes());
                            summary = Hex.toHexString(HashUtil.digest((new StringBuffer(hackParams).append(workKey).toString()).getBytes()));
                            LoggerUtil.e(StringTable.get(23468), hackParams);
                            LoggerUtil.e(StringTable.get(23469), enWorkKey);
                            LoggerUtil.e(StringTable.get(23470), summary);
                        }
                        info.setEncryptWorkKey(enWorkKey);
                        info.setSummary(summary);
                        info.setPublicKeyIndex(mConfig.getPublicKeyIndex());
                        // An exception anywhere in this block is swallowed, so the fields set
                        // before it stay and the rest are skipped.
                        info.setHackParams(hackParams);
                    } catch (Exception e) {

                    }

                } else {
                    info.setHackParams(hackParams);
                }
                // Child codes and preset actions are added only for incomplete runs.
                // dispatchFrontVerfyEnd passes true by default, so only detectFail paths reach
                // this.
                if (!isLiveConplete) {
                    String childErrorCodes = StringTable.get(23465);
                    if (mAllChildErrorCode != null && mAllChildErrorCode.size() > 0) {
                        for (String code : mAllChildErrorCode) {
                            childErrorCodes += code + StringTable.get(23471);
                        }
                        if (childErrorCodes.endsWith(StringTable.get(23471))) {
                            childErrorCodes = childErrorCodes.substring(0, childErrorCodes.length() - 1);
                        }
                    }

                    String doneActions = mDoneActions.toString();
                    doneActions = doneActions.endsWith(StringTable.get(23471)) ? doneActions.substring(0, doneActions.length() - 1) : doneActions;
                    info.setChildErrorCode(doneActions + StringTable.get(23472) + childErrorCodes);
                    info.setPresetActions(actionMapping(execActionList));
                }

                mConfig.getFrontDetectCallback().onLivenessFail(info);
            }
        }
        // With interception on, a 709 result also finishes the activity.
        if (mConfig.isCheckRuntimeEnvironment() && mConfig.isInterceptUnsafeRuntimeEnvironment()) {
            if (errorCode == 709) {
                finishActivity();
            }
        }

        // Platform versions never open the result page. Their failed callbacks end the activity
        // only for codes in TERMINATE_DETECT_ERROR_CODE.
        if (mConfig.isPlatformVersion()) {
            if (bFailedCallback && TERMINATE_DETECT_ERROR_CODE.contains(errorCode)) {
                finishActivity();
            }
            return;
        }

        //有回调且未失败时不进入结果页
        if (hasCallback && !bFailedCallback) {
            return;
        }
        // Reached on failures, and also on success when no front-detect callback exists.
        start2ResultPage(errorCode);
    }

    @Override
    public final void onFrontVerifyStart() {
        LoggerUtil.d(StringTable.get(23486));
        // Verification has begun, so flashing stops, the default color returns, detection and
        // countdown stop, and the hack dialog appears 200 ms later.
        handler.removeMessages(MESSAGE_START_FLASH);
        handler.post(new Runnable() {
            @Override
            public void run() {
                setBgcColor(0);
                bgcIndex = 0;
            }
        });
        mPresenter.stopDetect();
        stopCountDown();
        handler.sendEmptyMessageDelayed(MESSAGE_SHOW_HACK_DIALOG, 200);
    }

    @Override
    public Rect getRecogRect() {
        // The same empty Rect instance is returned on every call.
        return emptyRect;
    }

    private List<Integer> actionsList;
    private final List<CompileTask> mListScreenImage;
    private final HashMap<Integer, byte[]> liveDataMap;
    private final Rect emptyRect;

    /**
     * bgcIndex is written in handler runnables and read on the preview-frame path, hence volatile.
     */
    private volatile int bgcIndex;
    private int finishedAction;
    /**
     * -1 means the background init has not finished. Only 0 lets the camera-open message start
     * detection.
     */
    private volatile int initResult = -1;
    private Size size = new Size(0, 0);
    private long lastTipsTime;
    private int lastTipsId;
    private byte[] bestFace;
    private int mTimeOutRetryCount = 0;
    /**
     * Holds child error codes as strings, compared only against the last entry to avoid
     * consecutive repeats.
     */
    private ArrayList<String> mAllChildErrorCode = new ArrayList<>();
    private long startTime; // 活体开始时间

    // 已执行动作记录
    private StringBuffer mDoneActions = new StringBuffer(StringTable.get(23446));

    /**
     * 打乱颜色顺序，默认颜色放在首位
     */
    private void resetColorIndex() {
        // Rebuilds the list in place: one ColorInfo per entry of the parallel arrays, shuffled,
        // then the default color inserted at index 0. With six colors the result has 7 entries,
        // matching the wrap rule in startFlashLive.
        if (colorInfos == null) {
            colorInfos = new ArrayList<>(12);
        }
        colorInfos.clear();
        for (int i = 0; i < Math.min(COLORS.length, 12); i++) {
            ColorInfo colorInfo = new ColorInfo(COLORS[i], RGB_COLORS[i], LOW_VERSION_MASK[i]);
            colorInfos.add(colorInfo);
        }
        Collections.shuffle(colorInfos);
        colorInfos.add(0, getDefaultColor());
    }

    public ColorInfo getDefaultColor() {
        // The default color sends RGB 0, 0, 0 with frames and uses the black mask.
        return new ColorInfo(Color.parseColor(StringTable.get(23477)), new int[]{0, 0, 0},
                R.drawable.cw_live_round_mask_black);
    }

    protected void startGreenCircle() {
    }

    /**
     * The base version returns null, so screenCaptureData stays null unless a subclass overrides
     * this.
     */
    protected byte[] getPrepareScreenData(Bitmap bitmap) {
        return null;
    }

    protected void adjustPreviewView(Size size, Point screenSize, int orientation) {
        LoggerUtil.d(StringTable.get(23459));
    }
}
