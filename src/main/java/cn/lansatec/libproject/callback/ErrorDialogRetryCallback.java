package cn.lansatec.libproject.callback;

import cn.lansatec.libproject.entity.ErrorInfo;

/**
 * Told when the user retries from the error dialog.
 */
public interface ErrorDialogRetryCallback {
    void onClickRetry(ErrorInfo errorInfo);
}
