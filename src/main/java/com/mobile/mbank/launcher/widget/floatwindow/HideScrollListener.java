package com.mobile.mbank.launcher.widget.floatwindow;

/**
 * Told when a scrolled list should hide or show its floating views.
 */
public interface HideScrollListener {
    void onHide();

    void onShow();
}
