/*
 * Binds the wrong-answer book, with one row per date group that shows the date and a nested list
 * of that group's questions through ErrorSubjectTextAdapter. If the first row's createTime equals
 * today's date as yyyy-MM-dd, that row also shows today's count. It also shows a button that opens
 * WeekExamDetailActivity with all of the group's subject ids joined by commas.
 */
package com.zx.android.module.study.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.ErrorSubjectBean;
import com.zx.android.module.study.activity.WeekExamDetailActivity;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <pre>
 * desc      : 错题本
 * ```
 */

public class ErrorSubjectAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * These view fields hold only the views of the row bound most recently and are reassigned on
     * every bind.
     */
    private RecyclerView innerRecyclerView; //套中item:recyclerview
    private RelativeLayout todayBodyLayout; //今日错题body
    private TextView accountText; //今日错题总量统计
    private TextView goButton; //开始今日错题
    /**
     * Read by the go button at click time; only a bind of position 0 dated today writes it.
     */
    private String subjectIds; //今日错题集合

    public ErrorSubjectAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int position, boolean isItem) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_learncenter_error_subject, parent, false);
        RVBaseViewHolder viewHolder = new RVBaseViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {

        innerRecyclerView = holder.retrieveView(R.id.error_subject_inside_tem);
        todayBodyLayout = holder.retrieveView(R.id.today_error_subject_body);
        accountText = holder.retrieveView(R.id.today_error_subject_account); //今日错题总量统计
        goButton = holder.retrieveView(R.id.today_error_subject_go); //开始今日错题

        // Hidden on every bind because holders are recycled; only the first row dated today shows
        // it again below.
        todayBodyLayout.setVisibility(View.GONE); //默认隐藏开始今日错题的按钮

        //当天日期
        long times = System.currentTimeMillis();
        Date d1 = new Date(times);
        // Today's date in the device's default time zone, as yyyy-MM-dd, so it can be compared
        // with createTime as text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String time = format.format(d1);

        super.onBindViewHolder(holder, position, isItem);
        // Rows come from the base class's dataList and are cast to date groups.
        ErrorSubjectBean.DataBean.ListBean dataBean = (ErrorSubjectBean.DataBean.ListBean) dataList.get(position);
        if (dataBean == null) {
            return;
        }

        //判断是不是今天的错题
        if (position == 0 && (dataBean.getCreateTime()).equals(time) ){

            todayBodyLayout.setVisibility(View.VISIBLE);
            accountText.setText("今日错题数量:" + dataBean.getErrorSubjectDetailModel().size());
            // Joins every subject id of today's group with commas; ids 4, 9 and 15 give 4,9,15.
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < dataBean.getErrorSubjectDetailModel().size(); i++){
                ids.append(dataBean.getErrorSubjectDetailModel().get(i).getSubjectId()).append(",");
            }
            String temp = ids.toString();
            if (temp.endsWith(",")) {
                temp = temp.substring(0,temp.length() - 1);
            }
            subjectIds = temp;

            goButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("subject_id", subjectIds);
                    // Unlike single-question taps, which send type_mode 2 and api 2, this sends
                    // type_mode 0 and api 3 with all of today's ids.
                    bundle.putInt("type_mode", 0);
                    bundle.putInt("api", 3);
                    bundle.putString("title", ResourceUtils.getString(R.string.repeat_error_subject));
                    Go2Util.startDetailActivity(context, WeekExamDetailActivity.class, bundle);
                }
            });
        }


        holder.setTextView(R.id.error_subject_date_text, dataBean.getCreateTime()); //日期时间

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        innerRecyclerView.setLayoutManager(layoutManager);

        // A new inner adapter is built on each bind from this group's question list.
        ErrorSubjectTextAdapter adapter = new ErrorSubjectTextAdapter(dataBean.getErrorSubjectDetailModel(), context);
        innerRecyclerView.setAdapter(adapter);
    }
}
