package com.tencent.ocr.sdk.common;

import android.view.View;

import java.util.HashMap;

/**
 * The app's hooks into a capture screen with its own layout: the view once made and gone, and
 * the screen's events (tips, state changes).
 */
public interface ResultListener {
    void onViewCreated(View view);

    void onViewDestroyed();

    void onEvent(HashMap<String, Object> event);
}
