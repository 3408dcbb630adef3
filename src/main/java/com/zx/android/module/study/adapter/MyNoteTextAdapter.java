/*
 * Lists the note texts of one note group and opens a detail screen when a note is tapped. The list
 * and context come in through the constructor and are never replaced; a null list yields zero
 * rows.
 */
package com.zx.android.module.study.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.MyNoteBean;
import com.zx.android.module.study.activity.WeekExamDetailActivity;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ResourceUtils;

import java.util.List;

/**
 * 我的笔记 适配器
 */
public class MyNoteTextAdapter extends RecyclerView.Adapter<MyNoteTextAdapter.ViewHolder> {
    private List<MyNoteBean.DataBean.ListBean.SubjectCloudnoteDetailModelBean> items;
    private Context context;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        int id = R.layout.item_learncenter_my_note2;
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(id, viewGroup, false);

        return new ViewHolder(itemView);
    }

    public MyNoteTextAdapter(List<MyNoteBean.DataBean.ListBean.SubjectCloudnoteDetailModelBean> items,
                             Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mainText.setText(items.get(position).getContent());
        // The listener reads items.get(position) at click time, using the position this holder was
        // bound to.
        holder.itemBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The detail screen receives the note's id under subject_id, the fixed values
                // type_mode 2 and api 5, and a title taken from the my_note_detail string
                // resource.
                bundle.putString("subject_id", items.get(position).getId());
                bundle.putInt("type_mode", 2);
                bundle.putInt("api", 5);
                bundle.putString("title", ResourceUtils.getString(R.string.my_note_detail));
                Go2Util.startDetailActivity(context, WeekExamDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Holds the note text view and the body layout that carries the tap listener, both found in
     * the item_learncenter_my_note2 layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mainText;
        LinearLayout itemBody;

        public ViewHolder(View itemView) {
            super(itemView);
            mainText = itemView.findViewById(R.id.my_note_main_text);
            itemBody = itemView.findViewById(R.id.my_note_item_body);
        }
    }
}
