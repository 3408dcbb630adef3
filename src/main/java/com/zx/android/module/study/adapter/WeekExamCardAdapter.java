/*
 * Binds one section of an exam answer card per RecyclerView row: the section title plus a grid of
 * question numbers. Each row is a WeekExamCardBean, and its question list is handed to a new
 * WeekExamCardGridAdapter inside a NoScrollGridView. If a section has no questions, its grid is
 * hidden and its title still shows.
 */
package com.zx.android.module.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.WeekExamCardBean;
import com.zx.android.bean.WeekExamDetailBean;
import com.zx.android.utils.Util;
import com.zx.android.views.NoScrollGridView;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.List;

public class WeekExamCardAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {


    public WeekExamCardAdapter(Context c) {
        super(c);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i, boolean b) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_week_exam_card, viewGroup, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean hasHeader) {
        super.onBindViewHolder(holder, position, hasHeader);
        // Nothing is bound while the adapter's list is null or empty.
        if (null == dataList || dataList.size() == 0) {
            return;
        }
        TextView title = (TextView) holder.retrieveView(R.id.week_exam_card_type); //题型
        NoScrollGridView gridView = (NoScrollGridView) holder.retrieveView(R.id.week_exam_card_gv);
        gridView.setFocusableInTouchMode(false);
        gridView.requestFocus();

        // Rows are WeekExamCardBean items from the base class list; a null row keeps whatever the
        // recycled view showed.
        WeekExamCardBean cardBean = (WeekExamCardBean) dataList.get(position);
        if (cardBean == null){
            return;
        }
        Util.setText(title, cardBean.getStName());

        // This local list holds the section's questions and hides the adapter's own dataList field
        // for the rest of the method.
        List<WeekExamDetailBean.DataBean> dataList = cardBean.getData();
        if (null == dataList || dataList.size() <= 0){  //没有题目时隐藏题号网格
            Util.setVisibility(gridView, View.GONE);
            return;
        }
        Util.setVisibility(gridView, View.VISIBLE);
        // Each bind builds a new grid adapter, so a recycled row never keeps the previous
        // section's questions.
        WeekExamCardGridAdapter adapter = new WeekExamCardGridAdapter(context);
        adapter.appendData(dataList);
        gridView.setAdapter(adapter);

    }
}
