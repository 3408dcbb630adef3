/*
 * Middle level of the downloads tree, with one collapsible row per course name that holds the
 * subject list for that course. The parent row supplies the full DownloadInfo list through the
 * constructor and the course names through appendData, and the list stays empty until appendData
 * is called. Each bind filters the downloads by course name to get the subject names, gives them
 * to a new DownloadFormSubjectAdapter and starts the row collapsed. The expansion state lives in
 * the folder image's tag, so it belongs to the holder and is reset on every bind.
 */
package com.zx.android.module.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.DownloadInfo;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class DownloadFormCourseAdapter extends RecyclerView.Adapter<DownloadFormCourseAdapter.DownloadFormCourseHolder> {

    /**
     * Every download is kept here, not only those of this course type, and each row filters the
     * list by course name.
     */
    private List<DownloadInfo> downloadInfos;

    private Context context;

    /**
     * This is set only by appendData, and null means there are no rows.
     */
    private   List<String> courseNames;

    public DownloadFormCourseAdapter(Context context, List<DownloadInfo> downloadInfos) {
        this.context = context;
        this.downloadInfos = downloadInfos;
    }

    @Override
    public int getItemCount() {
        return courseNames==null?0:courseNames.size();
    }

    @NonNull
    @Override
    public DownloadFormCourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_download_form_course,parent,false);
        return new DownloadFormCourseHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DownloadFormCourseHolder holder, int i) {
        if(courseNames.size()>0 && courseNames !=null) {
            String courseName = courseNames.get(i);
            holder.courseNameText.setText(courseName);
            // The subject list is hidden on each bind, so a recycled holder that was expanded
            // starts collapsed.
            holder.subjectList.setVisibility(View.GONE);
            DownloadFormSubjectAdapter adapter = new DownloadFormSubjectAdapter(context, courseName);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            holder.subjectList.setLayoutManager(manager);
            holder.subjectList.setAdapter(adapter);

            List<String> subjectNames = new ArrayList<>();
            // Takes the subject names from every download whose course name matches, repeats
            // included, before they pass through Util.deleteRepeat.
            for (int j = 0; j < downloadInfos.size(); j++) {
                if (!StringUtils.isEmpty(downloadInfos.get(j).getCourseName())) {
                    if (downloadInfos.get(j).getCourseName().equals(courseName)) {
                        subjectNames.add(downloadInfos.get(j).getSubjectName());
                    }
                }
            }
            Util.deleteRepeat(subjectNames);
            adapter.appendData(subjectNames);
            holder.folderImage.setBackgroundResource(R.drawable.course_unfold_icon);
            // the tag on the folder image holds whether the subject list is expanded
            holder.folderImage.setTag(false);
            holder.pressBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the state that bind stored as a Boolean; true means the list is open,
                    // so this tap hides it and shows the folded icon.
                    boolean isShow = (boolean) holder.folderImage.getTag();
                    if(isShow) {
                        holder.folderImage.setTag(false);
                        holder.folderImage.setBackgroundResource(R.drawable.course_unfold_icon);
                        holder.subjectList.setVisibility(View.GONE);
                    }else {
                        holder.folderImage.setTag(true);
                        holder.folderImage.setBackgroundResource(R.drawable.more_unfold);
                        holder.subjectList.setVisibility(View.VISIBLE);
                    }

                }
            });
        }

    }

    static class DownloadFormCourseHolder extends RecyclerView.ViewHolder{

        private TextView courseNameText;

        private ImageView folderImage;

        private RecyclerView subjectList;

        private LinearLayout pressBody;

        public DownloadFormCourseHolder(View view) {
            super(view);
            courseNameText = view.findViewById(R.id.download_form_coursename);
            folderImage = view.findViewById(R.id.download_form_folder_img);
            subjectList = view.findViewById(R.id.download_form_subject_list);
            pressBody = view.findViewById(R.id.download_form_press_body);
        }
    }
    /**
     * Replaces the list reference instead of adding to it, then redraws every row.
     */
    public void appendData(List<String> courseNames){
        this.courseNames = courseNames;
        notifyDataSetChanged();
    }
}
