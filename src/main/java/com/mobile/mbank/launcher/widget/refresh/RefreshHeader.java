package com.mobile.mbank.launcher.widget.refresh;

/**
 * A pull-to-refresh header view that RefreshLayout drives through the pull, refresh and reset
 * states.
 */
public interface RefreshHeader {
    void pull();

    void refreshing();

    void reset();

    void complete();

    int getRefreshDragDistance();

    int getType();

    int getSurpriseDistance();

    void onPositionChange(float totalDragDistance, float currentDragPercent, float dragHeight, boolean isDragging,
                          RefreshLayout.State state);

    void setOffsetTop(int offsetTop);

    int getOffsetTop();
}
