/*
 * Adds horizontal gaps to the items of a RecyclerView: the first item gets edgeSpace on its left,
 * each later item gets innerSpace on its left, and the last item also gets edgeSpace on its right.
 */
package com.mobile.mbank.template.product.adapter.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int edgeSpace;  // 左边和右边的space
    private final int innerSpace; // item 之间的间距

    public SpacesItemDecoration(int edgeSpace, int innerSpace) {
        this.edgeSpace = edgeSpace;
        this.innerSpace = innerSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The parent must use a LinearLayoutManager, since it is cast here. Example with edgeSpace
        // 16, innerSpace 8 and three items: left and right offsets are 16/0, 8/0 and 8/16, and top
        // and bottom stay unchanged.
        LinearLayoutManager llm = (LinearLayoutManager) parent.getLayoutManager();
        // 第一个item左边间距
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = edgeSpace;
            if (llm.getItemCount() == 1) {
                outRect.right = edgeSpace;
            }
        }
        // 最后一个item左右间距
        else if (parent.getChildAdapterPosition(view) == llm.getItemCount() - 1) {
            // With a single item, position 0 takes the first branch, which also sets its right edge.
            outRect.right = edgeSpace;

            outRect.left = innerSpace;
        }
        // 其他位置的item左间距
        else {
            outRect.left = innerSpace;
        }
    }
}
