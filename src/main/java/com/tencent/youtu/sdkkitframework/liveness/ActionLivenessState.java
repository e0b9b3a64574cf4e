/*
 * Runs the action-liveness step of a face-verification state machine. Each camera frame reaching
 * update is checked for face presence, quality and, for some action types, head angle; after a run
 * of stable frames it goes to the native pose detector with the current action type. The detector
 * answers through actionFrameHandler: onSuccess steps through the server-supplied actionData list
 * via changeToNextAction, and the frame callbacks feed a video encoder. When a recording is done,
 * websocket mode streams video and end markers through ProtobufDataPrepare, while other modes
 * store video and best images in LivenessDataPrepare. loadStateWith must run before enterFirst,
 * which dereferences livenessDataPrepare and videoEncoder.
 */
package com.tencent.youtu.sdkkitframework.liveness;

import android.graphics.Rect;

import com.tencent.youtu.liveness.YTFaceTracker;
import com.tencent.youtu.sdkkitframework.liveness.common.CommonUtils;
import com.tencent.youtu.sdkkitframework.liveness.common.ErrorCode;
import com.tencent.youtu.sdkkitframework.liveness.common.OperateInfoManager;
import com.tencent.youtu.sdkkitframework.liveness.common.StringCode;
import com.tencent.youtu.sdkkitframework.liveness.common.YTImageData;
import com.tencent.youtu.sdkkitframework.liveness.common.YtLogger;
import com.tencent.youtu.sdkkitframework.liveness.common.YtSDKStats;
import com.tencent.youtu.sdkkitframework.liveness.common.YtSdkConfig;
import com.tencent.youtu.sdkkitframework.liveness.common.YtVideoEncoderHelper;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtFSM;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtFSMBaseState;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtSDKKitCommon;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtSDKKitFramework;
import com.tencent.youtu.sdkkitframework.liveness.module.LivenessDataPrepare;
import com.tencent.youtu.sdkkitframework.liveness.module.NetFetchData;
import com.tencent.youtu.sdkkitframework.liveness.module.ProtobufDataPrepare;
import com.tencent.youtu.ytposedetect.YTPoseDetectInterface;
import com.tencent.youtu.ytposedetect.data.YTActRefData;
import com.tencent.youtu.ytposedetect.data.YTActRefImage;
import com.tencent.youtu.ytposedetect.data.YTFaceDistanceDetectData;
import com.tencent.youtu.ytposedetect.jni.YTPoseDetectJNIInterface;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * One instance per session; shares the current action type with other states through the static
 * FaceDetectHelper fields it reads and writes.
 */
public class ActionLivenessState extends YtBaseLivenessState {

    // 由 StringTable.init 在类加载时填充
    public static final String TAG = null;

    // 合法的算法版本号
    public String legitimatePoseVersion = StringTable.get(66106);

    // 下一个要跳转的状态
    public YtSDKKitCommon.StateNameHelper.StateClassName nextStateName;

    // 动作完成
    public boolean isActionFinished = false;

    /**
     * Set when a distance action (types 8 or 9) reports success; while false, statuses 2 and 3
     * drive the distance mask in onSuccess.
     */
    public boolean isFarNearDone;

    /**
     * Captured on each enter and reused by update; null makes update treat the frame as having no
     * face.
     */
    public YTFaceTracker.TrackedFace faceStatus;

    /**
     * Secondary tip text sent with UI tips; replaced by a fixed table string on the first
     * onSuccess callback.
     */
    public String extraTips = StringTable.get(66107);

    // 姿态就绪帧计数
    public int poseReadyCount = 0;
    /**
     * Set when leaving for a non-tracker state; it stops update from re-showing action tips.
     */
    public boolean isOutActionLiveness;

    // 表示当前进行第几个活体动作
    public int actionCurrentIndex;

    /**
     * Assigned in loadStateWith; in websocket work mode it is cast to ProtobufDataPrepare, so it
     * must be that subtype there.
     */
    public LivenessDataPrepare livenessDataPrepare;

    /**
     * Borrowed from the tracker state in enterFirst; null sends an init-failed error event.
     */
    public YTFaceTracker tracker;
    /**
     * Param object read from the tracker; its detInterval is overwritten with actionFrameNum and
     * it is passed back through setParam.
     */
    public YTFaceTracker.Param mOriginParam;

    /**
     * Created in loadStateWith and reset by clearData; frame writes and the stop/read in
     * wsActionDone are serialized on videoEncodeLock.
     */
    public YtVideoEncoderHelper videoEncoder;
    /**
     * Latched true when writing a frame fails; from then on onOneActionFrame refuses frames and
     * wsActionDone skips sending video.
     */
    public boolean isConservationVideo = false;
    /**
     * Keeps encoder start and frame writes from interleaving with stop and getVideoData.
     */
    public final Object videoEncodeLock = new Object();

    // 接近动作需要，距离检测区域索引
    public int disIndex;
    /**
     * Minimum face-area threshold for the running distance action, 0.52 when not configured.
     */
    public float curDisMinAreaThr;
    /**
     * Maximum face-area threshold for the running distance action, 0.86 when not configured.
     */
    public float curDisMaxAreaThr;

