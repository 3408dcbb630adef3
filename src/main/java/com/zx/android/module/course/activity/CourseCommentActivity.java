/*
 * Lists the comments of one course package, given by the "id" extra, under a header with an
 * overall score and three sub-scores. The list layout calls back onLoadMore, which requests the
 * package's comments. On refresh it drops hidden entries and replaces the adapter data; otherwise
 * it appends. Pull-to-load-more is turned off, so loads come from refreshes, the first one started
 * at the end of initViews.
 */
package com.zx.android.module.course.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.CourseCommentBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.CourseHttpMgr;
import com.zx.android.module.course.adapter.CourseCommentAdapter;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class CourseCommentActivity extends BaseActivity implements View.OnClickListener,
        RecyclerDataLoadListener {
    private ImageView backButton;
    private TextView titleView;
    private RecyclerViewLayout recyclerLayout;
    private CourseCommentAdapter commentAdapter;

    private TextView courseScoreText;
    private TextView score1Text;
    private TextView score2Text;
    private TextView score3Text;

    /**
     * Package whose comments are requested; read from the "id" extra and left null when there are
     * no extras.
     */
    private String packageId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_comment);

        initViews();
        initListeners();

        initData();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if (extraBundle == null) {
            return;
        }
        packageId = extraBundle.getString("id");
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.action_bar_back);
        titleView = findViewById(R.id.action_bar_title);

        backButton.setVisibility(View.VISIBLE);
        titleView.setText(ResourceUtils.getString(R.string.course_comment_title));
        recyclerLayout = findViewById(R.id.comment_rv);
        recyclerLayout.setEmpty_tip(ResourceUtils.getString(R.string.course_comment_empty_tip));
        commentAdapter = new CourseCommentAdapter(context);
        recyclerLayout.setAdapter(commentAdapter);
        // The header is inflated without a parent, and its score TextViews are kept so initData
        // can fill them.
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_course_comment, null);
        courseScoreText = headerView.findViewById(R.id.course_comment_score);
        score1Text = headerView.findViewById(R.id.course_comment_score1);
        score2Text = headerView.findViewById(R.id.course_comment_score2);
        score3Text = headerView.findViewById(R.id.course_comment_score3);
        recyclerLayout.setHeaderView(headerView);
        recyclerLayout.setListLoadCall(this);
        recyclerLayout.setPullLoadEnable(false);

        // Issued after setListLoadCall so that the refresh reaches this activity's onLoadMore.
        recyclerLayout.startRefresh();
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The sub-scores are fixed rather than taken from the response: each label simply gets
        // 10.0 appended, giving label + "10.0".
        score1Text.setText(ResourceUtils.getString(R.string.course_detail_comment_score1_tv) + 10.0);
        score2Text.setText(ResourceUtils.getString(R.string.course_detail_comment_score2_tv) + 10.0);
        score3Text.setText(ResourceUtils.getString(R.string.course_detail_comment_score3_tv) + 10.0);
    }


    @Override
    public void onClick(View v) {
        // Repeated taps that AntiShakeUtils rejects are ignored.
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(RecyclerListener listener, final boolean refresh) {
        // The same request is sent for a refresh and for load more, since there is no page
        // parameter.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("packageId", packageId);
        map.put("agentId", Variable.AGENT_ID);
        CourseHttpMgr.getPackageOtherComment(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                recyclerLayout.showFailure();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                JsonElement element = jsonObject.get("data");
                List<CourseCommentBean> dataList = JsonUtils.fromJson(element.toString(),
                        new TypeToken<ArrayList<CourseCommentBean>>() {
                        });
                // On refresh, an empty response shows the empty state before filtering. A list
                // whose entries all have isShow 0 gets the same result after filtering.
                if (refresh) {
                    if (dataList == null || dataList.size() <= 0) {
                        recyclerLayout.showEmpty();
                        return;
                    }
                    // Entries are removed through the iterator so the list can shrink during the
                    // walk; for entries with isShow 1, 0, 1, two remain.
                    Iterator<CourseCommentBean> it = dataList.iterator();
                    while (it.hasNext()) {
                        CourseCommentBean bean = it.next();
                        if (bean.getIsShow() == 0) {
                            it.remove();
                        }
                    }
                    if (dataList == null || dataList.size() <= 0) {
                        recyclerLayout.showEmpty();
                        return;
                    }
                    // Old entries are cleared only once there is something to show, so an empty
                    // refresh leaves the previous data in the adapter.
                    commentAdapter.clearData();
                }
                // In the non-refresh path the received list is appended without the isShow filter.
                commentAdapter.appendData(dataList);
                recyclerLayout.showData(true);
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
