/*
 * Item offsets for a GridLayoutManager grid. Outer edges get the configured padding, while inner
 * edges get half the horizontal spacing on each side and a full vertical gap below each row except
 * the last. Row and column are worked out from the adapter position and the span count.
 */
package com.zx.android.views.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Edge insets used for the outermost items. They stay 0 until setPadding is called.
     */
    private int paddingLeft, paddingTop, paddingRight,paddingBottom;
    private int horizontalSpacing;
    private int verticalSpacing;


    public GridSpacingItemDecoration(int space) {
        this.horizontalSpacing = space;
        this.verticalSpacing = space;
    }

    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The value is -1 when the layout manager is not a GridLayoutManager, so this decoration
        // expects a grid.
        int spanCount = getSpanCount2(parent);

        int childCount = parent.getAdapter().getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view);
        //////left+++++++++
        int column = (itemPosition+1) % spanCount;
        // With one span, the column is always 0, so the single item gets paddingLeft and, below,
        // paddingRight.
        if (column == 1 || spanCount == 1) {
            outRect.left = paddingLeft;
        } else {
            outRect.left = horizontalSpacing/2;
        }
        //////right---------
        if (column == 0) {//column == 0
            outRect.right = paddingRight;
        } else {
            outRect.right = horizontalSpacing/2;
        }
        //////top--------
        if (itemPosition<spanCount){
            outRect.top = paddingTop;
        }
        //////bottom -------
        if (itemPosition >= childCount - (childCount%spanCount == 0 ? spanCount : childCount%spanCount)) {
            outRect.bottom = paddingBottom;
        } else {
            outRect.bottom = verticalSpacing;
        }

    }


    private int getSpanCount2(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }
}