    // 远近动作处理的帧序号
    public List<Integer> far2NearProcessFrameIndexList;
    /**
     * Counts update calls during a distance action, including rejected frames, and restarts at 0
     * for each action.
     */
    public int far2NearProcessFrameIndex;
    /**
     * Last action type announced to FSM listeners; update sends a new event only when the current
     * type differs.
     */
    public int lastActionLiveType;
    /**
     * Number of distance actions completed in websocket mode, passed as the first argument of
     * sendFar2CloseFrame.
     */
    public int far2nearCount;

    static {
        // Runs once at class load, before any instance field initializer calls StringTable.get.
        StringTable.init(ActionLivenessState.class, 3285);
    }

    /**
     * 切换到下一个动作，没有剩余动作时返回 false
     */
    private boolean changeToNextAction() {
        // Needs livenessDataPrepare and its netFetchData set; when the list is exhausted it
        // returns false and leaves currActionType unchanged.
        if (actionCurrentIndex >= livenessDataPrepare.netFetchData.actionData.length) {
            return false;
        }
        int type = livenessDataPrepare.netFetchData.actionData[actionCurrentIndex];
        // Type 0 is treated as type 1; actionData {0, 8} starts with action 1, then 8.
        FaceDetectHelper.currActionType = type == 0 ? 1 : type;
        // Per-action frame tracking restarts here; the list is allocated on the first call and
        // cleared after that.
        far2NearProcessFrameIndex = 0;
        if (far2NearProcessFrameIndexList == null) {
            far2NearProcessFrameIndexList = new ArrayList<>();
        } else {
            far2NearProcessFrameIndexList.clear();
        }
        YtSDKStats.getInstance().reportEvent(FaceDetectHelper.currActionType);
        YtLogger.o(TAG, StringTable.get(66108) + actionCurrentIndex + StringTable.get(66109) + FaceDetectHelper.currActionType);
        // Each new action must build up stable frames again before detection runs.
        poseReadyCount = 0;
        // Action types 8 and 9 use the native face-distance detector, which is re-initialized for
        // each such action.
        if (FaceDetectHelper.currActionType == 8
                || FaceDetectHelper.currActionType == 9) {
            isFarNearDone = false;
            // Thresholds come from the config arrays at disIndex. With disMinDetectArea {0.4,
            // 0.5}, disIndex 1 gives 0.5 and disIndex 2 gives the 0.52 default.
            if (actionDetectConfig.disMinDetectArea != null &&
                    actionDetectConfig.disMinDetectArea.length > 0 &&
                    disIndex < actionDetectConfig.disMinDetectArea.length) {
                curDisMinAreaThr = actionDetectConfig.disMinDetectArea[disIndex];
            } else {
                curDisMinAreaThr = 0.52f;
            }
            if (actionDetectConfig.disMaxDetectArea != null &&
                    actionDetectConfig.disMaxDetectArea.length > 0 &&
                    disIndex < actionDetectConfig.disMaxDetectArea.length) {
                curDisMaxAreaThr = actionDetectConfig.disMaxDetectArea[disIndex];
            } else {
                curDisMaxAreaThr = 0.86f;
            }
            // Advances even when the defaults were used, so later distance actions keep their own
            // array slot.
            disIndex++;
            Rect rect = YtSDKKitFramework.getInstance().getPreviewRect();
            // Uses the preview size from the framework with the max frame count and the two area
            // thresholds picked above.
            YTPoseDetectJNIInterface.initFaceDistanceDetect(rect.width(), rect.height(),
                    actionDetectConfig.disMaxFrameCount,
                    curDisMinAreaThr, curDisMaxAreaThr);
        }
        // Incremented after the action is read, so the field now points at the next action.
        actionCurrentIndex += 1;

        return true;
    }

    /**
     * Resets per-session flags and sends moveToNextState back to the tracker loop;
     * actionCurrentIndex and disIndex are left alone. Encoder reset errors are logged, not thrown.
     */
    private void clearData() {
        isFarNearDone = false;
        isActionFinished = false;
        poseReadyCount = 0;
        isOutActionLiveness = false;
        nextStateName = YtSDKKitCommon.StateNameHelper.StateClassName.TRACKER_STATE;
        try {
            if (videoEncoder != null) {
                videoEncoder.reset();
            }
        } catch (Exception e) {
            YtLogger.e(TAG, StringTable.get(66110), e);
        }
    }

    @Override
    public void enter() {
        super.enter();
        // Face data is read once per entry; update works only with this snapshot.
        faceStatus = getFaceStatus();

        // 获取当前动作类型
        int tmpindex = actionCurrentIndex - 1;
        // Before enterFirst has started the first action, actionCurrentIndex is 0 and no index is
        // valid, so currActionType is left as is; otherwise it is restored from the running
        // action, with 0 mapped to 1.
        if (tmpindex >= 0 && tmpindex < livenessDataPrepare.netFetchData.actionData.length) {
            FaceDetectHelper.currActionType = livenessDataPrepare.netFetchData.actionData[tmpindex] == 0
                    ? 1 : livenessDataPrepare.netFetchData.actionData[tmpindex];
        }
        YtFSM.getInstance().updateCacheStrategy(YtFSM.YtFSMUpdateStrategy.CacheStrategy);
    }

