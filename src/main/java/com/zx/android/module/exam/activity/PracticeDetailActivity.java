/*
 * Loads a paper's questions, shows them one per page in a swipeable pager, and in timed mode
 * (practiceMode 1) counts elapsed seconds and submits the chosen answers. onCreate builds the
 * views and listeners, then initData picks one of two paths: with a record id it loads a finished
 * record through loadExamRecord; otherwise it reads the cached exam choice and asks the server,
 * through checkUserDid, whether this paper was already started, which may open a resume-or-restart
 * dialog before loadPracticeData fetches the questions. setupPager reorders the shared questions
 * list, builds the adapter and starts the timer. Submission, collecting, error correction and the
 * answer-card page all read that same list at the pager's current position.
 */
package com.zx.android.module.exam.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.ChooseExamBean;
import com.zx.android.bean.PracticeAnswerBean;
import com.zx.android.bean.PracticeDetailBean;
import com.zx.android.bean.PracticeSubmitBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.dialog.CustomDialog;
import com.zx.android.dialog.ErrorCorrectionDialog;
import com.zx.android.dialog.PracticeDetailMoreDialog;
import com.zx.android.dialog.SubmitAnswerDialog;
import com.zx.android.http.ExamHttpMgr;
import com.zx.android.log.RLog;
import com.zx.android.module.exam.adapter.PracticePagerAdapter;
import com.zx.android.rx.RxBean;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.CollectUtil;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.viewpager.MyViewPager;
import com.zx.android.widget.CustomToast;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for the four action-bar buttons; onClick routes each one by view
 * id.
 */
public class PracticeDetailActivity extends BaseActivity implements View.OnClickListener {
    private MyViewPager viewPager;

    private TextView titleView;
    private TextView timeView;
    private ImageView cardView;
    private RelativeLayout submitView;
    private TextView submitText;
    private ImageView moreView;
    private ImageView backView;

    /**
     * Created at most once, in setupPager in timed mode, and cancelled in both finish and
     * onDestroy so the tick cannot outlive the screen.
     */
    private Timer timer;
    private ElapsedTimerTask timerTask;

    /**
     * Filled from the local cache or the server, then reordered in place by setupPager. The same
     * reference goes to the pager adapter and the mark page, and submitAnswers reads each bean's
     * chosen answer back from it.
     */
    private List<PracticeDetailBean.DataBean> questions;
    /**
     * Keys are question-type names, held in the order each name first appears; this grouping
     * decides the final page order.
     */
    private LinkedHashMap<String, List<PracticeDetailBean.DataBean>> groupedQuestions;

    /**
     * Only the value 1 switches on the timer, the time label, the submit button and the "option"
     * request parameter; any other value, including 0 when no extras exist, gives the untimed
     * layout.
     */
    private int practiceMode;//练习模式
    private String shId;//考试记录id

    private String subjectId;//试卷ID
    private String examInstanceId;//考试实例ID
    private String courseId;//课程ID
    private String title;
    /**
     * Advanced once per second on the timer thread and sent unchanged as "subjectTime" on submit;
     * setupPager resets the label but not this counter.
     */
    private long elapsedSeconds = 0;
    private PracticePagerAdapter pagerAdapter;

