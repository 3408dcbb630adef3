/*
 * Multi-choice list of subjects, each with a title and a check mark. A section header, labelled
 * public or specialty by isPublic, is shown above the first row of each run of the same type, so
 * the rows are expected to arrive grouped by type. Tapping a row toggles the item's selected flag,
 * updates the mark at once and posts bus event 1002 with the item.
 */
package com.zx.android.module.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zx.android.R;
import com.zx.android.bean.ChooseSubjectBean;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * 描述：选题
 */
public class ChooseSubjectAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    public ChooseSubjectAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_choose_subject_layout, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);

        if (dataList == null || dataList.size() == 0) {
            return;
        }

        final ChooseSubjectBean.DataBean item = (ChooseSubjectBean.DataBean) dataList.get(position);
        if (item == null) {
            return;
        }

        // For the first row, type 0 hides the header and types 1 and 2 show their labels. Any
        // other value changes nothing here.
        if (position == 0) {
            if (item.getIsPublic() == 0) {
                holder.setVisibility(R.id.choose_subject_type_view, View.GONE);
            } else if (item.getIsPublic() == 1) {
                holder.setVisibility(R.id.choose_subject_type_view, View.VISIBLE);
                holder.setTextView(R.id.choose_subject_type, ResourceUtils.getString(R.string.choose_subject_public));
            } else if (item.getIsPublic() == 2) {
                holder.setVisibility(R.id.choose_subject_type_view, View.VISIBLE);
                holder.setTextView(R.id.choose_subject_type, ResourceUtils.getString(R.string.choose_subject_specialty));
            }
        } else {
            // show the section header only where the type changes from the previous item
            ChooseSubjectBean.DataBean previousItem = (ChooseSubjectBean.DataBean) dataList.get(position - 1);
            // For example, types [1, 1, 2, 0] put a public header on row 0, none on row 1, a
            // specialty header on row 2 and none on row 3, because type 0 never gets a header.
            if (item.getIsPublic() == 0 || previousItem.getIsPublic() == item.getIsPublic()) {
                holder.setVisibility(R.id.choose_subject_type_view, View.GONE);
            } else {
                if (item.getIsPublic() == 1) {
                    holder.setVisibility(R.id.choose_subject_type_view, View.VISIBLE);
                    holder.setTextView(R.id.choose_subject_type, ResourceUtils.getString(R.string.choose_subject_public));
                } else if (item.getIsPublic() == 2) {
                    holder.setVisibility(R.id.choose_subject_type_view, View.VISIBLE);
                    holder.setTextView(R.id.choose_subject_type, ResourceUtils.getString(R.string.choose_subject_specialty));
                }
            }
        }
        holder.setTextView(R.id.choose_subject_tv, item.getCTitle());
        // The mark is drawn from the item's own flag, so the selection survives recycling and
        // rebinding.
        if (item.isSelected()) {
            holder.setVisibiity(R.id.choose_subject_sign, true);
        } else {
            holder.setVisibiity(R.id.choose_subject_sign, false);
        }

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Toggles the model and the mark directly, without a notify call, so only this row
                // changes.
                if (item.isSelected()) {
                    item.setSelected(false);
                    holder.setVisibiity(R.id.choose_subject_sign, false);
                } else {
                    item.setSelected(true);
                    holder.setVisibiity(R.id.choose_subject_sign, true);
                }
                // Posted after the toggle, so subscribers see the item's new selected state.
                RxBus.getDefault().post(RxBean.instance(1002, item));
            }
        });
    }

}
