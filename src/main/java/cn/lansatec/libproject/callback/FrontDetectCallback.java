package cn.lansatec.libproject.callback;

import cn.lansatec.libproject.entity.ErrorInfo;
import cn.lansatec.libproject.entity.LiveInfo;

/**
 * Outcome of the liveness detection, handed to the app.
 */
public interface FrontDetectCallback {
    void onLivenessSuccess(LiveInfo liveInfo);

    void onLivenessFail(ErrorInfo errorInfo);

    void onLivenessCancel(int errorCode);
}
