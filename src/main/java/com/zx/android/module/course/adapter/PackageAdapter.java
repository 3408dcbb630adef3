/*
 * Lists package items in a recycler view: each row shows the package's image, title, course and
 * learner counts and discounted price, and a tap opens PackageContentActivity for that package.
 * The adapter reads its items from the base class's dataList, and each entry must be a
 * PackageBean.
 */
package com.zx.android.module.course.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zx.android.R;
import com.zx.android.bean.PackageBean;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.module.course.activity.PackageContentActivity;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

/** Package rows of the recommend tab; a tap opens the package's detail. */
public class PackageAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    public PackageAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        // Wraps an already inflated row view. No layout is inflated here, unlike
        // onCreateViewHolder.
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Passing false attaches nothing yet. The recycler view adds the row itself, and the
        // parent is still needed for its layout params.
        return new RVBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_package_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // The cast assumes the list holds only PackageBean items. Any other type throws
        // ClassCastException while the row is bound.
        final PackageBean bean = (PackageBean) dataList.get(position);
        ImageLoaderUtil.loadingImg(context, bean.getImg(), (ImageView) holder.retrieveView(R.id.item_package_img));
        holder.setTextView(R.id.item_package_title, bean.getTitle());
        // The counts and their resource labels are joined with a middle dot. For example, 12
        // courses and 300 learners give "12" + label + " · 300" + label.
        holder.setTextView(R.id.item_package_num, bean.getCourseNum() + ResourceUtils.getString(R.string.package_course_num)
                + " · " + bean.getStudyNum() + ResourceUtils.getString(R.string.course_detail_study_num));
        // The price shown is the discount field, not a list price.
        holder.setTextView(R.id.item_package_price, "￥" + bean.getDiscount());
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The package content screen receives its id and title under the keys "id" and
                // "title". Go2Util puts this bundle in the intent's "extra" bundle.
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                bundle.putString("title", bean.getTitle());
                Go2Util.startDetailActivity(context, PackageContentActivity.class, bundle);
            }
        });
    }
}
