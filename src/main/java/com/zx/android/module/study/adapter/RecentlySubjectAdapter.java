/*
 * Shows recent practice sets with their name and their done and total question counts, and opens
 * PracticeDetailActivity for the tapped set. The list and a course id shared by all rows are fixed
 * at construction. There is no setter, so other data needs a new adapter, and a null list gives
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.RecentlySubjectBean;
import com.zx.android.module.exam.activity.PracticeDetailActivity;
import com.zx.android.utils.Go2Util;

import java.util.List;

/**
 * 最近学习--练习 适配器
 */
public class RecentlySubjectAdapter extends RecyclerView.Adapter<RecentlySubjectAdapter.RecentlySubjectViewHolder> {
    private List<RecentlySubjectBean.DataBean> subjects;
    private Context context;
    /**
     * One course id for every row; each click's bundle forwards it unchanged.
     */
    private String courseId;

    public RecentlySubjectAdapter(List<RecentlySubjectBean.DataBean> subjects, String courseId, Context context) {
        this.subjects = subjects;
        this.courseId = courseId;
        this.context = context;
    }

    @NonNull
    @Override
    public RecentlySubjectViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        int id = R.layout.item_learncenter_recently_subject;
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(id, viewGroup, false);
        return new RecentlySubjectViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentlySubjectViewHolder holder, final int position) {
        // The counts go into two views: with 3 done of 10, doneCountText shows 3 and allCountText
        // shows /10道题.
        String allCountStr = Integer.toString(subjects.get(position).getCountAll());
        String doneCountStr = Integer.toString(subjects.get(position).getDoneCount());
        holder.titleText.setText(subjects.get(position).getExName());
        holder.doneCountText.setText(doneCountStr);
        holder.allCountText.setText("/" + allCountStr + "道题");

        // Only the recently_subject_press layout receives taps; the handler reads subjects at
        // click time using the bound position.
        holder.pressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The set's SId is sent under both id and sId, along with its name as title, the
                // shared courseId and type_mode 0.
                bundle.putString("id", subjects.get(position).getSId());
                bundle.putString("title", subjects.get(position).getExName());
                bundle.putString("sId", subjects.get(position).getSId());
                bundle.putString("courseId", courseId);
                bundle.putInt("type_mode", 0);

                Go2Util.startDetailActivity(context, PracticeDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subjects == null ? 0 : subjects.size();
    }

    /**
     * Holds the title, the done and total count views, and the press layout that carries the tap
     * listener.
     */
    static class RecentlySubjectViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView doneCountText;
        TextView allCountText;
        LinearLayout pressLayout;

        public RecentlySubjectViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.recently_subject_title);
            doneCountText = itemView.findViewById(R.id.recently_subject_docount);
            allCountText = itemView.findViewById(R.id.recently_subject_allcount);
            pressLayout = itemView.findViewById(R.id.recently_subject_press);
        }
    }

}
