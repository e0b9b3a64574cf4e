package com.mobile.mbank.keyboard.custom;

/**
<<<<<<< HEAD
 * Told of KeyboardNumView's keys: a key's value, or a long press on delete (clear all).
=======
 * What KeyboardNumView tells its listener: a key pressed (its tag) and a long press on delete.
>>>>>>> part/app
 */
public interface OnKeyEvent {
    void onChangeListener(String key);

    void onDelAllListener();
}
