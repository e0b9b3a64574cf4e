package com.tencent.could.huiyansdk.base;

import java.util.HashMap;

/**
 * Events of a running liveness check, for the SDK's screens.
 */
public interface HuiYanBaseCallBack {
    void onFail(int errorCode, String message);

    void onTipEvent(HashMap<String, Object> tip);

    void onActionEventChange(Integer action, boolean start, boolean end);

    void onFarToNearParam(HashMap<String, Object> params, boolean farToNear);

    void onStartCountDown(long timeMs, int action);

    void onGetBotBestFaceImage();

    void onOperateTimeEvent(String operate, int code, boolean start, String note);

    void updateOperateInfo(String operate, int code, long timestamp, String reason);

    void onTuringCameraStart(String data);

    void getCompareResultData(String data);

    void getConfigDataSuccess(String data);

    void onYouTuConfigLoadSuccess();

    void onWsOpenedSuccess();

    void onWsComplete();

    void onWsEndLive();
}
