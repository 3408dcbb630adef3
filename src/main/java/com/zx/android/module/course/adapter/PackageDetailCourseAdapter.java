/*
 * Lists the commodities of a package, one row each, capped at seven rows until the adapter-wide
 * unfold flag is set. Consecutive commodities with the same id share one visible title, because
 * each row hides its title when its id matches the row above. Every row shows the name of its
 * first commodity model and a nested section list. Tapping the name toggles that list, and the go
 * button opens CourseContentActivity for the model. The nested ListView is given a fixed height
 * equal to its measured rows, so all sections show inside the scrolling row.
 */
package com.zx.android.module.course.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.PackageDetailBean;
import com.zx.android.common.Variable;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.module.course.activity.CourseContentActivity;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class PackageDetailCourseAdapter extends RecyclerView.Adapter<PackageDetailCourseAdapter.CourseViewHolder> {
    /**
     * Order matters: title grouping in onBindViewHolder compares each entry only with the one
     * directly before it.
     */
    private List<PackageDetailBean.CommodityBean> commodities = new ArrayList<>();
    private Context context;
    /**
     * Adapter-wide switch for the row cap in getItemCount; separate from each model's own unfold
     * flag, which only toggles a row's section list.
     */
    private boolean unfoldFlag;

    public PackageDetailCourseAdapter(Context context) {
        this.context = context;
    }

    public void clearData() {
        commodities.clear();
        notifyDataSetChanged();
    }

    /**
     * The raw List is added unchecked, so its elements must be CommodityBean or the cast fails
     * later in onBindViewHolder; null input leaves the data and views untouched.
     */
    public void appendData(List datas) {
        if (datas == null) {
            return;
        }
        commodities.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_* attributes of the item root are dropped; the
        // holder sets contentView's width itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package_detail_course, null);
        CourseViewHolder holder = new CourseViewHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CourseViewHolder holder, int position) {
        final PackageDetailBean.CommodityBean bean = commodities.get(position);
        if (bean == null) {
            return;
        }
        // Title grouping example: ids A, A, B give a visible title on rows 0 and 2 and a hidden
        // one on row 1; A, B, A would show all three, since only neighbours are compared.
        if (position == 0) {
            Util.setVisibility(holder.titleView, View.VISIBLE);
        } else {
            PackageDetailBean.CommodityBean preBean = commodities.get(position - 1);
            if (TextUtils.equals(bean.getId(), preBean.getId())) {
                Util.setVisibility(holder.titleView, View.GONE);
            } else {
                Util.setVisibility(holder.titleView, View.VISIBLE);
            }
        }
        // The text is set even when the title is hidden, so a recycled row that later shows its
        // title never keeps stale text.
        Util.setTextView(holder.titleView, bean.getCTitle());

        //  设置内容
        final PackageDetailBean.CommodityBean.CommodityModelsBean model = bean.getCommodityModels().get(0);
        // Only the first commodity model of each commodity is shown and used by the click handlers
        // below.
        Util.setTextView(holder.nameView, model.getTyName());

        //  设置列表
        List<PackageDetailBean.CommodityBean.CommodityModelsBean.SectionModelsBean> sections = model.getSectionModels();
        // When there are no sections the ListView is emptied and collapsed, so a recycled row keeps
        // nothing from its previous binding.
        if (sections != null && sections.size() > 0) {
            PackageDetailCourseItemListAdapter adapter = new PackageDetailCourseItemListAdapter(context, sections);
            holder.listView.setAdapter(adapter);
            // Runs after setAdapter because the height helper reads the adapter back from the
            // ListView.
            setListViewHeightBasedOnChildren(holder.listView);
        } else {
            holder.listView.setAdapter(null);
            ViewGroup.LayoutParams emptyParams = holder.listView.getLayoutParams();
            emptyParams.height = 0;
            holder.listView.setLayoutParams(emptyParams);
        }

        // The unfold state lives on the model, not the holder, so it outlives view recycling; the
        // list visibility is applied from it when binding and toggled on click.
        holder.listView.setVisibility(model.isUnfoldFlag() ? View.VISIBLE : View.GONE);
        // The toggle changes visibility directly instead of notifying the adapter, so the row is
        // not rebound and keeps its measured list height.
        holder.nameLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                model.setUnfoldFlag(!model.isUnfoldFlag());
                if (model.isUnfoldFlag()) {
                    holder.listView.setVisibility(View.VISIBLE);
                } else {
                    holder.listView.setVisibility(View.GONE);
                }
            }
        });

        // The click target is the model captured at bind time, so a recycled row rebinds with a
        // new listener for its new model.
        holder.gotoView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", model.getId());
                bundle.putString("title", model.getTyName());
                // TextUtils.equals accepts null, so a missing comType falls through to type_mode
                // 2.
                if (TextUtils.equals(model.getComType(), "1")) {
                    bundle.putInt("type_mode", 1);
                } else {
                    bundle.putInt("type_mode", 2);
                }
                Go2Util.startDetailActivity(context, CourseContentActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (commodities == null) {
            return 0;
        }
        if (unfoldFlag) {
            return commodities.size();
        } else {
            // Example: 10 commodities give 7 rows while folded and 10 after setUnfoldFlag(true); 5
            // commodities give 5 either way.
            return commodities.size() > 7 ? 7 : commodities.size();
        }
    }

    public void setUnfoldFlag(boolean flag) {
        this.unfoldFlag = flag;
        notifyDataSetChanged();
    }

    /**
     * Sums every section row's measured height plus the dividers between rows and sets that as the
     * ListView's height. Example: 3 rows of 40px with 1px dividers give 120 + 1 × 2 = 122. The
     * cast assumes the adapter is a PackageDetailCourseItemListAdapter.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        //获取ListView对应的Adapter
        PackageDetailCourseItemListAdapter listAdapter = (PackageDetailCourseItemListAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { //listAdapter.getCount()返回数据项的数目
            // Passing a null convertView makes the item adapter inflate a fresh row for each
            // measurement.
            View listItem = listAdapter.getView(i, null, listView);
            // Measured at the row's width, so wrapped text counts as it does on screen.
            listItem.measure(View.MeasureSpec.makeMeasureSpec(Variable.WIDTH, View.MeasureSpec.EXACTLY), 0);  //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There are count − 1 dividers because none is drawn after the last row.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Caches the row's views once per inflated item so binding does no view lookups.
     */
    static class CourseViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        private LinearLayout contentView;
        private TextView titleView;
        private LinearLayout nameLayout;
        private TextView nameView;
        private TextView gotoView;
        private ListView listView;

        public CourseViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            contentView = rootView.findViewById(R.id.item_package_detail_course_view);
            titleView = rootView.findViewById(R.id.item_package_detail_course_title);
            nameLayout = rootView.findViewById(R.id.item_package_detail_course_name_view);
            nameView = rootView.findViewById(R.id.item_package_detail_course_name);
            gotoView = rootView.findViewById(R.id.item_package_detail_course_goto);
            listView = rootView.findViewById(R.id.item_package_detail_course_list);
            // -2 is WRAP_CONTENT; the width is forced to Variable.WIDTH, the same width the
            // section rows are measured at.
            contentView.setLayoutParams(new LinearLayout.LayoutParams(Variable.WIDTH, -2));
        }
    }
}
