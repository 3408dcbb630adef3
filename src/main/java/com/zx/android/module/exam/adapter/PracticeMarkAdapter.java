/*
 * Builds an answer sheet in a RecyclerView. Each row is one PracticeMarkBean group, showing its
 * type name above a non-scrolling grid of question numbers. A PracticeMarkGridAdapter, created on
 * each bind, fills the grid from the group's question list. A group with no questions keeps its
 * name but hides the grid.
 */
package com.zx.android.module.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.PracticeDetailBean;
import com.zx.android.bean.PracticeMarkBean;
import com.zx.android.utils.Util;
import com.zx.android.views.NoScrollGridView;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.List;

public class PracticeMarkAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    public PracticeMarkAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        RVBaseViewHolder rvBaseViewHolder = new RVBaseViewHolder(view);
        return rvBaseViewHolder;
    }


    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean
            attachToRoot) {
        // The row is inflated against the parent for its layout params but is not attached,
        // because the RecyclerView attaches it.
        View layout = LayoutInflater.from(context).inflate(R.layout.item_practice_mark, parent,
                false);
        return new RVBaseViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // An empty adapter list means there is nothing to bind, so the row is left as it is.
        if (dataList == null || dataList.size() == 0) return;
        TextView practice_mark_type = (TextView) holder.retrieveView(R.id.practice_mark_type);
        NoScrollGridView practice_mark_gv = (NoScrollGridView) holder.retrieveView(R.id
                .practice_mark_gv);
        practice_mark_gv.setFocusableInTouchMode(false);
        practice_mark_gv.requestFocus();
        PracticeMarkBean practiceMarkBean = (PracticeMarkBean) dataList.get(position);
        if (practiceMarkBean == null) return;
        Util.setText(practice_mark_type, practiceMarkBean.getStName());
        // This local dataList hides the adapter's field, so from here on it means this group's
        // questions.
        List<PracticeDetailBean.DataBean> dataList = practiceMarkBean.getData();
        if (dataList == null || dataList.size() <= 0) {
            Util.setVisibility(practice_mark_gv, View.GONE);
            return;
        } else {
            Util.setVisibility(practice_mark_gv, View.VISIBLE);
        }
        // A new grid adapter is made for every bind. appendData replaces its list rather than
        // adding to it.
        PracticeMarkGridAdapter practiceMarkGridAdapter = new PracticeMarkGridAdapter(context);
        practiceMarkGridAdapter.appendData(dataList);
        practice_mark_gv.setAdapter(practiceMarkGridAdapter);
    }
}
