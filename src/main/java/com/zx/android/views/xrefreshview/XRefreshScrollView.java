/*
 * Pull-to-refresh container that wraps a full-size XScrollView and installs the extended header
 * and footer. Content goes in through either addContentView overload, which places it inside the
 * scroll view and then scrolls back to the top after a short delay.
 */
package com.zx.android.views.xrefreshview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;

public class XRefreshScrollView extends XRefreshView {
    private XScrollView scrollView;
    private Context context;

    public XRefreshScrollView(Context context) {
        super(context);
        initLayout(context);
    }

    public XRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private void initLayout(Context context) {
        this.context = context;
        scrollView = new XScrollView(context);
        this.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setPinnedTime(1000);

        setCustomHeaderView(new XRefreshViewExtendHeader(context));
        setCustomFooterView(new XRefreshViewExtendFooter(context));
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    public void addContentView(View contentView) {
        // ScrollView accepts only one direct child, so only one call to either addContentView
        // overload can succeed per instance.
        scrollView.addView(contentView);
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the UI thread; the reset to the top runs 80 ms after addView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 80);
    }

    public void addContentView(View newView, ViewGroup.LayoutParams params) {
        scrollView.addView(newView, params);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 80);
    };
}
