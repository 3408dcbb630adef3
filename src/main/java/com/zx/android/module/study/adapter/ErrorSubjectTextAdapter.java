/*
 * Lists the questions of one wrong-answer date group inside an ErrorSubjectAdapter row, showing
 * each question's text. Tapping a row opens WeekExamDetailActivity for that one question with
 * type_mode 2, api 2 and the error_subject_bundle title.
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
import com.zx.android.bean.ErrorSubjectBean;
import com.zx.android.module.study.activity.WeekExamDetailActivity;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ResourceUtils;

import java.util.List;

/**
 * <pre>
 * desc      : 错题本内的小项条目
 * ```
 */

public class ErrorSubjectTextAdapter extends RecyclerView.Adapter<ErrorSubjectTextAdapter.ViewHolder> {

    private List<ErrorSubjectBean.DataBean.ListBean.ErrorSubjectDetailModelBean> subjectDetails;
    private Context context;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_learncenter_error_subject2, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    /**
     * Built anew by ErrorSubjectAdapter each time an outer row is bound.
     */
    public ErrorSubjectTextAdapter(List<ErrorSubjectBean.DataBean.ListBean.ErrorSubjectDetailModelBean> errorSubjectDetailModel,
                                   Context context) {
        // Keeps the list reference passed in, so rows show that list as it is at bind time.
        this.subjectDetails = errorSubjectDetailModel;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.issueText.setText(subjectDetails.get(position).getIssue());

        //小项item的onClick事件
        holder.itemBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // position is the value captured at bind time, so the id sent is the one of the
                // row as last bound.
                bundle.putString("subject_id", subjectDetails.get(position).getSubjectId());
                bundle.putInt("type_mode", 2);
                bundle.putInt("api", 2);
                bundle.putString("title", ResourceUtils.getString(R.string.error_subject_bundle));
                Go2Util.startDetailActivity(context, WeekExamDetailActivity.class, bundle);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return subjectDetails == null ? 0 : subjectDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView issueText;
        LinearLayout itemBody;

        public ViewHolder(View itemView) {
            super(itemView);
            issueText = (TextView) itemView.findViewById(R.id.error_subject_main_text);
            itemBody = (LinearLayout) itemView.findViewById(R.id.error_subject_item_body);
        }

    }
}