    /**
     * Runs on first entry: pushes config values to the native detector as strings, changes the
     * tracker's detection interval, and starts the first action. It reads videoEncoder, so
     * loadStateWith must have completed past its model check.
     */
    @Override
    public void enterFirst() {
        YtLogger.o(TAG, StringTable.get(66118));
        CommonUtils.benchMarkBegin(StringTable.get(66119));
        // The tracker state owns the YTFaceTracker that is borrowed below.
        YtFSMBaseState state = YtFSM.getInstance().getStateByName(YtSDKKitCommon.StateNameHelper.classNameOfState(YtSDKKitCommon.StateNameHelper.StateClassName.TRACKER_STATE));

        // Each setting is converted to a string and handed to the native detector by key through
        // updateParam.
        String tmp = String.valueOf(livenessDataPrepare.netFetchData.actionVideoShortenStrategy);
        YTPoseDetectJNIInterface.updateParam(StringTable.get(66120), tmp);

        tmp = String.valueOf(actionDetectConfig.disIOUThreshold);
        YTPoseDetectJNIInterface.updateParam(StringTable.get(66121), tmp);

        tmp = String.valueOf(actionDetectConfig.disStableFrameCount);
        YTPoseDetectJNIInterface.updateParam(StringTable.get(66122), tmp);

        tmp = String.valueOf(actionDetectConfig.disAreaThreshold);
        YTPoseDetectJNIInterface.updateParam(StringTable.get(66123), tmp);

        tmp = String.valueOf(actionDetectConfig.disWidthRatioThreshold);
        YTPoseDetectJNIInterface.updateParam(StringTable.get(66124), tmp);

        tmp = String.valueOf(commonConfig.screenOrientation);
        YTPoseDetectJNIInterface.updateParam(StringTable.get(66125), tmp);

        // Reading the color format is why videoEncoder must already exist here.
        tmp = String.valueOf(videoEncoder.getColorFormat());
        YTPoseDetectJNIInterface.updateParam(StringTable.get(66126), tmp);

        tmp = String.valueOf(ytSdkConfig.getActionDetectConfig().disIOUMode);
        YTPoseDetectJNIInterface.updateParam(StringTable.get(66127), tmp);
        tmp = String.valueOf(0);
        YTPoseDetectJNIInterface.updateParam(StringTable.get(66128), tmp);

        tracker = (YTFaceTracker) state.getStateDataBy(StringTable.get(66129));
        // When no tracker is found an error event is sent, but setup still continues below.
        if (tracker != null) {
            mOriginParam = tracker.getParam();
            if (mOriginParam != null) {
                mOriginParam.detInterval = actionDetectConfig.actionFrameNum;
                tracker.setParam(mOriginParam);
            }
        } else {
            YtLogger.e(TAG, StringTable.get(66130), null);
            YtFSM.getInstance().sendErrorEvent(ErrorCode.YT_SDK_FACETRACE_INIT_FAILED(), StringTable.get(66131), StringTable.get(66132));
        }

        // With actions off and reflection on, the list is replaced by the single action 5, and the
        // action string is rebuilt so it matches.
        if (!livenessDataPrepare.netFetchData.isActionOpen && livenessDataPrepare.netFetchData.isReflectOpen) {
            livenessDataPrepare.netFetchData.actionData = new int[]{5};
            FaceDetectHelper.currActionType = 5;
            livenessDataPrepare.setActionStr(ActionLivenessHelper.makeActionStr(livenessDataPrepare.netFetchData.actionData));
        }
        // In action-plus-reflection mode the native side gets the color data, the first segment of
        // the SDK version string and the action string.
        if (YtFSM.getInstance().getWorkMode() == YtSDKKitFramework.YtSDKKitFrameworkWorkMode.YT_FW_ACTREFLECT_TYPE) {
            String sdkVersion = YtSDKKitFramework.getInstance().version();
            String[] sdkVersionArr = sdkVersion.split(StringTable.get(66133));
            YTPoseDetectJNIInterface.setColorData(livenessDataPrepare.netFetchData.colorData, sdkVersionArr[0], livenessDataPrepare.getActionStr());
        }

        YTPoseDetectJNIInterface.compressPoseImageScore = livenessDataPrepare.netFetchData.compressPoseImageScore;

        // Starts action 0, which makes actionCurrentIndex 1; lastActionLiveType is synced so
        // update does not announce this action as a change.
        changeToNextAction();
        lastActionLiveType = FaceDetectHelper.currActionType;
    }

