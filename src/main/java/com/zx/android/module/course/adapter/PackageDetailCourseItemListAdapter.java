/*
 * Supplies one row per course section, showing only the section's name and always hiding the
 * try-look and psd markers. It serves as the nested list in PackageDetailCourseAdapter, which also
 * calls getView directly with a null convertView to measure each row's height.
 */
package com.zx.android.module.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.PackageDetailBean;
import com.zx.android.utils.Util;

import java.util.List;

public class PackageDetailCourseItemListAdapter extends BaseAdapter {
    private Context context;
    private List<PackageDetailBean.CommodityBean.CommodityModelsBean.SectionModelsBean> sections;

    public PackageDetailCourseItemListAdapter(Context context, List<PackageDetailBean.CommodityBean.CommodityModelsBean.SectionModelsBean> sections) {
        this.context = context;
        this.sections = sections;
    }

    @Override
    public int getCount() {
        // For any non-negative size this returns the size itself; an empty list gives 0.
        return sections.size() > 0 ? sections.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseItemViewHolder holder;
        // Standard convertView reuse: a new row is inflated and its views cached in a tag holder,
        // or the holder is read back from a reused row's tag.
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the row's XML layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_detail_course_item, parent, false);
            holder = new CourseItemViewHolder();
            holder.nameView = convertView.findViewById(R.id.item_course_detail_course_item_name);
            holder.tryLookView = convertView.findViewById(R.id.item_course_detail_course_item_try_look);
            holder.psdView = convertView.findViewById(R.id.item_course_detail_course_item_psd);
            convertView.setTag(holder);
        } else {
            holder = (CourseItemViewHolder) convertView.getTag();
        }

        PackageDetailBean.CommodityBean.CommodityModelsBean.SectionModelsBean bean = sections.get(position);
        Util.setTextView(holder.nameView, bean.getName());
        // Both markers are hidden on every bind, so a reused row never shows them.
        Util.setVisibility(holder.psdView, View.GONE);
        Util.setVisibility(holder.tryLookView, View.GONE);

        return convertView;
    }

    /**
     * Per-row cache of child views, stored as the row's tag.
     */
    private static class CourseItemViewHolder {
        private TextView nameView;
        private TextView tryLookView;
        private View psdView;
    }
}
