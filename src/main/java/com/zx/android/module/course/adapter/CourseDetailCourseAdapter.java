/*
 * Recycler adapter for a course's chapter list on its detail screen; on every bind, each chapter
 * row's LinearLayout is rebuilt with one lesson row per child. The constructor fixes the course
 * data that is passed on to the player, and setAuth sets whether the course is owned. A lesson tap
 * checks login, then access, then opens CourseVideoDetailActivity with the chapter and lesson ids.
 * lessonRow is static and package-visible, so CourseVideoCourseAdapter builds the same lesson
 * rows.
 */
package com.zx.android.module.course.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.CourseDetailBean;
import com.zx.android.common.Variable;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.module.course.activity.CourseVideoDetailActivity;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.StringUtils;
import com.zx.android.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue of a course's detail: each chapter with its lessons. Without auth only lessons with isLook 1 can be
 * watched (marked "试看"), the others are locked; a lesson tap opens the player at that lesson.
 */
public class CourseDetailCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final String title;
    private final int typeMode;
    private final String courseId;
    private final String downloadImg;
    /**
     * setAuth does not refresh the list; rows already bound keep their marks and click rules until
     * the next bind.
     */
    private boolean auth;
    private final List<CourseDetailBean.CourseDetailsBean> chapters = new ArrayList<>();

    public CourseDetailCourseAdapter(Context context, String title, int typeMode, String courseId, String downloadImg) {
        this.context = context;
        this.title = title;
        this.typeMode = typeMode;
        this.courseId = courseId;
        this.downloadImg = downloadImg;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public void clearData() {
        chapters.clear();
        notifyDataSetChanged();
    }

    public void appendData(List<CourseDetailBean.CourseDetailsBean> list) {
        if (list != null) chapters.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_detail_course, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CourseDetailBean.CourseDetailsBean chapter = chapters.get(position);
        ((TextView) holder.itemView.findViewById(R.id.item_course_detail_course_name)).setText(chapter.getName());
        LinearLayout lessons = holder.itemView.findViewById(R.id.item_course_detail_course_lessons);
        // Holders are recycled, so lesson rows from an earlier chapter are removed before the new
        // ones are added.
        lessons.removeAllViews();
        // A chapter with no lesson list shows only its name.
        if (chapter.getChildrenList() == null) return;
        for (final CourseDetailBean.CourseDetailsBean.ChildrenListBean child : chapter.getChildrenList()) {
            View row = lessonRow(lessons, child.getName(), auth, child.getIsLook());
            // Computed once per bind with the same rule lessonRow uses, so a tap always agrees
            // with the mark drawn on that row.
            final boolean open = auth || child.getIsLook() == 1;
            row.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Login is checked before access: without a token, even a free lesson leads to
                    // the login screen, which is given the current screen's class name.
                    if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
                        Go2Util.goLoginActivity(context, context.getClass().getName());
                        return;
                    }
                    // A locked lesson only shows the buy tip.
                    if (!open) {
                        CustomToast.getInstance(context).showToast(context.getString(R.string.course_need_buy_tip));
                        return;
                    }
                    // The bundle carries the course's title, id, auth flag, type and image plus
                    // the tapped chapter and lesson ids, so the player can start at that lesson.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putString("commodityId", courseId);
                    bundle.putBoolean("is_auth", auth);
                    bundle.putInt("course_type", typeMode);
                    bundle.putString("download_img", downloadImg);
                    bundle.putString("chapterId", chapter.getId());
                    bundle.putString("videoId", child.getId());
                    Go2Util.startDetailActivity(context, CourseVideoDetailActivity.class, bundle);
                }
            });
            lessons.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    /** a lesson row: "试看" when it may be watched unbought, a lock when it may not */
    static View lessonRow(ViewGroup parent, String name, boolean auth, int isLook) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_detail_course_item, parent, false);
        ((TextView) row.findViewById(R.id.item_course_detail_course_item_name)).setText(name);
        // There are three cases: with auth, neither mark shows; without auth and isLook 1, the
        // try-look mark shows; without auth and any other isLook, the lock shows. Example: auth
        // false with isLook 0 gives the lock only.
        row.findViewById(R.id.item_course_detail_course_item_try_look).setVisibility(!auth && isLook == 1 ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.item_course_detail_course_item_psd).setVisibility(auth || isLook == 1 ? View.GONE : View.VISIBLE);
        return row;
    }
}
