/*
 * A RecyclerView that decides, from the first movement of each single-finger gesture, whether the
 * drag is horizontal or vertical. For a horizontal drag it asks the parent not to intercept,
 * scrolls itself and reports progress to an optional HorScrollListener. For a vertical drag it
 * swallows the remaining moves so that it does not scroll. The direction flags are set during
 * moves and reset on down or on up/cancel, so each gesture is classified afresh.
 */
package com.zx.android.views.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 只处理横向滑动的recyclerview，纵向滑动交给父布局
 */

public class CrossRecyclerView extends RecyclerView {

    private float downX;
    private float moveX;
    private float downY;
    private float moveY;
    /**
     * Set once a gesture is judged horizontal and cleared on up, pointer-up or cancel. While it is
     * set, every move goes to RecyclerView.
     */
    private boolean isHorizontalScrolling = false;
    /**
     * Set once a gesture is judged vertical and cleared on the next down. While it is set, every
     * move is swallowed.
     */
    private boolean isVerticalScrolling = false;
    HorScrollListener scrollListener;

    public CrossRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Nested scrolling is switched off so that this view does not pass scroll deltas to a
        // nested-scrolling parent.
        setNestedScrollingEnabled(false);
    }

    public CrossRecyclerView(Context context) {
        this(context, null);
        setNestedScrollingEnabled(false);
    }

    public CrossRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setNestedScrollingEnabled(false);
    }

    public void setScrollListener(HorScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Gestures with two or more pointers are not dispatched at all, so multi-touch never
        // reaches the list.
        if (ev.getPointerCount() >= 2) {
            return false;
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Raw screen coordinates are used, so the offsets measured against the down point
                // are not skewed when the view itself moves.
                downX = ev.getRawX();
                downY = ev.getRawY();
                //初始化状态
                isVerticalScrolling = false;
                break;

            case MotionEvent.ACTION_MOVE:
                moveX = ev.getRawX();
                moveY = ev.getRawY();
                // 如果已经是纵向移动了，那就放弃了
                if (isVerticalScrolling) {
                    return true;
                }
                // 如果已经是横向移动了，那就该干啥干啥
                if (isHorizontalScrolling) {
                    if (scrollListener != null) {
                        scrollListener.onViewScrolling();
                    }
                    return super.dispatchTouchEvent(ev);
                }
                // Example: down at (100,200) and a move to (105,204) gives dy=4<10 and dx=5>3, so
                // the gesture is horizontal. A move to (101,203) matches neither case and is
                // swallowed until it is clear. A move to (100,212) gives dy=12, so the gesture
                // becomes vertical.
                if (Math.abs(moveY - downY) < 10 && (Math.abs(moveX - downX) > 3)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    isHorizontalScrolling = true;
                } else if (Math.abs(moveY - downY) >= 10) {
                    isVerticalScrolling = true;
                    return true;
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isHorizontalScrolling = false;
                if (scrollListener != null) {
                    scrollListener.onViewScrollEnd();
                }
                // The parent may intercept again only once the last finger has lifted.
                if (ev.getPointerCount() == 1) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }


    /**
     * Callback for horizontal drags: onViewScrolling fires on each move after the gesture is
     * judged horizontal, and onViewScrollEnd fires on every up, pointer-up or cancel.
     */
    public interface HorScrollListener {
        void onViewScrolling();

        void onViewScrollEnd();
    }
}
