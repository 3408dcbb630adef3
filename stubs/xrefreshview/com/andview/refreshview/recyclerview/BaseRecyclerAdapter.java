/*
 * Stand-in for XRefreshView's BaseRecyclerAdapter (no registry serves the fork): the subclass's items
 * between an optional header view and an optional load-more footer view.
 */
package com.andview.refreshview.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = -3;
    public static final int TYPE_FOOTER = -1;
    protected View customHeaderView;
    protected View customLoadMoreView;

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public int getStart() {
        return customHeaderView == null ? 0 : 1;
    }

    public View getCustomLoadMoreView() {
        return customLoadMoreView;
    }

    public void setCustomLoadMoreView(View footerView) {
        customLoadMoreView = footerView;
        notifyDataSetChanged();
    }

    public void setHeaderView(View headerView, RecyclerView recyclerView) {
        customHeaderView = headerView;
        if (headerView != null) {
            headerView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            if (recyclerView != null) fullSpan(recyclerView.getLayoutManager());
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        fullSpan(recyclerView.getLayoutManager());
    }

    private void fullSpan(RecyclerView.LayoutManager manager) {
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == TYPE_HEADER || type == TYPE_FOOTER ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + getStart() + (customLoadMoreView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getStart()) return TYPE_HEADER;
        if (customLoadMoreView != null && position == getItemCount() - 1) return TYPE_FOOTER;
        return getAdapterItemViewType(position - getStart());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) return getViewHolder(detach(customHeaderView));
        if (viewType == TYPE_FOOTER) {
            ViewGroup.LayoutParams lp = customLoadMoreView.getLayoutParams();
            customLoadMoreView.setLayoutParams(new RecyclerView.LayoutParams(-1, lp == null ? -2 : lp.height));
            return getViewHolder(detach(customLoadMoreView));
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != TYPE_HEADER && type != TYPE_FOOTER) onBindViewHolder((VH) holder, position - getStart(), true);
    }
}
