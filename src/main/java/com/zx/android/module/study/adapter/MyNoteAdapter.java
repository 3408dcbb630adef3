/*
 * Binds each note group row: it sets the group's creation time and fills a nested vertical
 * RecyclerView with a MyNoteTextAdapter built from that group's note detail list. dataList and
 * context are inherited from BaseSimpleRecycleAdapter, and each entry must be a MyNoteBean
 * ListBean.
 */
package com.zx.android.module.study.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zx.android.R;
import com.zx.android.bean.MyNoteBean;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.List;

/**
 * 我的笔记 适配器
 */
public class MyNoteAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Holds only the nested list of the last bound row; it is reassigned on every bind.
     */
    private RecyclerView insideRecyclerView;

    public MyNoteAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(final View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType, final boolean isItem) {
        final View v = LayoutInflater.from(context).inflate(R.layout.item_learncenter_my_note1, parent, false);
        return new RVBaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position, final boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        MyNoteBean.DataBean.ListBean bean = (MyNoteBean.DataBean.ListBean) dataList.get(position);
        // A null entry ends binding before the date text and nested list are set.
        if (null == bean) {
            return;
        }

        holder.setTextView(R.id.my_note_date_text, bean.getCreateTime());

        insideRecyclerView = (RecyclerView) holder.retrieveView(R.id.my_note_inside_item);
        // A new layout manager and inner adapter are created on each bind, because a recycled
        // holder may have shown another group's notes.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        insideRecyclerView.setLayoutManager(layoutManager);
        List<MyNoteBean.DataBean.ListBean.SubjectCloudnoteDetailModelBean> temp = bean.getSubjectCloudnoteDetailModel();
        MyNoteTextAdapter myNoteTextAdapter = new MyNoteTextAdapter(temp, context);
        insideRecyclerView.setAdapter(myNoteTextAdapter);
    }
}
