/*
 * Hides the float window from MIneScrollView scroll changes: it adds t minus oldt to a running
 * total, and on the event after the total exceeds 20 either way, it calls onHide and resets the
 * total.
 */
package com.mobile.mbank.launcher.widget.floatwindow;

import com.mobile.mbank.launcher.widget.MIneScrollView;

public class MineScrollListener implements MIneScrollView.OnScrollChangedListener {
    private final HideScrollListener hideListener;
    private int scrollDistance = 0;
    private final boolean enabled;
    public MineScrollListener(HideScrollListener listener){
        enabled = true;
        hideListener = listener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // A positive dy means the new top offset is greater than the old one.
        int dy = t - oldt;

        if(scrollDistance > 20 || scrollDistance < -20){
            hideListener.onHide();
            scrollDistance = 0;
        }

        scrollDistance += dy;

    }
}
