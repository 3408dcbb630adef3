/*
 * Recycler adapter over the base class's dataList that inflates a comment row for each item and
 * fills it through CourseDetailCommentAdapter.bind, so both comment lists look the same.
 */
package com.zx.android.module.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zx.android.R;
import com.zx.android.bean.CourseCommentBean;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

/** All comments of a package (CourseCommentActivity). */
public class CourseCommentAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    public CourseCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // With attachToRoot false, RecyclerView adds the row itself while the parent still
        // supplies the layout params.
        return new RVBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_comment_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // Each dataList item must be a CourseCommentBean, or the cast throws.
        CourseDetailCommentAdapter.bind(context, holder.itemView, (CourseCommentBean) dataList.get(position));
    }
}
