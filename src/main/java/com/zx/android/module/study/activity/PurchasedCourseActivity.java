/*
 * Shows the user's purchased courses for one subject in a two-column grid, fetched from the
 * learn-center service. onCreate builds the views, requests the list and then wires the back
 * button. The subject id read in readIntentExtras is sent as the "courseId" request parameter. Each
 * successful response replaces the adapter's whole contents. The list layout then switches to a
 * data, empty or failure state depending on how the request ended.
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
import com.zx.android.bean.PurchasedCourseBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.LearnCenterHttpMgr;
import com.zx.android.module.study.adapter.PurchasedCourseAdapter;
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
 * 已购课程
 */
public class PurchasedCourseActivity extends BaseActivity implements View.OnClickListener, RecyclerDataLoadListener {
    //action bar
    private ImageView backIcon;
    private TextView titleText;
    private RecyclerViewLayout recyclerLayout;
    //data
    private List<PurchasedCourseBean.DataBean> courseList;
    //adapter
    private PurchasedCourseAdapter courseAdapter;
    //constant
    public static final String SUBJECT_ID = "subject_id";
    private String subjectId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learncenter_purchased_course);
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // This is null when the extras carry no SUBJECT_ID entry; the value is passed unchanged
        // into the request built in getPurchasedCourse.
        subjectId = extraBundle.getString(SUBJECT_ID);
    }

    @Override
    protected void initViews() {
        backIcon = (ImageView)findViewById(R.id.action_bar_back);
        titleText = (TextView)findViewById(R.id.action_bar_title);
        recyclerLayout = (RecyclerViewLayout)findViewById(R.id.purchased_course_list);
        backIcon.setVisibility(View.VISIBLE);
        // The empty tip is the text shown when showEmpty is called because the server returned no
        // courses.
        recyclerLayout.setEmpty_tip(ResourceUtils.getString(R.string.no_purchased_course));
        titleText.setText(ResourceUtils.getString(R.string.purchased_course_title));
        // Two columns per row, so course items are laid out in pairs.
        GridLayoutManager manager = new GridLayoutManager(context,2);
        recyclerLayout.setLayoutManager(manager);
        recyclerLayout.setItemAnimator(new DefaultItemAnimator());
        courseAdapter = new PurchasedCourseAdapter(context);
        recyclerLayout.setListLoadCall(this);
        // With pull-to-load disabled there are no further pages; a single request returns the
        // whole list.
        recyclerLayout.setPullLoadEnable(false);
        recyclerLayout.setAdapter(courseAdapter);
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getPurchasedCourse();
    }

    @Override
    public void onClick(View view) {
        // Rejects rapid repeated taps on the same view, so finish is not triggered twice.
        if (AntiShakeUtils.isInvalidClick(view)){
            return;
        }
        if (view.getId() == R.id.action_bar_back) {
            finish();
        }
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerListener, boolean fromAutoLoad) {
        // Only automatic load requests refetch. The request is not paged, so it reloads the same
        // full list rather than a next page.
        if(fromAutoLoad) {
                getPurchasedCourse();
        }
    }
    public void getPurchasedCourse() {
        // LinkedHashMap keeps the parameters in insertion order, agentId before courseId.
        LinkedHashMap<String,String> params = new LinkedHashMap<String,String>();
        params.put("agentId", Variable.AGENT_ID);
        params.put("courseId",subjectId);
        LearnCenterHttpMgr.getMyCourse(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any request error ends in the failure state; the adapter's current rows are not
                // cleared.
                recyclerLayout.showFailure();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                PurchasedCourseBean purchasedCoursedBean = JsonUtils.fromJson(jsonObject.toString(),PurchasedCourseBean.class);
                // A null bean means the JSON could not be mapped to PurchasedCourseBean. That is
                // treated as a failure, not as an empty list.
                if(purchasedCoursedBean == null){
                    recyclerLayout.showFailure();
                    return;
                }
                if(purchasedCoursedBean != null && purchasedCoursedBean.getData().size() > 0) {
                    courseList = purchasedCoursedBean.getData();
                    // Clearing before appending makes each response replace the list rather than
                    // add to it. For example, a reload that returns 4 courses shows 4 items, not
                    // 8.
                    courseAdapter.clearData();
                    courseAdapter.appendData(courseList);
                    recyclerLayout.showData(true);
                }else {
                    // Reached when the returned data list has no items, so the empty tip is shown
                    // instead of the grid.
                    recyclerLayout.showEmpty();
                }
            }
        });
    }
}
