/*
 * Runs the websocket fetch stage of network liveness. enterFirst opens the socket through the
 * ProtobufDataPrepare that loadStateWith stored, and registers a listener whose callbacks send
 * socket-open, fetch-done, failure and final-result events to YtFSM. Each update sends up to
 * frameAmount camera frames as JPEG test frames, then one frame-configuration request, and then
 * asks the FSM to move to nextStateName. nextStateName starts as this state, so the state runs
 * again each round until onWSNetFetchDone points it at TRACKER_STATE. loadStateWith must run
 * before enterFirst, because livenessDataPrepare is only assigned there.
 */
package com.tencent.youtu.sdkkitframework.liveness;

import android.graphics.ColorMatrixColorFilter;
import android.hardware.Camera;

import com.tencent.youtu.sdkkitframework.liveness.common.CommonUtils;
import com.tencent.youtu.sdkkitframework.liveness.common.YTImageData;
import com.tencent.youtu.sdkkitframework.liveness.common.YtLogger;
import com.tencent.youtu.sdkkitframework.liveness.common.YtSdkConfig;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtFSM;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtSDKKitCommon;
import com.tencent.youtu.sdkkitframework.liveness.module.LivenessDataPrepare;
import com.tencent.youtu.sdkkitframework.liveness.module.ProtobufDataPrepare;
import com.tencent.youtu.sdkkitframework.liveness.net.NetworkStateEvent;

