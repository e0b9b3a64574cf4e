package com.tencent.could.huiyansdk.callback;

/**
 * The screen AuthManager tells when the face tip changes.
 */
public interface TipsCallback {
    void onTipsChanged(int tip, boolean active, boolean randomScreen);
}
