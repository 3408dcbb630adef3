/*
 * Runs a practice session of questions shown one per page in a swipeable pager, for the modes
 * picked by the "api" extra. readIntentExtras fills in the mode and ids, initViews picks the
 * header for that mode, and getWeekExercise loads the questions into questionList, either from a
 * server call or, in mode 6, from the extras. setupPager then regroups that shared list by stName
 * and builds the adapter on it. In mode 1 only, it also starts a one-second countdown whose expiry
 * calls submitAnswer. The hand-in dialog and the countdown both end in submitAnswer, which turns
 * questionList into answer beans and opens a result or report screen.
 */
package com.zx.android.module.study.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.PracticeAnswerBean;
import com.zx.android.bean.WeekExamDetailBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.dialog.SubmitAnswerDialog;
import com.zx.android.http.LearnCenterHttpMgr;
import com.zx.android.log.RLog;
import com.zx.android.module.course.activity.CoursePracticeResultActivity;
import com.zx.android.module.exam.activity.PracticeDetailActivity;
import com.zx.android.module.study.adapter.WeekExamPagerAdapter;
import com.zx.android.rx.RxBean;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.viewpager.MyViewPager;
import com.zx.android.widget.CustomToast;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles its own header and toolbar clicks, and gets page-jump, close and rebuild events through
 * subscribeRxBean.
 */