import app.scanner.M;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WSNetFetchState extends YtBaseLivenessState {

    public static final String TAG = null;
    /**
     * Target of every moveToNextState call: set to this state by loadStateWith and to the tracker
     * by the fetch-done callback.
     */
    public YtSDKKitCommon.StateNameHelper.StateClassName nextStateName;
    /**
     * Wall-clock milliseconds taken just before the socket is opened; onWebSocketOpened subtracts
     * it to report how long the open took.
     */
    public long openWebSocketTimeStart;
    public ProtobufDataPrepare livenessDataPrepare;
    /**
     * Counts test frames sent; after the configuration request it goes one past frameAmount, so
     * neither branch in update fires again.
     */
    public int testFrameNum;

    static {
        M.a(WSNetFetchState.class, 627);
    }

    @Override
    public void enterFirst() {
        super.enterFirst();
        YtLogger.o(TAG, M.b(22653));
        sendNoFilterUITipsEvent(
                M.b(22654),
                M.b(22655),
                null
        );

        CommonUtils.benchMarkBegin(M.b(22656));
        // Taken before initWebSocket so the reported wait includes the open call itself.
        openWebSocketTimeStart = System.currentTimeMillis();
        livenessDataPrepare.initWebSocket();
        // Copies the config flag into the shared netFetchData before any callback can read it.
        livenessDataPrepare.netFetchData.isLoadResourceOnline = ytSdkConfig.getCommonConfig().isLoadResourceOnline;

        // The callbacks do not return values; they act only through FSM events, log requests and
        // nextStateName, which the next update picks up.
        livenessDataPrepare.networkStateEvent.setNetworkStateEventListener(this, new NetworkStateEvent.NetworkStateEventListener() {
            @Override
            public void onWebSocketOpened() {
                YtLogger.o(TAG, M.b(109769));
                // The init request goes out as soon as the socket opens; the wait is then
                // reported, e.g. started at 1000 ms, opened at 1350 ms gives 350.
                livenessDataPrepare.sendWSInitReq();

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put(M.b(109770), M.b(109771));
                Long wsWaitTime = System.currentTimeMillis() - openWebSocketTimeStart;
                hashMap.put(M.b(109772), wsWaitTime);
                YtFSM.getInstance().sendFSMEvent(hashMap);
            }

            @Override
            public void onWSNetFetchDone() {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put(M.b(109765), M.b(109766));
                YtFSM.getInstance().sendFSMEvent(hashMap);

                String sessionApplyKey = M.b(109767);
                long wsSessionTime = CommonUtils.benchMarkEnd(sessionApplyKey);
                livenessDataPrepare.sendLogReq(livenessDataPrepare.makeWSLogInfoByUseTime(sessionApplyKey, wsSessionTime));
                nextStateName = YtSDKKitCommon.StateNameHelper.StateClassName.TRACKER_STATE;
                YtLogger.o(TAG, M.b(109768));
            }

            @Override
            public void onFailureEvent(int action, Map<String, Object> failureMap) {
                // Copies the failure map into a JSON object and reports it as an FSM error under
                // the caller's action code with a fixed default message.
                YtLogger.e(TAG, M.b(109742) + failureMap, null);
                JSONObject errorReason = new JSONObject();
                try {
                    for (Map.Entry<String, Object> entry : failureMap.entrySet()) {
                        errorReason.put(M.b(109743), entry.getKey());
                        errorReason.put(M.b(109744), entry.getValue());
                    }
                }catch (JSONException e) {
                    YtLogger.e(TAG, M.b(109745), e);
                }

                String errorDefaultMsg = M.b(109746);
                YtFSM.getInstance().sendErrorEvent(action, errorDefaultMsg, errorReason.toString());
                YtLogger.o(TAG, M.b(109747) + errorReason);
            }

            @Override
            public void onLiveDone(int ret, String liveMsg) {
                // Restores the white reflect filter, ends two benchmarks and logs their times,
                // then reports success or error depending on ret.
                String msgKey = M.b(109748);
                ColorMatrixColorFilter defaultFilter = livenessDataPrepare.netFetchData.whiteColor;
                YtFSM.getInstance().getContext().reflectListener.onReflectEvent(defaultFilter,-1f);

                YtLogger.o(TAG, M.b(109749) + ret + M.b(109750) + liveMsg);
                JSONObject livenessResultMsg = new JSONObject();
                try {
                    livenessResultMsg.put(M.b(109751), ret);
                    livenessResultMsg.put(msgKey, liveMsg);
                }
                catch (JSONException e) {
                    YtLogger.e(TAG, M.b(109752), e);
                }

                String liveInfoKey = M.b(109753);
                long wsDoLiveTime = CommonUtils.benchMarkEnd(liveInfoKey);
                livenessDataPrepare.sendLogReq(livenessDataPrepare.makeWSLogInfoByUseTime(liveInfoKey, wsDoLiveTime));
                long liveTime = CommonUtils.benchMarkEnd(M.b(109754));
                YtLogger.d(TAG, M.b(109755) + liveTime + M.b(109756));

                // Only ret 0 counts as success; any other value becomes error -1000026 carrying
                // the JSON of ret and message.
                if(ret == 0) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(M.b(109757), M.b(109758));
                    String predictMsg = M.b(109760);
                    map.put(M.b(109759), predictMsg);
                    map.put(M.b(109761), M.b(109762));
                    map.put(M.b(109763), ret);
                    String msgJson = CommonUtils.makeMessageJson(ret, predictMsg, livenessResultMsg.toString());
                    map.put(msgKey, msgJson);
                    YtFSM.getInstance().sendFSMEvent(map);
                }
                else {
                    YtFSM.getInstance().sendErrorEvent(-1000026, livenessResultMsg.toString(), M.b(109764));
                }
            }
        });

    }

    @Override
    public void enter() {
        super.enter();
    }

    @Override
    public void update(final YTImageData ytImageData, long videoData) {
        super.update(ytImageData, videoData);

        // Example with frameAmount 3: updates one to three send frames and raise testFrameNum to
        // 3; update four matches the else branch, sends the config request and sets it to 4; later
        // updates do neither. With frameAmount 0 the first update sends the config request at
        // once.
        if(0 != livenessDataPrepare.netFetchData.frameAmount && testFrameNum < livenessDataPrepare.netFetchData.frameAmount){
            testFrameNum++;
            livenessDataPrepare.sendTestFrame((ytImageData.bgr2JPEG()));
            // While frames remain, another round of this same state is requested.
            YtFSM.getInstance().transitNextRound(YtSDKKitCommon.StateNameHelper.classNameOfState(YtSDKKitCommon.StateNameHelper.StateClassName.WS_NET_FETCH_STATE));
        }
        else if(testFrameNum == livenessDataPrepare.netFetchData.frameAmount){
            YtLogger.o(TAG, M.b(22658));
            testFrameNum++;
            livenessDataPrepare.sendFrameConfReq();
        }

        // Runs on every update, so the FSM is asked each frame to go to whatever nextStateName
        // currently holds.
        moveToNextState();
    }

    @Override
    public void loadStateWith(final String tag, final YtSdkConfig ytSdkConfig, LivenessDataPrepare dataPrepare) {
        super.loadStateWith(tag, ytSdkConfig, dataPrepare);
        YtLogger.o(TAG, M.b(22657));

        // Preview size is read from the context's current camera; rotate states of 5 or more swap
        // the axes, so a 640x480 preview is stored as width 480 and height 640 in the
        // FaceDetectHelper statics.
        Camera.Size cameraSize = YtFSM.getInstance().getContext().currentCamera.getParameters().getPreviewSize();
        FaceDetectHelper.cameraRotateState = YtFSM.getInstance().getContext().currentRotateState;
        if (FaceDetectHelper.cameraRotateState >= 5) {
            FaceDetectHelper.previewWidth = cameraSize.height;
            FaceDetectHelper.previewHeight = cameraSize.width;
        } else {
            FaceDetectHelper.previewWidth = cameraSize.width;
            FaceDetectHelper.previewHeight = cameraSize.height;
        }
        // Throws ClassCastException if the framework passes any other LivenessDataPrepare type.
        livenessDataPrepare = (ProtobufDataPrepare)dataPrepare;
        nextStateName = YtSDKKitCommon.StateNameHelper.StateClassName.WS_NET_FETCH_STATE;

    }

    @Override
    public void moveToNextState() {
        super.moveToNextState();
        // A result of -1 raises a transit error that always names TRACKER_STATE, whatever
        // nextStateName held.
        int transitRet = YtFSM.getInstance().transitNextRound(YtSDKKitCommon.StateNameHelper.classNameOfState(nextStateName));
        if(transitRet == -1) {
            sendFSMTransitError(YtSDKKitCommon.StateNameHelper.classNameOfState(YtSDKKitCommon.StateNameHelper.StateClassName.TRACKER_STATE));
        }
    }

}
