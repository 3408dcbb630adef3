/*
 * Shows ErrorCorrectionBean items as a grid of text cells whose selected state mirrors each bean's
 * flag, and a tap flips the flag and the cell together. The selection is stored in the beans, so
 * it survives view recycling, and callers read the choice back from the beans they passed in.
 */
package com.zx.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.ErrorCorrectionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 纠错类型网格，点击切换选中
 */
public class ErrorCorrectionGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<ErrorCorrectionBean> items = new ArrayList<>();

    public ErrorCorrectionGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * 替换为给定的类型列表
     */
    public void appendData(ArrayList<ErrorCorrectionBean> list) {
        // Clearing first makes each call a replacement, and a null list leaves the grid empty.
        items.clear();
        if (list != null) items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_error_correction_layout, parent, false);
        }
        final ErrorCorrectionBean bean = items.get(position);
        // This cast works only if the layout's root view is a TextView.
        final TextView text = (TextView) convertView;
        text.setText(bean.getName());
        text.setSelected(bean.isSelected());
        // A new listener is set on every bind, so a recycled cell toggles the bean it now shows
        // rather than the bean it was first made for.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setSelected(!bean.isSelected());
                text.setSelected(bean.isSelected());
            }
        });
        return convertView;
    }
}
