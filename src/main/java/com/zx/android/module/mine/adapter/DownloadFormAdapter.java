/*
 * Shows the top level of the downloads tree, with one row per course type and a nested list of
 * course names inside each row. The row count comes from courseTypes, not from dataList. dataList
 * instead holds every DownloadInfo and is handed whole to each row's DownloadFormCourseAdapter,
 * which uses it again to find the subjects under each course.
 */
package com.zx.android.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zx.android.R;
import com.zx.android.bean.DownloadInfo;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DownloadFormAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    List<String> courseTypes;

    public DownloadFormAdapter(Context context, List<String> courseTypes) {
        super(context);
        this.courseTypes = courseTypes;
    }
    @Override
    public int getAdapterItemCount() {
        return courseTypes == null ? 0 : courseTypes.size();
    }
    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean attachToRoot) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_download_form, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        if (courseTypes != null && courseTypes.size() > 0) {
            // This assignment is unchecked, so dataList must contain only DownloadInfo objects.
            List<DownloadInfo> downloadInfos = dataList;
            final String courseType = courseTypes.get(position);
            holder.setTextView(R.id.download_form_coursetype, courseType);
            DownloadFormCourseAdapter adapter = new DownloadFormCourseAdapter(context, downloadInfos);
            RecyclerView recyclerView = holder.retrieveView(R.id.download_form_course_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
            List<String> courseNames = new ArrayList<>();
            // Collects the course names of downloads in this row's type and skips blank names. For
            // example, downloads (A, X), (A, X) and (B, Y) give row A the list [X, X] before
            // Util.deleteRepeat.
            for (int i = 0; i < downloadInfos.size(); i++) {
                if (!StringUtils.isEmpty(downloadInfos.get(i).getCourseName())) {
                    if (downloadInfos.get(i).getCourseType().equals(courseType)) {
                        courseNames.add(downloadInfos.get(i).getCourseName());
                    }
                }
            }
            Util.deleteRepeat(courseNames);
            adapter.appendData(courseNames);
        }
    }

    /**
     * Keeps the caller's list by reference and redraws all rows.
     */
    public void setData(List<String> courseTypes){
        this.courseTypes=courseTypes;
        notifyDataSetChanged();
    }
    public void deleteData(){
        // Clears the stored list itself, which is the same object the caller passed in through the
        // constructor or setData.
        courseTypes.clear();
        notifyDataSetChanged();
    }
}
