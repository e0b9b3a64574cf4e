package com.mobile.mbank.launcher.widget.floatwindow;

/**
 * Gesture callbacks with empty defaults, so subclasses override only the directions they need.
 */
public abstract class OnFlingListener {
    /**
     * 向上手势
     */
    public void onSlideUp() {}

    /**
     * 向下滑动手势
     */
    public void onSlideDown() {}

    /**
     * 向左滑动手势
     */
    public void onSlideLeft() {

    }

    /**
     * 向右滑动手势
     */
    public void onSlideRight() {}

    /**
     * @param distanceX 水平方向位移量
     * @param distanceY 垂直方向位移量
     */
    public void onMove(float distanceX, float distanceY) {}
}
