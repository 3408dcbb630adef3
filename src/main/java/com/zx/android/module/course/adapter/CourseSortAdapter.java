/*
 * Recycler adapter over the base class's dataList that fills a course card for each
 * CourseHomeBean: image, name, study count, price or free label, and a new badge. The typeMode
 * given at construction picks the price text and is passed on, with the course id, title and
 * image, to CourseContentActivity when a card is tapped.
 */
package com.zx.android.module.course.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zx.android.R;
import com.zx.android.bean.CourseHomeBean;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.module.course.activity.CourseContentActivity;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

/** Course cards of one course-tab list (typeMode 1 free, 2 quality); a tap opens the course's detail. */
public class CourseSortAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private final int typeMode;

    public CourseSortAdapter(Context context, int typeMode) {
        super(context);
        this.typeMode = typeMode;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_sort_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        final CourseHomeBean bean = (CourseHomeBean) dataList.get(position);
        ImageLoaderUtil.loadingImg(context, bean.getComImg(), (ImageView) holder.retrieveView(R.id.item_course_sort_img));
        holder.setTextView(R.id.item_course_sort_title, bean.getTyName());
        // The count is followed by a string resource, so 120 learners gives "120" plus that
        // suffix.
        holder.setTextView(R.id.item_course_sort_num, bean.getStudyNum() + ResourceUtils.getString(R.string.course_detail_study_num));
        // typeMode 1 shows the free label whatever the price; any other mode shows the price after
        // a yuan sign, so a price of 99 gives "￥99".
        holder.setTextView(R.id.item_course_sort_price, typeMode == 1 ? ResourceUtils.getString(R.string.course_sort_free) : "￥" + bean.getPrice());
        // The badge shows only when isFalg() returns true.
        holder.setVisibility(R.id.item_course_sort_new, bean.isFalg() ? View.VISIBLE : View.GONE);
        // Taps pass through OnClickEffectiveListener, which checks AntiShakeUtils.isInvalidClick
        // before opening the detail.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                bundle.putString("title", bean.getTyName());
                bundle.putInt("type_mode", typeMode);
                bundle.putString("download_img", bean.getComImg());
                Go2Util.startDetailActivity(context, CourseContentActivity.class, bundle);
            }
        });
    }
}
