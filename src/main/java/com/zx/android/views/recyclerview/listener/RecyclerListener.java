/*
 * Control interface for a list view that manages one header view, exposes its
 * BaseSimpleRecycleAdapter, and switches the display among data, empty, success and failure
 * states. Loading is driven through a RecyclerDataLoadListener registered with setListLoadCall,
 * while refresh can be started or stopped and refresh and paging can each be turned on or off.
 */
package com.zx.android.views.recyclerview.listener;

import android.view.View;

import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

public interface RecyclerListener {

    public void setHeaderView(View headerView);

    public void removeHeaderView();

    public BaseSimpleRecycleAdapter getAdapter();

    /**
     * 设置加载更多
     */
    public void setListLoadCall(RecyclerDataLoadListener listLoadCall);


    public void showData(boolean isShowData);

    public void showDataComment(boolean isShowData);

    public void showDataSearch(boolean isShowData);

    /**
     * Variant of showData that also takes whether more pages exist and whether any item is
     * visible.
     */
    public void showData(boolean isShowData,boolean isHasMore,boolean isHasVisibleItem);

    public void showEmpty();

    public void showSearchEmpty();

    public void showCommentEmpty();
    /**
     * 展示为空
     **/
    public void showEmpty(boolean isLoadMore,boolean hasMore);

    public void showSuccess();

    public void showFailure();

    public void startRefresh();

    public void stopRefresh();

    /**
     * 设置是否支持分页
     */
    public void setPullLoadEnable(boolean pullLoadEnable);

    /**
     * 设置是否支持刷新功能
     */
    public void setPullRefreshEnable(boolean refresh);


}
