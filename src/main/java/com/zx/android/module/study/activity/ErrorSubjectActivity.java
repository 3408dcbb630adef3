/*
 * Shows the error-subject list for one course id read from the launch extras, loading it ten rows
 * per page. onCreate builds the views, attaches the adapter and registers the activity as the
 * list's load callback, then requests page one; later refresh and load-more gestures come back
 * through onLoadMore. pageNum is the only paging state: a refresh resets it to 1, and it advances
 * only after a page arrives whose response says another page exists. Each request is asynchronous,
 * and its callback decides whether the list shows rows, the empty tip or the failure view.
 */
package com.zx.android.module.study.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.ErrorSubjectBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.LearnCenterHttpMgr;
import com.zx.android.module.study.adapter.ErrorSubjectAdapter;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;

import java.util.LinkedHashMap;

/**
 * 学习中心-错题集列表界面
 */
public class ErrorSubjectActivity extends BaseActivity implements View.OnClickListener, RecyclerDataLoadListener {

    /**
     * 用于获取 subjectId 的 key
     */
    public static final String SUBJECT_ID = "subject_id";

    /**
     * 返回按钮
     */
    private ImageView backIcon;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 错题集列表
     */
    private RecyclerViewLayout listLayout;

    /**
     * 错题集数据
     */
    private ErrorSubjectBean.DataBean data;

    /**
     * 错题集列表Adapter
     */
    private ErrorSubjectAdapter adapter;

    /**
     * 页码
     */
    private int pageNum = 1;

    /**
     * 通过 intent 传入，作为 courseId 请求数据
     */
    private String subjectId;

    /**
     * initViews must run before initData, because the first load passes listLayout and its
     * response callback writes to adapter and listLayout, which are only assigned there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learncenter_error_subject);
        initViews();
        initData();
        initListeners();
    }


    /**
     * 获取 intent的传值
     */
    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // subjectId stays null if the extra is absent; whatever it holds is sent as courseId in
        // every page request.
        subjectId = extraBundle.getString(SUBJECT_ID);
    }


    @Override
    protected void initViews() {
        backIcon = findViewById(R.id.action_bar_back);
        titleView = findViewById(R.id.action_bar_title);
        listLayout = findViewById(R.id.learn_error_subject_list);

        backIcon.setVisibility(View.VISIBLE);
        listLayout.setEmpty_tip(ResourceUtils.getString(R.string.no_error_subject));
        titleView.setText(ResourceUtils.getString(R.string.error_subject_title));

        //错题集列表Adapter
        adapter = new ErrorSubjectAdapter(context);
        listLayout.setAdapter(adapter);
        // With this activity registered, the list layout reports its refresh and load-more
        // gestures through onLoadMore.
        listLayout.setListLoadCall(this);

    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The first load goes through the refresh path, so pageNum is reset to 1 and any rows
        // already held by the adapter are replaced.
        onLoadMore(listLayout, true);
    }

    @Override
    public void onClick(View v) {
        // Clicks that AntiShakeUtils reports as invalid are dropped before any action runs.
        if (AntiShakeUtils.isInvalidClick(v)) return;
        switch (v.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore(RecyclerListener listener, final boolean isRefresh) {

        if (isRefresh) {
            // A refresh always restarts at page 1; a load-more reuses the current pageNum, which
            // the previous successful response already advanced.
            pageNum = 1;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String pageNumStr = String.valueOf(pageNum);
        map.put("agentId", Variable.AGENT_ID);
        map.put("courseId", subjectId);
        map.put("pageNum", pageNumStr);
        map.put("pageSize", "10");

        // The request is asynchronous; the list changes only once one of these callbacks runs, and
        // onCompleted does nothing.
        LearnCenterHttpMgr.getErrorSubject(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable t) {
                listLayout.showFailure();
            }

            @Override
            public void onNext(JsonObject object) {
                ErrorSubjectBean bean = JsonUtils.fromJson(object.toString(), ErrorSubjectBean.class);

                if (bean == null) {
                    // A body that cannot be parsed shows the failure view and leaves pageNum
                    // unchanged, so the next attempt asks for the same page again.
                    listLayout.showFailure();
                    return;
                }

                /**错题集数据*/
                data = bean.getData();

                // Only a non-empty page reaches the adapter; an empty page on refresh clears every
                // row already shown and switches to the empty view, while on load-more it keeps them.
                if (bean != null && data.getList().size() > 0) {
                    if (isRefresh) {
                        adapter.clearData();
                    }

                    adapter.appendData(data.getList());
                    listLayout.showData(true);

                    // Example: page 1 arrives with hasNextPage true, so pageNum becomes 2 and the
                    // next load-more asks for page 2; on the last page pageNum stays put and
                    // load-more is switched off.
                    if (data.isHasNextPage()) {
                        pageNum += 1;
                        listLayout.setPullLoadEnable(true);
                    } else {
                        listLayout.setPullLoadEnable(false);
                    }


                } else if (isRefresh) {
                    adapter.clearData();
                    listLayout.showEmpty();
                } else {
                    // Load-more that returns no rows keeps the rows already shown and turns off
                    // further loading.
                    listLayout.showData(true);
                    listLayout.setPullLoadEnable(false);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
