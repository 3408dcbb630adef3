/*
 * Shows the live list grouped by class type. Each row shows the type name and fills its own nested
 * RecyclerView with a new LiveListItemAdapter holding that group's classes. List storage comes
 * from BaseSimpleRecycleAdapter's dataList, and child view lookup comes from RVBaseViewHolder.
 */
package com.zx.android.module.live.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zx.android.R;
import com.zx.android.bean.LiveListBean;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

//直播列表主布局的适配器
public class LiveListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder>{

    public LiveListAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean hasHeader) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_fragment_list1,viewGroup,false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isHeader) {
        // Returns before the base bind when there is no data.
        if (dataList == null || dataList.size() <= 0){
            return;
        }
        super.onBindViewHolder(holder,position,isHeader);
        RecyclerView recyclerView = (RecyclerView) holder.retrieveView(R.id.live_list_body_recyclerview);
        LiveListBean.DataBean dataBean = (LiveListBean.DataBean)dataList.get(position);
        holder.setTextView(R.id.live_list_top_text,dataBean.getClassTypeName());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A new layout manager and nested adapter on each bind mean a reused row never shows the
        // previous group's classes; clearData returns at once since the new adapter has no list
        // yet.
        LiveListItemAdapter itemAdapter = new LiveListItemAdapter(context);
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.clearData();
        itemAdapter.appendData(dataBean.getClassList());

    }


}
