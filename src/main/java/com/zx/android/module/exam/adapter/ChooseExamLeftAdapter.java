/*
 * Single-choice list of exam categories that highlights the row at selectedPosition. Tapping a
 * name moves the highlight there and reports that item's id and position to the registered
 * listener. Data is replaced with clearData and appendData, and every change redraws all rows.
 */
package com.zx.android.module.exam.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.ChooseExamBean;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.Util;

import java.util.ArrayList;

public class ChooseExamLeftAdapter extends RecyclerView.Adapter<ChooseExamLeftAdapter.SubjectViewHolder> {

    private ArrayList<ChooseExamBean.DataBean> items = new ArrayList<>();
    /**
     * -1 matches no position, so no row is highlighted until setSelected is called or a name is
     * tapped.
     */
    private int selectedPosition = -1;
    private SubjectClickListener clickListener;

    public void setSubjectClickListener(SubjectClickListener listener) {
        clickListener = listener;
    }

    public interface SubjectClickListener {
        void click(String subjectId, int position);
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Elements must be ChooseExamBean.DataBean, because onBindViewHolder reads them as that type.
     * A null list is ignored.
     */
    public void appendData(ArrayList list) {
        if (list == null) return;
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        selectedPosition = position;
        // A full rebind redraws both the previously highlighted row and the new one.
        notifyDataSetChanged();
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_exam_left, null);
        return new SubjectViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, final int position) {
        final ChooseExamBean.DataBean item = items.get(position);
        holder.nameView.setText(item.getName());
        // Each branch sets all three properties, so a recycled holder never keeps the previous
        // row's highlight.
        if (position == selectedPosition) {
            holder.rootView.setBackgroundColor(ResourceUtils.getColor(R.color.color_F7F9FB));
            Util.setVisibility(holder.selectSignView, View.VISIBLE);
            holder.nameView.setTextColor(ResourceUtils.getColor(R.color.base_theme_color));
        } else {
            holder.rootView.setBackgroundColor(Color.WHITE);
            Util.setVisibility(holder.selectSignView, View.INVISIBLE);
            holder.nameView.setTextColor(ResourceUtils.getColor(R.color.color_5F5E5E));
        }

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time. notifyDataSetChanged rebinds every row,
                // so the captured positions are refreshed.
                selectedPosition = position;
                notifyDataSetChanged();
                // setSubjectClickListener must have been called before the first tap, because the
                // listener is called without a null check.
                clickListener.click(item.getId(), position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class SubjectViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        View selectSignView;
        TextView nameView;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            selectSignView = rootView.findViewById(R.id.subject_left_select_sign);
            nameView = (TextView) rootView.findViewById(R.id.subject_left_name);
        }
    }

}
