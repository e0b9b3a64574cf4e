package cn.com.dorrario.dfp.comm.network.obj;

/**
 * Receives the device fingerprint, or the failure code and message.
 */
public abstract class DFPCallback {
    public abstract void onSuccess(String dfp);

    public abstract void onFailed(int code, String message);
}