    private PracticeDetailMoreDialog moreDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_detail);

        initBaseViews();

        initViews();

        initListeners();

        initData();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // With no bundle, every field stays null or 0, so the screen falls back to untimed mode
        // and the cache-based loading path.
        if (extraBundle == null) {
            return;
        }
        subjectId = extraBundle.getString("id");
        title = extraBundle.getString("title");
        practiceMode = extraBundle.getInt("type_mode");
        //考试记录
        shId = extraBundle.getString("shId");
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.action_bar_back);

        titleView = findViewById(R.id.action_bar_title);
        timeView = findViewById(R.id.action_bar_time);
        timeView.setText(String.format(Locale.US, "%s", "00:00:00"));
        cardView = findViewById(R.id.action_bar_card);
        submitView = findViewById(R.id.action_bar_submit_view);
        submitText = findViewById(R.id.action_bar_submit);

        moreView = findViewById(R.id.action_bar_more);
        // Timed mode swaps the title for the running clock and shows the submit entry; other modes
        // keep only the title.
        if (practiceMode == 1) {
            //时间
            Util.setVisibility(titleView, View.GONE);
            Util.setVisibility(timeView, View.VISIBLE);

            Util.setVisibility(submitView, View.VISIBLE);
        } else {
            Util.setVisibility(titleView, View.VISIBLE);
            Util.setVisibility(timeView, View.GONE);
            Util.setVisibility(submitView, View.GONE);
        }
        viewPager = findViewById(R.id.practice_detail_view_pager);
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(this);
        cardView.setOnClickListener(this);
        submitText.setOnClickListener(this);
        moreView.setOnClickListener(this);
        // Events from the pages drive navigation: key 1007 advances one page and key 1004 jumps to
        // a given index.
        subscribeRxBean(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) throws Exception {
                int type = rxBean.getKey();
                switch (type) {
                    case 1007:
                        // move on to the next question unless this is the last one
                        int currentItem = viewPager.getCurrentItem();
                        // Stays put on the last page; with 10 questions and the current index at
                        // 9, no move happens.
                        if (currentItem != pagerAdapter.getCount() - 1) {
                            viewPager.setCurrentItem(currentItem + 1);
                        }
                        break;
                    case 1004:
                        if (rxBean.getValue() == null)
                            return;
                        // Only an Integer value is treated as a page index, and the jump is made
                        // without animation.
                        if (rxBean.getValue() instanceof Integer) {
                            int pos = (int) rxBean.getValue();
                            viewPager.setCurrentItem(pos, false);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        titleView.setText(title);
        // A record id means an existing record is reviewed, so the did-check and the resume dialog
        // are skipped entirely.
        if (!StringUtils.isEmpty(shId)) {
            loadExamRecord();
        } else {
            String data = SQLiteManager.findListStr("choose_exam");
            // Without a cached exam choice nothing is requested and the screen stays as it is.
            if (StringUtils.isEmpty(data))
                return;
            ChooseExamBean.DataBean bean = JsonUtils.fromJson(data, ChooseExamBean.DataBean.class);
            // Takes the first exam's course list and uses the first course flagged as current for
            // the instance and course ids. Any failure while walking it (missing bean, empty list)
            // is only logged, leaving both ids null, and the did-check still runs.
            try {
                List<ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean> list = bean.getAppExamDto().get(0).getAppCourseDto();
                for (ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean courseBean : list) {
                    if (courseBean.isCurrentSubject()) {
                        examInstanceId = courseBean.getEiId();
                        courseId = courseBean.getId();
                        break;
                    }
                }
            } catch (Exception e) {
                RLog.e(e.getMessage());
            }
            checkUserDid();
        }
    }

    /**
     * The upload flag both adds the "remake" parameter to the request and is passed to setupPager,
     * where true skips jumping to a saved position; false therefore means continuing a started
     * attempt.
     */
    private void loadPracticeData(final boolean upload) {
        String detailKey = "product/zaixue_app/appMakeSubject&sId=" + subjectId;
        String localResult = SQLiteManager.findDetailStr(detailKey);
        // The cached copy is read first so that a network error can still show the pager from
        // local data.
        if (!StringUtils.isEmpty(localResult)) {
            final PracticeDetailBean localBean = JsonUtils.fromJson(localResult, PracticeDetailBean.class);
            if (localBean != null && localBean.getData() != null
                    && localBean.getData().size() > 0) {
                questions = localBean.getData();
            }
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The "option" parameter is sent only in timed mode; "remake" is sent only when
        // restarting.
        if (practiceMode == 1) {
            map.put("option", "1");
        }
        map.put("sId", subjectId);
        if (upload)
            map.put("remake", "remake");
        map.put("agentId", Variable.AGENT_ID);
        ExamHttpMgr.getMakeSubject(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable throwable) {
                // On network failure, cached questions are shown if there are any; otherwise the
                // failure view appears.
                if (questions != null && questions.size() > 0) {
                    setupPager(upload);
                    showContent(false, viewPager);
                } else {
                    showFailure(false, viewPager);
                }
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                PracticeDetailBean bean = JsonUtils.fromJson(jsonObject.toString(), PracticeDetailBean.class);
                if (bean == null) {
                    showFailure(false, viewPager);
                    return;
                }
                // Content is shown as soon as the reply parses, but only a non-empty question list
                // is cached under detailKey and turned into pages.
                showContent(false, viewPager);
                questions = bean.getData();
                if (questions != null && questions.size() > 0) {
                    SQLiteManager.saveDetail(detailKey, jsonObject.toString());
                    setupPager(upload);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Asks whether the user already has an attempt on this paper. An error or an empty reply
     * starts fresh with "remake". Otherwise the "data" string is shown as the time in the resume
     * dialog.
     */
    private void checkUserDid() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("sId", subjectId);
        map.put("agentId", Variable.AGENT_ID);
        showLoading(false, viewPager);
        ExamHttpMgr.getUserIsDid(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable throwable) {
                loadPracticeData(true);
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (JsonUtils.isEmpty(jsonObject)) {
                    loadPracticeData(true);
                } else {
                    String time = JsonUtils.getString(jsonObject, "data");
                    showRecordDialog(time);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Continuing calls loadPracticeData(false), which keeps progress and jumps to the saved
     * position; cancelling calls loadPracticeData(true) to restart. The listener is attached when
     * the dialog shows, and the dialog is only shown while the activity is not finishing.
     */
    private void showRecordDialog(String time) {
        final CustomDialog dialog = new CustomDialog(this, ResourceUtils.getString(R.string.practice_record_title),
                String.format(ResourceUtils.getString(R.string.practice_record_content), time), ResourceUtils.getString(R.string.practice_record_cancel), ResourceUtils.getString(R.string.practice_record_ok));
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.setDialogEventClickListener(new CustomDialog.DialogEventClickListener() {
                    @Override
                    public void onSubmit() {
                        // 继续答题
                        loadPracticeData(false);
                    }

                    @Override
                    public void onCancel() {
                        loadPracticeData(true);
                    }
                });
            }
        });
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Loads a finished record by its id, with a random 5-character hex nonce and a millisecond
     * timestamp. It builds the pager with exam set to true, so no jump to a saved position
     * happens, and it writes nothing to the local cache.
     */
    private void loadExamRecord() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("nonceStr", StringUtils.getRandomHex(5));
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("shId", shId);
        map.put("agentId", Variable.AGENT_ID);
        showLoading(false, viewPager);
        ExamHttpMgr.getExamRecord(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable throwable) {
                showFailure(false, viewPager);
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                PracticeDetailBean bean = JsonUtils.fromJson(jsonObject.toString(), PracticeDetailBean.class);
                if (bean == null) {
                    showFailure(false, viewPager);
                    return;
                }
                showContent(false, viewPager);
                questions = bean.getData();
                if (questions != null && questions.size() > 0) {
                    setupPager(true);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Set false when a drag starts and true when the pager settles. A drag that reaches idle
     * without a settling phase, as when pulling past the first or last page, leaves it false,
     * which triggers the edge toast.
     */
    private boolean pageIdle;

    private void setupPager(boolean exam) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pagerAdapter.getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Edge toasts appear only when no page change happened: one for a
                        // single-question paper, one for the first page and one for the last.
                        if (!pageIdle) {
                            if (pagerAdapter.getCount() == 1) {
                                CustomToast.getInstance(context).showToast("只有一道题哟");
                            } else {
                                int currentItem = viewPager.getCurrentItem();
                                if (currentItem == 0) {
                                    CustomToast.getInstance(context).showToast("已到第一题!");
                                } else if (currentItem == pagerAdapter.getCount() - 1) {
                                    CustomToast.getInstance(context).showToast("已到最后一题!");
                                }
                            }
                        }
                        pageIdle = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        pageIdle = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        pageIdle = true;
                        break;
                }
            }
        });
        // Groups beans by type name while keeping first-appearance order and dropping null beans;
        // types A, B, A become pages A, A, B.
        groupedQuestions = new LinkedHashMap<>();
        for (PracticeDetailBean.DataBean bean : questions) {
            if (bean == null)
                continue;
            if (!groupedQuestions.containsKey(bean.getStName())) {
                List<PracticeDetailBean.DataBean> list = new ArrayList<>();
                list.add(bean);
                groupedQuestions.put(bean.getStName(), list);
            } else {
                List<PracticeDetailBean.DataBean> list = groupedQuestions.get(bean.getStName());
                if (list != null) {
                    list.add(bean);
                }
            }
        }
        // The list is cleared and refilled rather than replaced, so every holder of the questions
        // reference sees the grouped order.
        questions.clear();
        for (Map.Entry<String, List<PracticeDetailBean.DataBean>> m : groupedQuestions.entrySet()) {
            questions.addAll(m.getValue());
        }

        pagerAdapter = new PracticePagerAdapter(getSupportFragmentManager(), questions, practiceMode, examInstanceId, courseId, subjectId);
        viewPager.setAdapter(pagerAdapter);
        // The daemon timer is built only if none exists yet; it first fires one second after start
        // and then every second.
        if (practiceMode == 1) {
            timeView.setText("00:00:00");
            if (timer == null) {
                timer = new Timer(true);
                timerTask = new ElapsedTimerTask();
                timer.schedule(timerTask, 1000, 1000);
            }
        }
        // When continuing an attempt, the search finds the first bean whose flag is set and opens
        // the page after it; a flag at index 3 opens index 4. A null bean stops the search.
        if (!exam) {
            for (int i = 0, size = questions.size(); i < size; i++) {
                PracticeDetailBean.DataBean bean = questions.get(i);
                if (bean == null)
                    return;
                if (bean.isFlag()) {
                    viewPager.setCurrentItem(i + 1, false);
                    return;
                }
            }
        }
    }

    /**
     * Runs on the timer's background thread. The counter is incremented there, and only the label
     * update is posted to the UI thread.
     */
    private class ElapsedTimerTask extends TimerTask {
        @Override
        public void run() {
            elapsedSeconds++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timeView.setText(formattedTime(elapsedSeconds));
                }
            });
        }
    }

    /**
     * Splits seconds into zero-padded hours, minutes and seconds. For example, 3725 gives 1 hour,
     * a remainder of 125, then 2 minutes and 5 seconds, so "01:02:05". Hours of 100 or more print
     * with extra digits.
     */
    public static String formattedTime(long timeSeconds) {
        long hours = timeSeconds / 3600;
        long sec = timeSeconds % 3600;
        long min = sec / 60;
        sec = sec % 60;
        String hour, minute, second;
        if (hours < 10)
            hour = "0" + hours;
        else
            hour = "" + hours;
        if (min < 10)
            minute = "0" + min;
        else
            minute = "" + min;
        if (sec < 10)
            second = "0" + sec;
        else
            second = "" + sec;
        StringBuffer fmtTime = new StringBuffer();
        fmtTime.append(hour).append(":").append(minute).append(":").append(second);
        return fmtTime.toString();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any action runs.
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
            case R.id.action_bar_card:
                openMarkPage();
                break;
            case R.id.action_bar_submit:
                showSubmitDialog();
                break;
            case R.id.action_bar_more:
                showMoreDialog();
                break;
        }
    }

    /**
     * Confirmation step before sending; only the confirm button calls submitAnswers, and cancel
     * does nothing.
     */
    private void showSubmitDialog() {
        final SubmitAnswerDialog submitDialog = new SubmitAnswerDialog(context);
        submitDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                submitDialog.setDialogEventClickListener(new SubmitAnswerDialog.DialogEventClickListener() {
                    @Override
                    public void onSubmit() {
                        submitAnswers();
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

    private void submitAnswers() {
        // With no questions loaded, nothing is sent.
        if (questions == null || questions.size() <= 0)
            return;
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        // Only questions with a chosen answer are serialized, each followed by a comma; two
        // answered questions give "[{…},{…}]" once the trailing comma is cut, and none gives "[]".
        for (int i = 0, size = questions.size(); i < size; i++) {
            PracticeDetailBean.DataBean bean = questions.get(i);
            if (!StringUtils.isEmpty(bean.getChooseAnswer())) {
                PracticeAnswerBean answerBean = new PracticeAnswerBean();
                answerBean.setId(bean.getId());
                answerBean.setAnswer(bean.getChooseAnswer());
                answerBean.setAnswerMode(bean.getAnswerMode());
                answerBean.setGradeType(bean.getGradeType());
                answerBean.setScore(bean.getScore());
                sb.append(JsonUtils.toJson(answerBean));
                sb.append(",");
            }
        }
        String result = sb.toString();
        if (result.endsWith(",")) {
            result = result.substring(0, sb.toString().length() - 1);
        }
        result += "]";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("exId", examInstanceId);
        map.put("courseId", courseId);
        map.put("sId", subjectId);
        map.put("exName", title);
        // The elapsed seconds go to the server as a plain decimal string.
        map.put("subjectTime", elapsedSeconds + "");
        map.put("subResult", result);
        map.put("agentId", Variable.AGENT_ID);
        ExamHttpMgr.submitExam(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable throwable) {
                CustomToast.getInstance(context).showToast("交卷失败，请重试");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // The server message is always shown. Only code 0 parses "data" into the result
                // bean, opens the result page and closes this screen; any other code leaves the
                // user here to retry.
                int code = JsonUtils.getInt(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                CustomToast.getInstance(context).showToast(msg);
                if (code == 0) {//成功
                    PracticeSubmitBean data = JsonUtils.fromJson(jsonObject.get("data").toString(), PracticeSubmitBean.class);
                    Intent intent = new Intent(context, PracticeResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", subjectId);
                    bundle.putString("title", title);
                    bundle.putSerializable("data", data);
                    intent.putExtra("extra", bundle);
                    startAnimActivity(intent);
                    finish();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private ErrorCorrectionDialog errorCorrectionDialog;

    /**
     * The popup is built and placed once: anchored top-right, 10dp from the right edge, and just
     * under the more button. The status-bar height is subtracted from the button's screen
     * position. For example, a button top at 80px with height 48px, a 24px status bar and 12dp
     * equal to 36px gives y = 68.
     */
    private void showMoreDialog() {
        if (moreDialog == null) {
            moreDialog = new PracticeDetailMoreDialog(context);
            Window window = moreDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight1 = Resources.getSystem().getDimensionPixelSize(resourceId);
            int[] location = new int[2];
            moreView.getLocationOnScreen(location);
            params.x = Util.dip2px(10);
            params.y = location[1] + moreView.getHeight() - statusBarHeight1 - Util.dip2px(12);
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            window.setAttributes(params);
        }
        // The collect toggle reflects whether the current question has a collection id. If the
        // list or index is unusable, the error is ignored and the previous state remains.
        try {
            PracticeDetailBean.DataBean dataBean = questions.get(viewPager.getCurrentItem());
            moreDialog.setCollectState(!StringUtils.isEmpty(dataBean.getCsId()));
        } catch (Exception e) {

        }
        moreDialog.show();
        // The click listener is replaced on every open, so both actions always act on the question
        // shown at that moment.
        moreDialog.setDialogEventClickListener(new PracticeDetailMoreDialog.DialogEventClickListener() {
            @Override
            public void errorCorrection() {
                showErrorCorrection();
            }

            @Override
            public void collect() {
                collectQuestion();
            }
        });
    }

    /**
     * Sends the current question's id and chosen answer to the collect call, or nulls if they
     * cannot be read. Success updates both the popup toggle and the bean's collection id, so the
     * next open of the popup shows the new state.
     */
    private void collectQuestion() {
        String questionId = null;
        String answer = null;
        try {
            PracticeDetailBean.DataBean dataBean = questions.get(viewPager.getCurrentItem());
            questionId = dataBean.getId();
            answer = dataBean.getChooseAnswer();
        } catch (Exception e) {

        }
        CollectUtil.appInsCollSubject(context, questionId, courseId, answer, new CollectUtil.ColletListener() {
            @Override
            public void addSuccess() {
                if (moreDialog != null) {
                    moreDialog.setCollectState(true);
                    PracticeDetailBean.DataBean dataBean = questions.get(viewPager.getCurrentItem());
                    if (dataBean != null) {
                        // Any non-empty value marks the question as collected for showMoreDialog's
                        // check.
                        dataBean.setCsId("ok");
                    }
                }
            }

            @Override
            public void deleteSuccess() {
                if (moreDialog != null) {
                    moreDialog.setCollectState(false);
                    PracticeDetailBean.DataBean dataBean = questions.get(viewPager.getCurrentItem());
                    if (dataBean != null) {
                        dataBean.setCsId(null);
                    }
                }
            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * One correction dialog is reused; it receives the current question id, which may be null,
     * before each show.
     */
    private void showErrorCorrection() {
        if (errorCorrectionDialog == null) {
            errorCorrectionDialog = new ErrorCorrectionDialog(context);
        }
        if (!((Activity) context).isFinishing()) {
            errorCorrectionDialog.setData(currentQuestionId());
            errorCorrectionDialog.show();
        }
    }

    /**
     * Returns null instead of throwing when the list is missing or the pager index falls outside
     * it.
     */
    private String currentQuestionId() {
        try {
            PracticeDetailBean.DataBean dataBean = questions.get(viewPager.getCurrentItem());
            return dataBean.getId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Passes the whole question list, cast to Serializable, to the answer-card page under
     * "practice_data".
     */
    private void openMarkPage() {
        Intent intent = new Intent(context, PracticeMarkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("practice_data", (Serializable) questions);
        intent.putExtra("extra", bundle);
        startAnimActivity(intent);
    }

    /**
     * Cancelling both the timer and its task here stops the ticks as soon as the screen closes;
     * onDestroy repeats the same cancels for exits that do not pass through finish.
     */
    @Override
    public void finish() {
        super.finish();
        if (timer != null)
            timer.cancel();
        if (timerTask != null)
            timerTask.cancel();
    }

    @Override
    protected void onDestroy() {
        if (timer != null)
            timer.cancel();
        if (timerTask != null)
            timerTask.cancel();
        super.onDestroy();
    }
}
