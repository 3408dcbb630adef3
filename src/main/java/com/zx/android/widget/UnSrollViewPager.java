/*
 * A ViewPager that never intercepts or consumes touch events, so swipes pass to other views and
 * pages change only from code such as setCurrentItem.
 */
package com.zx.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能手势滑动的ViewPager，只由代码切换页面
 */
public class UnSrollViewPager extends ViewPager {
    public UnSrollViewPager(Context context) {
        super(context);
    }

    public UnSrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
