/*
 * Sets only left and right offsets, chosen by adapter position whatever the layout's orientation:
 * outer edges get edgeSpace, gaps between items get innerSpace, and top and bottom stay zero.
 */
package com.mobile.mbank.template.grid.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemNewDecoration extends RecyclerView.ItemDecoration {


    private final int edgeSpace;
    private final int innerSpace;

    public SpacesItemNewDecoration(int edgeSpace, int innerSpace) {
        this.edgeSpace = edgeSpace;
        this.innerSpace = innerSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // Example with edgeSpace 16, innerSpace 8 and three items: the left offsets are 16, 8 and
        // 8, and the last item adds a right offset of 16. A single item only takes this first
        // branch, so it gets no right edge.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = edgeSpace;
        } else if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
            outRect.right = edgeSpace;
            outRect.left = innerSpace;
        } else {
            outRect.left = innerSpace;
        }

    }
}
