/*
 * Turns a horizontal ViewPager into a vertical one. A page transformer cancels the usual sideways
 * slide and moves each page vertically instead, while swapXY rescales touch points so a vertical
 * drag reaches ViewPager's paging logic as a horizontal one.
 */
package com.zx.android.views.viewpager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(@NonNull Context context) {
        super(context);
        initTransformer();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTransformer();
    }

    private void initTransformer() {
        setPageTransformer(true, new VerticalPageTransformer());
    }

    private class VerticalPageTransformer implements PageTransformer {

        @Override
        public void transformPage(@NonNull View view, float position) {
            if (position < -1) {
                view.setAlpha(0);

            } else if (position <= 1) {
                view.setAlpha(1);
                // At position 0.5 on a 1080x1920 page, translationX is -540, which cancels the
                // sideways offset, and translationY is 960.
                view.setTranslationX(view.getWidth() * -position);
                float translationY = position * view.getHeight();
                view.setTranslationY(translationY);

            } else {
                view.setAlpha(0);
            }

        }
    }

    //交换xy坐标
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // Each axis is mapped proportionally onto the other: a touch at (540, 480) on a 1080x1920
        // view becomes (270, 960).
        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;
        event.setLocation(swappedX, swappedY);
        return event;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = super.onInterceptTouchEvent(swapXY(ev));
        // Applying the mapping a second time restores the original coordinates, so the event goes
        // on unchanged to later dispatch.
        swapXY(ev);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
