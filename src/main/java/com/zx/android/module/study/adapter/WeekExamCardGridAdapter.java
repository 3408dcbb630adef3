/*
 * Fills the answer-card grid with one numbered cell per question. The list given to appendData is
 * kept as-is, and getView marks a cell selected when its question has a user answer. Tapping a
 * cell posts RxBean code 1009 with the question's position on RxBus, so any subscriber can react
 * to the chosen question.
 */
package com.zx.android.module.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.WeekExamDetailBean;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;

import java.util.List;

public class WeekExamCardGridAdapter extends BaseAdapter {
    /**
     * The caller's list is held directly, not copied; getCount and getView read it.
     */
    private List<WeekExamDetailBean.DataBean> dataList;
    private Context context;

    public WeekExamCardGridAdapter(Context context){
        this.context = context;
    }


    /**
     * Despite its name, this replaces the whole list; a null argument is ignored and the previous
     * list stays.
     */
    public void appendData(List dataList){
        if (null == dataList){
            return;
        }
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null==dataList?0:dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Recycles cells through the holder stored as the view tag, so findViewById runs only when
        // a cell is first inflated.
        if (null == convertView){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_week_exam_card_item_layout, null);
            holder.textView = (TextView) convertView.findViewById(R.id.item_week_exam_card_tv);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final WeekExamDetailBean.DataBean dataBean = dataList.get(position);
        // Only the selected state differs between the two branches; text is white either way.
        if (StringUtils.isEmpty(dataBean.getUserAnswer())){  //空字符是没选
            holder.textView.setSelected(false);
            holder.textView.setTextColor(ResourceUtils.getColor(R.color.white));
        }else {
            holder.textView.setSelected(true);
            holder.textView.setTextColor(ResourceUtils.getColor(R.color.white));
        }
        // Cells are numbered from one, so currentPos 0 shows "1".
        Util.setText(holder.textView, "" + (dataBean.getCurrentPos() + 1));
        holder.textView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The event carries the zero-based currentPos, not the grid position.
                RxBus.getDefault().post(RxBean.instance(1009, dataBean.getCurrentPos()));
            }
        });
        return convertView;
    }

    public class ViewHolder{
        TextView textView;
    }
}
