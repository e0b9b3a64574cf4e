package cn.lansatec.libproject.base;

/**
 * Presenter side of the liveness screens: starts and releases the detector.
 */
public interface CwBasePresenter {
    int initSdk();

    void releaseSdk();
}