    @Override
    public void loadStateWith(String fromState, YtSdkConfig conf, LivenessDataPrepare livenessDataPrepare) {
        // Loads and configures the native pose model, builds the video encoder and starts
        // detection. If initModel fails it returns early, leaving livenessDataPrepare and
        // videoEncoder unset.
        super.loadStateWith(fromState, conf, livenessDataPrepare);

        YtLogger.o(TAG, StringTable.get(66134));
        // 算法版本
        final String versionSrc = YTPoseDetectJNIInterface.getVersion();
        YtLogger.i(TAG, StringTable.get(66135) + versionSrc);

        // Versions are compared part by part as integers. Native parts 3,4,1 against expected
        // 3,4,2 pass the first two checks and send the third, lower-version event.
        String[] srcVersionArgs = versionSrc.split(StringTable.get(66136));

        YtLogger.i(TAG, StringTable.get(66137) + legitimatePoseVersion);
        String[] legitimateVersionArgs = legitimatePoseVersion.split(StringTable.get(66136));

        // 进行版本号检查
        if (Integer.parseInt(srcVersionArgs[0]) != Integer.parseInt(legitimateVersionArgs[0])) {
            YtFSM.getInstance().sendFSMEvent(new HashMap<String, Object>() {{
                put(StringTable.get(35550), StringTable.get(35548) + legitimatePoseVersion + StringTable.get(35549) + versionSrc);
            }});
        } else if (Integer.parseInt(srcVersionArgs[1]) != Integer.parseInt(legitimateVersionArgs[1])) {
            YtFSM.getInstance().sendFSMEvent(new HashMap<String, Object>() {{
                put(StringTable.get(35415),
                        StringTable.get(35413) + legitimatePoseVersion + StringTable.get(35414) + versionSrc);
            }});
        } else if (Integer.parseInt(srcVersionArgs[2]) < Integer.parseInt(legitimateVersionArgs[2])) {
            YtFSM.getInstance().sendFSMEvent(new HashMap<String, Object>() {{
                put(StringTable.get(35701), StringTable.get(35699) + legitimatePoseVersion + StringTable.get(35700) + versionSrc);
            }});
        }

        // A non-zero code sends an init-failed error that carries the code, and loading stops.
        int ret = YTPoseDetectInterface.initModel();
        if (ret != 0) {
            YtLogger.e(TAG, StringTable.get(66138) + ret, null);
            YtFSM.getInstance().sendErrorEvent(ErrorCode.YT_SDK_POSEDETECT_INIT_FAILED(), StringTable.get(66140),
                    StringTable.get(66139) + ret);
            return;
        }
        // Free-form inner settings are forwarded verbatim, key by key.
        Set<String> sets = actionDetectConfig.actionInnerSettings.keySet();
        for (String setKey : sets) {
            String value = actionDetectConfig.actionInnerSettings.get(setKey);
            YTPoseDetectJNIInterface.updateParam(setKey, value);
        }

        YTPoseDetectJNIInterface.configNativeLog(true);
        String tmp = StringTable.get(66141);
        YTPoseDetectJNIInterface.updateParam(tmp, StringTable.get(66142));
        tmp = StringTable.get(66144);
        // The frame-count settings become strings by concatenation with a table prefix.
        YTPoseDetectJNIInterface.updateParam(tmp, StringTable.get(66143) + actionDetectConfig.actionFrameNum);
        tmp = StringTable.get(66145);
        YTPoseDetectJNIInterface.updateParam(tmp, StringTable.get(66143) + actionDetectConfig.lastActionFrameNum);
        tmp = StringTable.get(66146);
        YTPoseDetectJNIInterface.updateParam(tmp, actionDetectConfig.anchorWidths);
        tmp = StringTable.get(66147);
        YTPoseDetectJNIInterface.updateParam(tmp, String.valueOf(actionDetectConfig.needBestOriginalSize));
        tmp = StringTable.get(66148);
        YTPoseDetectJNIInterface.updateParam(tmp, String.valueOf(actionDetectConfig.actionCloseMouthThreshold));
        // Native log lines are relayed to YtLogger at debug level under this class's TAG.
        YTPoseDetectJNIInterface.setLoggerListener(new YTPoseDetectJNIInterface.IYtLoggerListener() {

            @Override
            public void log(String tag, String content) {
                YtLogger.d(TAG, tag + StringTable.get(35689) + content);
            }
        });

        nextStateName = YtSDKKitCommon.StateNameHelper.StateClassName.TRACKER_STATE;
        this.livenessDataPrepare = livenessDataPrepare;
        // Encoder settings come from config: mp4 path, bit rate, frame rate and I-frame interval.
        videoEncoder = new YtVideoEncoderHelper(actionDetectConfig.innerMp4Path, actionDetectConfig.codecSettingBitRate,
                actionDetectConfig.codecSettingFrameRate, actionDetectConfig.codecSettingiFrameInterval, this.livenessDataPrepare);
        YTPoseDetectJNIInterface.setSafetyLevel(actionDetectConfig.securityLevel);
        // Starts the detector with the app context and rotation state; the success callback only
        // logs.
        YTPoseDetectInterface.start(YtFSM.getInstance().getContext().currentAppContext,
                YtFSM.getInstance().getContext().currentRotateState, new YTPoseDetectInterface.PoseDetectResult() {
                    @Override
                    public void onSuccess() {
                        YtLogger.d(TAG, StringTable.get(35641));
                    }

                    @Override
                    public void onFailed(int errorCode, String detail, String versionStr) {

                    }
                });

        // Called last, so the new encoder is reset and nextStateName starts at TRACKER_STATE.
        clearData();
    }

