/*
 * Shows a practice report built from a submission result, an exam id and a title, all read from
 * the launch bundle. initData reorders the per-question results so that questions of the same
 * section sit together, with sections in first-seen order. A header shows the rounded accuracy and
 * the time spent, and the questions are laid out five to a row. Two buttons start
 * PracticeDetailActivity and then close this screen: type_mode 1 practises the same exam again,
 * and type_mode 2 also passes the statistics id for the analysis view.
 */
package com.zx.android.module.exam.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.PracticeSubmitBean;
import com.zx.android.module.exam.adapter.PracticeResultAdapter;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.StringUtils;
import com.zx.android.views.recyclerview.RecyclerViewLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 名称：练习报告
 */
public class PracticeResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;

    private TextView watchAnalysisButton, practiceAgainButton;

    private TextView accuracyView, timeView;

    private RecyclerViewLayout recyclerLayout;
    private PracticeResultAdapter resultAdapter;

    private PracticeSubmitBean.StatisticsBean statistics;
    private PracticeSubmitBean submitBean;
    /**
     * Maps each section name to its results, in first-seen order, so it can be flattened back in
     * that order.
     */
    private LinkedHashMap<String, List<PracticeSubmitBean.SubInfoBean>> groupedSubInfo;

    private String examId;
    private String examTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_result);
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if (extraBundle == null) {
            return;
        }
        // Both values are forwarded unchanged under the same keys when either button starts
        // PracticeDetailActivity.
        examId = extraBundle.getString("id");
        examTitle = extraBundle.getString("title");
        submitBean = (PracticeSubmitBean) extraBundle.getSerializable("data");
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.action_bar_back);
        titleView = (TextView) findViewById(R.id.action_bar_title);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView.setText("练习报告");

        recyclerLayout = (RecyclerViewLayout) findViewById(R.id.practice_result_rv);
        watchAnalysisButton = (TextView) findViewById(R.id.practice_result_watch_analysis);
        practiceAgainButton = (TextView) findViewById(R.id.practice_result_pratice_again);

        resultAdapter = new PracticeResultAdapter(context);
        recyclerLayout.setAdapter(resultAdapter);

        // Five spans lay the question cells out five to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        recyclerLayout.setLayoutManager(gridLayoutManager);

        // Because it is inflated with no parent, the header root's XML layout params are not
        // applied.
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_practice_result, null);
        accuracyView = (TextView) headerView.findViewById(R.id.practice_result_accuracy_tv);
        timeView = (TextView) headerView.findViewById(R.id.practice_result_time);

        recyclerLayout.setHeaderView(headerView);
        recyclerLayout.setPullRefreshEnable(false);
        recyclerLayout.setPullLoadEnable(false);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        watchAnalysisButton.setOnClickListener(this);
        practiceAgainButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Without a submission the list shows the empty state, and the header texts are left
        // unset.
        if (submitBean == null) {
            recyclerLayout.showEmpty();
            return;
        }

        statistics = submitBean.getStatistics();
        List<PracticeSubmitBean.SubInfoBean> subInfoList = submitBean.getSubInfo();

        groupedSubInfo = new LinkedHashMap<>();
        // Null results are skipped, so they are left out of the rebuilt list below.
        for (PracticeSubmitBean.SubInfoBean subInfoBean: subInfoList) {
            if (subInfoBean == null) {
                continue;
            }
            if (!groupedSubInfo.containsKey(subInfoBean.getStName())) {
                List<PracticeSubmitBean.SubInfoBean> subList = new ArrayList<>();
                subList.add(subInfoBean);
                groupedSubInfo.put(subInfoBean.getStName(), subList);
            } else {
                List<PracticeSubmitBean.SubInfoBean> subList = groupedSubInfo.get(subInfoBean.getStName());
                if (subList != null) {
                    subList.add(subInfoBean);
                }
            }
        }

        // Clears and refills the list object returned by getSubInfo, so the bean's own list is
        // reordered in place, e.g. sections A, B, A, B become A, A, B, B.
        subInfoList.clear();
        for (Map.Entry<String, List<PracticeSubmitBean.SubInfoBean>> entry: groupedSubInfo.entrySet()) {
            subInfoList.addAll(entry.getValue());
        }

        if (statistics != null) {
            // The pattern "0" formats with no decimal places, using DecimalFormat's default
            // half-even rounding, e.g. 66.7 gives 67 and 66.5 gives 66.
            DecimalFormat df   = new DecimalFormat("0");
            int acc = Integer.parseInt(df.format(statistics.getAccuracy()));
            accuracyView.setText(acc + "%");

            int practiceTime = StringUtils.toInt(statistics.getSubjectTime());
            // Times up to and including 60 are shown in seconds. Above that, integer division
            // truncates to whole minutes, e.g. 150 becomes 2 minutes.
            if (practiceTime <= 60) {
                timeView.setText("练习用时" + practiceTime + "秒钟");
            } else {
                practiceTime = practiceTime / 60;
                timeView.setText("练习用时" + practiceTime + "分钟");
            }
        }

        // Receives the reordered list, so the grid cells follow the section grouping.
        resultAdapter.clearData();
        resultAdapter.appendData(subInfoList);
        recyclerLayout.showData(true);
    }

    @Override
    public void onClick(View v) {
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.action_bar_back) {
            finish();
        } else if (id == R.id.practice_result_pratice_again) {
            Bundle bundle = new Bundle();
            bundle.putInt("type_mode", 1);
            bundle.putString("id", examId);
            bundle.putString("title", examTitle);
            Go2Util.startDetailActivity(context, PracticeDetailActivity.class, bundle);
            // Finishing after the launch keeps the report out of the back stack.
            finish();
        } else if (id == R.id.practice_result_watch_analysis) {
            if (submitBean == null || submitBean.getStatistics() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            // This bundle matches the practice-again bundle except for the mode and the added
            // shId.
            bundle.putInt("type_mode", 2);
            bundle.putString("id", examId);
            bundle.putString("title", examTitle);
            // Like loadData, submitBean and its statistics are checked for null above before
            // reading the id.
            bundle.putString("shId", submitBean.getStatistics().getId());
            Go2Util.startDetailActivity(context, PracticeDetailActivity.class, bundle);
            finish();
        }
    }

}
