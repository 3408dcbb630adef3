/*
 * Shows a course's detail page and its purchase and group-buy actions. It reads the course id,
 * title and mode from the intent extras and records a view. It then renders the detail from a
 * local SQLite cache keyed by id and mode, and again from the network, with refreshViews filling
 * in basic info, catalogue, lecturer, comments and group-buy data. A scroll listener keeps a
 * floating tab bar in step with the section headers, and tab clicks scroll back to them. Bottom
 * buttons lead to login, the player, order payment, the cart or group-buy flows, while two daemon
 * Timers tick group deadlines each second until onDestroy cancels them.
 */
package com.zx.android.module.course.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.MainActivity;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.CourseCommentBean;
import com.zx.android.bean.CourseDetailBean;
import com.zx.android.bean.GetOrderBean;
import com.zx.android.bean.ResultBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.dialog.JoinGroupDialog;
import com.zx.android.http.CartHttpMgr;
import com.zx.android.http.CourseHttpMgr;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.module.buy.activity.OrderPayActivity;
import com.zx.android.module.course.adapter.CourseDetailCommentAdapter;
import com.zx.android.module.course.adapter.CourseDetailCourseAdapter;
import com.zx.android.module.login.LoginUtil;
import com.zx.android.module.mine.activity.MyGroupBookingActivity;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.AppUtil;
import com.zx.android.utils.DayUtils;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.RoundImageView;
import com.zx.android.widget.CustomToast;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Describe: 课程详情页
 */
