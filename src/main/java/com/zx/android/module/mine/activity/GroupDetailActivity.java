/*
 * Shows the state of one group purchase, fetched by group id through UserHttpMgr.groupSchedule:
 * the course, price, group size, a member list and texts that depend on the status. initData
 * covers the body with a loading view; on a parsed response it builds a horizontal member list,
 * shows the content and calls setDataView. setDataView branches on the group leader's status, with
 * 2 for success, 1 for in progress and any other value for failure, and for status 1 it starts a
 * countdown that ticks once a second on a Timer. onDestroy cancels that timer.
 */
package com.zx.android.module.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.GroupDetailBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.UserHttpMgr;
import com.zx.android.module.mine.adapter.GroupDetailAdapter;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.DayUtils;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.views.roundedimageview.RoundedImageView;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 开团、拼团、参团详情页
 */
public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This is the bundle key for the group id, read in readIntentExtras and sent to the server as
     * groupId.
     */
    public static final String GROUP_ID = "group_id";

    private ImageView backButton;// 返回按钮

    private TextView titleText;// 标题

    private RelativeLayout bodyLayout;

    private TextView timeText;// 限时时间

    private RoundedImageView courseImage;// 课程图片

    private TextView courseTitle;// 课程名称

    private TextView peopleNumText;// 多少人拼团

    private TextView priceText;// 价格

    private TextView bottomText1;// 底部提示文字1

    private TextView bottomText2;// 底部提示文字2

    private TextView bottomText3;// 底部提示文字3

    private RecyclerView memberList;

    private GroupDetailAdapter adapter;// 组员列表适配器

    /**
     * Set only in onNext after a parsed response. setDataView reads it, so setDataView must not
     * run before it is assigned.
     */
    private GroupDetailBean.DataBean groupData;

    private String groupId; // 小组id

    // 剩余的时间
    private long remainingSeconds;

    /**
     * Created at most once, the first time setDataView sees status 1; it stays null otherwise.
     */
    private Timer timer;

    /**
     * Also serves as the marker that a countdown is already running, so a second call to
     * setDataView does not schedule another task.
     */
    private CountdownTask countdownTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        // Base-class view setup runs before initData makes its first showLoading call on
        // bodyLayout.
        initBaseViews();
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        groupId = extraBundle.getString(GROUP_ID);
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.action_bar_back);
        titleText = (TextView) findViewById(R.id.action_bar_title);
        bodyLayout = (RelativeLayout) findViewById(R.id.group_detail_body);
        timeText = (TextView) findViewById(R.id.group_detail_time);
        courseImage = (RoundedImageView) findViewById(R.id.group_detail_course_img);
        courseTitle = (TextView) findViewById(R.id.group_detail_title);
        peopleNumText = (TextView) findViewById(R.id.group_detail_num);
        priceText = (TextView) findViewById(R.id.group_detail_price);
        bottomText1 = (TextView) findViewById(R.id.group_detail_bottom_text1);
        bottomText2 = (TextView) findViewById(R.id.group_detail_bottom_text2);
        bottomText3 = (TextView) findViewById(R.id.group_detail_bottom_text3);
        memberList = (RecyclerView) findViewById(R.id.group_detail_member_list);
        backButton.setVisibility(View.VISIBLE);
        titleText.setText(ResourceUtils.getString(R.string.group_detail_title));
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showLoading(false, bodyLayout);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("agentId", Variable.AGENT_ID);
        params.put("groupId", groupId);
        UserHttpMgr.groupSchedule(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                showFailure(false, bodyLayout);
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // 获取拼团详情数据
                GroupDetailBean detailBean = JsonUtils.fromJson(jsonObject.toString(), GroupDetailBean.class);
                // A response that cannot be parsed shows the failure view over bodyLayout, as a
                // network error does.
                if (detailBean == null) {
                    showFailure(false, bodyLayout);
                    return;
                }

                // 把返回的数据装载进来
                groupData = detailBean.getData();
                // 初始化组员表格适配器
                adapter = new GroupDetailAdapter(context, groupData, groupData.getGroup().getGroupOfPeople());
                // 设置组员表格布局
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                memberList.setLayoutManager(linearLayoutManager);
                // 设置组员表格适配器
                memberList.setAdapter(adapter);

                // The content is made visible first, and setDataView then fills in its texts and
                // image.
                showContent(false, bodyLayout);

                // 初始化界面数据
                setDataView();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void setDataView() {
        // DayUtils turns the formatted activity end time into a count of seconds, and
        // getFormatedDay renders that count for the time label.
        remainingSeconds = DayUtils.getAllSeconds(DayUtils.FormateDate(groupData.getGroup().getActivityEndTime()));
        String remainingDate = DayUtils.getFormatedDay(remainingSeconds);
        // The status string is parsed again for each later branch test. Both the time label and
        // the bottom texts treat any value other than 1 and 2 as failure.
        if (Integer.parseInt(groupData.getGroupLeader().getStatus()) == 2) {// 拼团成功
            timeText.setText(ResourceUtils.getString(R.string.success_group));
        } else if (Integer.parseInt(groupData.getGroupLeader().getStatus()) == 1) {// 拼团中，开始倒计时
            timeText.setText("拼团剩余时间：" + remainingDate);
            if (countdownTask == null) {
                timer = new Timer(true);
                countdownTask = new CountdownTask();
                // The first tick comes after 1000 ms and then every 1000 ms. Timer(true) runs its
                // thread as a daemon, so the thread does not keep the process alive.
                timer.schedule(countdownTask, 1000, 1000);
            }

        } else {
            timeText.setText(ResourceUtils.getString(R.string.failure_group));
        }

        // 显示课程图片
        ImageLoaderUtil.loadingImg(context, groupData.getCommdity().getComImg(), courseImage);
        // 显示课程标题
        courseTitle.setText(groupData.getCommdity().getStName());
        // Example: a group size of 3 and a group price of 99 give "3人拼团" and "¥99".
        peopleNumText.setText(groupData.getGroup().getGroupOfPeople() + "人拼团");
        priceText.setText("¥" + groupData.getGroup().getGroupPrice());

        // 根据拼团状态显示底部文本
        if (Integer.parseInt(groupData.getGroupLeader().getStatus()) == 1) {// 拼团中
            // The leader and member texts differ in wording, and the leader's text adds a line
            // about the group price; both take the number of people still needed from
            // getNeedJoinPeople.
            if (groupData.isIsLeader()) {// 判断是否为团长
                bottomText1.setText("成功创建拼团");
                bottomText2.setText("现在邀请" + groupData.getGroupLeader().getNeedJoinPeople() + "名好友即可完成拼团哦\n所有参团学员均享受拼团价格");
            } else {
                bottomText1.setText("成功参与拼团");
                bottomText2.setText("现在邀请" + groupData.getGroupLeader().getNeedJoinPeople() + "名好友即可完成拼团哦");
            }
            bottomText3.setText("向好友发起邀请");
        } else if (Integer.parseInt(groupData.getGroupLeader().getStatus()) == 2) {// 拼团成功
            if (groupData.isIsLeader()) {
                bottomText1.setText("拼团成功");
                bottomText2.setText("恭喜您已通过拼团形式报名此课程");
            } else {
                bottomText1.setText("参团成功");
                bottomText2.setText("恭喜您已通过参团形式报名此课程");
            }
            bottomText3.setText("立即学习吧");
        } else {// 拼团失败
            if (groupData.isIsLeader()) {
                bottomText1.setText("拼团失败");
            } else {
                bottomText1.setText("参团失败");
            }
            bottomText2.setText("很抱歉，拼团因缺少小伙伴的加入， 不过没关系，您还可以加入其他拼团队伍哦");
            bottomText3.setText("查看其他拼团队伍");
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown from touching timeText after the activity is gone. timer
        // is still null if the status was never 1.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;

        }
        if (v.getId() == R.id.action_bar_back) {
            finish();

        }
    }

    /**
     * 拼团倒计时
     */
    private class CountdownTask extends TimerTask {

        @Override
        public void run() {
            // Nothing stops it at zero, so the value keeps falling below zero. The decrement and
            // the text update both run on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: with 125 seconds left, the first tick, one second after scheduling,
                    // shows the text for 124.
                    --remainingSeconds;
                    String remainingDate = DayUtils.getFormatedDay(remainingSeconds);
                    timeText.setText("拼团剩余时间：" + remainingDate);
                }
            });
        }
    }
}
