package com.mobile.mbank.common.api.view.splitview;

/**
 * Input of a SplitEditTextView.
 */
public abstract class OnInputListener {
    /**
     * All boxes are filled.
     */
    public abstract void onInputFinished(String content);

    /**
     * The text changed.
     */
    public void onInputChanged(String text) {
    }
}
