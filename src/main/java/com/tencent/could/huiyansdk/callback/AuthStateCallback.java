package com.tencent.could.huiyansdk.callback;

import com.tencent.could.huiyansdk.enums.AuthState;

/**
 * Receives each step of the auth flow that AuthManager.notifyState reports.
 */
public interface AuthStateCallback {
    void onAuthStateChanged(AuthState state, Object arg);
}
