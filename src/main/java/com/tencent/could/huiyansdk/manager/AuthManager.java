/*
 * Central state for a liveness-auth run, shared process-wide through AuthManagerHolder.
 * startLiveness sets up the framework through LivenessHelper and starts checking at once in the
 * non-reflect modes. requestVerify later stops any pending VideoRecorder and queues an
 * AuthSuccessCallback with TuringController, which signals AUTH_END through notifyState. The
 * resource-id arrays group string resources by kind so a tip can be classified with containsResId.
 * tipsEventMap translates a tip's resource id into a HuiYanAuthTipsEvent. stateCallback and
 * fragmentCallback are optional and skipped while null.
 */
package com.tencent.could.huiyansdk.manager;

import android.util.SparseArray;

import com.tencent.cloud.ai.protobuf.ProtobufHelper;
import com.tencent.could.huiyansdk.R;
import com.tencent.could.huiyansdk.api.HuiYanSdkImp;
import com.tencent.could.huiyansdk.base.HuiYanBaseApi;
import com.tencent.could.huiyansdk.base.HuiYanBaseCallBack;
import com.tencent.could.huiyansdk.callback.AuthStateCallback;
import com.tencent.could.huiyansdk.callback.TipsCallback;
import com.tencent.could.huiyansdk.enums.AuthState;
import com.tencent.could.huiyansdk.enums.HuiYanAuthTipsEvent;
import com.tencent.could.huiyansdk.enums.HuiYanLiveMode;
import com.tencent.could.huiyansdk.fragments.AuthFragmentCallback;
import com.tencent.could.huiyansdk.helper.HuiYanFrameworkEventListener;
import com.tencent.could.huiyansdk.helper.LivenessHelper;
import com.tencent.could.huiyansdk.turing.TuringController;
import com.tencent.could.huiyansdk.utils.CommonUtils;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtSDKKitFramework;

import app.scanner.StringTable;

public class AuthManager {
    public int retryCount;

    /**
     * 录制视频
     */
    public VideoRecorder pendingTask;

    /**
     * Receives every change sent through notifyState; while it is null, changes are dropped.
     */
    public AuthStateCallback stateCallback;

    public int stepIndex;

    public int timeoutCount;

    public int frameCount;

    /**
     * 当前提示的信息
     */
    public HuiYanAuthTipsEvent currentTipsEvent;

    /**
     * 通知fragment刷新提示
     */
    public TipsCallback fragmentCallback;

    /**
     * 人脸提示资源id
     */
    public int[] tipResIds;

    /**
     * 动作名称资源id
     */
    public int[] actionResIds;

    /**
     * 屏幕的动作名称资源id
     */
    public int[] screenActionResIds;

    /**
     * 结果提示资源id
     */
    public int[] resultResIds;

    /**
     * 姿态结果的资源id
     */
    public int[] poseResIds;

    /**
     * 提示资源与提示信息类型的映射表
     */
    public SparseArray<HuiYanAuthTipsEvent> tipsEventMap;

    public boolean verbose;

    /**
     * Tip and circle colours of the check page, set when the flow starts.
     */
    public int feedbackErrorColor;
    public int feedbackTxtColor;
    public int circleErrorColor;
    public int circleCorrectColor;

    public boolean finished;

    /**
     * Fills the fixed resource groups and builds tipsEventMap through initTipsMap, which also sets
     * currentTipsEvent to NONE.
     */
    public AuthManager() {
        AuthState state = AuthState.PREPARE;
        verbose = false;
        finished = false;

        // Face-position and pose tips; containsResId only tests membership, so the order here does
        // not affect classification.
        tipResIds = new int[]{
            R.string.fl_no_face,
            R.string.fl_incomplete_face,
            R.string.fl_pose_incorrect,
            R.string.fl_no_left_face,
            R.string.fl_no_right_face,
            R.string.fl_no_chin,
            R.string.fl_no_mouth,
            R.string.fl_no_nose,
            R.string.fl_no_left_eye,
            R.string.fl_no_right_eye,
            R.string.fl_pose_closer,
            R.string.fl_pose_farer,
            R.string.fl_too_many_faces,
            R.string.fl_pose_open_eye,
            R.string.fl_close_mouth,
            R.string.fl_pose_open_eye,
            R.string.msg_fsm_pause,
            R.string.fl_pose_need_close_adjust,
            R.string.fl_pose_too_far,
            R.string.fl_pose_too_close,
            R.string.fl_pose_need_adjust,
            R.string.fl_pose_miss,
            R.string.fl_pose_need_far_adjust,
        };

        // Action prompts; fl_pose_keep is grouped with the four actions, so containsResId
        // classifies it as an action.
        actionResIds = new int[]{
            R.string.fl_act_blink,
            R.string.fl_act_open_mouth,
            R.string.fl_act_shake_head,
            R.string.fl_act_nod_head,
            R.string.fl_pose_keep,
        };

        screenActionResIds = new int[]{
            R.string.fl_act_screen_shaking
        };

        resultResIds = new int[]{
            R.string.rst_succeed,
            R.string.rst_failed,
            R.string.net_fetch_data,
            R.string.net_fetch_failed,
            R.string.msg_net_error,
            R.string.msg_param_error,
            R.string.msg_inner_error,
            R.string.msg_user_cancel,
            R.string.msg_cam_error,
            R.string.msg_light_dark,
            R.string.msg_light_norm,
            R.string.msg_light_bright,
        };

        poseResIds = new int[]{
            R.string.fl_pose_stable,
        };

        initTipsMap();
    }

