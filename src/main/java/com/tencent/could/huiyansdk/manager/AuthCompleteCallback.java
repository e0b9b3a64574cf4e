/*
 * Ends the frame-check flow. It signals AUTH_END, then reports completion to HuiYanSdkImp. If the
 * AuthManager has a pending VideoRecorder, it first stops the recorder and passes on its video on
 * success or a fixed string on failure. With no recorder, it reports a fixed string at once.
 */
package com.tencent.could.huiyansdk.manager;

import com.tencent.could.huiyansdk.api.HuiYanSdkImp;
import com.tencent.could.huiyansdk.callback.ResultCallback;
import com.tencent.could.huiyansdk.enums.AuthState;

import app.scanner.StringTable;

public class AuthCompleteCallback implements ResultCallback {
    public final AuthManager authManager;

    /**
     * Notification callback when checkFrame is complete
     */
    @Override
    public void onResult() {
        LogManager.InstanceHolder.INSTANCE.log(2, StringTable.get(48447), StringTable.get(48448), true);
        authManager.notifyState(AuthState.AUTH_END, null);
        // Read once into a local, so the null check and the stop call use the same recorder even
        // if the field changes meanwhile.
        VideoRecorder pendingTask = authManager.pendingTask;
        if (pendingTask == null) {
            HuiYanSdkImp.getInstance().onCompleteSuccess(StringTable.get(48449));
            return;
        }

        pendingTask.stop((result, video) -> {
            if (result) {
                HuiYanSdkImp.getInstance().onCompleteSuccess(video);
            } else {
                HuiYanSdkImp.getInstance().onCompleteSuccess(StringTable.get(48446));
            }
        });
    }

    public AuthCompleteCallback(AuthManager authManager) {
        this.authManager = authManager;
    }
}
