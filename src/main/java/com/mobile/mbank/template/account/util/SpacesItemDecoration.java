package com.mobile.mbank.template.account.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal spacing: the outer edges get edgeSpacing and the gaps between items get innerSpacing.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int edgeSpacing;
    private final int innerSpacing;

    /**
     * @param edgeSpacing 头尾边距
     * @param innerSpacing 中间边距
     */
    public SpacesItemDecoration(int edgeSpacing, int innerSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.innerSpacing = innerSpacing;
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // The cast requires a LinearLayoutManager; any other manager throws ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

        // With 3 items, edge 16 and inner 8, the offsets (left, right) are [16,0], [8,0], [8,16].
        // A single item gets both edges. NO_POSITION (-1) falls to the middle case.
        if (parent.getChildAdapterPosition(view) == 0) {

            //最左边
            outRect.left = edgeSpacing;
            if (layoutManager.getItemCount() == 1) {
                outRect.right = edgeSpacing;
            }
        } else if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {

            //最右边
            outRect.right = edgeSpacing;
            outRect.left = innerSpacing;

        } else {

            //中间
            outRect.left = innerSpacing;
        }
    }
}
