/*
 * Stand-in for the XRefreshView fork (no registry serves it): a vertical layout holding a header,
 * the content view and an optional footer. Pulling the content down past the header's height
 * refreshes; a RecyclerView content scrolled to its end (or notifyLoadMore) loads more.
 */
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

public class XRefreshView extends LinearLayout {
    private View headerView;
    private IHeaderCallBack header;
    private IFooterCallBack footer;
    private View content;
    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true, pullLoadEnable, refreshing, loadingMore, dragging, ready;
    private int pinnedTime, tipHeight, headerOffset;
    private final int slop, refreshHeight;
    private float lastY;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child == headerView || child == footer) return;
        content = child;
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    // A downward scroll that reaches the end of the list starts load-more whenever
                    // pull-load is on. This stub has no switch to stop that, unlike the
                    // XRefreshView library, whose setAutoLoadMore can turn automatic loading off.
                    if (dy > 0 && !rv.canScrollVertically(1)) post(new Runnable() {
                        @Override
                        public void run() {
                            notifyLoadMore();
                        }
                    });
                }
            });
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setCustomHeaderView(View view) {
        if (headerView != null) removeView(headerView);
        headerView = view;
        header = (IHeaderCallBack) view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        header.onStateNormal();
    }

    public void setCustomFooterView(View view) {
        footer = (IFooterCallBack) view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPinnedTime(int time) {
        pinnedTime = time;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        IFooterCallBack f = footer();
        if (f != null) {
            f.show(enable);
            if (enable) f.callWhenNotAutoLoadMore(this);
        }
    }

    public void setRefreshTipHeight(int height) {
        tipHeight = height;
    }

    private IFooterCallBack footer() {
        if (footer != null) return footer;
        if (content instanceof RecyclerView && ((RecyclerView) content).getAdapter() instanceof BaseRecyclerAdapter) {
            View v = ((BaseRecyclerAdapter) ((RecyclerView) content).getAdapter()).getCustomLoadMoreView();
            if (v instanceof IFooterCallBack) return (IFooterCallBack) v;
        }
        return null;
    }

    private void setHeaderOffset(int offset) {
        headerOffset = Math.max(0, offset);
        if (headerView == null) return;
        headerView.getLayoutParams().height = headerOffset;
        headerView.requestLayout();
    }

    public void startRefresh() {
        if (pullRefreshEnable && !refreshing) refresh(false);
    }

    private void refresh(boolean pullDown) {
        refreshing = true;
        setHeaderOffset(refreshHeight);
        if (header != null) header.onStateRefreshing();
        if (listener != null) {
            listener.onRefresh();
            listener.onRefresh(pullDown);
        }
    }

    public void stopRefresh() {
        if (!refreshing) return;
        refreshing = false;
        ready = false;
        if (header != null) header.onStateFinish(true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the pinned time, the header snaps straight to its new height with no
                // animation, unlike the XRefreshView library, which scrolls it back smoothly.
                if (!refreshing) setHeaderOffset(tipHeight);
            }
        }, pinnedTime);
    }

    public void resetScroll() {
        tipHeight = 0;
        if (!refreshing) setHeaderOffset(0);
    }

    public void notifyLoadMore() {
        if (!pullLoadEnable || loadingMore || refreshing) return;
        loadingMore = true;
        IFooterCallBack f = footer();
        if (f != null) f.onStateRefreshing();
        if (listener != null) listener.onLoadMore(false);
    }

    public void stopLoadMore() {
        if (!loadingMore) return;
        loadingMore = false;
        IFooterCallBack f = footer();
        if (f != null) f.onStateFinish(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getRawY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isEnabled() && pullRefreshEnable
                && !refreshing && ev.getRawY() - lastY > slop && (content == null || !content.canScrollVertically(-1))) {
            dragging = true;
            lastY = ev.getRawY();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return onInterceptTouchEvent(ev);
                int delta = (int) ((ev.getRawY() - lastY) / 2);
                lastY = ev.getRawY();
                setHeaderOffset(headerOffset + delta);
                double percent = headerOffset / (double) refreshHeight;
                if (header != null) {
                    header.onHeaderMove(percent, headerOffset, delta);
                    if (ready != headerOffset >= refreshHeight) {
                        ready = !ready;
                        if (ready) header.onStateReady();
                        else header.onStateNormal();
                    }
                }
                if (listener != null) listener.onHeaderMove(percent, headerOffset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                if (listener != null) listener.onRelease(ev.getRawY() - lastY);
                if (headerOffset >= refreshHeight) {
                    refresh(true);
                } else {
                    ready = false;
                    setHeaderOffset(0);
                    if (header != null) header.onStateNormal();
                }
                return true;
        }
        return dragging;
    }

    public interface XRefreshViewListener {
        @Deprecated
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }
}
