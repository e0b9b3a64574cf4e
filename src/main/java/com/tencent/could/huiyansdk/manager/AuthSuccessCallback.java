/*
 * Result callback that AuthManager.requestVerify queues with TuringController. When it runs, it
 * logs, signals AUTH_END through the shared AuthManager and calls HuiYanSdkImp.onCompareSuccess
 * with userName. It passes the stored userId when the comparison succeeded and a fixed string in
 * its place otherwise.
 */
package com.tencent.could.huiyansdk.manager;

import com.tencent.could.huiyansdk.api.HuiYanSdkImp;
import com.tencent.could.huiyansdk.callback.ResultCallback;
import com.tencent.could.huiyansdk.enums.AuthState;

import app.scanner.StringTable;

public class AuthSuccessCallback implements ResultCallback {
    public final boolean compareSucceeded;

    public final String userId;

    public final String userName;

    public final AuthManager authManager;

    /**
     * Notification callback when the compare is complete
     */
    @Override
    public void onResult() {
        LogManager.InstanceHolder.INSTANCE.log(2, StringTable.get(48414), StringTable.get(48415), true);

        this.authManager.notifyState(AuthState.AUTH_END, null);

        if (this.compareSucceeded) {
            HuiYanSdkImp.getInstance().onCompareSuccess(userName,userId);
        } else {
            HuiYanSdkImp.getInstance().onCompareSuccess(userName, StringTable.get(48416));
        }
    }

    /**
     * All fields are final and set here, so the outcome is fixed when the callback is queued, not
     * when it runs.
     */
    public AuthSuccessCallback(AuthManager authManager, boolean compareSucceeded, String userName, String userId) {
        this.authManager = authManager;
        this.compareSucceeded = compareSucceeded;
        this.userName = userName;
        this.userId = userId;

    }
}
