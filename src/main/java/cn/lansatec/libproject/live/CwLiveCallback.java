package cn.lansatec.libproject.live;

/**
 * Told when one liveness action is done.
 */
public interface CwLiveCallback {
    void onActionFinished(int action);
}
