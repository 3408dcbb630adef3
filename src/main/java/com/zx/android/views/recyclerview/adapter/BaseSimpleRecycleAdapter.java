/*
 * Base for list adapters built on BaseRecyclerAdapter. It owns a raw list whose size is the item
 * count, and subclasses make the view holders. Every change to the list or the header calls
 * notifyDataSetChanged, so the whole list redraws.
 */
package com.zx.android.views.recyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：数据列表、追加与清空、可移除的头部
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RVBaseViewHolder> extends BaseRecyclerAdapter<VH> {
    protected Context context;
    /**
     * getItems returns this same list, so edits made through it show only after a later notify
     * call.
     */
    protected List dataList = new ArrayList();

    public BaseSimpleRecycleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public abstract VH getViewHolder(View view);

    @Override
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    @Override
    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    @Override
    public int getAdapterItemCount() {
        return dataList.size();
    }

    public List getItems() {
        return dataList;
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void appendData(List list) {
        // A null list adds nothing but still triggers a full redraw.
        if (list != null) dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void removeHeaderView() {
        customHeaderView = null;
        notifyDataSetChanged();
    }
}
