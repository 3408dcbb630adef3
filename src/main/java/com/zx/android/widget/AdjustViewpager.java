/*
 * A ViewPager that sizes itself to its tallest child whenever the parent does not fix its height.
 */
package com.zx.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度为wrap_content时按最高的页面定高的ViewPager（轮播图）
 */
public class AdjustViewpager extends ViewPager {
    public AdjustViewpager(Context context) {
        super(context);
    }

    public AdjustViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each child is measured with unbounded height to get its natural size. The pager
                // then measures itself at exactly the tallest, so pages of 180 and 220 px give
                // 220.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no children yet, the height becomes 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
