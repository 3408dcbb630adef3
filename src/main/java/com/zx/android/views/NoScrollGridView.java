/*
 * A GridView that never scrolls on its own and measures itself to the full height of its content,
 * so a scrolling parent can host it.
 */
package com.zx.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 不可滚动、高度随内容展开的GridView
 */

public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context) {
        super(context);
    }


    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each ACTION_MOVE is consumed here and never reaches GridView, so the grid cannot scroll.
        // Down and up events still pass through, which keeps item clicks working.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;//禁止GirdView滚动
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits.
        // With AT_MOST and this very large bound, the grid measures every row instead of clipping
        // to the parent's height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
