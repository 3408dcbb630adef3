package com.zx.android.views.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Custom ViewPager that keeps touch events away from its parent while swiping,
 * and lets the parent intercept them again once the user swipes past the very
 * left or very right item.
 */
public class MyViewPager extends ViewPager {
	public int abc = 1;
	public float mLastMotionX;

	public RelativeLayout mParentLayout;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!isTouchAllowed()) {
			return super.dispatchTouchEvent(ev);
		}

		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			// A new gesture starts with the edge check armed, so the parent stays blocked until an
			// edge swipe is seen.
			abc = 1;
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// The check fires at most once per gesture: clearing abc stops later moves from
			// re-releasing the parent.
			if (abc == 1) {
				/* The finger move right and viewPager is at left most. */
				if (x - mLastMotionX > 5 && getCurrentItem() == 0) {
					// A rightward move of more than 5 px on the first page hands the gesture back
					// to the parent.
					abc = 0;
					if (getParent() != null)
						getParent()
								.requestDisallowInterceptTouchEvent(false);
				}
				/* The finger move left and viewpager is at right most. */
				if (x - mLastMotionX < -5
						&& getCurrentItem() == getAdapter().getCount() - 1) {
					// A leftward move of more than 5 px on the last page does the same;
					// getAdapter() must not be null here.
					abc = 0;
					if (getParent() != null)
						getParent()
								.requestDisallowInterceptTouchEvent(false);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// Both up and cancel release the parent, so a blocked parent never outlives the
			// gesture.
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Whether to allow passing touch downs from this view group to its parent.
	 * 
	 * @return True
	 */
	protected boolean isTouchAllowed() {
		return true;
	}

	private boolean canScroll = true;

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent ev) {
		// With scrolling turned off the pager consumes no touches, so swipes neither page nor
		// start a drag.
		return canScroll ? super.onTouchEvent(ev) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return canScroll ? super.onInterceptTouchEvent(ev) : false;
	}

}
