/*
 * Binds purchased course rows: each shows a cover image sized from the screen width, a
 * studied-lesson count and the course name, and a tap opens CourseVideoDetailActivity for that
 * course. Rows come from the inherited dataList, cast to PurchasedCourseBean.DataBean, and null
 * entries are left unbound.
 */
package com.zx.android.module.study.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zx.android.R;
import com.zx.android.bean.PurchasedCourseBean;
import com.zx.android.common.Variable;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.module.course.activity.CourseVideoDetailActivity;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

public class PurchasedCourseAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    public PurchasedCourseAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i, final boolean isItem) {
        final View v = LayoutInflater.from(context).inflate(R.layout.item_purchased_course, viewGroup, false);
        return new RVBaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position, final boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final PurchasedCourseBean.DataBean item = (PurchasedCourseBean.DataBean) dataList.get(position);
        if (null == item) {
            return;
        }

        // The image is 43% of Variable.WIDTH wide and 54% of that tall, each truncated to int;
        // with WIDTH 1080, w = (int) 464.4 = 464 and h = (int) 250.56 = 250.
        int w = (int) (Variable.WIDTH * 0.43);
        Util.dip2px(w);
        int h = (int) (w * 0.54);
        holder.setImageView(R.id.purchased_course_img, item.getComImg(), w, h);
        // Shows the count as 已学习N节, so a study count of 3 reads 已学习3节.
        holder.setTextView(R.id.purchased_course_study_time, "已学习" + String.valueOf(item.getStudyCunt()) + "节");
        holder.setTextView(R.id.purchased_course_title, item.getTyName());

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The detail screen gets the course name as title, the commodity id, is_auth set
                // to true and course_type 2; item is final, so the click uses the bean bound to
                // this row.
                Bundle bundle = new Bundle();
                bundle.putString("title", item.getTyName());
                bundle.putString("commodityId", item.getComId());
                bundle.putBoolean("is_auth", true);
                bundle.putInt("course_type", 2);
                Go2Util.startDetailActivity(context, CourseVideoDetailActivity.class, bundle);
            }
        });
    }
}
