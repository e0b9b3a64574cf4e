package cn.com.dorrario.dfp.comm.network.obj;

/**
 * Receives the device verification result, or the failure text.
 */
public interface VerificationCallback {
    void onSuccess(String result);

    void onFailed(String message);
}
