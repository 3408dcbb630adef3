/*
 * Lists the courses the user has bought, fetched from the server through
 * UserHttpMgr.getAllBuyCourse with the agent id. onCreate builds the pull-to-refresh list, and
 * initData starts the first request by calling onLoadMore directly; later pull-downs reach the
 * same method through setListLoadCall. Each response is parsed into AllBuyCourseBean, and its data
 * list then either replaces the adapter's rows or leads to the empty or failure state. Only the
 * back arrow has a click handler, and it finishes the activity.
 */
package com.zx.android.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.AllBuyCourseBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.UserHttpMgr;
import com.zx.android.log.RLog;
import com.zx.android.module.mine.adapter.AllCourseApapter;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.JsonUtils;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 已购课程
 */
public class AllCourseActivity extends BaseActivity implements View.OnClickListener, RecyclerDataLoadListener {

    private ImageView backButton; // “返回”按钮

    private TextView titleText; // 标题“选择考试科目”

    private RecyclerViewLayout courseList; // 已购课程表格

    private AllCourseApapter courseAdapter; // 适配器

    /**
     * Holds the data list from the last parsed response; the same list object is handed to the
     * adapter.
     */
    private List<AllBuyCourseBean.DataBean> courses; // 课程集合

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_all_course);
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.action_bar_back);
        titleText = (TextView) findViewById(R.id.action_bar_title);
        courseList = (RecyclerViewLayout) findViewById(R.id.my_all_course_body);
        // The tip and adapter are set up before initData, because the first request's result lands
        // on this list.
        courseList.setEmpty_tip("暂无已购课程");
        courseAdapter = new AllCourseApapter(context);
        courseList.setAdapter(courseAdapter);

        backButton.setVisibility(View.VISIBLE);
        titleText.setText("选择考试科目");
        // Registering this activity as the load callback is how a pull-down reaches onLoadMore.
        // Load-more paging is switched off below, so every request rebuilds the whole list.
        courseList.setListLoadCall(this);
        courseList.setPullRefreshEnable(true);
        courseList.setPullLoadEnable(false);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The first load reuses the refresh path with refresh set to true, so the screen starts
        // from the same code that a pull-down runs.
        onLoadMore(courseList, true);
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

    @Override
    public void onLoadMore(RecyclerListener page, boolean refresh) {
        // The page and refresh arguments are not used. Every call sends the same single agentId
        // parameter and fetches the full list.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("agentId", Variable.AGENT_ID);
        UserHttpMgr.getAllBuyCourse(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                // A network error switches the list to its failure view, and the adapter is not
                // cleared here.
                courseList.showFailure();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                RLog.d(jsonObject);
                // 初始化已购课程关联bean
                AllBuyCourseBean bean = JsonUtils.fromJson(jsonObject.toString(), AllBuyCourseBean.class);
                // A null result from JsonUtils.fromJson is handled the same way as a network
                // error.
                if (bean == null) {
                    courseList.showFailure();
                    return;

                }
                // 初始化课程集合
                courses = bean.getData();
                // 如果服务器返回的数据正常，则初始化我的列表数据，否则显示为空
                if (bean != null && courses.size() > 0) {
                    // 请求成功，而且有数据
                    // 清空数据
                    courseAdapter.clearData();
                    // 添加我的课程列表数据到适配器
                    courseAdapter.appendData(courses);
                    // Clearing before appending keeps a refresh from duplicating rows. For
                    // example, three courses loaded twice still show three rows, not six.
                    courseList.showData(true);
                } else {
                    // An empty data list brings up the tip set in initViews, and the adapter is
                    // left untouched in this branch.
                    courseList.showEmpty();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
