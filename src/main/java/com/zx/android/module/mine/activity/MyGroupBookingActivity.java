/*
 * Fetches the user's group bookings for the current agent id and shows them in a
 * RecyclerViewLayout. The first request runs in initData, and each pull-down refresh sends the
 * same request again. Each successful response replaces the whole list; a network error or an
 * unparsable response shows the failure view, and a missing or empty list shows the empty tip.
 */
package com.zx.android.module.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.GroupListBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.UserHttpMgr;
import com.zx.android.module.mine.adapter.MyGroupAdapter;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;

import java.util.LinkedHashMap;
import java.util.List;

public class MyGroupBookingActivity extends BaseActivity implements View.OnClickListener ,RecyclerDataLoadListener {
    private ImageView backButton;
    private TextView titleView;
    private RecyclerViewLayout bodyLayout;
    private MyGroupAdapter groupAdapter;
    /**
     * Set from each parsed response, and replaced on every successful request.
     */
    private List<GroupListBean.DataBean> groups;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group_booking);
        initViews();
        initListeners();
        initData();
    }


    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.action_bar_back);
        titleView = (TextView) findViewById(R.id.action_bar_title);
        bodyLayout = (RecyclerViewLayout) findViewById(R.id.my_group_body);
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(ResourceUtils.getString(R.string.my_group_title));
        groupAdapter = new MyGroupAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        bodyLayout.setLayoutManager(manager);
        bodyLayout.setAdapter(groupAdapter);
        bodyLayout.setEmpty_tip(ResourceUtils.getString(R.string.no_group));
        bodyLayout.setListLoadCall(this);
        // Refresh is by pull-down only. Load-more stays off, so onLoadMore is only called with
        // pull-down events.
        bodyLayout.setPullRefreshEnable(true);
        bodyLayout.setPullLoadEnable(false);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        getGrouplist();
    }

    @Override
    public void onClick(View v) {
        if (AntiShakeUtils.isInvalidClick(v))
            return;
        int id = v.getId();
        if (id == R.id.action_bar_back) {
            finish();
        }
    }

    public void getGrouplist(){
        LinkedHashMap<String,String> data = new LinkedHashMap<>();
        data.put("agentId", Variable.AGENT_ID);
        UserHttpMgr.getGroupList(data, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                bodyLayout.showFailure();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // The whole response is parsed as a GroupListBean. A null result is treated as a
                // failure, not as an empty list.
                GroupListBean bean = JsonUtils.fromJson(jsonObject.toString(), GroupListBean.class);
                if(bean==null){
                    bodyLayout.showFailure();
                    return;
                }
                groups = bean.getData();
                if(bean!=null && groups != null && groups.size()>0){
                    // Clears before appending, so repeated refreshes do not duplicate rows.
                    groupAdapter.clearData();
                    groupAdapter.appendData(groups);
                    bodyLayout.showData(true);
                }else {
                    bodyLayout.showEmpty();
                }
            }
        });

    }


    @Override
    public void onLoadMore(RecyclerListener view, boolean isPullDown) {
        // Only pull-down triggers a request; load-more is disabled in initViews.
        if(isPullDown){
            getGrouplist();
        }

    }
}