    @Override
    public void moveToNextState() {
        super.moveToNextState();
        // While still in the action loop, the tracker state is re-entered for the next round; a
        // return of -1 sends a transition error.
        if (nextStateName == YtSDKKitCommon.StateNameHelper.StateClassName.TRACKER_STATE) {
            int ret = YtFSM.getInstance().transitNextRound(YtSDKKitCommon.StateNameHelper.classNameOfState(nextStateName));
            if (ret == -1) {
                sendFSMTransitError(YtSDKKitCommon.StateNameHelper.classNameOfState(nextStateName));
            }
        } else {
            // Leaving the action step stops the detector and jumps to the chosen state at once.
            isOutActionLiveness = true;
            YTPoseDetectInterface.stop();
            YtFSM.getInstance().transitNow(YtSDKKitCommon.StateNameHelper.classNameOfState(nextStateName));
        }
    }

    @Override
    public void reset() {
        YtLogger.o(TAG, StringTable.get(66149));
        // Session flags are cleared before the base reset runs.
        clearData();
        super.reset();
    }


    @Override
    public void unload() {
        super.unload();
        YtLogger.o(TAG, StringTable.get(66150));

        // Stops the detector only if it is detecting, then releases the model.
        if (YTPoseDetectInterface.isDetecting()) {
            YTPoseDetectInterface.stop();
        }
        YTPoseDetectInterface.releaseModel();
        if (videoEncoder != null) {
            videoEncoder.unload();
        }
        // Sets the shared static action type back to the default 1 so later users do not see a
        // stale value.
        FaceDetectHelper.currActionType = 1;
    }

    @Override
    public void update(YTImageData ytImageData, long timeEndProcess) {
        super.update(ytImageData, timeEndProcess);
        // While paused it sends a pause event naming ACTION_STATE, sleeps 30 ms and returns
        // without touching counters or calling moveToNextState.
        if (isPause.get()) {
            YtFSM.getInstance().sendFSMEvent(new HashMap<String, Object>() {{
                put(StringTable.get(35806), YtSDKKitCommon.StateNameHelper.StateClassName.ACTION_STATE);
                put(StringTable.get(35807), StringTable.get(35808));
            }});
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                YtLogger.e(TAG, StringTable.get(66151), e);
            }
            return;
        }

        // Counted before the checks below, so rejected frames still advance the distance-action
        // frame index.
        if (FaceDetectHelper.currActionType == 8
                || FaceDetectHelper.currActionType == 9) {
            far2NearProcessFrameIndex++;
        }

        // No face snapshot or a non-zero detect status shows an advice tip; distance actions keep
        // their progress, while other actions reset stability, the native detector and the
        // finished flag before going back to the tracker.
        if (faceStatus == null
                || FaceDetectHelper.faceDetectStatus != 0) {

            sendFSMUITipsEvent(StringTable.get(66152),
                    FaceDetectHelper.convertAdvise(FaceDetectHelper.faceDetectStatus), null);

            if (FaceDetectHelper.currActionType == 8
                    || FaceDetectHelper.currActionType == 9) {
                // 远近动作不重置
            } else {
                poseReadyCount = faceDetectConfig.stableCountNum;
                YTPoseDetectInterface.reset();

                isActionFinished = false;
            }
            // 状态转移
            moveToNextState();
            return;
        }

        // The quality gate applies only to non-distance actions, and it lets through quality
        // statuses 0, 8, 9 and 10. Status 3, for example, shows a block tip and returns to the
        // tracker.
        if (FaceDetectHelper.currActionType != 8
                && FaceDetectHelper.currActionType != 9
                && FaceDetectHelper.faceQualityStatus != 8
                && FaceDetectHelper.faceQualityStatus != 9
                && FaceDetectHelper.faceQualityStatus != 10
                && FaceDetectHelper.faceQualityStatus != 0
        ) {
            sendFSMUITipsEvent(StringTable.get(66152), FaceDetectHelper.convertBlock(FaceDetectHelper.faceQualityStatus), null);

            poseReadyCount = faceDetectConfig.stableCountNum;
            isActionFinished = false;

            moveToNextState();
            return;
        }
        // Listeners are told of a new action type once, on its first frame that passes the checks
        // above.
        if (lastActionLiveType != FaceDetectHelper.currActionType) {
            YtFSM.getInstance().sendFSMEvent(new HashMap<String, Object>() {{
                put(StringTable.get(35704), FaceDetectHelper.currActionType);
            }});
            lastActionLiveType = FaceDetectHelper.currActionType;
        }

        // Without a handler, detection results could not be delivered, so the frame ends here
        // without a state transition.
        if (actionFrameHandler == null) {
            YtLogger.e(TAG, StringTable.get(66153), null);
            return;
        }

