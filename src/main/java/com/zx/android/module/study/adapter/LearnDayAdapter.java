/*
 * Renders one card per entry of a date list, where each entry holds a date part and a week token
 * separated by a space. The top text shows the week token after DayUtils.getDate converts it, and
 * the bottom text shows the date as month and day. The card whose week token matches today gets
 * highlight styling. Every other card is styled by whether the check-in records contain its
 * position's weekday number. Both lists come in through setters that replace them and refresh all
 * rows.
 */
package com.zx.android.module.study.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.PunchWeekRecordBean;
import com.zx.android.utils.DayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本周每日签到卡片 适配器
 */
public class LearnDayAdapter extends RecyclerView.Adapter<LearnDayAdapter.LearnDayViewHolder> {
    /**
     * Entries of the form "<date> <week>"; the item count comes from this list, so it must be set
     * through appendList before the RecyclerView asks for a count.
     */
    private List<String> dateStrings;
    // 签到记录
    private List<PunchWeekRecordBean.DataBean> recordList;

    @NonNull
    @Override
    public LearnDayViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        int itemId = R.layout.item_learn_day;
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(itemId, viewGroup, false);
        return new LearnDayViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull LearnDayViewHolder learnDayViewHolder, int position) {
        // 日期和星期，以空格分隔
        String dateAndWeek = dateStrings.get(position);
        // Each entry needs a space-separated week token after the date; without one, split[1]
        // throws.
        String[] split = dateAndWeek.split(" ");
        String dateString = split[0];
        // 获取日期
        String date = dateString.substring(4);
        // 获取星期几
        String week = split[1];

        // 拼成“MM月dd日”
        StringBuilder dateBuilder = new StringBuilder(date);
        // The date part loses its first four characters, and the remainder gets 月 after its second
        // character: a remainder "MMdd" becomes "MM月dd", then "MM月dd日".
        dateBuilder.insert(2, "月");
        dateBuilder.append("日");
        week = DayUtils.getDate(week);
        learnDayViewHolder.topText.setText(week);
        learnDayViewHolder.bottomText.setText(dateBuilder);
        // 将当前日期设置成特殊颜色
        String currentDay = dateAndWeek.split(" ")[1];
        // Compares DayUtils.getWeek against the raw week token, not the converted text shown in
        // topText, because week was reassigned above.
        if (DayUtils.getWeek().equals(currentDay)) {
            learnDayViewHolder.topText.setBackgroundResource(R.drawable.radio_learncenter_cycle_checked);
            learnDayViewHolder.topText.setTextColor(Color.parseColor("#FEFEFF"));
            learnDayViewHolder.bottomText.setTextColor(Color.parseColor("#62A9FF"));
        } else {
            // 如果签到记录不为空
            if (null != recordList && recordList.size() > 0) {
                // 获取已经签到的数字
                List<Integer> intSign = new ArrayList<>();
                // Each record's curdayofweek is parsed with Integer.valueOf, so a non-numeric
                // value throws NumberFormatException.
                for (int i = 0; i < recordList.size(); i++) {
                    intSign.add(Integer.valueOf(recordList.get(i).getCurdayofweek()));
                }
                // 将已签到的设置特殊颜色
                int intDate = position + 1;
                // Matching goes by position, not by date text: position 0 is checked against a
                // record value of 1, position 1 against 2, and so on, so dateStrings must be
                // ordered to line up with that numbering.
                if (intSign.contains(intDate)) {
                    // Checked-in and unchecked days share the grey text color; only the top
                    // background drawable differs.
                    learnDayViewHolder.bottomText.setTextColor(Color.parseColor("#BAB9B9"));
                    learnDayViewHolder.topText.setBackgroundResource(R.drawable.radio_learncenter_cycle_ispunch);
                    learnDayViewHolder.topText.setTextColor(Color.parseColor("#BAB9B9"));
                } else {
                    learnDayViewHolder.bottomText.setTextColor(Color.parseColor("#BAB9B9"));
                    learnDayViewHolder.topText.setBackgroundResource(R.drawable.radio_learncenter_cycle);
                    learnDayViewHolder.topText.setTextColor(Color.parseColor("#BAB9B9"));
                }
            } else {
                learnDayViewHolder.bottomText.setTextColor(Color.parseColor("#BAB9B9"));
                learnDayViewHolder.topText.setBackgroundResource(R.drawable.radio_learncenter_cycle);
                learnDayViewHolder.topText.setTextColor(Color.parseColor("#BAB9B9"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return dateStrings.size();
    }

    static class LearnDayViewHolder extends RecyclerView.ViewHolder {
        TextView topText;
        TextView bottomText;
        public LearnDayViewHolder(View itemView) {
            super(itemView);
            topText = itemView.findViewById(R.id.learn_day_top_text);
            bottomText = itemView.findViewById(R.id.learn_day_bottom_text);
        }
    }

    public void appendList(List<String> dateStrings) {
        this.dateStrings = dateStrings;
        notifyDataSetChanged();
    }

    /**
     * 添加本周签到记录
     * @param recordList
     */
    public void appendRecordList(List<PunchWeekRecordBean.DataBean> recordList) {
        this.recordList = recordList;
        notifyDataSetChanged();
    }
}
