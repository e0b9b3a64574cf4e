package com.tencent.could.huiyansdk.callback;

/**
 * Seconds left on the auth countdown, once a second.
 */
public interface CountDownListener {
    void onCountDown(int time);
}
