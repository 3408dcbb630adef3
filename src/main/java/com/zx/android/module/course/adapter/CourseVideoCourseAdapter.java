/*
 * Recycler adapter for the player's chapter list, reusing the detail screen's chapter and lesson
 * layouts. Each CourseVideoBean and each lesson bean stores its own expansion flag, so the state
 * survives rebinding; tapping a chapter name flips its flag and redraws the whole list. Lesson
 * rows come from CourseDetailCourseAdapter.lessonRow, and the choice of lesson leaves the adapter
 * only as an RxBus event.
 */
package com.zx.android.module.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zx.android.R;
import com.zx.android.bean.CourseVideoBean;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;
import com.zx.android.widget.CustomToast;

/**
 * The player's chapter list: a chapter tap folds or unfolds its lessons; a lesson tap posts RxBean 1006 with the
 * lesson, which the player plays. Without auth only lessons with isLook 1 play.
 */
public class CourseVideoCourseAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Set through setAuth without a refresh, so a new value applies from the next bind.
     */
    private boolean auth;

    public CourseVideoCourseAdapter(Context context) {
        super(context);
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_detail_course, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        final CourseVideoBean chapter = (CourseVideoBean) dataList.get(position);
        holder.setTextView(R.id.item_course_detail_course_name, chapter.getName());
        holder.itemView.findViewById(R.id.item_course_detail_course_name).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The flag lives on the bean, so the state stays with the chapter and not with the
                // recycled holder.
                chapter.setFlagExpand(!chapter.isFlagExpand());
                notifyDataSetChanged();
            }
        });
        LinearLayout lessons = (LinearLayout) holder.retrieveView(R.id.item_course_detail_course_lessons);
        // Cleared on every bind, so a recycled holder never shows another chapter's lessons.
        lessons.removeAllViews();
        // A collapsed chapter, or one without lessons, shows just its name.
        if (!chapter.isFlagExpand() || chapter.getChildrenList() == null) return;
        for (final CourseVideoBean.ChildrenListBean child : chapter.getChildrenList()) {
            View row = CourseDetailCourseAdapter.lessonRow(lessons, child.getName(), auth, child.getIsLook());
            // The lesson bean's flagExpand drives the selected state of the lesson's name.
            row.findViewById(R.id.item_course_detail_course_item_name).setSelected(child.isFlagExpand());
            final boolean open = auth || child.getIsLook() == 1;
            row.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (open) {
                        // Only open lessons post event 1006 with the lesson bean; the adapter
                        // starts nothing itself and leaves playback to whatever subscribes on the
                        // bus.
                        RxBus.getDefault().post(RxBean.instance(1006, child));
                    } else {
                        CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.course_need_buy_tip));
                    }
                }
            });
            lessons.addView(row);
        }
    }
}
