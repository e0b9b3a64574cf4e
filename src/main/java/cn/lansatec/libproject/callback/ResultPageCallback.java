package cn.lansatec.libproject.callback;

/**
 * Told when the result page closes, with the result and the button that closed it.
 */
public interface ResultPageCallback {
    void onResultPageFinish(int result, int action);
}
