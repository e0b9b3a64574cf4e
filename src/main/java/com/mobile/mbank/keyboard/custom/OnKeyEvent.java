package com.mobile.mbank.keyboard.custom;

/**
 * Told of KeyboardNumView's keys: a key's value, or a long press on delete (clear all).
 */
public interface OnKeyEvent {
    void onChangeListener(String key);

    void onDelAllListener();
}
