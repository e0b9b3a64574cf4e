/*
 * Passes every log line from the camera library to LogManager at level 1, keeping the camera's tag
 * and message.
 */
package com.tencent.could.huiyansdk.fragments;

import com.tencent.could.aicamare.callback.CameraLoggerCallBack;
import com.tencent.could.huiyansdk.manager.LogManager;

/**
 * 相机日志回调
 */
public class CameraLogForwarder implements CameraLoggerCallBack {
    @Override
    public void logger(String TAG, String message) {
        LogManager.InstanceHolder.INSTANCE.log(1, TAG, message, true);
    }

    /**
     * The fragment argument is not stored.
     */
    public CameraLogForwarder(AuthingFragment fragment) {}
}
