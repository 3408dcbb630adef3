/*
 * Shows a study-center tab with the user's study minutes, this week's check-in records, today's
 * check-in state, recent study items and recent units for the current subject, plus entries that
 * open other activities. onLazyInit binds the views once. Each time the tab resumes, it fires five
 * requests through LearnCenterHttpMgr, and their callbacks fill the views and some fields. The
 * subject id comes from the cached exam choice stored under "choose_exam" or from
 * updateContentViews, and is shared by the recent-data requests and the navigation bundles.
 * studyMinutes and punchStatus, written by callbacks, decide what tapping the check-in button
 * does, and each navigation action sends a user without Variable.USER_TOKEN to LoginActivity.
 */
package com.zx.android.module.study;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.LazyFragment;
import com.zx.android.bean.ChooseExamBean;
import com.zx.android.bean.PunchWeekRecordBean;
import com.zx.android.bean.RecentlyStudyBean;
import com.zx.android.bean.RecentlySubjectBean;
import com.zx.android.bean.ResultBean;
import com.zx.android.bean.StudyTimeBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.http.LearnCenterHttpMgr;
import com.zx.android.log.RLog;
import com.zx.android.module.login.activity.LoginActivity;
import com.zx.android.module.study.activity.ErrorSubjectActivity;
import com.zx.android.module.study.activity.LearnPunchActivity;
import com.zx.android.module.study.activity.MyCollectionActivity;
import com.zx.android.module.study.activity.MyNoteActivity;
import com.zx.android.module.study.activity.PurchasedCourseActivity;
import com.zx.android.module.study.activity.PurchasedLiveActivity;
import com.zx.android.module.study.activity.WeekExamActivity;
import com.zx.android.module.study.activity.WeekExamDetailActivity;
import com.zx.android.module.study.adapter.LearnDayAdapter;
import com.zx.android.module.study.adapter.RecentlyStudyAdapter;
import com.zx.android.module.study.adapter.RecentlySubjectAdapter;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.DayUtils;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.widget.CustomToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class StudyFragment extends LazyFragment {

    private RecyclerView recentlyStudyList;
    private RecentlyStudyAdapter recentlyStudyAdapter;
    private RecyclerView recentlySubjectList;
    private RecyclerView learnDayList;
    private LearnDayAdapter learnDayAdapter;
    /**
     * Package-visible; set only by updateContentViews, which also copies its id into subjectId.
     */
    ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean currentCourse;
    private List<RecentlyStudyBean.DataBean.ListBean> recentlyStudyItems;
    private List<RecentlySubjectBean.DataBean> recentlySubjectItems;
    /**
     * Null until initData finds a course flagged as current or updateContentViews runs. It is sent
     * as "courseId" in requests and as "subject_id" in navigation bundles, and a null value is
     * passed along unchanged.
     */
    private String subjectId;
    private LinearLayout collectionLayout;
    private LinearLayout errorSubjectLayout;
    private LinearLayout noteLayout;
    private LinearLayout purchasedCourseLayout;
    private LinearLayout purchasedLiveLayout;
    private TextView weekExamView;
    /**
     * Parsed from the cached "choose_exam" string in initData; stays null when nothing is cached.
     */
    private ChooseExamBean.DataBean chooseExamData;
    private TextView recentlyStudyEmptyView;
    private TextView recentlySubjectEmptyView;
    /**
     * Last check-in records from getPunchWeek; reset to null when the response cannot be parsed.
     */
    private List<PunchWeekRecordBean.DataBean> punchWeekRecords;
    /**
     * Study minutes from GetLearnTime. The default 0 means the check-in request is refused until
     * the time has loaded.
     */
    private int studyMinutes;
    private TextView studyTimeView;
    /**
     * Today's check-in state from statusOfCurrentday, where 1 means already checked in. Any other
     * value, including the default 0, leads goPunchActivity down the request path.
     */
    private int punchStatus;
    private TextView punchView;
    private TextView dayExerciseView;
    private TextView dayLiveTipView;
    private CardView dayLiveCard;

    // 周一,周二

    private List<String> weekdayList = new ArrayList<>();

    /**
     * The flag goes into the argument Bundle under "intent_boolean_lazyLoad", so it survives when
     * the system recreates the fragment from its arguments.
     */
    public static StudyFragment newInstance(boolean isLazyLoad){
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        StudyFragment fragment = new StudyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        // The steps run in this order. initViews must come first because loadWeekdays and
        // initListeners use the adapter and views it creates. initData then sets subjectId before
        // onFragmentResume sends it with the requests.
        super.onLazyInit(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there looks up ids
        // in this layout.
        setContentView(R.layout.fragment_live);
        initViews();
        loadWeekdays();
        initListeners();
        initData();
    }

    @Override
    protected void initViews() {
        dayLiveCard = (CardView) findViewById(R.id.learn_center_day_live);
        dayLiveTipView = (TextView) findViewById(R.id.learn_center_day_live_tip);

        // The day-live card and its tip start hidden, and nothing in this class makes them visible
        // again.
        dayLiveTipView.setVisibility(View.GONE);
        dayLiveCard.setVisibility(View.GONE);

        dayExerciseView = (TextView) findViewById(R.id.learn_center_go_day_exercise);
        weekExamView = (TextView) findViewById(R.id.go_week_exam);

        purchasedLiveLayout = (LinearLayout) findViewById(R.id.go_purchased_live);
        errorSubjectLayout = (LinearLayout) findViewById(R.id.learn_center_subject_error);

        studyTimeView = (TextView) findViewById(R.id.learn_center_studyTime);
        recentlyStudyEmptyView = (TextView) findViewById(R.id.learn_center_recently_study_empty);
        recentlySubjectEmptyView = (TextView) findViewById(R.id.learn_center_recently_subject_empty);

        collectionLayout = (LinearLayout) findViewById(R.id.learn_center_go_collection);
        noteLayout = (LinearLayout) findViewById(R.id.learn_center_my_note);
        purchasedCourseLayout = (LinearLayout) findViewById(R.id.go_purchased_course);
        punchView = (TextView) findViewById(R.id.learn_center_go_punch);
        // The check-in button starts in the not-checked-in style; getIsPunch switches it once the
        // server answers.
        punchView.setBackgroundResource(R.drawable.radio_learncenter_punch_unchecked);
        punchView.setTextColor(getResources().getColor(R.color.white));
        punchView.setText(ResourceUtils.getString(R.string.go_punch));

        recentlyStudyList = (RecyclerView) findViewById(R.id.learn_center_recently_study);
        recentlySubjectList = (RecyclerView) findViewById(R.id.learn_center_recently_subject);
        learnDayList = (RecyclerView) findViewById(R.id.learn_day_item);

        // Recent study items scroll horizontally. The adapter is created once and each successful
        // response is appended to it.
        final LinearLayoutManager recentlyStudyLayoutManager = new LinearLayoutManager(context);
        recentlyStudyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recentlyStudyList.setLayoutManager(recentlyStudyLayoutManager);
        recentlyStudyAdapter = new RecentlyStudyAdapter(context);
        recentlyStudyList.setAdapter(recentlyStudyAdapter);


        // No adapter is set here; getRecentlySubject builds a new one on each non-empty response.
        final LinearLayoutManager recentlySubjectLayoutManager = new LinearLayoutManager(context);
        recentlySubjectLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recentlySubjectList.setLayoutManager(recentlySubjectLayoutManager);

        //学习周
        final LinearLayoutManager learnDayLayoutManger = new LinearLayoutManager(context);
        learnDayLayoutManger.setOrientation(LinearLayoutManager.HORIZONTAL);
        learnDayList.setLayoutManager(learnDayLayoutManger);
        // This adapter first receives the weekday labels from loadWeekdays, then the check-in
        // records from getPunchWeek.
        learnDayAdapter = new LearnDayAdapter();
        learnDayList.setAdapter(learnDayAdapter);

    }

    @Override
    protected void initListeners() {
        // All eight click targets route to this fragment's onClick, which dispatches by view id.
        punchView.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        errorSubjectLayout.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
        purchasedCourseLayout.setOnClickListener(this);
        purchasedLiveLayout.setOnClickListener(this);
        weekExamView.setOnClickListener(this);
        dayExerciseView.setOnClickListener(this);
    }

    /**
     *  设置textview的渐变色
     */
    public void setTextViewStyles(TextView textView){
        // The gradient runs vertically from y = 0 to y = text size in pixels. For example, at size
        // 42 it blends over the first 42 px, and CLAMP holds the end colour beyond that.
        LinearGradient textShder = new LinearGradient(0, 0, 0,
                textView.getPaint().getTextSize(),
                Color.parseColor("#62A9FF"),
                Color.parseColor("#00D0EB"), Shader.TileMode.CLAMP);
        // A shader on the paint overrides the plain text colour; invalidate forces a redraw so the
        // change shows.
        textView.getPaint().setShader(textShder);
        textView.invalidate();
    }

    public void initData() {

        // Without a cached exam choice, the method returns and subjectId keeps its previous value
        // (null on first load).
        String chooseExamDataStr = SQLiteManager.findListStr("choose_exam");
        if(StringUtils.isEmpty(chooseExamDataStr)){
            return ;
        }
        chooseExamData = JsonUtils.fromJson(chooseExamDataStr, ChooseExamBean.DataBean.class);

        try {
            // Only the first exam's course list is searched. An empty or null list throws here,
            // the catch logs it, and subjectId stays unchanged.
            List<ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean> courseDtoList = chooseExamData.getAppExamDto().get(0).getAppCourseDto();
            // 先获取当前所设定的科目id
            for(ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean course : courseDtoList){
                // The first course flagged as current wins. If none is flagged, subjectId stays
                // null.
                if(course.isCurrentSubject()){
                    subjectId = course.getId();
                    break;
                }
            }
        } catch (Exception e) {
            RLog.d(e);
        }
    }

    /**
     * 加载周一 / 周二...
     */
    protected void loadWeekdays() {
        // Called once from onLazyInit, after initViews has created learnDayAdapter.
        weekdayList = DayUtils.printWeekdays();
        learnDayAdapter.appendList(weekdayList);
    }

    /**
     * 学习中心 / 近一周打卡
     */
    public void getPunchWeek() {
        // Without a login no request is made, and the week records and adapter stay as they were.
        if(StringUtils.isEmpty(Variable.USER_TOKEN)){
            return ;
        }

        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("agentId", Variable.AGENT_ID);

        LearnCenterHttpMgr.getPunchWeek(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {

            }
            @Override
            public void onNext(JsonObject json) {
                    RLog.d(json);
                    // An unparsable response clears the field but leaves the adapter's earlier
                    // records in place.
                    PunchWeekRecordBean obj = JsonUtils.fromJson(json.toString(), PunchWeekRecordBean.class);
                    if(obj == null){
                        punchWeekRecords = null;
                        return ;
                    }
                    // Only code 0 updates the field and the adapter; other codes leave both
                    // untouched.
                    if(obj.getCode() == 0){
                        punchWeekRecords =obj.getData();
                        learnDayAdapter.appendRecordList(punchWeekRecords);
                    }
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    /**
     * 点击相应的跳转
     */
    @Override
    public void onClick(View view) {
        // Clicks that AntiShakeUtils reports as invalid are dropped before any dispatch.
        if(AntiShakeUtils.isInvalidClick(view)){
            return ;
        }
        switch (view.getId()) {
            case R.id.learn_center_go_punch:
                // 学习中心-打卡
                goPunchActivity();
                break;
            case R.id.learn_center_go_collection:
                // 学习中心 - 我的收藏
                goMyCollection();
                break;
            case R.id.learn_center_subject_error:
                // 学习中心 - 我的错题
                goErrorSubject();
                break;
            case R.id.learn_center_my_note:
                // 学习中心 - 我的笔记
                goMyNote();
                break;
            case R.id.go_purchased_course:
                // 学习中心 - 已购课程
                goPurchasedCourse();
                break;
            case R.id.go_purchased_live:
                // 学习中心 - 已购直播
                goPurchasedLive();
                break;
            case R.id.go_week_exam:
                // 学习中心- 去周考
                goWeekExam();
                break;
            case R.id.learn_center_go_day_exercise:
                // 学习中心-今日练习
                goDayExercise();
                break;
            default:
                break;
        }
    }


    /**
     * Tab页面切换
     */
    @Override
    protected void onFragmentResume() {
        // These calls run when the tab loads its data. The two recent-data calls use the subjectId
        // already set by initData or updateContentViews, and it may still be null.
        super.onFragmentResume();
        getUserStudyTime();
        getPunchWeek();
        getIsPunch();
        getRecentlyStudy(subjectId);
        getRecentlySubject(subjectId);
    }

    /**
     * 学习中心- 今日练习
     */
    public void goDayExercise(){
        // Not logged in: open the login screen instead and stop.
        if(StringUtils.isEmpty(Variable.USER_TOKEN)){
            Intent intent = new Intent(context,LoginActivity.class);
            startAnimActivity(intent);
            return ;
        }
        Intent intent = new Intent(context, WeekExamDetailActivity.class);
        // The int 4 goes under "api" in a nested Bundle stored as the "extra" extra.
        Bundle bundle = new Bundle();
        bundle.putInt("api",4);
        intent.putExtra("extra",bundle);
        startAnimActivity(intent);
    }

    /**
     * 学习中心- 去周考
     */
    public void goWeekExam(){
        if(StringUtils.isEmpty(Variable.USER_TOKEN)){
            Intent intent = new Intent(context,LoginActivity.class);
            startAnimActivity(intent);
            return ;
        }
        Intent intent = new Intent(context, WeekExamActivity.class);
        startAnimActivity(intent);
    }

    /**
     * 学习中心- 已购直播跳转
     */
    public void goPurchasedLive(){
        if(StringUtils.isEmpty(Variable.USER_TOKEN)){
            Intent intent = new Intent(context,LoginActivity.class);
            startAnimActivity(intent);
            return ;
        }
        Intent intent = new Intent(context,PurchasedLiveActivity.class);
        Bundle bundle = new Bundle();
        // subjectId may still be null here; Bundle stores the null as given.
        bundle.putString("subject_id",subjectId);
        intent.putExtra("extra",bundle);
        startAnimActivity(intent);
    }

    /**
     * 学习中心 - 已购课程跳转
     */
    public void goPurchasedCourse() {
        if(StringUtils.isEmpty(Variable.USER_TOKEN)){
            Intent intent = new Intent(context,LoginActivity.class);
            startAnimActivity(intent);
            return ;
        }
        Intent intent = new Intent(context,PurchasedCourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("subject_id",subjectId);
        intent.putExtra("extra",bundle);
        startAnimActivity(intent);
    }

    /**
     * 学习中心- 我的笔记跳转
     */
    public void goMyNote() {
        if(StringUtils.isEmpty(Variable.USER_TOKEN)){
            Intent intent = new Intent(context,LoginActivity.class);
            startAnimActivity(intent);
            return ;
        }
        Intent intent = new Intent(context,MyNoteActivity.class);
        startAnimActivity(intent);
    }

    /**
     * 学习中心- 我的错题跳转
     */
    public void goErrorSubject() {
        if(StringUtils.isEmpty(Variable.USER_TOKEN)){
            Intent intent = new Intent(context,LoginActivity.class);
            startAnimActivity(intent);
            return ;
        }
        Intent intent = new Intent(context,ErrorSubjectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("subject_id",subjectId);
        intent.putExtra("extra",bundle);
        startAnimActivity(intent);

    }

    /**
     * 学习中心- 我的收藏跳转
     */
    public void goMyCollection() {
        if(StringUtils.isEmpty(Variable.USER_TOKEN)){
            Intent intent = new Intent(context,LoginActivity.class);
            startAnimActivity(intent);
            return ;
        }
        Intent intent = new Intent(context,MyCollectionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("subject_id",subjectId);
        intent.putExtra("extra",bundle);
        startAnimActivity(intent);

    }


    /**
     * 学习中心- 打卡跳转
     */
    public void goPunchActivity() {
        if(StringUtils.isEmpty(Variable.USER_TOKEN)){
            Intent intent = new Intent(context,LoginActivity.class);
            startAnimActivity(intent);
            return ;
        }
        // The params are built before the branch but are used only by the addPunchRecord request.
        LinkedHashMap<String,String> params =new LinkedHashMap<String,String>();
        params.put("agentId", Variable.AGENT_ID);

        // Already checked in (1): open the check-in page directly, with no request.
        if(punchStatus == 1){
            Intent intent = new Intent(context,LearnPunchActivity.class);
            startAnimActivity(intent);
        }else{
            // The threshold is inclusive. For example, 30 minutes shows the not-achieved toast and
            // sends nothing, while 31 sends addPunchRecord. The default 0, before GetLearnTime
            // answers, is also refused.
            if(studyMinutes <= 30){
                CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.not_achieve_time));
                return ;
            }
            LearnCenterHttpMgr.addPunchRecord(params, new IHttpResponse<JsonObject>() {
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(JsonObject json) {
                    ResultBean obj = JsonUtils.fromJson(json.toString(), ResultBean.class);
                    if(obj == null){
                        return ;
                    }
                    // Only code 0 opens the check-in page; for errors and other codes nothing
                    // visible happens.
                    if(obj.getCode() == 0){
                        Intent intent = new Intent(context,LearnPunchActivity.class);
                        startAnimActivity(intent);
                    }
                }

                @Override
                public void onCompleted() {

                }
            });
        }

    }


    /**
     * 学习中心- 近期学习
     */
    public void getRecentlyStudy(String courseId) {
        // Without a cached exam choice, the method returns before the login check, so the section
        // keeps its layout state.
        String chooseExamDataStr = SQLiteManager.findListStr("choose_exam");
        if(StringUtils.isEmpty(chooseExamDataStr)){
            return ;
        }
        // Not logged in: only the hint text is shown, and the list's visibility is left as it was.
        if(StringUtils.isEmpty(Variable.USER_TOKEN)){
            recentlyStudyEmptyView.setVisibility(View.VISIBLE);
            recentlyStudyEmptyView.setText(ResourceUtils.getString(R.string.after_login_display));
            return ;
        }

        LinkedHashMap<String,String> params =new LinkedHashMap<String,String>();
        params.put("agentId", Variable.AGENT_ID);
        // courseId is the caller's value and may be null when no current subject was found.
        params.put("courseId",courseId);

        LearnCenterHttpMgr.getRecentlyStudy(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                recentlyStudyEmptyView.setText(ResourceUtils.getString(R.string.study_failure_fetch));
                recentlyStudyEmptyView.setVisibility(View.VISIBLE);
                recentlyStudyList.setVisibility(View.GONE);
            }

            @Override
            public void onNext(JsonObject json) {
                RecentlyStudyBean obj = JsonUtils.fromJson(json.toString(), RecentlyStudyBean.class);
                // An unparsable body or missing data is shown the same way as a network error.
                if (obj == null || obj.getData() == null){
                       recentlyStudyEmptyView.setText(ResourceUtils.getString(R.string.study_failure_fetch));
                       recentlyStudyEmptyView.setVisibility(View.VISIBLE);
                       recentlyStudyList.setVisibility(View.GONE);
                       return ;
                }
                recentlyStudyItems =obj.getData().getList();
                // A non-empty list is appended to the existing adapter and the list is shown. An
                // empty list hides it and shows the empty-recent text.
                if (obj!=null&&recentlyStudyItems.size()>0) {

                    recentlyStudyList.setVisibility(View.VISIBLE);
                    recentlyStudyEmptyView.setVisibility(View.GONE);
                    recentlyStudyAdapter.appendList(recentlyStudyItems);
                }else {
                    recentlyStudyEmptyView.setText(ResourceUtils.getString(R.string.empty_recently_study));
                    recentlyStudyEmptyView.setVisibility(View.VISIBLE);
                    recentlyStudyList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCompleted() {

            }
        });

    }


    /**
     * 获取学习时长 (分钟)
     */
    public void getUserStudyTime() {
        // Not logged in: the hint replaces the time text, and studyMinutes keeps its last value.
        if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
            studyTimeView.setText(ResourceUtils.getString(R.string.after_login_display));
            return;
        }

        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("agentId", Variable.AGENT_ID);
        LearnCenterHttpMgr.GetLearnTime(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                RLog.d(e);
            }

            @Override
            public void onNext(JsonObject json) {
                StudyTimeBean obj = JsonUtils.fromJson(json.toString(), StudyTimeBean.class);
                    if(obj ==null){
                        return ;
                    }
                    // Only code 0 stores the minutes and shows them with the 分钟 suffix; for
                    // example, 45 becomes "45分钟".
                    if (obj.getCode() == 0) {
                        studyMinutes = obj.getData();
                        studyTimeView.setText(studyMinutes + "分钟");
                    }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 学习中心-近期单元
     * 传入课程id
     */
    public void getRecentlySubject(String subjectId) {
        // Same cached-choice guard as getRecentlyStudy: nothing changes when no exam is chosen.
        String chooseExamDataStr = SQLiteManager.findListStr("choose_exam");
        if(StringUtils.isEmpty(chooseExamDataStr)){
            return ;
        }

        if(StringUtils.isEmpty(Variable.USER_TOKEN)){
            recentlySubjectEmptyView.setText(ResourceUtils.getString(R.string.after_login_display));
            recentlySubjectEmptyView.setVisibility(View.VISIBLE);
            return ;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("agentId", Variable.AGENT_ID);
        // The request uses the parameter, which shadows the field, while the adapter below
        // receives the field StudyFragment.this.subjectId. Both callers pass the field's value or
        // the id just stored in it, so the two match.
        params.put("courseId",subjectId);

        LearnCenterHttpMgr.getRecentlySubject(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                recentlySubjectEmptyView.setText(ResourceUtils.getString(R.string.study_failure_fetch));
                recentlySubjectEmptyView.setVisibility(View.VISIBLE);
                recentlySubjectList.setVisibility(View.GONE);
            }

            @Override
            public void onNext(JsonObject json) {
                RecentlySubjectBean obj = JsonUtils.fromJson(json.toString(), RecentlySubjectBean.class);
                if (obj == null || obj.getData() == null){
                    recentlySubjectEmptyView.setText(ResourceUtils.getString(R.string.study_failure_fetch));
                    recentlySubjectEmptyView.setVisibility(View.VISIBLE);
                    recentlySubjectList.setVisibility(View.GONE);
                    return ;
                }
                recentlySubjectItems = obj.getData();

                // Each non-empty response builds a fresh adapter that replaces the previous one,
                // so items are not appended across resumes.
                if (recentlySubjectItems.size() > 0){
                    recentlySubjectList.setVisibility(View.VISIBLE);
                    recentlySubjectEmptyView.setVisibility(View.GONE);
                    RecentlySubjectAdapter mRecentlySubjectAdapter = new RecentlySubjectAdapter(recentlySubjectItems, StudyFragment.this.subjectId, context);
                    recentlySubjectList.setAdapter(mRecentlySubjectAdapter);

                }else {
                    recentlySubjectEmptyView.setText(ResourceUtils.getString(R.string.empty_recently_subject));
                    recentlySubjectEmptyView.setVisibility(View.VISIBLE);
                    recentlySubjectList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 获取用户在当前日期是否打卡
     */
    public void getIsPunch(){
        // Not logged in: no request is made, and punchStatus and the button keep their last state.
        if(StringUtils.isEmpty(Variable.USER_TOKEN)){
            return ;
        }

        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("agentId", Variable.AGENT_ID);
        if(StringUtils.isEmpty(Variable.USER_TOKEN)) {
            return;
        }
        LearnCenterHttpMgr.statusOfCurrentday(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject json) {
                // The body is parsed with StudyTimeBean, whose data field here carries the
                // check-in state rather than minutes.
                StudyTimeBean obj = JsonUtils.fromJson(json.toString(), StudyTimeBean.class);
                if(obj ==null){
                    return ;
                }
                if(obj.getCode()== 0){
                    punchStatus = obj.getData();
                    // 1 switches the button to the checked-in style with gradient text. Any other
                    // value restores the style set in initViews.
                    if(punchStatus == 1){
                        punchView.setBackgroundResource(R.drawable.radio_learncenter_cycle);
                        setTextViewStyles(punchView);
                        punchView.setText(ResourceUtils.getString(R.string.already_punch));
                    }else{
                        punchView.setBackgroundResource(R.drawable.radio_learncenter_punch_unchecked);
                        punchView.setTextColor(getResources().getColor(R.color.white));
                        punchView.setText(ResourceUtils.getString(R.string.go_punch));
                    }
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Switches the fragment to another course and reloads the two recent-data sections for it. A
     * null punchView shows that initViews has not run yet. Study time and check-in state are not
     * reloaded here.
     */
    public void updateContentViews(ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean currentCourse) {
        this.currentCourse = currentCourse;
        // subjectId is updated before the view check. If this is called before the views exist,
        // the new id is still used by the next load in onFragmentResume.
        this.subjectId = currentCourse.getId();
        if (punchView == null){
            return;
        }

        getRecentlyStudy(currentCourse.getId());
        getRecentlySubject(currentCourse.getId());
    }

}
