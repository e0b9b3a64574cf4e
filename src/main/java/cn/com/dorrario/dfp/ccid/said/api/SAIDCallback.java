package cn.com.dorrario.dfp.ccid.said.api;

/**
 * Receives the carrier SAID, or the failure code and message.
 */
public interface SAIDCallback {
    void onSuccess(String said);

    void onFailed(int code, String message);
}