public class CourseContentActivity extends BaseActivity implements
        View.OnClickListener {
    private ImageView backButton;
    private TextView titleText;
    private TextView addCartText;
    private TextView goButton;
    private String title;
    private String courseId;
    /**
     * Taken from the commodity in showCommodityInfo and passed to the player as "commodityId"; it
     * can differ from courseId, which orders and the cart use.
     */
    private String commodityId;
    /**
     * Server group status kept as a string; the code reacts to "1", "2" and "3". It is only
     * overwritten when the detail carries a non-null value, so it stays null until then.
     */
    private String groupType;
    /**
     * Copied from the detail in showCommodityInfo; it decides between the group bar and the plain
     * purchase bar, and showGroupInfo does nothing while it is false.
     */
    private boolean isGroup;

    private RelativeLayout detailView;

    private TextView courseTypeText;
    private TextView courseTitle;
    private TextView typeTimeText;
    private TextView priceText;
    private TextView personNumText;
    private WebView briefWebView;
    private RecyclerView courseRecycler;
    private CourseDetailCourseAdapter courseAdapter;

    private TextView commentScore;
    private TextView commentScore1;
    private TextView commentScore2;
    private TextView commentScore3;
    private RecyclerView commentRecycler;
    private CourseDetailCommentAdapter commentAdapter;

    private LinearLayout priceView;
    private LinearLayout haveGroupView;
    private LinearLayout qualityView;
    private TextView freeLabel;

    /**
     * Course mode from the extras: 1 selects the free endpoint and layout, any other value the
     * paid ones, and group info is only shown for 2.
     */
    private int typeMode;
    /**
     * Seconds value from DayUtils for the group activity end; ActivityEndCountdownTask lowers it
     * by one per tick and reformats it.
     */
    private long activityEndSeconds;
    /**
     * Same as activityEndSeconds but for the first group leader's deadline, driven by
     * LeaderEndCountdownTask.
     */
    private long leaderEndSeconds;
    private RelativeLayout bottomView;

    private NestedScrollView scrollView;
    private LinearLayout indicateView;
    private LinearLayout briefIndicator;
    private View briefIndicatorSign;
    private RadioButton briefIndicatorRadio;
    private LinearLayout courseIndicator;
    private View courseIndicatorSign;
    private RadioButton courseIndicatorRadio;
    private LinearLayout lecturerIndicator;
    private View lecturerIndicatorSign;
    private RadioButton lecturerIndicatorRadio;
    private LinearLayout commentIndicator;
    private View commentIndicatorSign;
    private RadioButton commentIndicatorRadio;
    private TextView briefTabText;
    private TextView courseTabText;
    private TextView lecturerTabText;
    private TextView commentTabText;
    private JoinGroupDialog joinGroupDialog;
    /**
     * Parsed detail, replaced first by the cached copy and then by each successful response; the
     * click handlers read whichever copy was set last.
     */
    private CourseDetailBean courseDetail;
    /**
     * Kept from showCourseList so goCourseVideo can refuse to open the player when the catalogue
     * is empty.
     */
    private List<CourseDetailBean.CourseDetailsBean> courseDetails;
    /**
     * Created at most once in showGroupInfo; the null check stops a second Timer when refreshViews
     * runs twice (cache, then network).
     */
    private Timer activityTimer;
    private ActivityEndCountdownTask activityEndTask;
    private Timer leaderTimer;
    private LeaderEndCountdownTask leaderTask;
    private CourseDetailBean.GroupBean groupBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_content);
        // Base views are set up first; failureRetryTip, wired in initListeners, is not assigned in
        // this class and comes from the base activity.
        initBaseViews();
        initViews();
        // Loading starts before listeners are attached; results come back through the HTTP
        // callbacks rather than inside onCreate.
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the once-per-second tasks from posting text updates after the activity
        // is gone; nulling lets a new Timer be created if showGroupInfo runs again.
        if (leaderTimer != null) {
            leaderTimer.cancel();
            leaderTimer = null;
        }
        if (activityTimer != null) {
            activityTimer.cancel();
            activityTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();

        // Without extras every field keeps its default, so typeMode is 0 and the paid endpoint and
        // layout are used.
        if (extraBundle == null) {
            return;
        }

        courseId = extraBundle.getString("id");
        title = extraBundle.getString("title");
        typeMode = extraBundle.getInt("type_mode");
        // downloadImg is handed to both the catalogue adapter and the player screen.
        downloadImg = extraBundle.getString("download_img");

    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.action_bar_back);
        titleText = findViewById(R.id.action_bar_title);

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleText.setText(title);

        groupBuyText = findViewById(R.id.course_detail_group_bottom_buy);
        groupConsultText = findViewById(R.id.course_detail_group_bottom_consult);
        groupMoneyText = findViewById(R.id.course_detail_group_bottom_money);
        haveGroupView = findViewById(R.id.course_detail_bottom_have_group);
        qualityView = findViewById(R.id.course_detail_bottom_view_quality);
        freeLabel = findViewById(R.id.course_detail_bottom_free);

        detailView = findViewById(R.id.course_detail_view);

        courseTypeText = findViewById(R.id.course_detail_type);
        courseTitle = findViewById(R.id.course_detail_title);
        typeTimeText = findViewById(R.id.course_detail_type1_time);
        priceView = findViewById(R.id.course_detail_type2_price_view);
        priceText = findViewById(R.id.course_detail_price);
        personNumText = findViewById(R.id.course_detail_person_num);
        briefWebView = findViewById(R.id.course_detail_brief);
        //课程目录
        courseRecycler = findViewById(R.id.course_detail_course_rv);

        //导师
        lecturerAvatar = findViewById(R.id.course_detail_lecturer_avatar);
        lecturerName = findViewById(R.id.course_detail_lecturer_name);
        lecturerBrief = findViewById(R.id.course_detail_lecturer_brief);
        // 评论
        commentScore = findViewById(R.id.course_detail_comment_score);
        commentScore1 = findViewById(R.id.course_detail_comment_score1);
        commentScore2 = findViewById(R.id.course_detail_comment_score2);
        commentScore3 = findViewById(R.id.course_detail_comment_score3);
        commentRecycler = findViewById(R.id.course_detail_comment_rv);

        bottomView = findViewById(R.id.course_detail_bottom_view);
        addCartText = findViewById(R.id.course_detail_add_shopping_cart);
        goButton = findViewById(R.id.course_detail_go_btn);

        scrollView = (NestedScrollView) findViewById(R.id.course_detail_scrollview);
        indicateView = findViewById(R.id.course_detail_indicate_view);
        briefIndicator = findViewById(R.id.course_detail_indicate_brief);
        briefIndicatorSign = findViewById(R.id.course_detail_indicate_brief_sign);
        briefIndicatorRadio = findViewById(R.id.course_detail_indicate_brief_rb);
        courseIndicator = findViewById(R.id.course_detail_indicate_course);
        courseIndicatorSign = findViewById(R.id.course_detail_indicate_course_sign);
        courseIndicatorRadio = findViewById(R.id.course_detail_indicate_course_rb);
        lecturerIndicator = findViewById(R.id.course_detail_indicate_lecturer);
        lecturerIndicatorSign = findViewById(R.id.course_detail_indicate_lecturer_sign);
        lecturerIndicatorRadio = findViewById(R.id.course_detail_indicate_lecturer_rb);
        commentIndicator = findViewById(R.id.course_detail_indicate_comment);
        commentIndicatorSign = findViewById(R.id.course_detail_indicate_comment_sign);
        commentIndicatorRadio = findViewById(R.id.course_detail_indicate_comment_rb);
        briefTabText = findViewById(R.id.course_detail_brief_view);
        courseTabText = findViewById(R.id.course_detail_course_view);
        lecturerTabText = findViewById(R.id.course_detail_lecturer_view);
        commentTabText = findViewById(R.id.course_detail_comment_view);
        groupInfoAllItem = findViewById(R.id.group_info_all_item);
        groupInfoItem = findViewById(R.id.group_info_item);

        groupInviteText = findViewById(R.id.group_invite_text);
        groupInviteMoney = findViewById(R.id.group_invite_money);
        groupCountText = findViewById(R.id.group_count_text);
        groupHaveCount = findViewById(R.id.group_have_count);
        groupHaveTime = findViewById(R.id.group_have_time);
        groupHaveLeaderView = findViewById(R.id.group_have_leader_view);
        groupLeaderPortrait = findViewById(R.id.group_leader_portrait);
        groupHaveLeaderInfo = findViewById(R.id.group_have_leader_info);
        groupLeaderMoney = findViewById(R.id.group_leader_money);
        groupHaveLeaderPeopleCount = findViewById(R.id.group_have_leader_people_count);
        groupHaveLeaderHaveTime = findViewById(R.id.group_have_leader_have_time);


        // A transparent WebView lets the page background show behind the HTML brief.
        briefWebView.setBackgroundColor(0); // 设置背景色
        briefWebView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255

        WebSettings webSettings = briefWebView.getSettings();

        webSettings.setDisplayZoomControls(false);// 不显示webview缩放按钮
        webSettings.setJavaScriptEnabled(true);

        // Returning true makes link taps inside the brief load nothing in this WebView.
        briefWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        // 1 免费直播课系列
        // 其他 精品直播课系列
        if (typeMode == 1) {
            Util.setVisibility(typeTimeText, View.VISIBLE);
            Util.setVisibility(priceView, View.GONE);
        } else {
            Util.setVisibility(typeTimeText, View.GONE);
            Util.setVisibility(priceView, View.VISIBLE);
        }

        //课程目录
        courseAdapter = new CourseDetailCourseAdapter(context, title, typeMode, courseId, downloadImg);
        courseRecycler.setAdapter(courseAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        courseRecycler.setLayoutManager(linearLayoutManager);
        // 禁止列表自身纵向滚动，交给外层 NestedScrollView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        courseRecycler.setLayoutManager(layoutManager);
        courseRecycler.setNestedScrollingEnabled(false);
        // 保持Adapter的大小不随内容变化
        courseRecycler.setHasFixedSize(true);
        // 取消RecyclerView的焦点，避免自动跳动
        courseRecycler.setFocusable(false);


        //用户评论
        commentAdapter = new CourseDetailCommentAdapter(context);
        commentRecycler.setAdapter(commentAdapter);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecycler.setLayoutManager(linearLayoutManager1);
        // Same arrangement as the catalogue list: the outer scroll view scrolls, the comment list
        // only lays out its rows.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        commentRecycler.setLayoutManager(layoutManager1);
        commentRecycler.setNestedScrollingEnabled(false);
        // 保持Adapter的大小不随内容变化
        commentRecycler.setHasFixedSize(true);
        // 取消RecyclerView的焦点，避免自动跳动
        commentRecycler.setFocusable(false);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        goButton.setOnClickListener(this);
        addCartText.setOnClickListener(this);
        briefIndicator.setOnClickListener(this);
        courseIndicator.setOnClickListener(this);
        lecturerIndicator.setOnClickListener(this);
        commentIndicator.setOnClickListener(this);
        freeLabel.setOnClickListener(this);
        groupBuyText.setOnClickListener(this);
        groupConsultText.setOnClickListener(this);
        // Retry reruns the whole load, showing the cached copy again if one exists before the new
        // request.
        failureRetryTip.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                loadCourseDetail();
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX,
                                       int scrollY, int oldScrollX, int oldScrollY) {
                // yy is the scroll offset plus 35dp, so a section counts as reached once its
                // header passes under the floating bar. Example: scrollY 400 at density 2 gives yy
                // 470; with the brief header at 450 and the catalogue header at 900, the brief tab
                // is highlighted.
                int yy = scrollY + Util.dip2px(35);
                // Above the brief header the floating bar is hidden; it appears as soon as yy
                // reaches that header.
                if (yy >= briefTabText.getTop()) {
                    Util.setVisibility(indicateView, View.VISIBLE);
                    // Ranges share their edges; at an exact header top the earlier branch wins, so
                    // yy equal to the catalogue top still highlights the brief tab.
                    if (yy >= briefTabText.getTop() && yy <= courseTabText.getTop()) {
                        highlightIndicator(briefIndicatorSign, briefIndicatorRadio);
                    } else if (yy >= courseTabText.getTop() && yy <= lecturerTabText.getTop()) {
                        highlightIndicator(courseIndicatorSign, courseIndicatorRadio);
                    } else if (yy >= lecturerTabText.getTop() && yy <= commentTabText.getTop()) {
                        highlightIndicator(lecturerIndicatorSign, lecturerIndicatorRadio);
                    } else if (yy >= commentTabText.getTop()) {
                        highlightIndicator(commentIndicatorSign, commentIndicatorRadio);
                    }
                } else {
                    Util.setVisibility(indicateView, View.GONE);
                }
            }
        });

    }

    /**
     * Clears all four signs and radios before marking the chosen pair, so exactly one tab shows as
     * selected.
     */
    private void highlightIndicator(View v, RadioButton r) {
        Util.setVisibility(briefIndicatorSign, View.GONE);
        Util.setVisibility(courseIndicatorSign, View.GONE);
        Util.setVisibility(lecturerIndicatorSign, View.GONE);
        Util.setVisibility(commentIndicatorSign, View.GONE);
        briefIndicatorRadio.setChecked(false);
        courseIndicatorRadio.setChecked(false);
        lecturerIndicatorRadio.setChecked(false);
        commentIndicatorRadio.setChecked(false);

        Util.setVisibility(v, View.VISIBLE);
        r.setChecked(true);

    }

    @Override
    protected void initData() {
        // The view count request ignores its result and runs alongside the detail load.
        recordStudyNum();
        loadCourseDetail();
    }

    /**
     * 拼团
     **/
    private TextView groupMoneyText;
    private TextView groupBuyText;
    private TextView groupConsultText;

    //正在拼团中
    private LinearLayout groupInfoAllItem;

    private LinearLayout groupInfoItem;

    //活动信息
    private TextView groupInviteText;//邀请参团人数
    private TextView groupInviteMoney;//邀请参团人数价格
    private TextView groupCountText;//成团人规定成团数
    private TextView groupHaveCount;//已有成团数
    private TextView groupHaveTime;//时间


    //团长信息
    private RelativeLayout groupHaveLeaderView;
    private RoundImageView groupLeaderPortrait;//头像
    private TextView groupHaveLeaderInfo;//邀请参团人数
    private TextView groupLeaderMoney;//邀请参团人数价格
    private TextView groupHaveLeaderPeopleCount;//成团人规定成团数
    private TextView groupHaveLeaderHaveTime;//时间


    // 仅精品直播课且开启拼团时显示拼团信息
    private void showGroupInfo() {
        // Group info is limited to mode 2 courses whose detail has isGroup set; for all others the
        // group views keep their layout state.
        if (typeMode != 2) {
            return;
        }
        if (!isGroup) {
            return;
        }
        groupInfoAllItem.setVisibility(View.VISIBLE);
        groupInfoItem.setVisibility(View.VISIBLE);
        groupBean = courseDetail.getGroup();

        // groupofpeople counts the whole group including the buyer, so the number to invite is one
        // less: a 3-person group asks for 2 friends.
        Integer groupPeopleCount = groupBean.getGroupofpeople();
        int groupPeopleNumber = groupPeopleCount - 1;
        groupInviteText.setText("邀请" + groupPeopleNumber + "名好友参团，均可享受参团价");
        groupInviteMoney.setText("¥" + groupBean.getGroupprice());
        groupCountText.setText("仅限前" + groupBean.getLimitedpeople() + "名学员，已成团数");
        groupHaveCount.setText(String.valueOf(courseDetail.getGroupNum()));

        /** 小组活动结束时间戳 */
        activityEndSeconds = DayUtils.getAllSeconds(groupBean.getActivityendtime());
        String day = DayUtils.getFormatedDay(activityEndSeconds);
        groupHaveTime.setText(day);

        // 团长头像及团长相应信息
        if (courseDetail.getGroupLeaderMap().getGroupLeader().size() > 0) {
            Util.setVisibility(groupHaveLeaderView, View.VISIBLE);
            ImageLoaderUtil.loadingImg(context, courseDetail.getGroupLeaderMap().getUserInfo().getPortrait(), groupLeaderPortrait);
            // Falls back to the leader's phone number when the nickname is null.
            groupHaveLeaderInfo.setText((courseDetail.getGroupLeaderMap().getUserInfo().getNickName() == null ? courseDetail.getGroupLeaderMap().getUserInfo().getUserPhone() : courseDetail.getGroupLeaderMap().getUserInfo().getNickName()) + " 发起的" + courseDetail.getGroup().getGroupofpeople() + "人拼团");
            groupLeaderMoney.setText("¥" + courseDetail.getGroup().getGroupprice());
            groupHaveLeaderPeopleCount.setText("缺" + courseDetail.getGroupLeaderMap().getGroupLeader().get(0).getNeedjoinpeople() + "人成团");

            /** 团长拼团结束时间戳 */
            leaderEndSeconds = DayUtils.getAllSeconds(DayUtils.FormateDate(courseDetail.getGroupLeaderMap().getGroupLeader().get(0).getExtend1()));
            String leaderDay = DayUtils.getFormatedDay(leaderEndSeconds);
            groupHaveLeaderHaveTime.setText(leaderDay);

            /** 当前拼团截至倒计时 */
            if (leaderTimer == null) {
                leaderTimer = new Timer(true);
                leaderTask = new LeaderEndCountdownTask();
                leaderTimer.schedule(leaderTask, 1000, 1000);
            }
        }

        /** 活动结束倒计时 */
        if (activityTimer == null) {
            activityTimer = new Timer(true);
            activityEndTask = new ActivityEndCountdownTask();
            activityTimer.schedule(activityEndTask, 1000, 1000);
        }

        // The bottom price label shows the group price before the status text is chosen below.
        groupMoneyText.setText("拼团价：¥" + groupBean.getGroupprice());

        // Without a status the buy button keeps its layout text.
        if (StringUtils.isEmpty(groupType)) {
            return;
        }
        // "1" shows a progress label, stretches the button to full width with a 12dp left margin
        // and hides the price; "2" and "3" only change the label; any other value leaves it as is.
        switch (groupType) {
            case "1":
                groupBuyText.setText("查看拼团进度...");
                LinearLayout.LayoutParams linearLp1 =
                        (LinearLayout.LayoutParams) groupBuyText.getLayoutParams(); // 取控件当前的布局参数
                linearLp1.leftMargin = Util.dip2px(12);
                linearLp1.width = LinearLayout.LayoutParams.MATCH_PARENT;
                Util.setVisibility(groupMoneyText,View.GONE);
                // The modified params object only takes effect once set back on the view.
                groupBuyText.setLayoutParams(linearLp1); // 应用设置好的布局参数
                break;
            case "2":
                groupBuyText.setText("立刻参团");
                break;
            case "3":
                groupBuyText.setText("发起拼团");
                break;
        }

    }

    // 团长拼团倒计时，每秒刷新
    private class LeaderEndCountdownTask extends TimerTask {
        @Override
        public void run() {
            // The decrement and the TextView update both run inside runOnUiThread.
            runOnUiThread(new Runnable() {//运行在UI线程
                @Override
                public void run() {
                    leaderEndSeconds = leaderEndSeconds - 1;
                    // Each tick reformats the lowered seconds through DayUtils and writes them
                    // into the leader line.
                    String day = DayUtils.getFormatedDay(leaderEndSeconds);
                    groupHaveLeaderHaveTime.setText(day);
                }
            });
        }
    }

    // 拼团活动倒计时，每秒刷新
    private class ActivityEndCountdownTask extends TimerTask {
        @Override
        public void run() {
            // This is the same pattern as the leader task: decrement and text change both run on
            // the UI thread.
            runOnUiThread(new Runnable() {//运行在UI线程
                @Override
                public void run() {
                    activityEndSeconds = activityEndSeconds - 1;
                    // Same tick as the leader task, but it writes into the activity time line.
                    String day = DayUtils.getFormatedDay(activityEndSeconds);
                    groupHaveTime.setText(day);
                }
            });
        }
    }

    /* 导师信息 */
    private RoundImageView lecturerAvatar;
    private TextView lecturerName;
    private TextView lecturerBrief;
    private String downloadImg;

    private void loadCourseDetail() {
        // Loading state and hidden bottom bar and free label until data arrives; showCommodityInfo
        // makes the bottom bar visible again.
        showLoading(false, detailView);
        Util.setVisibility(bottomView, View.GONE);
        Util.setVisibility(freeLabel, View.GONE);

        // The cache key combines course id and typeMode, so free and paid copies of the same id
        // are stored apart.
        final String cacheKey = "http://h5.course-app.example:9999/product/course_app/free_Course_details&commodityId=" + courseId + "&courseType=" + typeMode;
        String cache = SQLiteManager.findDetailStr(cacheKey);
        // A cached copy is rendered straight away, yet the request below still runs and replaces
        // it on success.
        if (!StringUtils.isEmpty(cache)) {
            courseDetail = JsonUtils.fromJson(cache, CourseDetailBean.class);
            showContent(false, detailView);
            refreshViews();
        }

        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("agentId", Variable.AGENT_ID);
        params.put("commodityId", courseId);

        // Both branches send the same agentId and commodityId parameters and differ only in
        // endpoint and failure handling.
        if (typeMode == 1) {
            CourseHttpMgr.freeCourseDetail(params, new IHttpResponse<JsonObject>() {
                @Override
                public void onError(Throwable e) {
                    showFailure(false, detailView);
                    Util.setVisibility(bottomView, View.GONE);
                }

                @Override
                public void onNext(JsonObject response) {
                    // For free courses an empty response shows the empty state; the paid branch
                    // below shows the failure state for the same case.
                    if (JsonUtils.isEmpty(response)) {
                        showEmpty(false, detailView);
                        Util.setVisibility(bottomView, View.GONE);
                        return;
                    }
                    courseDetail = JsonUtils.fromJson(JsonUtils.getToString(response, "data"), CourseDetailBean.class);
                    if (courseDetail == null) {
                        showEmpty(false, detailView);
                        Util.setVisibility(bottomView, View.GONE);
                        return;
                    }

                    // 免费课型固定授权
                    courseDetail.setAuth(true);
                    showContent(false, detailView);
                    // Rendering comes before saving, so the cached JSON already has auth set to
                    // true and hidden comments removed by showComments.
                    refreshViews();
                    SQLiteManager.saveDetail(cacheKey, JsonUtils.toJson(courseDetail));
                }

                @Override
                public void onCompleted() {
                }
            });

        } else {
            Util.setVisibility(bottomView, View.GONE);
            CourseHttpMgr.qualityCourseDetail(params, new IHttpResponse<JsonObject>() {
                @Override
                public void onError(Throwable e) {
                    showFailure(false, detailView);
                    Util.setVisibility(bottomView, View.GONE);
                }

                @Override
                public void onNext(JsonObject response) {
                    // A null parse or an empty body here also leaves the bottom bar hidden and
                    // shows the retry view.
                    if (JsonUtils.isEmpty(response)) {
                        showFailure(false, detailView);
                        Util.setVisibility(bottomView, View.GONE);
                        return;
                    }
                    courseDetail = JsonUtils.fromJson(JsonUtils.getToString(response, "data"), CourseDetailBean.class);
                    if (courseDetail == null) {
                        showFailure(false, detailView);
                        Util.setVisibility(bottomView, View.GONE);
                        return;
                    }

                    showContent(false, detailView);
                    refreshViews();
                    SQLiteManager.saveDetail(cacheKey, JsonUtils.toJson(courseDetail));
                }

                @Override
                public void onCompleted() {
                }
            });
        }
    }

    /**
     * Order matters: showCommodityInfo sets isGroup and groupType, which showGroupInfo reads last,
     * and showCourseList stores courseDetails for goCourseVideo.
     */
    private void refreshViews() {
        /* 第一张课程基本信息 */
        showCommodityInfo();

        /* 第二张 课程列表 */
        showCourseList();
        /* 第三张 导师信息 */
        showTeacher();

        /* 第四张 用户评论 */
        showComments();

        // 拼团
        showGroupInfo();
    }

    private void showCourseList() {
        courseDetails = courseDetail.getCourseDetails();
        // With an empty catalogue the adapter keeps whatever it showed before, such as rows from
        // the cached copy.
        if (courseDetails == null || courseDetails.size() <= 0) {
            return;
        }

        // 适配器关联接口数据
        courseAdapter.setAuth(courseDetail.isAuth());
        courseAdapter.clearData();
        courseAdapter.appendData(courseDetails);

    }

    private void showComments() {
        List<CourseCommentBean> commentList = courseDetail.getCommentList();
        if (commentList == null || commentList.size() <= 0) {
            return;
        }

        // 过滤掉 isShow == 0 的评论
        for (Iterator<CourseCommentBean> iterator = commentList.iterator(); iterator.hasNext(); ) {
            if (iterator.next().getIsShow() == 0) {
                iterator.remove();
            }
        }

        // Checked again because filtering can empty the list; then the adapter keeps its previous
        // rows.
        if (commentList == null || commentList.size() <= 0) {
            return;
        }
        commentAdapter.clearData();
        commentAdapter.appendData(commentList);
    }

    private void showTeacher() {
        List<CourseDetailBean.TeacherInfoBean> teacherInfo = courseDetail.getTeacherInfo();
        if (teacherInfo == null || teacherInfo.size() <= 0) {
            return;
        }
        // Only the first teacher is shown, with the avatar loaded at 45dp square.
        CourseDetailBean.TeacherInfoBean teacherInfoBean = teacherInfo.get(0);
        if (teacherInfoBean == null) {
            return;
        }

        ImageLoaderUtil.loadingImg(context, teacherInfoBean.getPortrait(), lecturerAvatar, Util.dip2px(45), Util.dip2px(45));
        Util.setTextView(lecturerName, teacherInfoBean.getTName());
        Util.setTextView(lecturerBrief, teacherInfoBean.getBreif());
    }

    private void showCommodityInfo(){
        CourseDetailBean.CommodityBean commodity = courseDetail.getCommodity();
        // Without a commodity the method returns before the bottom bar is shown and before isGroup
        // and groupType are read.
        if (commodity == null) {
            return;
        }
        commodityId = commodity.getId();
        isGroup = courseDetail.isGroup();
        if (courseDetail.getGrouType() != null) {
            groupType = courseDetail.getGrouType();
        }
        // 1 免费直播课系列
        // 2 精品直播课系列
        if (commodity.getComType() == 1) {
            courseTypeText.setText(ResourceUtils.getString(R.string.course_detail_type_tv1));
            String zero = ResourceUtils.getString(R.string.course_detail_type_tv01);
            int studyTime = commodity.getComTime();
            String time = ResourceUtils.getString(R.string.course_detail_study_time);
            int num = commodity.getStudyNum();
            String pNum = ResourceUtils.getString(R.string.course_detail_study_num);
            double score = commodity.getScore();
            String scoreTv = ResourceUtils.getString(R.string.course_detail_score);
            typeTimeText.setText(zero + "·" + studyTime + time + "·" + num + pNum + "·" + score + scoreTv);
            Util.setVisibility(freeLabel, View.VISIBLE);
        } else if (commodity.getComType() == 2) {
            courseTypeText.setText(ResourceUtils.getString(R.string.course_detail_type_tv2));
            Util.setTextView(priceText, "￥" + commodity.getPrice());
            Util.setTextView(personNumText, commodity.getStudyNum() + "");
            // Authorized paid courses get the watch label and no purchase bars; otherwise isGroup
            // picks the group bar or the plain bar, whose cart text depends on isBuy.
            if (courseDetail.isAuth()) {
                Util.setVisibility(freeLabel, View.VISIBLE);
                // A cached unbought copy may have shown the buy bars first.
                Util.setVisibility(qualityView, View.GONE);
                Util.setVisibility(haveGroupView, View.GONE);
            } else {

                if (isGroup) {
                    Util.setVisibility(haveGroupView, View.VISIBLE);
                } else {
                    Util.setVisibility(qualityView, View.VISIBLE);

                    if (courseDetail.isBuy()) {
                        addCartText.setText(ResourceUtils.getString(R.string.package_detail_watch_cart));
                    } else {
                        addCartText.setText(ResourceUtils.getString(R.string.package_detail_add_cart));

                    }
                }
            }
        }
        // Reached for both types, and for any other comType too, so any commodity with data gets
        // the bottom bar.
        Util.setVisibility(bottomView, View.VISIBLE);

        /* 第一张 课程基本信息 */
        String groupName = commodity.getCourName();
        // This local groupType shadows the field; the type name here is only used for the title.
        String groupType = commodity.getTyName();
        courseTitle.setText(groupName + "-" + groupType);
        String brief = commodity.getBrief();
        if (!StringUtils.isEmpty(brief)) {
            // The brief is wrapped into HTML and loaded with no base URL; an empty brief leaves
            // earlier content in place.
            briefWebView.loadDataWithBaseURL(null, Util.getHtmlContent(brief), "text/html", "UTF-8", null);
        }

        // All three score lines show the same commodity score behind different labels.
        commentScore1.setText(ResourceUtils.getString(R.string.course_detail_comment_score1_tv) + commodity.getScore());
        commentScore2.setText(ResourceUtils.getString(R.string.course_detail_comment_score2_tv) + commodity.getScore());
        commentScore3.setText(ResourceUtils.getString(R.string.course_detail_comment_score3_tv) + commodity.getScore());
    }

    /**
     * 统计课程浏览数量
     */
    private void recordStudyNum() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("agentId", Variable.AGENT_ID);
        map.put("commodityId", courseId);
        CourseHttpMgr.addStudyNum(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject response) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Clicks that AntiShakeUtils judges too soon after the previous one are dropped.
        if (AntiShakeUtils.isInvalidClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
            case R.id.course_detail_indicate_brief:
                // Scrolling to the header minus 34dp puts it under the floating bar; the listener
                // then sees yy = top − 34dp + 35dp, one dp past the header, so the matching tab
                // lights up.
                scrollView.scrollTo(0, briefTabText.getTop() - Util.dip2px(34));
                break;
            case R.id.course_detail_indicate_comment:
                scrollView.scrollTo(0, commentTabText.getTop() - Util.dip2px(34));
                break;
            case R.id.course_detail_indicate_course:
                scrollView.scrollTo(0, courseTabText.getTop() - Util.dip2px(34));
                break;
            case R.id.course_detail_indicate_lecturer:
                scrollView.scrollTo(0, lecturerTabText.getTop() - Util.dip2px(34));
                break;
            case R.id.course_detail_go_btn:
                goOrder();
                break;
            case R.id.course_detail_add_shopping_cart:
                addToCart();
                break;
            case R.id.course_detail_bottom_free:
                goCourseVideo();
                break;
            case R.id.course_detail_group_bottom_buy:
                onGroupBuyClick();
                break;
            case R.id.course_detail_group_bottom_consult:
                AppUtil.goCustomerService(context);
                break;
        }
    }


    /**
     * 拼团按钮点击：查看拼团、参团下单或发起拼团
     */
    private void onGroupBuyClick() {
        // Group actions need a token; without one the user is sent to login with this class name
        // to come back to.
        if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
            LoginUtil.getInstance(context).goLogin(context.getClass().getName(), null);
            return;
        }
        if (StringUtils.isEmpty(groupType)) {
            return;
        }
        //跳转至我的拼团列表
        if ((Integer.parseInt(groupType)) == 1) {
            startAnimActivity(new Intent(context, MyGroupBookingActivity.class));
            return;
        }

        //参团下单
        if ((Integer.parseInt(groupType)) == 2) {
            // "2" orders the group itself: type "5" with the group id, passed as a one-element
            // JSON array string along with the status.
            GetOrderBean getOrderBean = new GetOrderBean();
            getOrderBean.setId(groupBean.getId());
            getOrderBean.setType("5");
            String product = JsonUtils.toJson(getOrderBean);
            Bundle bundle = new Bundle();
            bundle.putString("orderModels", "[" + product + "]");
            bundle.putString("GROUP_TYPE", groupType);
            Go2Util.startDetailActivity(context, OrderPayActivity.class, bundle);
            return;
        }
        // Any other status resets the bar to group price and opens the join dialog for this course
        // and group.
        groupBuyText.setText("发起拼团");
        groupMoneyText.setText("拼团价：¥" + groupBean.getGroupprice());
        joinGroupDialog = new JoinGroupDialog(context, courseDetail, courseId, groupType, groupBean.getId(), groupBean.getGroupofpeople());
        // Any error while placing the dialog at the bottom at full width is ignored, so the dialog
        // can still be shown.
        try {
            final Window window = joinGroupDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.BOTTOM;
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
        } catch (Exception e) {
        }

        joinGroupDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The click listener is attached once the dialog is showing; joining restores the
                // group price, declining switches the bar to the original price and a buy-now
                // label.
                joinGroupDialog.setDialogEventClickListener(new JoinGroupDialog.DialogEventClickListener() {
                    @Override
                    public void onJoin() {
                        groupMoneyText.setText("拼团价：¥" + groupBean.getGroupprice());
                        groupBuyText.setText("发起拼团");
                    }

                    @Override
                    public void noJoin() {
                        groupMoneyText.setText("原价：¥" + courseDetail.getCommodity().getPrice());
                        groupBuyText.setText("立即购买");
                    }
                });
            }
        });
        // The dialog is not shown over an activity that is already finishing.
        if (!((Activity) context).isFinishing()) {
            joinGroupDialog.show();
        }
    }

    /**
     * 进入播放页
     */
    private void goCourseVideo() {
        // Playing also needs a token, and an empty catalogue gives a toast instead of opening the
        // player.
        if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
            LoginUtil.getInstance(context).goLogin(context.getClass().getName(), null);
            return;
        }
        if (courseDetails == null || courseDetails.size() <= 0) {
            CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.course_no_course_tip));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("commodityId", commodityId);
        // The player gets auth, mode and image from this page so it can apply the same access
        // rules.
        bundle.putBoolean("is_auth", courseDetail.isAuth());
        bundle.putInt("course_type", typeMode);
        bundle.putString("download_img", downloadImg);
        Go2Util.startDetailActivity(context, CourseVideoDetailActivity.class, bundle);
    }

    private void goOrder() {
        if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
            LoginUtil.getInstance(context).goLogin(context.getClass().getName(), null);
            return;
        }

        // Direct purchase orders type "2" with courseId, packed as a one-element JSON array like
        // the group order.
        GetOrderBean getOrderBean = new GetOrderBean();
        getOrderBean.setId(courseId);
        getOrderBean.setType("2");
        String product = JsonUtils.toJson(getOrderBean);

        Bundle bundle = new Bundle();
        bundle.putString("orderModels", "[" + product + "]");

        Go2Util.startDetailActivity(context, OrderPayActivity.class, bundle);
    }

    /**
     * 加入购物车
     */
    private void addToCart() {
        if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
            // Logged-out users go to login through Go2Util here, not LoginUtil as in the other
            // actions.
            Go2Util.goLoginActivity(context, context.getClass().getName());
        } else {
            // When the course is already in the cart, the button posts event 1013 with argument 3
            // on RxBus and opens MainActivity instead of sending a request.
            if (courseDetail.isBuy()) {
                RxBus.getDefault().post(RxBean.instance(1013, 3));
                Go2Util.startDetailActivity(context, MainActivity.class, null);
            } else {
                // The button stays disabled while the request runs and is enabled again in both
                // onError and onNext, so repeat taps can't send duplicates.
                addCartText.setEnabled(false);
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("sourceId", courseId);
                map.put("sourceType", "2");
                map.put("agentId", Variable.AGENT_ID);
                CartHttpMgr.addShopping(map, new IHttpResponse<JsonObject>() {
                    @Override
                    public void onError(Throwable e) {
                        CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.package_detail_add_fail));
                        addCartText.setEnabled(true);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        addCartText.setEnabled(true);
                        ResultBean resultBean = JsonUtils.fromJson(response.toString(), ResultBean.class);
                        if (resultBean == null) {
                            CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.package_detail_add_fail));
                        } else {
                            CustomToast.getInstance(context).showToast(resultBean.getMsg());
                            // Code 0 counts as success: isBuy is set so the next tap takes the
                            // branch above, the label changes and the cart count is refreshed; the
                            // server message is shown either way.
                            if (resultBean.getCode() == 0) {
                                courseDetail.setBuy(true);
                                addCartText.setText(ResourceUtils.getString(R.string.package_detail_watch_cart));
                                AppUtil.getShoppingCartNum();
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
            }


        }
    }
}