public class WeekExamDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout headerLayout;
    private RelativeLayout progressView;
    private LinearLayout headerExtraLayout;
    private ImageView extraHeaderPressImage;
    private TextView extraHeaderText;
    private TextView handPressText;
    private ImageView cardPressImage;
    private ImageView backPressImage;
    private TextView doCountText;
    private TextView allCountText;
    private MyViewPager questionViewPager;
    private WeekExamPagerAdapter pagerAdapter;
    /**
     * The one question list that the loaders, setupPager, the answer card and submitAnswer all
     * share; after setupPager its order is both the page order and the order in which answers are
     * submitted.
     */
    private List<WeekExamDetailBean.DataBean> questionList;
    private SubmitAnswerDialog submitDialog;
    private String weekInfoId;
    private String subjectId;
    private String title;
    private boolean isPageIdle; // false while dragging, true once settling or idle
    private TextView remainingTimeText;
    private ProgressBar progressBar;
    /**
     * Goes down by one on each timer tick and is also written straight into the progress bar, so
     * the bar's value is the number of seconds left.
     */
    private long remainingSeconds = 1800; // 剩余时长(30分钟)
    private int apiType;// 1：本周练习 2：学科练习 3：今日错题巩固 4：每日一练 5：云笔记 6：课程练习
    /**
     * Rebuilt on each setupPager call; insertion order keeps the groups in the order their first
     * question appeared.
     */
    private LinkedHashMap<String, List<WeekExamDetailBean.DataBean>> groupedQuestions; // 按stName分组
    /**
     * Created at most once, in setupPager for mode 1; stopCountdown cancels it but leaves the
     * reference set.
     */
    private Timer countdownTimer; // 定义定时器
    private BroadcastTimerTask timerTask; // 设置定时任务

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_exam_detail);
        // Views are looked up before initData because the loading state and the later request
        // callbacks use questionViewPager and the counter views; listeners are attached last.
        initBaseViews();
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // Without extraBundle, apiType stays 0. That leads to the default header in initViews and to no
        // request in getWeekExercise.
        if (extraBundle == null) {
            return;
        }
        weekInfoId = extraBundle.getString("weekinfoid");
        apiType = extraBundle.getInt("api");
        subjectId = extraBundle.getString("subject_id");
        title = extraBundle.getString("title");
        // Only mode 6 carries its questions in the extras; every other mode fetches them in
        // getWeekExercise.
        if (apiType == 6) {
            questionList = (List<WeekExamDetailBean.DataBean>) extraBundle.getSerializable("data");
        }
    }

    @Override
    protected void initViews() {
        headerLayout = findViewById(R.id.exam_detail_header);
        headerExtraLayout = findViewById(R.id.exam_detail_header_extra);
        progressView = findViewById(R.id.week_exam_progress_view);
        extraHeaderPressImage = findViewById(R.id.exam_detail_extra_header_press);
        extraHeaderText = findViewById(R.id.exam_detail_extra_header_text);
        handPressText = findViewById(R.id.exam_detail_hand_press);
        cardPressImage = findViewById(R.id.exam_detail_card_press);
        backPressImage = findViewById(R.id.exam_detail_back_press);
        doCountText = findViewById(R.id.exam_detail_do_count);
        allCountText = findViewById(R.id.exam_detail_all_count);
        questionViewPager = findViewById(R.id.week_exam_detail_view_pager);
        progressBar = findViewById(R.id.week_exam_progress_bar);
        remainingTimeText = findViewById(R.id.week_exam_have_time);
        // This switch reads apiType, so the extras must already have been read. Modes 3 and 4 keep
        // the main header but make the hand-in button invisible, which keeps its space. Modes 1
        // and 6 keep the main header with hand-in. Any other value, including 0, hides the main
        // header and shows the title in the extra header.
        switch (apiType) {
            case 3:
            case 4:
                headerExtraLayout.setVisibility(View.GONE);
                handPressText.setVisibility(View.INVISIBLE);
                break;
            case 1:
            case 6:
                headerExtraLayout.setVisibility(View.GONE);
                break;
            default:
                headerLayout.setVisibility(View.GONE);
                extraHeaderText.setText(title);
                break;
        }
    }

    @Override
    protected void initListeners() {
        backPressImage.setOnClickListener(this);
        handPressText.setOnClickListener(this);
        cardPressImage.setOnClickListener(this);
        extraHeaderPressImage.setOnClickListener(this);
        // Events arrive as RxBean key/value pairs; keys other than the three below are ignored.
        subscribeRxBean(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) {
                switch (rxBean.getKey()) {
                    case 1009: // 切换页面，从答题卡切换到练习页面
                        // The value must be an Integer page index; the jump is made without
                        // animation and the counter is set to index plus one, so value 4 shows
                        // "5".
                        if (rxBean.getValue() != null && rxBean.getValue() instanceof Integer) {
                            int position = (int) rxBean.getValue();
                            questionViewPager.setCurrentItem(position, false);
                            doCountText.setText(String.valueOf((position + 1)));
                        }
                        break;
                    case 1010: // 关闭
                        finish();
                        break;
                    case 1011: // 以学科练习模式重建页面并隐藏交卷按钮
                        // setupPager runs again on the current questionList with question type 2:
                        // it regroups the list, replaces the adapter and registers one more
                        // page-change listener.
                        setupPager(2, subjectId);
                        handPressText.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        getWeekExercise();
    }

    /**
     * Shows loading, then starts the request chosen by apiType. Each success path shows content,
     * stores the questions in questionList, sets the counter to "1" of the list size and calls
     * setupPager. A null parse result or a transport error shows the failure state. An empty list
     * shows content but never builds the pager. Any apiType outside 1 to 6 starts nothing and
     * leaves the loading view up.
     */
    public void getWeekExercise() {
        showLoading(false, questionViewPager);
        switch (apiType) {
            case 1://本周练习
                LinkedHashMap<String, String> weekParams = new LinkedHashMap<>();
                weekParams.put("agentId", Variable.AGENT_ID);
                LearnCenterHttpMgr.weekExercise(weekParams, new IHttpResponse<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showFailure(false, questionViewPager);
                    }

                    @Override
                    public void onNext(JsonObject result) {
                        WeekExamDetailBean weekExamDetailBean = JsonUtils.fromJson(result.toString(), WeekExamDetailBean.class);
                        if (weekExamDetailBean == null) {
                            showFailure(false, questionViewPager);
                            return;
                        }
                        showContent(false, questionViewPager);
                        questionList = weekExamDetailBean.getData();
                        if (questionList == null || questionList.size() <= 0) {
                            return;
                        }
                        doCountText.setText("1");
                        allCountText.setText("/" + questionList.size());
                        // Mode 1 passes question type 1; it is also the only mode for which
                        // setupPager starts the countdown.
                        setupPager(1, subjectId);
                    }
                });
                break;
            case 2:
                LinkedHashMap<String, String> subjectParams = new LinkedHashMap<>();
                subjectParams.put("agentId", Variable.AGENT_ID);
                subjectParams.put("id", subjectId);
                LearnCenterHttpMgr.getSubjectDetailById(subjectParams, new IHttpResponse<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showFailure(false, questionViewPager);
                    }

                    @Override
                    public void onNext(JsonObject result) {
                        // This endpoint returns one question object under data rather than a list,
                        // so it is wrapped in a one-element list and the pager gets that
                        // question's own id instead of subjectId.
                        JsonObject dataObj = JsonUtils.getJsonObject(result, "data");
                        WeekExamDetailBean.DataBean dataBean = JsonUtils.fromJson(dataObj.toString(), WeekExamDetailBean.DataBean.class);
                        if (dataBean == null) {
                            showFailure(false, questionViewPager);
                            return;
                        }
                        List<WeekExamDetailBean.DataBean> beanList = new ArrayList<>();
                        beanList.add(dataBean);
                        showContent(false, questionViewPager);
                        WeekExamDetailBean weekExamDetailBean = new WeekExamDetailBean();
                        weekExamDetailBean.setData(beanList);
                        questionList = weekExamDetailBean.getData();
                        if (questionList == null || questionList.size() <= 0) {
                            return;
                        }
                        doCountText.setText("1");
                        allCountText.setText("/" + questionList.size());
                        setupPager(2, dataBean.getId());
                    }
                });
                break;
            case 3:
                LinkedHashMap<String, String> incorrectParams = new LinkedHashMap<>();
                // In this mode subjectId is sent as the ids parameter.
                incorrectParams.put("ids", subjectId);
                incorrectParams.put("agentId", Variable.AGENT_ID);
                LearnCenterHttpMgr.consolidateTodayError(incorrectParams, new IHttpResponse<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors in this mode show the failure state.
                    @Override
                    public void onError(Throwable e) {
                        showFailure(false, questionViewPager);
                    }

                    @Override
                    public void onNext(JsonObject result) {
                        WeekExamDetailBean weekExamDetailBean = JsonUtils.fromJson(result.toString(), WeekExamDetailBean.class);
                        if (weekExamDetailBean == null) {
                            showFailure(false, questionViewPager);
                            return;
                        }
                        showContent(false, questionViewPager);
                        questionList = weekExamDetailBean.getData();
                        if (questionList == null || questionList.size() <= 0) {
                            return;
                        }
                        doCountText.setText("1");
                        allCountText.setText("/" + questionList.size());
                        // Modes 3 and 4 both pass question type 0 to the adapter.
                        setupPager(0, subjectId);
                    }
                });
                break;
            case 4://每日一练
                LinkedHashMap<String, String> dayParams = new LinkedHashMap<>();
                dayParams.put("agentId", Variable.AGENT_ID);
                LearnCenterHttpMgr.dayExercise(dayParams, new IHttpResponse<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showFailure(false, questionViewPager);
                        RLog.d(e);
                    }

                    @Override
                    public void onNext(JsonObject result) {
                        int errCode = JsonUtils.getInt(result, "code");
                        // A nonzero code means no exercise is served: the header switches to the
                        // extra layout with a fixed title, the empty state shows and the server's
                        // msg is toasted. The extra header's back button, which finishes the
                        // screen, stays reachable.
                        if (errCode != 0) {
                            headerLayout.setVisibility(View.GONE);
                            headerExtraLayout.setVisibility(View.VISIBLE);
                            extraHeaderText.setText("今日作业");
                            showEmpty(false, questionViewPager);
                            CustomToast.getInstance(context).showToast(JsonUtils.getString(result, "msg"));
                            return;
                        }
                        WeekExamDetailBean weekExamDetailBean = JsonUtils.fromJson(result.toString(), WeekExamDetailBean.class);
                        if (weekExamDetailBean == null) {
                            showFailure(false, questionViewPager);
                            return;
                        }
                        showContent(false, questionViewPager);
                        questionList = weekExamDetailBean.getData();
                        if (questionList == null || questionList.size() <= 0) {
                            return;
                        }
                        doCountText.setText("1");
                        allCountText.setText("/" + questionList.size());
                        setupPager(0, subjectId);
                    }
                });
                break;
            case 5:
                LinkedHashMap<String, String> cloudNoteParams = new LinkedHashMap<>();
                cloudNoteParams.put("agentId", Variable.AGENT_ID);
                // Cloud notes use the same one-object-under-data shape as mode 2, and likewise
                // pass question type 2 with that question's id.
                cloudNoteParams.put("cloudnoteId", subjectId);
                LearnCenterHttpMgr.queryCloudNote(cloudNoteParams, new IHttpResponse<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showFailure(false, questionViewPager);
                    }

                    @Override
                    public void onNext(JsonObject result) {
                        JsonObject dataJsonObj = JsonUtils.getJsonObject(result, "data");
                        WeekExamDetailBean.DataBean dataBean = JsonUtils.fromJson(dataJsonObj.toString(), WeekExamDetailBean.DataBean.class);
                        if (dataBean == null) {
                            showFailure(false, questionViewPager);
                            return;
                        }
                        List<WeekExamDetailBean.DataBean> beanList = new ArrayList<>();
                        beanList.add(dataBean);
                        showContent(false, questionViewPager);
                        WeekExamDetailBean weekExamDetailBean = new WeekExamDetailBean();
                        weekExamDetailBean.setData(beanList);
                        questionList = weekExamDetailBean.getData();
                        if (questionList == null || questionList.size() <= 0) {
                            return;
                        }
                        doCountText.setText("1");
                        allCountText.setText("/" + questionList.size());
                        setupPager(2, dataBean.getId());
                    }
                });
                break;
            case 6:
                // No request is made here. questionList comes from the intent extraBundle in
                // readIntentExtras.
                showContent(false, questionViewPager);
                doCountText.setText("1");
                allCountText.setText("/" + questionList.size());
                // Shares question type 1 with mode 1, but setupPager starts the timer only when
                // apiType is 1.
                setupPager(1, subjectId);
                break;
        }
    }

    /**
     * questionType and id go straight to WeekExamPagerAdapter. This must run after questionList
     * holds the loaded questions, since it reorders that list in place and builds the adapter on
     * the same list object.
     */
    private void setupPager(int questionType, String id) {
        // Each call adds a new listener; none is ever removed.
        questionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                pagerAdapter.getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // The states follow ViewPager: 0 idle, 1 dragging, 2 settling. A toast fires only
                // when idle comes straight after dragging with no settling in between, and only on
                // the first or last page or when there is a single page. For example, if a drag on
                // item 0 of five ends that way, the first-question toast appears; the same on item
                // 2 shows nothing.
                switch (i) {
                    case 0: // 空闲状态
                        if (!isPageIdle) {
                            if (pagerAdapter.getCount() == 1) {
                                CustomToast.getInstance(context).showToast("只有一道题哟");
                            } else {
                                int currentItem = questionViewPager.getCurrentItem();
                                if (currentItem == 0) {
                                    CustomToast.getInstance(context).showToast("已到第一题!");
                                } else if (currentItem == pagerAdapter.getCount() - 1) {
                                    CustomToast.getInstance(context).showToast("已到最后一题!");
                                }
                            }
                        }
                        isPageIdle = true;
                        break;
                    case 1: // 拖拽
                        isPageIdle = false;
                        break;
                    case 2: // 结束拖拽
                        isPageIdle = true;
                        break;
                }
                // Runs on every state change, so the counter follows the page however it was
                // reached.
                doCountText.setText(String.valueOf(questionViewPager.getCurrentItem() + 1));
            }
        });

        groupedQuestions = new LinkedHashMap<>();

        // Null entries are dropped, and questions are bucketed by stName in first-seen order. For
        // example, stNames A, B, A, C give A:[1,3], B:[2], C:[4], so the pages read 1, 3, 2, 4. A
        // null stName is a valid LinkedHashMap key and forms its own group.
        for (WeekExamDetailBean.DataBean data : questionList) {
            if (data == null)
                continue;
            if (!groupedQuestions.containsKey(data.getStName())) {
                List<WeekExamDetailBean.DataBean> questions = new ArrayList<>();
                questions.add(data);
                groupedQuestions.put(data.getStName(), questions);
            } else {
                List<WeekExamDetailBean.DataBean> beanList = groupedQuestions.get(data.getStName());
                if (beanList == null)
                    continue;
                beanList.add(data);
            }
        }
        // 将分组好的数据放入之前的questionList里面
        questionList.clear();
        for (Map.Entry<String, List<WeekExamDetailBean.DataBean>> entry : groupedQuestions.entrySet()) {
            questionList.addAll(entry.getValue());
        }

        pagerAdapter = new WeekExamPagerAdapter(getSupportFragmentManager(), questionList, questionType, apiType, id);
        questionViewPager.setAdapter(pagerAdapter);
        // Only mode 1 is timed. The first call creates a daemon timer that fires every second
        // after a one-second delay. If a timer already exists, as on a 1011 rebuild in mode 1, the
        // countdown is stopped instead of restarted.
        if (apiType == 1) {
            // 设置时间及进度条
            Util.setVisibility(progressView, View.VISIBLE);
            remainingTimeText.setText("剩余时间:30:00:00");
            progressBar.setProgress((int) remainingSeconds);
            if (countdownTimer == null) {
                countdownTimer = new Timer(true);
                timerTask = new BroadcastTimerTask();
                countdownTimer.schedule(timerTask, 1000, 1000);
            } else {
                stopCountdown();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that AntiShakeUtils rejects are dropped before any handling.
        if (AntiShakeUtils.isInvalidClick(view))
            return;
        switch (view.getId()) {
            case R.id.exam_detail_hand_press:
                showSubmitDialog();
                break;
            case R.id.exam_detail_card_press:
                Intent intent = new Intent(context, WeekExamCardActivity.class);
                Bundle bundle = new Bundle();
                // The card screen gets the grouped questionList, so positions in it match the
                // pager's page order.
                bundle.putSerializable("exam_data", (Serializable) questionList);
                intent.putExtra("extra", bundle);
                startAnimActivity(intent);
                break;
            case R.id.exam_detail_back_press:
            case R.id.exam_detail_extra_header_press:
                finish();
                break;
        }
    }

    /**
     * A new dialog is built on each press. The submit callback is attached only once the dialog is
     * showing, and show is skipped while the activity is finishing.
     */
    private void showSubmitDialog() {
        submitDialog = new SubmitAnswerDialog(context);

        submitDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                submitDialog.setDialogEventClickListener(new SubmitAnswerDialog.DialogEventClickListener() {
                    @Override
                    public void onSubmit() { // 交卷
                        submitAnswer();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        if (!((Activity) context).isFinishing()) {
            submitDialog.show();
        }
    }

    /**
     * Anything StringUtils.isEmpty accepts becomes an empty string, so an unanswered question is
     * submitted with "".
     */
    private String emptyIfNull(String text) {
        return StringUtils.isEmpty(text) ? "" : text;
    }

    /**
     * Stops the countdown first, so the timer schedules no more ticks after a submit. With a null
     * or empty questionList nothing else happens and the screen stays open. Otherwise one
     * PracticeAnswerBean is built per question in page order, carrying the answer, answer mode,
     * grade type and score. Mode 6 goes to the course result screen; every other mode goes to the
     * report screen with weekInfoId and first_report set to 1. This method does not finish the
     * activity.
     */
    public void submitAnswer() {
        stopCountdown();
        if (questionList != null && questionList.size() > 0) { // 根据apiType跳转到不同的结果页
            List<PracticeAnswerBean> answerList = new ArrayList<>();
            int size = questionList.size();
            for (int i = 0; i < size; i++) { // 将每道题的作答信息转为PracticeAnswerBean
                WeekExamDetailBean.DataBean dataBean = questionList.get(i);
                PracticeAnswerBean practiceAnswerBean = new PracticeAnswerBean();
                practiceAnswerBean.setId(dataBean.getId());
                practiceAnswerBean.setAnswer(emptyIfNull(dataBean.getUserAnswer()));
                practiceAnswerBean.setAnswerMode(dataBean.getAnswerMode());
                practiceAnswerBean.setGradeType(dataBean.getGradeType());
                practiceAnswerBean.setScore(dataBean.getScore());
                answerList.add(practiceAnswerBean);
            }
            if (apiType == 6) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("exam_data", (Serializable) questionList);
                bundle.putSerializable("answer_data", (Serializable) answerList);
                Go2Util.startDetailActivity(context, CoursePracticeResultActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("exam_data", (Serializable) questionList);
                bundle.putSerializable("answer_data", (Serializable) answerList);
                bundle.putString("id", weekInfoId);
                bundle.putInt("first_report", 1);
                Go2Util.startDetailActivity(context, WeekExamReportActivity.class, bundle);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer before teardown; without this, the daemon timer would keep posting
        // ticks, and in the end an auto-submit, to a destroyed activity.
        stopCountdown();
        super.onDestroy();
    }

    // 交卷或关闭页面时停止倒计时
    private void stopCountdown() {
        // Checks only the timer, since setupPager creates the task together with it. Neither
        // reference is cleared, so a later mode-1 setupPager takes the stop branch and never
        // restarts the countdown.
        if (countdownTimer != null) {
            timerTask.cancel();
            countdownTimer.cancel();
        }
    }

    /**
     * An inner class, so it can decrement the activity's remainingSeconds and post UI work through
     * runOnUiThread.
     */
    public class BroadcastTimerTask extends TimerTask {
        @Override
        public void run() {
            // The decrement happens on the timer thread before the UI post. The check on the UI
            // thread reads the value captured for this tick.
            final long remaining = --remainingSeconds;
            // Cancelling on the timer thread at zero or below stops further runs, so the UI branch
            // sees 0 at most once. Starting at 1800, the first tick posts 1799 and the 1800th
            // tick, about 30 minutes in, posts 0.
            if (remaining <= 0) {
                cancel();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only exactly 0 triggers the auto-submit; any other value refreshes the label
                    // and the progress bar, whose value equals the seconds left.
                    if (remaining == 0) {
                        // 时间到后停止倒计时
                        BroadcastTimerTask.this.cancel();
                        CustomToast.getInstance(context).showToast("练习时间已到，已为您自动交卷");
                        submitAnswer();
                    } else {
                        remainingTimeText.setText("剩余时间:" + PracticeDetailActivity.formattedTime(remaining));
                        progressBar.setProgress((int) remaining);
                    }
                }
            });
        }
    }
}