    public static final class AuthManagerHolder {
        public static final AuthManager INSTANCE = new AuthManager();
    }

    /**
     * Without a recorder, the verify callback is queued at once with success true and a fixed
     * string. With a recorder, queuing waits until the recorder stops, and the recorder's success
     * flag and video are passed on. Either way HuiYanSdkImp hears the outcome only when
     * TuringController runs the callback.
     */
    public void requestVerify(String userId) {
        LogManager.InstanceHolder.INSTANCE.log(2, StringTable.get(48612), StringTable.get(48613), true);

        VideoRecorder pendingTask = this.pendingTask;
        if (pendingTask == null) {
            TuringController.InstanceHolder.INSTANCE.awaitFrameCheck(new AuthSuccessCallback(this, true, userId, StringTable.get(48614)));
        } else {
            pendingTask.stop((result, video) -> submitCompareResult(userId, result, video));
        }
    }

    private void submitCompareResult(String userId, boolean result, String video) {
        TuringController.InstanceHolder.INSTANCE.awaitFrameCheck(new AuthSuccessCallback(this, result, userId, video));
    }

    /**
     * The map is built only on the first call, so later calls just reset currentTipsEvent.
     * fl_pose_need_adjust and fl_pose_miss both map to TJ_POSE_NEED_ADJUST, so a lookup from event
     * back to resource is not unique. Ids that appear in the arrays but not here, such as
     * fl_close_mouth and msg_fsm_pause, have no event, and SparseArray.get returns null for them.
     */
    public final void initTipsMap() {
        if (this.tipsEventMap == null) {
            this.tipsEventMap = new SparseArray<>(20);
            this.tipsEventMap.put(R.string.fl_act_open_mouth, HuiYanAuthTipsEvent.ACT_OPEN_MOUTH);
            this.tipsEventMap.put(R.string.fl_act_blink, HuiYanAuthTipsEvent.ACT_BLINK);
            this.tipsEventMap.put(R.string.fl_act_nod_head, HuiYanAuthTipsEvent.ACT_NOD_HEAD);
            this.tipsEventMap.put(R.string.fl_act_shake_head, HuiYanAuthTipsEvent.ACT_SHAKE_HEAD);
            this.tipsEventMap.put(R.string.fl_act_screen_shaking, HuiYanAuthTipsEvent.ACT_SCREEN_SHAKING);

            this.tipsEventMap.put(R.string.fl_no_face, HuiYanAuthTipsEvent.NO_FACE);
            this.tipsEventMap.put(R.string.fl_no_left_face, HuiYanAuthTipsEvent.NO_LEFT_FACE);
            this.tipsEventMap.put(R.string.fl_no_right_face, HuiYanAuthTipsEvent.NO_RIGHT_FACE);
            this.tipsEventMap.put(R.string.fl_no_chin, HuiYanAuthTipsEvent.NO_CHIN);
            this.tipsEventMap.put(R.string.fl_no_mouth, HuiYanAuthTipsEvent.NO_MOUTH);
            this.tipsEventMap.put(R.string.fl_no_nose, HuiYanAuthTipsEvent.NO_NOSE);
            this.tipsEventMap.put(R.string.fl_no_left_eye, HuiYanAuthTipsEvent.NO_LEFT_EYE);
            this.tipsEventMap.put(R.string.fl_no_right_eye, HuiYanAuthTipsEvent.NO_RIGHT_EYE);
            this.tipsEventMap.put(R.string.fl_pose_keep, HuiYanAuthTipsEvent.POSE_KEEP);
            this.tipsEventMap.put(R.string.fl_incomplete_face, HuiYanAuthTipsEvent.INCOMPLETE_FACE);
            this.tipsEventMap.put(R.string.fl_pose_closer, HuiYanAuthTipsEvent.POSE_CLOSER);
            this.tipsEventMap.put(R.string.fl_pose_farer, HuiYanAuthTipsEvent.POSE_FARTHER);
            this.tipsEventMap.put(R.string.fl_pose_incorrect, HuiYanAuthTipsEvent.POSE_INCORRECT);
            this.tipsEventMap.put(R.string.fl_too_many_faces, HuiYanAuthTipsEvent.TOO_MANY_FACE);
            this.tipsEventMap.put(R.string.fl_pose_open_eye, HuiYanAuthTipsEvent.POSE_OPEN_EYE);
            this.tipsEventMap.put(R.string.fl_pose_too_far, HuiYanAuthTipsEvent.YJ_POSE_TOO_FAR);
            this.tipsEventMap.put(R.string.fl_pose_too_close, HuiYanAuthTipsEvent.YJ_POSE_TOO_CLOSE);
            this.tipsEventMap.put(R.string.fl_pose_need_adjust, HuiYanAuthTipsEvent.TJ_POSE_NEED_ADJUST);
            this.tipsEventMap.put(R.string.fl_pose_stable, HuiYanAuthTipsEvent.TJ_POSE_STABLE);
            this.tipsEventMap.put(R.string.fl_pose_miss, HuiYanAuthTipsEvent.TJ_POSE_NEED_ADJUST);
            this.tipsEventMap.put(R.string.fl_pose_need_far_adjust, HuiYanAuthTipsEvent.YJ_POSE_NEED_FAR_ADJUST);
            this.tipsEventMap.put(R.string.fl_pose_need_close_adjust, HuiYanAuthTipsEvent.YJ_POSE_NEED_CLOSE_ADJUST);
        }
        currentTipsEvent = HuiYanAuthTipsEvent.NONE;
    }

