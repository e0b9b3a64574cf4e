/*
 * Waits for the websocket liveness result while optionally flashing reflect colours. enterFirst
 * logs the data-prepare wait and seeds both colour timers. Each enter then takes one of three
 * paths: finish waiting and send device extra data, cycle a reflect colour, or restore white and
 * show a tip. The last two sleep 50 ms and re-enter this state immediately via transitNow, so the
 * state loops until the first path is taken.
 */
package com.tencent.youtu.sdkkitframework.liveness;

import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;

import com.tencent.youtu.sdkkitframework.liveness.common.CommonUtils;
import com.tencent.youtu.sdkkitframework.liveness.common.YtLogger;
import com.tencent.youtu.sdkkitframework.liveness.common.YtSdkConfig;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtFSM;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtSDKKitCommon;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtSDKKitFramework;
import com.tencent.youtu.sdkkitframework.liveness.module.LivenessDataPrepare;
import com.tencent.youtu.sdkkitframework.liveness.module.ProtobufDataPrepare;

import app.scanner.M;

import java.util.HashMap;

public class WSNetWaitForResultState extends YtBaseLivenessState {
    public static final String TAG = null;
    public ProtobufDataPrepare protobufDataPrepare;
    /**
     * Milliseconds returned by ending a benchmark on each enter; compared with maxWaitTimeWS.
     */
    public long useDetectTime;
    /**
     * Index into netFetchData.changeColor; it wraps after 2, so that array needs at least three
     * entries.
     */
    public int colorIndex = 0;
    /**
     * Start of the colour window, set only in enterFirst; colours cycle only while less than
     * changeColorTime has passed since it.
     */
    public long colorTime;
    /**
     * Time of the last colour switch, compared with changeColorTimeThr.
     */
    public long curColorUseTime;

    static {
        M.a(WSNetWaitForResultState.class, 2186);
    }

    @Override
    public void enterFirst() {
        super.enterFirst();
        YtLogger.o(TAG, M.b(124519));
        CommonUtils.benchMarkBegin(M.b(124520));

        String dataPrepareKey = M.b(124521);
        // Ends a benchmark started outside this state and sends its duration as a log request.
        String dataPrepareWaitlog = protobufDataPrepare.makeWSLogInfoByUseTime(dataPrepareKey,CommonUtils.benchMarkEnd(dataPrepareKey));
        protobufDataPrepare.sendLogReq(dataPrepareWaitlog);
        colorTime = curColorUseTime =  System.currentTimeMillis();

    }

    @Override
    public void enter() {
        super.enter();
        useDetectTime = CommonUtils.benchMarkEnd(M.b(124511));
        String deviceExtraData = YtSDKKitFramework.getInstance().getPlatformContext().getDeviceExtraData();
        String tipsConfigKey = M.b(124512);
        // Waiting ends when risk is off, device extra data is non-empty, or detection took longer
        // than maxWaitTimeWS. This branch does not call moveToNextState, so the self-loop stops
        // here.
        if(!protobufDataPrepare.netFetchData.isRiskOpen || !TextUtils.isEmpty(deviceExtraData) || (useDetectTime > commonConfig.maxWaitTimeWS)) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put(M.b(124515), M.b(124516));
            hashMap.put(M.b(124517), tipsConfigKey);

            // Milliseconds since detectEndToEndLiveTime, sent with the finish event.
            Long internalCallTime = System.currentTimeMillis() - protobufDataPrepare.detectEndToEndLiveTime;
            hashMap.put(M.b(124518), internalCallTime);
            YtFSM.getInstance().sendFSMEvent(hashMap);
            protobufDataPrepare.sendDeviceExtraData(deviceExtraData);
        }
        else if(protobufDataPrepare.netFetchData.isReflectOpen && (System.currentTimeMillis() - colorTime < commonConfig.changeColorTime)){
            try {
                Thread.sleep(50);
            }
            catch (InterruptedException e) {
                YtLogger.e(TAG, M.b(124513), e);
            }

            if(System.currentTimeMillis() - curColorUseTime > reflectConfig.changeColorTimeThr){
                // Cycle through the three reflect colors
                ColorMatrixColorFilter currentChangeColor = protobufDataPrepare.netFetchData.changeColor[colorIndex];
                // Produces the index sequence 0, 1, 2, 0, 1, 2, and the colour chosen before the
                // increment is the one sent.
                if(colorIndex == 2) colorIndex = 0;
                else colorIndex++;

                YtFSM.getInstance().getContext().reflectListener.onReflectEvent(currentChangeColor,-1);
                curColorUseTime = System.currentTimeMillis();
            }

            moveToNextState();
        }
        else{
            // Reached once the colour window has closed or reflect is off, so the screen returns
            // to white while waiting continues.
            ColorMatrixColorFilter originColor = protobufDataPrepare.netFetchData.whiteColor;
            YtFSM.getInstance().getContext().reflectListener.onReflectEvent(originColor, -1);
            sendNoFilterUITipsEvent(
                    M.b(124514),
                    tipsConfigKey,
                    null
            );
            try {
                Thread.sleep(50);
            }
            catch (InterruptedException e) {
                YtLogger.e(TAG, M.b(124513), e);
            }
            moveToNextState();
        }
    }

    @Override
    public void loadStateWith(String tag, YtSdkConfig ytSdkConfig, LivenessDataPrepare dataPrepare) {
        super.loadStateWith(tag, ytSdkConfig, dataPrepare);
        YtLogger.o(TAG, M.b(124522));
        protobufDataPrepare = (ProtobufDataPrepare)dataPrepare;
    }

    @Override
    public void moveToNextState() {
        super.moveToNextState();
        // transitNow targets this same state; a -1 result raises a transit error naming it.
        int retStatus = YtFSM.getInstance().transitNow(YtSDKKitCommon.StateNameHelper.classNameOfState(YtSDKKitCommon.StateNameHelper.StateClassName.WS_NET_WAIT_FOR_RESULT_STATE));
        if(retStatus == -1) {
            sendFSMTransitError(YtSDKKitCommon.StateNameHelper.classNameOfState(YtSDKKitCommon.StateNameHelper.StateClassName.WS_NET_WAIT_FOR_RESULT_STATE));
        }
    }
}
