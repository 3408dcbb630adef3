/*
 * Lists collected questions by their text and supports a select mode in which each row shows a
 * checkbox. The constructor sets every checkbox to checked or unchecked at the start. In select
 * mode a tap on a row toggles its box, and the box's listener posts event 1016 with the subject id
 * when checked or 1015 when unchecked. Outside select mode a tap opens WeekExamDetailActivity for
 * that single question.
 */
package com.zx.android.module.study.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.MyCollectionBean;
import com.zx.android.module.study.activity.WeekExamDetailActivity;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ResourceUtils;

import java.util.List;

/**
 * <pre>
 * desc      : 我的收藏(单题小项选择)
 * ```
 */

public class CollectionSelectedApapter extends RecyclerView.Adapter<CollectionSelectedApapter.ViewHolder> {

    private List<MyCollectionBean.DataBean.ListBean.CollSubjectDetailModelBean> subjects;
    private Context context;
    /**
     * Both flags are fixed at construction: selectMode shows the checkboxes and selected sets
     * every box's starting state.
     */
    private boolean selectMode = false;
    private boolean selected = false;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_collecton_2, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    public CollectionSelectedApapter(List<MyCollectionBean.DataBean.ListBean.CollSubjectDetailModelBean> subjects,
                                     Context context, boolean selectMode, boolean selected) {
        this.subjects = subjects;
        this.context = context;
        this.selectMode = selectMode;
        this.selected = selected;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.showText.setText(subjects.get(position).getIssue());

        //显示隐藏选择框 && 恢复选择框状态
        holder.selectCheckBox.setOnCheckedChangeListener(null);
        // Checked state is not kept per row: every bind in select mode sets the box from the
        // selected flag, so a row scrolled away and back shows that flag again.
        if(selectMode && selected){
            // setChecked runs after the previous row's listener is cleared above and before the
            // listener below is set, so restoring the state posts no 1016 or 1015 event.
            holder.selectCheckBox.setChecked(true);
            holder.selectCheckBox.setVisibility(View.VISIBLE);
        }else if(selectMode && !selected){
            holder.selectCheckBox.setChecked(false);
            holder.selectCheckBox.setVisibility(View.VISIBLE);
        }else{
            // Outside select mode the box is only hidden; its checked value is left from the
            // previous bind.
            holder.selectCheckBox.setVisibility(View.GONE);
        }

        holder.itemBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only toggles the box, which then fires the listener set below, so the
                // event is posted from there.
                if(selectMode){
                    if(holder.selectCheckBox.isChecked()){
                        holder.selectCheckBox.setChecked(false);
                    }else{
                        holder.selectCheckBox.setChecked(true);
                    }
                }else{
                    // type_mode 2 and api 2 are the same extras ErrorSubjectTextAdapter sends for
                    // a single question.
                    Bundle bundle = new Bundle();
                    bundle.putString("subject_id", subjects.get(position).getSubjectId());
                    bundle.putInt("type_mode", 2);
                    bundle.putInt("api", 2);
                    bundle.putString("title", ResourceUtils.getString(R.string.learn_center_collection_detail));
                    Go2Util.startDetailActivity(context, WeekExamDetailActivity.class, bundle);
                }
            }
        });

        // position is the value captured at this bind, so the posted subject id belongs to the row
        // as last bound.
        holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    RxBus.getDefault().post(RxBean.instance(1016,subjects.get(position).getSubjectId()));
                } else {
                    RxBus.getDefault().post(RxBean.instance(1015, subjects.get(position).getSubjectId()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return subjects == null ? 0 : subjects.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemBody; //小项条目body
        AppCompatCheckBox selectCheckBox; //自定义选择框
        TextView showText;
        LinearLayout itemBodyAlias; //全部收藏小项条目（选择框及小项条目）

        public ViewHolder(View itemView){
            super(itemView);
            itemBody = (LinearLayout) itemView.findViewById(R.id.my_collection_item_body);
            selectCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.my_collection_select_one);
            showText = (TextView) itemView.findViewById(R.id.my_collection_show_text);
            // Looks up the same id as itemBody, so both fields hold the same view.
            itemBodyAlias = (LinearLayout) itemView.findViewById(R.id.my_collection_item_body);
        }

    }
}
