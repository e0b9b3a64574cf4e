/*
 * Callback that safeLogout invokes once the sign-out request ends, whether it succeeded or failed.
 */
package com.mobile.mbank.launcher.listener;

public interface OnLoginOutListener {
    void onFinishListener();
}
