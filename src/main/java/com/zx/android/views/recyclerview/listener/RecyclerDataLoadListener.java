/*
 * Single-method callback for loading data; it receives a RecyclerListener and a boolean telling
 * whether the call is for loading more.
 */
package com.zx.android.views.recyclerview.listener;

/**
 * ---------------------------------------------------------------------------
 * 功能描述：
 *      RecyclerListener 数据加载更多
 */
public interface RecyclerDataLoadListener {
    void onLoadMore(RecyclerListener recyclerListener, boolean isLoadMore);
}
