/*
 * Watches a RecyclerView's vertical scroll and adds up dy. Once the total exceeds 20 in either
 * direction, it calls onHide on the next scroll event and resets the total; with dy 15 then 10,
 * the total is 25 and the third event hides.
 */
package com.mobile.mbank.launcher.widget.floatwindow;

import androidx.recyclerview.widget.RecyclerView;

public class FabScrollListener extends RecyclerView.OnScrollListener{
    private final HideScrollListener hideListener;
    private int scrollDistance = 0;
    private boolean visible = true;
    public FabScrollListener(HideScrollListener listener){
        hideListener = listener;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (scrollDistance > 20 || scrollDistance < -20) {
            visible= false;
            hideListener.onHide();
            scrollDistance = 0;
        }

        scrollDistance += dy;
    }

}
