/*
 * Lists the user's purchased live sessions for one subject, using the same request-and-display
 * flow as the purchased course page. onCreate sets up the views, fires the live request and then
 * wires the back button. The subject id from the extras is sent as "courseId". Each successful
 * response replaces the adapter contents. The list layout shows data, empty or failure depending
 * on the outcome.
 */
package com.zx.android.module.study.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.PurchasedLiveBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.LearnCenterHttpMgr;
import com.zx.android.module.study.adapter.PurchasedLiveAdapter;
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
 * 进入已购直播页面
 */
public class PurchasedLiveActivity extends BaseActivity implements View.OnClickListener, RecyclerDataLoadListener {
    //action bar
    private ImageView backIcon;
    private TextView titleText;
    private RecyclerViewLayout recyclerLayout;
    //data
    private List<PurchasedLiveBean.DataBean> liveList;
    //adapter
    private PurchasedLiveAdapter liveAdapter;
    //constant
    public static final String SUBJECT_ID = "subject_id";
    private String subjectId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learncenter_purchased_live);
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // Null when the extras carry no SUBJECT_ID; it is forwarded as-is in getMyLive.
        subjectId = extraBundle.getString(SUBJECT_ID);
    }

    @Override
    protected void initViews() {
        backIcon = (ImageView)findViewById(R.id.action_bar_back);
        titleText = (TextView)findViewById(R.id.action_bar_title);
        backIcon.setVisibility(View.VISIBLE);
        // The title is set directly from the string resource id here, rather than being resolved
        // through ResourceUtils first.
        titleText.setText(R.string.purchased_live_title);
        recyclerLayout = (RecyclerViewLayout)findViewById(R.id.purchased_live_list);
        recyclerLayout.setEmpty_tip(ResourceUtils.getString(R.string.no_purchased_live));
        liveAdapter = new PurchasedLiveAdapter(context);
        recyclerLayout.setAdapter(liveAdapter);
        // Pull-to-load is off, so the list is never extended page by page; any reload fetches the
        // full list again.
        recyclerLayout.setPullLoadEnable(false);
        recyclerLayout.setListLoadCall(this);
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getMyLive();
    }

    @Override
    public void onClick(View view) {
        // Ignores rapid repeated taps so the page is not finished twice.
        if (AntiShakeUtils.isInvalidClick(view)){
            return;
        }
        if(view.getId() == R.id.action_bar_back){
            finish();
        }
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerListener, boolean fromAutoLoad) {
        if(fromAutoLoad) {
            // Only auto-triggered loads refetch, and they re-request the complete list.
            getMyLive();
        }
    }
    public void getMyLive() {
        LinkedHashMap<String,String> params = new LinkedHashMap<String,String>();
        // Insertion-ordered parameters: agentId first, then the subject id as courseId.
        params.put("agentId", Variable.AGENT_ID);
        params.put("courseId",subjectId);
        LearnCenterHttpMgr.getMyLive(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Network or parse errors show the failure state without clearing earlier rows.
                recyclerLayout.showFailure();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                PurchasedLiveBean purchasedLiveBean = JsonUtils.fromJson(jsonObject.toString(),PurchasedLiveBean.class);
                // A response that cannot be mapped to PurchasedLiveBean counts as a failure, not
                // as an empty result.
                if(purchasedLiveBean == null){
                    recyclerLayout.showFailure();
                    return;
                }
                // liveList is assigned before the size check. An empty response therefore still
                // overwrites the stored list, while the adapter is left untouched in the empty
                // branch.
                liveList = purchasedLiveBean.getData();
                if(purchasedLiveBean != null && liveList.size() > 0) {
                    // Clear-then-append replaces the rows, so a repeated load of 3 sessions still
                    // shows 3.
                    liveAdapter.clearData();
                    liveAdapter.appendData(liveList);
                    recyclerLayout.showData(true);
                }else {
                    recyclerLayout.showEmpty();
                }
            }
        });
    }
}
