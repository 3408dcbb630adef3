/*
 * Fills one grid of numbered answer-sheet cells, one for each question in the list. A cell is
 * marked selected, with white text, once its question has a chosen answer; otherwise it shows grey
 * text. Tapping a cell posts RxBus event 1004 carrying the question's currentPos, so the selection
 * reaches subscribers without a direct reference.
 */
package com.zx.android.module.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.PracticeDetailBean;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;

import java.util.List;

public class PracticeMarkGridAdapter extends BaseAdapter {
    private List<PracticeDetailBean.DataBean> dataList;
    private Context context;

    public PracticeMarkGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * This swaps in the given list reference and redraws. A null list is ignored, and the previous
     * data stays.
     */
    public void appendData(List data) {
        if (data == null) return;
        this.dataList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so callers cannot look items
        // up through them.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The cell is inflated without a parent, and the GridView attaches it.
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .item_practice_mark_item_layout, null);
            holder.itemText = (TextView) convertView.findViewById(R.id.item_practice_mark_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PracticeDetailBean.DataBean dataBean = dataList.get(position);
        // An empty chooseAnswer means the question is unanswered, so the cell is unselected with
        // grey text. Otherwise it is selected with white text.
        if (StringUtils.isEmpty(dataBean.getChooseAnswer())) {
            holder.itemText.setSelected(false);
            holder.itemText.setTextColor(ResourceUtils.getColor(R.color.color_595959));
        } else {
            holder.itemText.setSelected(true);
            holder.itemText.setTextColor(ResourceUtils.getColor(R.color.white));
        }

        // The label comes from currentPos rather than the grid position, so currentPos 0 shows "1"
        // even when the group starts later in the question order.
        Util.setText(holder.itemText, "" + (dataBean.getCurrentPos() + 1));
        holder.itemText.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The payload is the zero-based currentPos, not the number shown on the cell.
                RxBus.getDefault().post(RxBean.instance(1004,
                        dataBean.getCurrentPos()));
            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView itemText;
    }
}
