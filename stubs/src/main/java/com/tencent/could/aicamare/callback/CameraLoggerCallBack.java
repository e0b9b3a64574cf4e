// Stands in for the log hook of Tencent's camera wrapper library.
package com.tencent.could.aicamare.callback;

public interface CameraLoggerCallBack {
    void logger(String tag, String message);
}
