/*
 * Gives each list item half the spacing on its left and right and the full spacing below, with the
 * spacing given in dip.
 */
package com.zx.android.views.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zx.android.utils.Util;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {


    private int spacing;

    public SpaceItemDecoration(int dip) {
        // The argument is converted by Util.toDip once, in the constructor.
        this.spacing = Util.toDip(dip);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
           // Example: a spacing of 10 gives 5 on each side, so neighbouring items end up 10 apart.
           // Odd spacings lose one unit to integer division, and no top offset is set.
           outRect.left = spacing/2;
           outRect.right = spacing/2;
           outRect.bottom = spacing;
    }
}
