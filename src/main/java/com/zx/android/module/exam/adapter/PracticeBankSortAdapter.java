/*
 * Binds the top-level sections of a practice bank into a BaseSimpleRecycleAdapter list. A row with
 * sub-sections can expand to show them in a nested ListView backed by PracticeBankItemListAdapter.
 * Expansion state lives in each SectsBean's flagExpand. Clicking such a row collapses every other
 * section, toggles this one, animates its arrow, and calls notifyDataSetChanged so every row is
 * bound again. A section with no sub-sections acts as a leaf: it needs a login token, then either
 * shows the subject dialog when locked or opens the detail screen. validation is read at bind and
 * click time, so a change through setValidation only shows after the next bind.
 */
package com.zx.android.module.exam.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;

import com.zx.android.R;
import com.zx.android.bean.PracticeBankBean;
import com.zx.android.common.Variable;
import com.zx.android.module.exam.activity.PracticeDetailActivity;
import com.zx.android.module.login.activity.LoginActivity;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;

public class PracticeBankSortAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context context;
    private int typeMode;
    private String sId;
    private String courseId;
    /**
     * This stays false until setValidation is called, so sections and sub-sections with nonzero
     * isBuy show as locked by default.
     */
    private boolean validation;

    public PracticeBankSortAdapter(Context context, int typeMode, String sId, String courseId) {
        super(context);
        this.context = context;
        this.typeMode = typeMode;
        this.sId = sId;
        this.courseId = courseId;

        // Both animations are loaded once and shared by all rows. The final fields may be assigned
        // here even though they are declared below the constructor.
        rotateDownAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
        rotateUpAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
    }

    private final Animation rotateDownAnim;
    private final Animation rotateUpAnim;

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean
            attachToRoot) {
        View layout = LayoutInflater.from(context).inflate(R.layout
                .item_practice_bank_type1, null);
        RVBaseViewHolder viewHolder = getViewHolder(layout);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean
            isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // dataList must hold SectsBean items, or this cast throws.
        final PracticeBankBean.DataBean.SectsBean sectsBean =
                (PracticeBankBean.DataBean.SectsBean) dataList.get(position);
        final ImageView unfoldIcon = (ImageView) holder.retrieveView(R.id
                .item_practice_bank_type1_first_unfold);

        ImageView passwordIcon = (ImageView) holder.retrieveView(R.id
                .item_practice_bank_type1_password);

        holder.setTextView(R.id.item_practice_bank_type1_first_name, sectsBean
                .getSTitle());
        holder.setTextView(R.id.item_practice_bank_type1_first_brief, String.format
                        (ResourceUtils.getString(R.string.practice_bank_brief_tv),
                                sectsBean.getUserAll(), sectsBean
                                        .getCountAll()));

        // getSubSectionDetailModel must return an ArrayList or null for this cast to succeed.
        final ArrayList<PracticeBankBean.DataBean.SectsBean.SubSectionDetailModelBean>
                subSections =
                (ArrayList<PracticeBankBean.DataBean.SectsBean.SubSectionDetailModelBean>) sectsBean
                        .getSubSectionDetailModel();

        // The icons are reset first because the holder may be recycled from a row that hid the
        // arrow.
        unfoldIcon.setVisibility(View.VISIBLE);
        passwordIcon.setVisibility(View.GONE);
        // There are four outcomes: expanded with sub-sections shows the list and the unfold icon,
        // and collapsed with sub-sections hides the list and shows the more icon. Without
        // sub-sections, a locked section shows the lock and any other section shows the arrow.
        if (sectsBean.isFlagExpand()) {
            if (subSections != null && subSections.size() > 0) {
                holder.setVisibility(R.id.item_practice_bank_type1_list, View
                        .VISIBLE);
                unfoldIcon.setImageResource(R.drawable.unfold_icon);

                // A new nested adapter is built on each bind, so it always picks up the current
                // validation value.
                PracticeBankItemListAdapter adapter = new PracticeBankItemListAdapter
                        (context,
                                subSections, typeMode, sId, courseId,validation);
                ((ListView) holder.retrieveView(R.id.item_practice_bank_type1_list))
                        .setAdapter
                                (adapter);
                // The nested list is given an explicit height that fits every sub-row, so all
                // sub-sections show inside the outer row.
                setListViewHeightBasedOnChildren((ListView) holder.retrieveView(R.id
                        .item_practice_bank_type1_list));

            } else if(!validation && sectsBean.getIsBuy() != 0) {
                //没有权限的显示密码图标
                unfoldIcon.setVisibility(View.GONE);
                passwordIcon.setVisibility(View.VISIBLE);
            }else{
                unfoldIcon.setVisibility(View.VISIBLE);
                passwordIcon.setVisibility(View.GONE);
            }
        } else {
            holder.retrieveView(R.id.item_practice_bank_type1_list).setVisibility(View.GONE);
            if (subSections != null && subSections.size() > 0) {
                unfoldIcon.setImageResource(R.drawable.more_icon);
            } else if(!validation && sectsBean.getIsBuy() != 0) {
                //没有权限的显示密码图标
                unfoldIcon.setVisibility(View.GONE);
                passwordIcon.setVisibility(View.VISIBLE);
            }else{
                unfoldIcon.setVisibility(View.VISIBLE);
                passwordIcon.setVisibility(View.GONE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with A expanded, clicking B (which has sub-sections) sets A's flag
                // false and B's flag true, and rotates B's arrow down. The rebind then shows A
                // collapsed and B open.
                if (subSections != null && subSections.size() > 0) {
                    for (PracticeBankBean.DataBean.SectsBean bean : (ArrayList<PracticeBankBean.DataBean
                            .SectsBean>) dataList) {
                        // Sections are matched by id, so another section with an equal id
                        // (including both null) is left as it was.
                        if (!TextUtils.equals(bean.getId(), sectsBean.getId()))
                            bean.setFlagExpand(false);//其他的设为收回
                    }

                    // The animation is chosen from the state before the toggle, so an expanded row
                    // rotates up as it closes.
                    if (sectsBean.isFlagExpand()) {
                        unfoldIcon.startAnimation(rotateUpAnim);
                    } else {
                        unfoldIcon.startAnimation(rotateDownAnim);
                    }
                    sectsBean.setFlagExpand(sectsBean.isFlagExpand() ? false : true);
                    // Runs 100 ms later so layout has finished before measuring. It scrolls the outer
                    // list so a row cut off at its top or bottom comes into view.
                    Util.getHandler(context).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup outerList = (ViewGroup) holder.itemView.getParent();
                            // The row may have left the list by the time the delay ends, and in
                            // that case nothing is scrolled.
                            if (outerList == null) {
                                return;
                            }
                            int lvHeight = outerList.getHeight();
                            int itemBottom = holder.itemView.getBottom();
                            int itemTop = holder.itemView.getTop();
                            // Example: with a list height of 1000, top 800 and bottom 1200, the
                            // bottom is past 1000, so the whole row rectangle is requested on
                            // screen.
                            if(itemTop < 0 || itemBottom > lvHeight){//上部或下部被遮挡
                                outerList.requestChildRectangleOnScreen(holder.itemView, new Rect(0, 0,
                                        holder.itemView.getWidth(), holder.itemView.getHeight()), false);
                            }

                        }
                    }, 100);
                    // This runs at once, before the delayed runnable, so the 100 ms measurement
                    // sees the rebound layout.
                    notifyDataSetChanged();
                } else {
                    // A leaf section needs a login token before anything else, and an empty token
                    // leads to the login screen.
                    if(StringUtils.isEmpty(Variable.USER_TOKEN)){
                        Go2Util.startDetailActivity(context, LoginActivity.class, null);
                    }else{
                        if(!validation && sectsBean.getIsBuy() != 0){
                            Util.showChooseSubjectDialog(context,courseId,1);
                        }else{
                            Bundle bundle = new Bundle();
                            bundle.putInt("type_mode",typeMode);
                            bundle.putString("id",sectsBean.getId());
                            bundle.putString("title",sectsBean.getSTitle());
                            bundle.putString("sId",sId);
                            bundle.putString("courseId",courseId);
                            Go2Util.startDetailActivity(context, PracticeDetailActivity.class, bundle);
                        }
                    }
                }
            }
        });
    }


    /**
     * 动态设置ListView的高度
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // The list must hold a PracticeBankItemListAdapter, or this cast throws.
        PracticeBankItemListAdapter adapter = (PracticeBankItemListAdapter) listView.getAdapter();
        if (adapter == null) {
            return;
        }


        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item is inflated fresh with a null convertView, only to be measured. measure(0,
            // 0) passes UNSPECIFIED specs, so each row reports its natural height.
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364. The only
        // caller passes a list with at least one sub-section, so the count is never 0 here.
        params.height = totalHeight
                + (listView.getDividerHeight() * (adapter.getCount() - 1));

        listView.setLayoutParams(params);
    }

    /**
     * This does not refresh the list, so the new value takes effect at the next bind.
     */
    public void setValidation(boolean validation) {
        this.validation = validation;
    }
}
