/*
 * Shows each purchased exam entry as a row with its title, an arrow and a hidden detail panel that
 * holds a three-column grid of the entry's courses. Each bind takes the DataBean at its position
 * from the inherited dataList and resets the row to collapsed. It also gives the grid a new
 * AllCourseTextAdapter built from the entry's course models. Tapping the top bar shows or hides
 * the panel and swaps the arrow icon, while taps on courses inside the grid are handled by
 * AllCourseTextAdapter.
 */
package com.zx.android.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zx.android.R;
import com.zx.android.bean.AllBuyCourseBean;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

public class AllCourseApapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * One flag for the whole adapter, not per row; each row's click handler decides from its own
     * detail body visibility instead.
     */
    private boolean expanded = false;
    /**
     * Holds only the grid adapter of the row bound most recently, because each bind replaces it.
     */
    private AllCourseTextAdapter textAdapter;

    public AllCourseApapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean attachToRoot) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_all_course,parent,false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean isItem) {

        super.onBindViewHolder(holder, position, isItem);
        ImageView arrowImage = holder.retrieveView(R.id.item_mine_course_out_right);
        final LinearLayout detailBody = holder.retrieveView(R.id.mine_all_course_detail);
        RelativeLayout topLayout = holder.retrieveView(R.id.mine_all_course_top);
        RecyclerView detailView = holder.retrieveView(R.id.mine_all_course_detail_item);
        // dataList is inherited from BaseSimpleRecycleAdapter, and every element is cast to
        // DataBean, so it must hold only that type.
        AllBuyCourseBean.DataBean dataBean = (AllBuyCourseBean.DataBean) dataList.get(position);
        holder.setTextView(R.id.item_mine_course_out_left,dataBean.getEiTitle());
        // The icon and the panel visibility are reset on every bind, so a recycled holder that was
        // expanded for another row starts collapsed.
        arrowImage.setImageResource(R.drawable.more_icon);
        detailBody.setVisibility(View.GONE);

        // The grid adapter gets both the course list and the whole entry, because a course tap
        // needs the entry's ids and titles to build the saved selection.
        textAdapter = new AllCourseTextAdapter(context,dataBean.getExCourseModel(),dataBean);
        detailView.setLayoutManager(new GridLayoutManager(context,3));
        detailView.setAdapter(textAdapter);
        // The listener reads the panel's current visibility instead of a stored flag, so it stays
        // correct for whichever row the holder is showing.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(detailBody.getVisibility() == View.VISIBLE){
                    expanded = !expanded;
                    arrowImage.setImageResource(R.drawable.more_icon);
                    detailBody.setVisibility(View.GONE);
                }else {
                    expanded = !expanded;
                    arrowImage.setImageResource(R.drawable.more_unfold);
                    detailBody.setVisibility(View.VISIBLE);
                }

            }
        });
    }
}
