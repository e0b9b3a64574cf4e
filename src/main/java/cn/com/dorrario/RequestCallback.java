/*
 * Callback that receives an int token plus a success message or a failure string id.
 */
package cn.com.dorrario;

public interface RequestCallback {
    void onSuccess(int token, String message);

    void onFailed(int token, String stringId);
}
