/*
 * Shows recently studied courses, each with a cover image, a studied-lesson count and the course
 * name, and opens CourseContentActivity when a row is tapped. The list arrives through appendList,
 * which replaces it and refreshes all rows. Until a non-null list arrives, the adapter reports
 * zero rows.
 */
package com.zx.android.module.study.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.RecentlyStudyBean;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.module.course.activity.CourseContentActivity;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 最近学习--课程 适配器
 */
public class RecentlyStudyAdapter extends RecyclerView.Adapter<RecentlyStudyAdapter.RecentlyStudyViewHolder> {
    /**
     * Stays null until the first non-null appendList call; getItemCount treats null as empty.
     */
    private List<RecentlyStudyBean.DataBean.ListBean> studyRecords;
    private Context context;

    @NonNull
    @Override
    public RecentlyStudyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        int id = R.layout.item_learncenter_recently_study;
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(id, viewGroup, false);
        return new RecentlyStudyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentlyStudyViewHolder holder, final int position) {
        // The study count is shown as 已学习N节, so 5 becomes 已学习5节.
        String timeProress = Integer.toString(studyRecords.get(position).getStudyCunt());
        String timeProressStr = "已学习" + timeProress +  "节";
        holder.timeText.setText(timeProressStr);
        holder.titleText.setText(studyRecords.get(position).getTyName());
        String imgUrl = studyRecords.get(position).getComImg();
        // Loads the cover through ImageLoaderUtil with the adapter's context, not the view's.
        ImageLoaderUtil.loadingImg(context, imgUrl, holder.image);

        // The tap target is the my_recently_study_press layout, not the whole item view; the
        // listener looks up studyRecords at click time using the bound position.
        holder.pressLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle = new Bundle();
                // CourseContentActivity gets the course type as type_mode, the commodity id as id
                // and the course name as title.
                bundle.putInt("type_mode", studyRecords.get(position).getComType());
                bundle.putString("id", studyRecords.get(position).getComId());
                bundle.putString("title", studyRecords.get(position).getTyName());
                Go2Util.startDetailActivity(context, CourseContentActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return studyRecords == null ? 0 : studyRecords.size();
    }

    static class RecentlyStudyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView timeText;
        TextView titleText;
        LinearLayout pressLayout;
        public RecentlyStudyViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.learncenter_recently_study_image);
            timeText = itemView.findViewById(R.id.learncenter_recently_study_time);
            titleText = itemView.findViewById(R.id.learncenter_recently_study_title);
            pressLayout = itemView.findViewById(R.id.my_recently_study_press);
        }
    }

    public RecentlyStudyAdapter(Context context) {
        this.context = context;
    }

    public void appendList(List<RecentlyStudyBean.DataBean.ListBean> studyRecords) {
        // A null argument is ignored, so the current list and rows stay as they were.
        if (null == studyRecords) {
            return;
        }
        // The caller's list is kept by reference and shown in full after notifyDataSetChanged.
        this.studyRecords = studyRecords;
        notifyDataSetChanged();
    }
}