    /**
     * Resets the current tip and reports an operate-time event, then initializes the framework
     * with the resolved mode and a new event listener. A non-success init code ends the auth
     * through sendErrorAndExitAuth and returns before any checking starts. In the action-reflect
     * and WS action-reflect modes, realStartCheck is not called here.
     */
    public void startLiveness(YtSDKKitFramework.YtSDKPlatformContext context) {
        this.currentTipsEvent = HuiYanAuthTipsEvent.NONE;
        HuiYanBaseApi baseApi = HuiYanBaseApi.InstanceHolder.INSTANCE;
        LivenessHelper livenessHelper = LivenessHelper.getInstance();
        LogManager.InstanceHolder.INSTANCE.log(1, StringTable.get(48607), StringTable.get(48608), true);
        HuiYanBaseCallBack callBack = baseApi.callBack;
        if (callBack != null) {
            callBack.onOperateTimeEvent(StringTable.get(48609), 1, false, StringTable.get(48610));
        }
        YtSDKKitFramework.YtSDKKitFrameworkInitCode initCode = livenessHelper.initFramework(context,
                livenessHelper.resolveWorkMode(), new HuiYanFrameworkEventListener(livenessHelper));
        if (initCode != YtSDKKitFramework.YtSDKKitFrameworkInitCode.SUCCESS) {
            CommonUtils.sendErrorAndExitAuth(ProtobufHelper.getErrorCode(), StringTable.get(48611) + initCode);
            return;
        }
        // 非反光模式直接开始检测
        HuiYanLiveMode liveMode = baseApi.getLiveMode();
        if (liveMode != HuiYanLiveMode.ACTION_REFLECT_MODE && liveMode != HuiYanLiveMode.WS_ACTION_REFLECT_MODE) {
            HuiYanSdkImp.getInstance().realStartCheck();
        }
    }

    /**
     * msg is passed through unchanged; both result callbacks send AUTH_END with null.
     */
    public void notifyState(AuthState state, Object msg) {
        AuthStateCallback callback = stateCallback;
        if (callback != null) {
            callback.onAuthStateChanged(state, msg);
        }
    }

    /**
     * fragmentCallback is cast to AuthFragmentCallback. Any other TipsCallback implementation throws
     * ClassCastException.
     */
    public final void notifyTipsChanged(int tip, boolean active, boolean randomScreen) {
        // Copied to a local, so the null check and the call use the same reference even if the
        // field is reassigned meanwhile.
        TipsCallback callback = this.fragmentCallback;
        if (callback != null) {
            ((AuthFragmentCallback) callback).onTipsChanged(tip, active, randomScreen);
        }
    }

    /**
     * Linear membership test over one resource group. For example, fl_act_blink is found in
     * actionResIds but not in tipResIds. An empty array returns false, and a null array throws
     * NullPointerException.
     */
    public final boolean containsResId(int resId, int[] resIds) {
        for (int id : resIds) {
            if (resId == id) {
                return true;
            }
        }

        return false;
    }
}
