/*
 * Pull-to-refresh container that creates a full-size RecyclerView with a vertical
 * LinearLayoutManager and installs XRefreshViewExtendHeader as its header, with pull-to-refresh on
 * and pull-to-load-more off. Callers fill the list through getRecyclerview and can follow header
 * movement through setHeaderMoveListener.
 */
package com.zx.android.views.xrefreshview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.listener.RecyclerHeaderMoveListener;

public class XRefreshRecycleView extends XRefreshView {
    private RecyclerView recyclerView;
    private IHeaderCallBack headerCallBack;
    private RecyclerHeaderMoveListener headerMoveListener;

    public void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener) {
        this.headerMoveListener = headerMoveListener;
        // The header exists once the constructor has run, so from then on the listener is passed
        // straight to it as well as kept in the field.
        if (headerCallBack != null) {
            headerCallBack.setHeaderMoveListener(headerMoveListener);
        }
    }

    public XRefreshRecycleView(Context context) {
        super(context);
        initLayout(context);
    }

    public XRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private void initLayout(Context context) {
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setPinnedTime(1000);
        setPullRefreshEnable(true);
        setPullLoadEnable(false);

        headerCallBack = new XRefreshViewExtendHeader(context);
        // The cast works because XRefreshViewExtendHeader is a LinearLayout as well as an
        // IHeaderCallBack.
        this.setCustomHeaderView((View) headerCallBack);
    }

    public RecyclerView getRecyclerview() {
        return recyclerView;
    }
}
