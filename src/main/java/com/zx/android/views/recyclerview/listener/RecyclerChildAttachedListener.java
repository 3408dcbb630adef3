/*
 * Callback interface with two methods, called when a child view is attached to or detached from
 * the window, each given an int position.
 */
package com.zx.android.views.recyclerview.listener;

/**
 * ---------------------------------------------------------------------------
 * 功能描述：
 *      RecyclerView  子项目监听
 */
public interface RecyclerChildAttachedListener {
    void onChildAttachedToWindow(int firstVisibleItemPosition);
    void onChildDetachedFromWindow(int firstVisibleItemPosition);
}