        YtLogger.d(TAG, StringTable.get(66154) + poseReadyCount + StringTable.get(66155) + faceDetectConfig.stableCountNum + StringTable.get(66156) + isActionFinished);
        boolean anglePassed = true;
        // Two configured action types need the stricter secondary yaw, pitch and roll thresholds.
        // A failure resets stability and shows a tip, but the frame still falls through to the
        // increment and the transition below.
        if (FaceDetectHelper.currActionType == actionDetectConfig.correctionAngleActionType1
                || FaceDetectHelper.currActionType == actionDetectConfig.correctionAngleActionType2
        ) {
            anglePassed = FaceDetectHelper.faceAngleForceCheck(faceStatus,
                    faceQualityConfig.secondaryYawThreshold, faceQualityConfig.secondaryPitchThreshold, faceQualityConfig.secondaryRollThreshold);
            if (!anglePassed) {
                poseReadyCount = faceDetectConfig.stableCountNum;
                isActionFinished = false;
                YtLogger.d(TAG, StringTable.get(66157));


                sendFSMUITipsEvent(StringTable.get(66152), StringTable.get(66158), null);
            }
        }

        // With stableCountNum 5, detection starts once the count reaches 16.
        if (anglePassed && poseReadyCount > (faceDetectConfig.stableCountNum + 10)) {
            // 当前动作未完成，且不是退出动作活体出错时，才回显动作UI
            if (!isActionFinished && !isOutActionLiveness && !FaceDetectHelper.isCurrFar2NearActionType()) {
                // 提示更新
                String tips = ActionLivenessHelper.getTipsByPoseType(FaceDetectHelper.currActionType);
                YtLogger.d(TAG, StringTable.get(66159) + tips);
                sendNoFilterUITipsEvent(StringTable.get(66160), tips, extraTips);
            }
            // The list is non-null because enterFirst already called changeToNextAction.
            far2NearProcessFrameIndexList.add(far2NearProcessFrameIndex);
            // Sends landmarks, visibility, action type, the raw frame and head angles; results
            // come back through actionFrameHandler.
            YTPoseDetectInterface.poseDetect(
                    faceStatus.faceShape,
                    faceStatus.faceVisible,
                    FaceDetectHelper.currActionType,
                    ytImageData.imgData,
                    ytImageData.width,
                    ytImageData.height,
                    faceStatus.pitch,
                    faceStatus.yaw,
                    faceStatus.roll,
                    actionFrameHandler,
                    1
            );

        }
        // Every frame that reaches here counts toward stability, including ones that failed the
        // angle check.
        poseReadyCount += 1;
        moveToNextState();
    }

    /**
     * Receives the native detector's per-frame, reflection, success, failure and recording-done
     * callbacks.
     */
    public YTPoseDetectInterface.PoseDetectOnFrame actionFrameHandler = new YTPoseDetectInterface.PoseDetectOnFrame() {

        @Override
        public boolean onOneActionFrame(byte[] imageData, int imageWidth, int imageHeight, int orientation) {
            // After one encode failure, every later frame is refused.
            if (isConservationVideo) {
                return false;
            }
            YtLogger.o(TAG, StringTable.get(35923));
            //视频录取
            if (!FaceDetectHelper.isCurrFar2NearActionType()) {
                synchronized (videoEncodeLock) {
                    // The encoder starts on the first frame, using that frame's size and the
                    // screen orientation; if starting fails the frame is refused and the next
                    // frame tries again.
                    if (!videoEncoder.isVideoStarted()) {
                        boolean flag = videoEncoder.startActionVideo(imageWidth, imageHeight, commonConfig.screenOrientation);
                        if (!flag) {
                            return false;
                        }
                    }
                    // The encoder gets its own copy, separate from the array passed in by the
                    // caller.
                    byte[] data = imageData.clone();
                    boolean success = videoEncoder.makeActionOneVideoData(data, imageWidth, imageHeight);
                    // A failed write latches isConservationVideo and is reported back as false.
                    isConservationVideo = !success;
                    return success;
                }
            }
            return false;
        }

        @Override
        public void onCanReflect() {
            YtLogger.o(TAG, StringTable.get(35918));

            // Outside websocket mode, reflection data is packed now, stored in
            // livenessDataPrepare, and the packing time is recorded.
            if (YtFSM.getInstance().getWorkMode() != YtSDKKitFramework.YtSDKKitFrameworkWorkMode.YT_FW_WS_ACT_REFLECT) {
                String benchmarkKey = StringTable.get(35919);
                CommonUtils.benchMarkBegin(benchmarkKey);
                YTActRefData actData = YTPoseDetectInterface.getActReflectData();
                livenessDataPrepare.setActionRefData(actData);
                long packUseTime = CommonUtils.benchMarkEnd(benchmarkKey);
                OperateInfoManager.getInstance().setPackUseTime(packUseTime);
            }
        }

        @Override
        public void onActionFrames(final YTActRefImage[] actRefImages) {
            YtLogger.o(TAG, StringTable.get(35917));
            // In websocket mode each non-null frame is sent on its own, tagged with
            // previousActionType; width and height swap when orientation is non-zero, so 640x480
            // becomes 480x640.
            if (YtFSM.getInstance().getWorkMode() == YtSDKKitFramework.YtSDKKitFrameworkWorkMode.YT_FW_WS_ACT_REFLECT) {
                for (int i = 0; i < actRefImages.length; i++) {
                    YTActRefImage image = actRefImages[i];
                    if (image == null) {
                        continue;
                    }
                    int imgWidth = actionDetectConfig.orientation == 0 ? image.w : image.h;
                    int imgHeight = actionDetectConfig.orientation == 0 ? image.h : image.w;
                    ((ProtobufDataPrepare) livenessDataPrepare).requestOneFrames(image.image, imgWidth, imgHeight, FaceDetectHelper.previousActionType);
                }
            } else {
                // Other modes give the whole frame set to the encoder.
                videoEncoder.conservationVideo(actRefImages);
            }
        }

        @Override
        public void onFailed(int errorCode, String detailMessage, String buildInfo) {
            // A failure is only reported and logged; state and counters are unchanged.
            YtSDKStats.getInstance().reportInfo(StringTable.get(35920) + errorCode);

            YtLogger.e(TAG, StringTable.get(35921) + errorCode + StringTable.get(35922) + detailMessage, null);
        }


        @Override
        public void onSuccess(int actionFrameStatus) {
            extraTips = StringTable.get(35926);

            // Status 1 means the current action passed.
            if (actionFrameStatus == 1) {

                YtLogger.o(TAG, FaceDetectHelper.currActionType + StringTable.get(35927));
                if (FaceDetectHelper.isCurrFar2NearActionType()) {
                    isFarNearDone = true;
                    // For a distance action, the detector's distance data is stored, and in
                    // websocket mode it is sent with the frame-index list and the running count.
                    YTFaceDistanceDetectData faceDistanceDetectData = YTPoseDetectJNIInterface.getFaceDistanceDetectData();

                    livenessDataPrepare.setFaceDistanceDetectData(faceDistanceDetectData);
                    if (YtFSM.getInstance().getWorkMode() == YtSDKKitFramework.YtSDKKitFrameworkWorkMode.YT_FW_WS_ACT_REFLECT) {
                        ((ProtobufDataPrepare) livenessDataPrepare).sendFar2CloseFrame(far2nearCount, far2NearProcessFrameIndexList);
                        far2nearCount++;
                    }
                }
                // 成功
                YtFSM.getInstance().sendFSMEvent(new HashMap<String, Object>() {{
                    put(StringTable.get(97121), StringTable.get(97122));
                }});
                YtFSM.getInstance().sendFSMEvent(new HashMap<String, Object>() {{
                    put(StringTable.get(95187), FaceDetectHelper.currActionType);
                }});
                // Saved before changeToNextAction overwrites currActionType, so later frame and
                // video sends are tagged with the action that just passed.
                FaceDetectHelper.previousActionType = FaceDetectHelper.currActionType;

                // 状态转移
                if (changeToNextAction()) {
                    YtLogger.i(TAG, StringTable.get(35928) + FaceDetectHelper.currActionType);
                } else {
                    YtLogger.i(TAG, StringTable.get(35929));
                    isActionFinished = true;

                }
            } else if (actionFrameStatus == -3) {
                // Status -3 gets its own fixed tip.
                sendNoFilterUITipsEvent(StringTable.get(35930), StringTable.get(35931), extraTips);

            } else {
                // Other statuses only matter for distance actions; for the rest they are ignored.
                if (FaceDetectHelper.isCurrFar2NearActionType()) {
                    // The native score is inverted before it is sent, so 0.3 becomes 0.7.
                    float changeScore = 1 - YTPoseDetectJNIInterface.getFar2NearRectChangeScore();

                    sendDisChangeScoreFSMEvent(changeScore);

                    // Before the distance action is done, status 2 reads fields 0 and 1 of the
                    // rect parameter string and status 3 reads fields 5 and 6.
                    if (isFarNearDone == false
                            && (actionFrameStatus == 2 || actionFrameStatus == 3)) {

                        String faceDetectRect = YTPoseDetectJNIInterface.getFaceDetectDistanceRectParam();
                        String[] strArray = faceDetectRect.split(StringTable.get(35932));
                        int rectAddWidth;
                        int rectAddHeight;
                        if (actionFrameStatus == 2) {
                            rectAddWidth = Integer.parseInt(strArray[0]);
                            rectAddHeight = Integer.parseInt(strArray[1]);
                        } else {
                            rectAddWidth = Integer.parseInt(strArray[5]);
                            rectAddHeight = Integer.parseInt(strArray[6]);
                        }

                        FaceDetectHelper.changeDesPreviewWidth = rectAddWidth;
                        FaceDetectHelper.changeDesPreviewHeight = rectAddHeight;
                        // Both ratios divide by the preview width: 360 and 480 over a width of 720
                        // give 0.5 and about 0.667.
                        float widthRatio = (float) rectAddWidth / FaceDetectHelper.getPreviewWidth();
                        float heightRatio = (float) rectAddHeight / FaceDetectHelper.getPreviewWidth();

                        sendDisChangeMaskFSMEvent(widthRatio, heightRatio);

                    } else {
                        // 这里用UI-Tips
                        String actionTips = StringTable.get(35933);
                        // Statuses 4 to 9 and 11 map to distance tips; any other status sends
                        // nothing.
                        if (actionFrameStatus == 4) {
                            sendNoFilterUITipsEvent(actionTips, StringCode.FL_POSE_TOO_FAR, extraTips);
                        } else if (actionFrameStatus == 5) {
                            sendNoFilterUITipsEvent(actionTips, StringCode.FL_POSE_TOO_CLOSE, extraTips);
                        } else if (actionFrameStatus == 6) {
                            sendNoFilterUITipsEvent(actionTips, StringCode.FL_POSE_NEED_ADJUST, extraTips);
                        } else if (actionFrameStatus == 7) {
                            sendNoFilterUITipsEvent(actionTips, StringCode.FL_POSE_NEED_FAR_ADJUST, extraTips);
                        } else if (actionFrameStatus == 8) {
                            sendNoFilterUITipsEvent(actionTips, StringCode.FL_POSE_NEED_CLOSE_ADJUST, extraTips);
                        } else if (actionFrameStatus == 9) {
                            sendNoFilterUITipsEvent(actionTips, StringCode.FL_POSE_STABLE, extraTips);
                        } else if (actionFrameStatus == 11) {
                            sendNoFilterUITipsEvent(actionTips, StringCode.FL_POSE_MISS, extraTips);
                        }
                    }
                }
            }
        }

        @Override
        public void onRecordingDone(int finalAction, int currentAction) {
            YtLogger.o(TAG, StringTable.get(35924));
            String benchkey = StringTable.get(35925);
            // Times the done handling and records it as the pack time.
            CommonUtils.benchMarkBegin(benchkey);
            if (YtFSM.getInstance().getWorkMode() == YtSDKKitFramework.YtSDKKitFrameworkWorkMode.YT_FW_WS_ACT_REFLECT) {
                wsActionDone(finalAction, currentAction);
            } else {
                httpActionDone(finalAction, currentAction);
            }
            long benchTime = CommonUtils.benchMarkEnd(benchkey);
            OperateInfoManager.getInstance().setPackUseTime(benchTime);
        }
    };

    private void httpActionDone(int finalAction, int currentAction) {
        // While actions remain, only the native detector is reset; nextStateName stays at
        // TRACKER_STATE.
        if (isActionFinished == false) {
            YTPoseDetectInterface.reset();
        } else {
            //视频数据回传
            try {
                // A failure while stopping or reading the encoder is logged, and the next state is
                // still chosen.
                if (videoEncoder != null) {
                    videoEncoder.stop();
                    byte[] videoBytes = videoEncoder.getVideoData();
                    livenessDataPrepare.setActionVideoData(videoBytes);
                }
            } catch (Exception e) {
                YtLogger.e(TAG, StringTable.get(66111), e);
            }

            putBestImageAndMoveNextState(finalAction, currentAction);
        }
    }

    private void putBestImageAndMoveNextState(int bestImage, int orignalBestImg) {
        // Reflection modes go on to REFLECT_STATE without storing best images; other modes store
        // the two indices and go to the network request state. The next update's moveToNextState
        // does the jump.
        if (YtFSM.getInstance().getWorkMode() == YtSDKKitFramework.YtSDKKitFrameworkWorkMode.YT_FW_ACTREFLECT_TYPE || YtFSM.getInstance().getWorkMode() == YtSDKKitFramework.YtSDKKitFrameworkWorkMode.YT_FW_WS_ACT_REFLECT) {
            nextStateName = YtSDKKitCommon.StateNameHelper.StateClassName.REFLECT_STATE;
        } else {
            livenessDataPrepare.setActionBestImage(bestImage, orignalBestImg);
            nextStateName = YtSDKKitCommon.StateNameHelper.StateClassName.NET_LIVENESS_REQ_RESULT_STATE;
        }
    }

    private void wsActionDone(int finalAction, int currentAction) {
        ProtobufDataPrepare data = (ProtobufDataPrepare) livenessDataPrepare;
        // Video is sent after every recording-done callback unless encoding failed earlier; stop
        // and read happen under the lock, and null data raises error -1000028.
        if (!isConservationVideo) {
            try {
                if (videoEncoder != null) {
                    byte[] encodeArray;
                    synchronized (videoEncodeLock) {
                        videoEncoder.stop();
                        encodeArray = videoEncoder.getVideoData();
                    }
                    if (encodeArray != null) {
                        YtLogger.d(TAG, StringTable.get(66112) + encodeArray.length);
                        data.sendActionFrame(encodeArray, FaceDetectHelper.previousActionType, true);
                    } else {
                        YtFSM.getInstance().sendErrorEvent(-1000028,
                                StringTable.get(66113), StringTable.get(66114));
                    }
                }
            } catch (Exception e) {
                YtLogger.e(TAG, StringTable.get(66115), e);
            }
        }
        // The end markers and the final state change happen only after the last action; before
        // that, only the native detector is reset.
        if (isActionFinished == false) {
            YTPoseDetectInterface.reset();
        } else {
            // Ends the benchmark under its table key and sends the elapsed time as a websocket log
            // entry.
            long benchTime = CommonUtils.benchMarkEnd(StringTable.get(66116));
            data.sendLogReq(data.makeWSLogInfoByUseTime(StringTable.get(66117), benchTime));
            // The distance-frame end marker is sent before the action-frame end marker, then the
            // next state is chosen.
            data.sendFarCloseFrameEnd();
            data.sendActionFrameEnd();
            putBestImageAndMoveNextState(finalAction, currentAction);
        }
    }

}
