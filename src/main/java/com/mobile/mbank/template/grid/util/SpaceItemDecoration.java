/*
 * Adds fixed gaps around the items of a RecyclerView that uses a LinearLayoutManager, and picks
 * the padded sides from the layout's orientation.
 */
package com.mobile.mbank.template.grid.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a LinearLayoutManager or a subclass; any other layout manager makes
        // this cast throw.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            // Vertical lists pad all four sides of every item, so adjacent items end up twice
            // verticalSpace apart, for example 8 when verticalSpace is 4.
            outRect.bottom = outRect.top = verticalSpace;
            outRect.left = outRect.right = horizontalSpace;
        } else {
            // Only the last item gets a right margin
            if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
                outRect.right = horizontalSpace;
            }
            outRect.top = verticalSpace;
            // Example with horizontalSpace 10 and three items: each item gets 10 on its left and
            // only the third also gets 10 on its right, so neighbours sit 10 apart and both ends
            // have 10.
            outRect.left = horizontalSpace;
            outRect.bottom = verticalSpace;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
