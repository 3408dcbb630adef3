/*
 * Shows the result of a weekly exam in one of two modes, chosen by the first_report extra. With
 * value 1 it scores the passed question and answer lists itself and shows the accuracy and a
 * rating line at once. It then uploads the rate and up to four wrong question ids, and fills the
 * summary text from the server reply. With value 2 it fetches a stored report by list id and fills
 * everything from that reply. readIntentExtras must run before initViews and initData, because
 * both branch on isFirst; three of the four buttons close the page and also post an RxBus event.
 */
package com.zx.android.module.study.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.PracticeAnswerBean;
import com.zx.android.bean.UpdateWeekExamBean;
import com.zx.android.bean.WeekExamDetailBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.LearnCenterHttpMgr;
import com.zx.android.log.RLog;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.widget.CustomToast;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * <pre>
 * desc      : 我的周考报告
 * 1.新考生、老考生共用此页面
 * ```
 */

public class WeekExamReportActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout isFirstLayout; //是否是第一次做周考
    private LinearLayout requestLayout; //请求成功则先隐藏加载的进度条
    private LinearLayout noFirstLayout;

    private TextView noFirstKnowButton;
    private TextView knowButton;
    private TextView lookAnalysisButton;
    private TextView titleText;
    private TextView correctlyText; //正确率
    private TextView resultText;
    private TextView reportTopText;

    private ImageView backButton;

    /**
     * 1 means the report is opened right after answering and is computed here; 2 means an existing
     * report is only viewed. It picks both the visible layout in initViews and the request in
     * initData.
     */
    public int isFirst;

    private List<WeekExamDetailBean.DataBean> examData; //题目列表

    /**
     * Matched to examData by index in updateWeekStatus, so it must hold at least as many entries,
     * in the same order.
     */
    private List<PracticeAnswerBean> answerData; //答案集合

    /**
     * Only ever incremented and never reset, so each call of updateWeekStatus adds to the earlier
     * count.
     */
    private  int correctCount = 0;
    /**
     * Sent as id when updating the status; the view-only request uses listId instead.
     */
    private String examId;
    private String wrongQuestionIds; //错题集合
    /**
     * Filled by whichever response arrives, from either request.
     */
    private UpdateWeekExamBean.DataBean reportData; //报告的java数据实体

    public String listId;
    public static final String ANSWER_DATA = "answer_data";
    public static final String EXAM_DATA = "exam_data";
    public static final String ID = "id";

    /**
     * Runs before onCreate's initViews, because initViews reads isFirst to choose which layout to
     * hide.
     */
    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        examData = (List<WeekExamDetailBean.DataBean>) extraBundle.getSerializable(EXAM_DATA);
        answerData = (List<PracticeAnswerBean>) extraBundle.getSerializable(ANSWER_DATA);
        examId = extraBundle.getString(ID);
        // A missing key reads as 0, which hides isFirstLayout in initViews.
        isFirst = extraBundle.getInt("first_report");
        listId = extraBundle.getString("list_id");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learncenter_week_exam_report);
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void initViews() {
        isFirstLayout = (LinearLayout) findViewById(R.id.exam_report_is_first);
        noFirstLayout = (LinearLayout) findViewById(R.id.exam_report_no_first);
        noFirstKnowButton = (TextView) findViewById(R.id.no_first_i_know);

        if (isFirst == 1) {
            noFirstLayout.setVisibility(View.GONE);
        }else{
            isFirstLayout.setVisibility(View.GONE);
        }

        requestLayout = (LinearLayout) findViewById(R.id.request_layout);

        backButton = (ImageView) findViewById(R.id.action_bar_back);
        reportTopText = (TextView) findViewById(R.id.report_top_text);
        titleText = (TextView) findViewById(R.id.action_bar_title);
        correctlyText = (TextView) findViewById(R.id.week_exam_report_correctly);
        resultText = (TextView) findViewById(R.id.week_exam_report_result);
        knowButton = (TextView) findViewById(R.id.week_exam_report_i_know);
        lookAnalysisButton = (TextView) findViewById(R.id.week_exam_report_look_analysis);

        //初始化隐藏部分views
        backButton.setVisibility(View.VISIBLE);
        titleText.setText(ResourceUtils.getString(R.string.week_exam_report_title));
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        knowButton.setOnClickListener(this);
        lookAnalysisButton.setOnClickListener(this);
        noFirstKnowButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Any value other than 1 or 2 sends no request, so the progress layout stays shown.
        switch (isFirst) {
            case 1: //第一次进入周考报告界面
                updateWeekStatus();
                break;

            case 2: //只是单纯的查看周考报告
                requestWeekTranscript();
                break;
        }

    }

    /**
     * View-only mode. It loads the stored report by listId, not examId. On error the progress
     * layout is hidden and a message is shown.
     */
    private void requestWeekTranscript() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("agentId", Variable.AGENT_ID); //渠道id
        params.put("id", listId); //周考列表id

        LearnCenterHttpMgr.getWeekTranscript(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                RLog.d(e);
                requestLayout.setVisibility(View.GONE);
                CustomToast.getInstance(context).showToast("网络请求失败，请稍后重试");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // A null bean returns before the progress layout is hidden; a null data field
                // returns after it is hidden.
                UpdateWeekExamBean bean = JsonUtils.fromJson(jsonObject.toString(), UpdateWeekExamBean.class);
                if (bean == null) {
                    return;
                }
                requestLayout.setVisibility(View.GONE);
                reportData = bean.getData();
                if (reportData == null) {
                    return;
                }
                //正确率（圆环上面显示核心数据）
                correctlyText.setText(reportData.getAccuracy() + "%");
                // Uses the same three tiers as updateWeekStatus, but on the server's percent
                // value: exactly 100, above 50 and below 100, or anything else. An accuracy of
                // exactly 50 therefore falls in the last tier.
                if(reportData.getAccuracy() == 100){
                    reportTopText.setText("非常棒，太出色了");
                }else if(reportData.getAccuracy() > 50 && reportData.getAccuracy() < 100){
                    reportTopText.setText("做的不错哦");
                }else{
                    reportTopText.setText("还需努力哦");
                }
                //真正的结果情况
                resultText.setText("Hi " + reportData.getUserName() + "根据您本周的学习与答题情况并对比上周的数据，您超越了"
                        + reportData.getCorrectRate() * 100.0
                        + "%的学员！做的真是太出色了！\n"
                        + "当然处于小骄傲的同时，本周无错题，希望您 再接再厉！会帮助您在考试前期赢得更稳定的 发挥！");
            }
        });

    }

    /**
     * 完成所有题后更新周考列表状态
     */
    public void updateWeekStatus() {
        StringBuilder ids = new StringBuilder();
        //根据题目答案先统计正确题数和错题集合
        for (int i = 0; i < examData.size(); i++) {
            if (answerData.get(i).getAnswer().equals(examData.get(i).getAnswer())){ //正确答案与题目答案进行比较，是否一致
                correctCount ++;
            }else{
                ids.append(examData.get(i).getId()).append(",");
            }
        }
        //wrongQuestionIds的值就是上传的值
        String temp = ids.toString();
        if (temp.endsWith(",")) {
            temp = temp.substring(0,temp.length() - 1);
        }
        //根据总的长度切割字符串，不断修改此处的数值可控制存储错题的，s[0]~s[d]个错题
        String[] s = temp.split(",");
        StringBuilder s0 = new StringBuilder();
        // Only the first four wrong ids are kept: 3,8,9,12,20 becomes 3,8,9,12, while three or
        // fewer ids pass through unchanged.
        if (s.length >= 4) {
            for (int i = 0; i < 4; i++) {
                s0.append(s[i]).append(",");
            }
            wrongQuestionIds = s0.toString();
            if (wrongQuestionIds.endsWith(",")) {
                wrongQuestionIds = wrongQuestionIds.substring(0,wrongQuestionIds.length() - 1);
            }
        }else {
            wrongQuestionIds = temp;
        }
        RLog.d(wrongQuestionIds);

        // Each question counts as one point, so the total equals the question count.
        int examTotalScore = examData.size();
        //正确率
        BigDecimal bigDecimal = new BigDecimal(correctCount / ((float) examTotalScore));
        double f1 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        //去小数点
        Double d = Double.valueOf(Math.round(f1 * 100));
        String e = String.valueOf(d);
        String f = e.substring(0,e.indexOf("."));
        RLog.d(f);
        correctlyText.setText(f + "%");
        // f1 is the two-place fraction, so 100% matches 1 and exactly 0.5 goes to the last tier.
        if(f1 == 1){
            reportTopText.setText("非常棒，太出色了");
        }else if(f1 > 0.5 && f1 < 1){
            reportTopText.setText("做的不错哦");
        }else{
            reportTopText.setText("还需努力哦");
        }
        //存储的参数
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("agentId", Variable.AGENT_ID); //渠道id
        params.put("id", examId); //周考列表id
        // Sent as the whole-number percent string, such as 78.
        params.put("correctRate", f); //正确率
        params.put("wrongQuestionId", wrongQuestionIds); //错题集合
        // The accuracy and rating are already shown before this call, so only the summary text
        // depends on the reply.
        LearnCenterHttpMgr.updateWeekExam(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                RLog.d(e);
                requestLayout.setVisibility(View.GONE);
                CustomToast.getInstance(context).showToast("网络请求失败，请稍后重试");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                RLog.d(jsonObject);
                // The progress layout is hidden before parsing, so it disappears even when the
                // bean is null. On error it is hidden as well.
                requestLayout.setVisibility(View.GONE);

                UpdateWeekExamBean bean = JsonUtils.fromJson(jsonObject.toString(), UpdateWeekExamBean.class);
                if (bean == null) {
                    return;
                }
                reportData = bean.getData();
                if (reportData == null) {
                    return;
                }
                //真正的结果情况
                resultText.setText("Hi " + reportData.getUserName() + "根据您本周的学习与答题情况并对比上周的数据，您超越了"
                                + reportData.getCorrectRate() * 100.0
                                + "%的学员！做的真是太出色了！\n"
                                + "当然处于小骄傲的同时，本周无错题，希望您 再接再厉！会帮助您在考试前期赢得更稳定的 发挥！");
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by AntiShakeUtils are dropped before any branch runs.
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.action_bar_back:
                goBackPress();
                break;

            case R.id.week_exam_report_i_know:
                goBackPress();
                break;
            case R.id.week_exam_report_look_analysis:
                lookAnalysis();
                break;
            // Closes without posting an event, unlike the other buttons.
            case R.id.no_first_i_know:
                finish();
                break;
        }
    }

    /**
     * Shared by the back arrow and the know button; it posts event 1010 after finish is called.
     */
    public void goBackPress() {
        finish();
        RxBus.getDefault().post(RxBean.instance(1010));
    }

    /**
     * Posts event 1011 before finishing.
     */
    public void lookAnalysis() {
        RxBus.getDefault().post(RxBean.instance(1011));
        finish();
    }


}
