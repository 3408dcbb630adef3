/*
 * Fills the result sheet, with one cell for each submitted answer. Each cell is numbered from its
 * position, uses white text, and takes a background chosen by the item's isRight value.
 */
package com.zx.android.module.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.PracticeSubmitBean;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

public class PracticeResultAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    public PracticeResultAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        RVBaseViewHolder rvBaseViewHolder = new RVBaseViewHolder(view);
        return rvBaseViewHolder;
    }


    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean
            attachToRoot) {
        // It reuses the answer-sheet cell layout and fills the same text view.
        View layout = LayoutInflater.from(context).inflate(R.layout.item_practice_mark_item_layout,
                parent, false);
        return new RVBaseViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        if (dataList == null || dataList.size() == 0) return;
        PracticeSubmitBean.SubInfoBean infoBean = (PracticeSubmitBean
                .SubInfoBean) dataList.get(position);
        if (infoBean == null) return;
        TextView itemTextView = (TextView)holder.retrieveView(R.id.item_practice_mark_tv);
        itemTextView.setTextColor(Color.WHITE);
        // Numbering is position-based, so position 4 shows "5".
        itemTextView.setText(""+(position+1));
        // isRight "1" gets the ok background and "2" the error background. Any other value,
        // including null, gets the third background, because TextUtils.equals accepts nulls.
        if(TextUtils.equals(infoBean.getIsRight(),"1")){
            itemTextView.setBackgroundResource(R.drawable.practice_result_ok_bg);
        }else if(TextUtils.equals(infoBean.getIsRight(),"2")){
            itemTextView.setBackgroundResource(R.drawable.practice_result_error_bg);
        }else{
            itemTextView.setBackgroundResource(R.drawable.practice_result_no_bg);
        }
    }
}
