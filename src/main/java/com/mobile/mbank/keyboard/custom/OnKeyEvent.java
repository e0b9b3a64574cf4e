package com.mobile.mbank.keyboard.custom;

/**
 * What KeyboardNumView tells its listener: a key pressed (its tag) and a long press on delete.
 */
public interface OnKeyEvent {
    void onChangeListener(String key);

    void onDelAllListener();
}
