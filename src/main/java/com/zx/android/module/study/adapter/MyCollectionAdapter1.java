/*
 * Binds each collection group row: the row shows its creation time and hosts a nested vertical
 * list built from the bean's collected-subject details. The edit and select-all flags live in this
 * adapter and are passed into a new CollectionSelectedApapter on every bind. Changing either flag
 * through its setter therefore refreshes all rows and rebuilds each nested list with the new
 * values.
 */
package com.zx.android.module.study.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zx.android.R;
import com.zx.android.bean.MyCollectionBean;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

public class MyCollectionAdapter1 extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private boolean editStatus = false; // 编辑状态
    private boolean selectAllStatus = false; // 点击全选全不选
    /**
     * Both hold only the nested list and inner adapter of the most recently bound row, since every
     * bind overwrites them.
     */
    private RecyclerView insideRecyclerView;
    private CollectionSelectedApapter selectedAdapter;

    public MyCollectionAdapter1(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(final View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType, final boolean isItem) {
        final View v = LayoutInflater.from(context).inflate(R.layout.item_my_collection_1, parent, false);
        return new RVBaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position, final boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // dataList and context come from BaseSimpleRecycleAdapter; entries are cast to ListBean,
        // so the list must hold only that type.
        final MyCollectionBean.DataBean.ListBean bean = (MyCollectionBean.DataBean.ListBean) dataList.get(position);
        insideRecyclerView = (RecyclerView) holder.retrieveView(R.id.my_collection_inside_item);
        selectedAdapter = new CollectionSelectedApapter(bean.getCollSubjectDetailModel(), context,
                editStatus, selectAllStatus);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        insideRecyclerView.setLayoutManager(layoutManager);

        holder.setTextView(R.id.my_collection_date_text, bean.getCreateTime());
        insideRecyclerView.setAdapter(selectedAdapter);

    }

    /**
     * Each setter refreshes every row because the flags reach the nested lists only when a row is
     * bound.
     */
    public void setEditStatus(boolean editStatus) {
        this.editStatus = editStatus;
        notifyDataSetChanged();
    }

    public void setSelectAllStatus(boolean selectAllStatus) {
        this.selectAllStatus = selectAllStatus;
        notifyDataSetChanged();
    }
}
