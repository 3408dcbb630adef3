/*
 * Shows the weekly practice list in a three-column grid. Unlike the purchased pages, no adapter is
 * attached during view setup. The adapter is built only when a response arrives, because it needs
 * the response's whole DataBean as well as its week list. The request sends only the agent id, and
 * each successful response installs a new adapter in place of the previous one.
 */
package com.zx.android.module.study.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.WeekExamBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.LearnCenterHttpMgr;
import com.zx.android.log.RLog;
import com.zx.android.module.study.adapter.WeekExamAdapter;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;

import java.util.LinkedHashMap;
import java.util.List;

/**
 *
 * 每周一练
 */
public class WeekExamActivity extends BaseActivity implements View.OnClickListener, RecyclerDataLoadListener {
    //exam
    private WeekExamBean.DataBean examData;
    /**
     * Week entries from the latest response; these are the rows the grid displays.
     */
    private List<WeekExamBean.DataBean.WeekListBean> weekList;
    //adapter
    private WeekExamAdapter examAdapter;
    //action bar
    private ImageView backIcon;
    private TextView titleText;
    //recycler
    private RecyclerViewLayout recyclerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_exam);
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void initViews() {
        backIcon = (ImageView)findViewById(R.id.action_bar_back);
        titleText = (TextView)findViewById(R.id.action_bar_title);
        recyclerLayout = (RecyclerViewLayout)findViewById(R.id.week_exam_list);
        backIcon.setVisibility(View.VISIBLE);
        titleText.setText(ResourceUtils.getString(R.string.week_exam_title));
        // Three columns per row, so weeks are laid out three at a time.
        GridLayoutManager manager = new GridLayoutManager(context,3);
        recyclerLayout.setLayoutManager(manager);
        recyclerLayout.setItemAnimator(new DefaultItemAnimator());
        recyclerLayout.setEmpty_tip(ResourceUtils.getString(R.string.no_week_exam));
        recyclerLayout.setListLoadCall(this);
        // No paging: the single request returns every week, and the empty tip covers a response
        // with none.
        recyclerLayout.setPullLoadEnable(false);
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getExamList();
    }
    @Override
    public void onClick(View view) {
        // Ignores rapid repeated taps so finish runs once.
        if (AntiShakeUtils.isInvalidClick(view)){
            return;
        }
        if (view.getId() == R.id.action_bar_back) {
            finish();
        }
    }


    public void getExamList() {
        LinkedHashMap<String,String> params = new LinkedHashMap<String,String>();
        // Only the agent id is sent; this page takes no subject extra.
        params.put("agentId", Variable.AGENT_ID);
        LearnCenterHttpMgr.weekExam(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                recyclerLayout.showFailure();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // Logs the raw response before it is parsed.
                RLog.d(jsonObject);
                WeekExamBean weekExamBean = JsonUtils.fromJson(jsonObject.toString(),WeekExamBean.class);
                // An unparseable response is shown as a failure instead of an empty list.
                if(weekExamBean == null){
                    recyclerLayout.showFailure();
                    return;
                }
                examData = weekExamBean.getData();
                // The week list comes from the response's data object. examData keeps that same
                // object so the adapter can be built from it.
                weekList = examData == null ? null : examData.getWeekList();
                if(weekList != null && weekList.size() > 0) {
                    // A fresh adapter is created and attached on every response because it is
                    // constructed with examData, which can differ each time. The previous adapter
                    // is dropped.
                    examAdapter = new WeekExamAdapter(context,examData);
                    recyclerLayout.setAdapter(examAdapter);
                    examAdapter.clearData();
                    examAdapter.appendData(weekList);
                    recyclerLayout.showData(true);
                }else {
                    // Reached when the week list is empty or missing; the empty tip set in initViews is
                    // displayed.
                    recyclerLayout.showEmpty();
                }
            }
        });
    }
    @Override
    public void onLoadMore(RecyclerListener recyclerListener, boolean fromAutoLoad) {
        if(fromAutoLoad) {
            // An auto-load re-requests the whole list, which rebuilds the adapter from scratch.
            getExamList();
        }
    }

}
