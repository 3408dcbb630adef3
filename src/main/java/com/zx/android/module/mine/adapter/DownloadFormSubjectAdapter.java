/*
 * Bottom level of the downloads tree, with one row per subject name under a single course. Each
 * row shows the subject's image and opens DownloadDetailActivity when tapped. Subject names arrive
 * through appendData, and the course name comes from the constructor and is sent along with each
 * subject when the detail screen opens.
 */
package com.zx.android.module.mine.adapter;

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
import com.zx.android.bean.DownloadInfo;
import com.zx.android.db.SQLiteManager;
import com.zx.android.module.mine.activity.DownloadDetailActivity;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ImageLoaderUtil;

import java.util.List;

public class DownloadFormSubjectAdapter extends RecyclerView.Adapter<DownloadFormSubjectAdapter.DownloadFormSubjectHolder> {
    private   List<String> subjectNames;

    private Context context;

    private String courseName;

    public DownloadFormSubjectAdapter(Context context,String courseName) {
        this.context = context;
        this.courseName = courseName;
    }

    @NonNull
    @Override
    public DownloadFormSubjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_download_form_subject,parent,false);
        return new DownloadFormSubjectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadFormSubjectHolder holder, int i) {
        if(subjectNames !=null && subjectNames.size()>0) {
            final String subjectName = subjectNames.get(i);
            // A database query runs on every bind and filters on subject name only. The row image
            // comes from the first record returned, so at least one stored DownloadInfo must carry
            // this subject name.
            List<DownloadInfo> downloadInfos = SQLiteManager.findAllByWhere(DownloadInfo.class, " where subjectName = ?",subjectName);
            holder.subjectText.setText(subjectName);
            ImageLoaderUtil.loadingImg(context,downloadInfos.get(0).getDownloadImg(),holder.subjectImage);
            holder.clickBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle map = new Bundle();
                    // The detail screen receives both names, under the keys subject_name and
                    // course_name.
                    map.putString("subject_name", subjectName);
                    map.putString("course_name", courseName);
                    Go2Util.startDetailActivity(context, DownloadDetailActivity.class, map);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // There are zero rows until appendData has been called.
        return subjectNames == null?0:subjectNames.size();
    }

    static class DownloadFormSubjectHolder extends RecyclerView.ViewHolder{
        TextView subjectText;

        ImageView subjectImage;

        LinearLayout clickBody;


        public DownloadFormSubjectHolder(View view) {
            super(view);
            subjectImage = view.findViewById(R.id.download_subject_img);
            subjectText = view.findViewById(R.id.download_subject_text);
            clickBody = view.findViewById(R.id.download_detail_click_body);
        }
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void appendData(List<String> subjectNames){
        this.subjectNames = subjectNames;
        notifyDataSetChanged();
    }
}
