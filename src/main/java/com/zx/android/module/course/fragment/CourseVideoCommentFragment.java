/*
 * Shows the comments posted on one commodity and lets the user add one. Arguments are read in
 * onCreateView before initViews, because initViews starts the first load right away with
 * commodityId. Each load fetches the whole comment list, drops comments whose isShow is 0 and
 * replaces the adapter's contents; a pull refresh does the same. Posting is allowed for course
 * type 1, or otherwise only when the user is authorized; a successful post reloads the list.
 */
package com.zx.android.module.course.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zx.android.R;
import com.zx.android.base.BaseFragment;
import com.zx.android.bean.CourseCommentBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.dialog.CourseCommentDialog;
import com.zx.android.http.CourseHttpMgr;
import com.zx.android.log.RLog;
import com.zx.android.module.course.adapter.CourseVideoCommentAdapter;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;
import com.zx.android.widget.CustomToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * <p>
 * 视频评论区
 */
public class CourseVideoCommentFragment extends BaseFragment implements RecyclerDataLoadListener {
    private RecyclerViewLayout recyclerLayout;
    private LinearLayoutManager layoutManager;
    private View rootView;
    private CourseCommentDialog commentDialog;
    private TextView commentButton;
    private String commodityId;
    private int courseType;

    /**
     * Latest fetched list after filtering; reassigned on every successful response.
     */
    private ArrayList<CourseCommentBean> comments;
    private boolean isAuth;
    private CourseVideoCommentAdapter commentAdapter;

    /**
     * The argument keys set here are the ones onCreateView reads back.
     */
    public static CourseVideoCommentFragment newInstance(String commodityId, int courseType, boolean isAuth) {
        Bundle bundle = new Bundle();
        bundle.putString("commodityId", commodityId);
        bundle.putInt("course_type", courseType);
        bundle.putBoolean("is_auth", isAuth);
        CourseVideoCommentFragment fragment = new CourseVideoCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before initViews, since the load started there uses commodityId.
        Bundle bundle = getArguments();
        if (bundle != null) {
            commodityId = bundle.getString("commodityId");
            courseType = bundle.getInt("course_type");
            isAuth = bundle.getBoolean("is_auth");
        }

        rootView = inflater.inflate(R.layout.course_video_comment_layout, container, false);
        initViews();
        initListeners();
        initData();

        return rootView;
    }

    @Override
    protected void initViews() {
        recyclerLayout = rootView.findViewById(R.id.course_video_comment_rv);
        commentButton = rootView.findViewById(R.id.course_video_comment_btn);

        //  设置列表
        recyclerLayout.setEmpty_tip("暂时没有评论~");
        recyclerLayout.setPadding(Util.dip2px(10), 0, Util.dip2px(10), 0);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerLayout.setLayoutManager(layoutManager);

        commentAdapter = new CourseVideoCommentAdapter(context);
        recyclerLayout.setAdapter(commentAdapter);
        recyclerLayout.setListLoadCall(this);
        recyclerLayout.setPullRefreshEnable(true);
        // The first load is started here instead of from initData, which is empty; it is the same
        // path a pull refresh takes.
        onLoadMore(recyclerLayout, true);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        commentButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any action.
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        if (v.getId() == R.id.course_video_comment_btn) {
            showCommentDialog();
        }
    }


    /**
     * 显示评论框
     */
    private void showCommentDialog() {
        // Type 1 courses may always be commented on; for any other type the user must be
        // authorized. Example: courseType 2 with isAuth false shows the purchase toast and opens
        // no dialog.
        if (courseType != 1) {
            if (!isAuth) {
                CustomToast.getInstance(context).showToast("需要先购买哦~");
                return;
            }
        }

        // A new dialog is built on each tap, replacing the field's earlier instance.
        commentDialog = new CourseCommentDialog(context);
        commentDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The submit listener is attached once the dialog is showing.
                commentDialog.setDialogEventClickListener(new CourseCommentDialog.DialogEventClickListener() {
                    @Override
                    public void onSubmit(String content) {
                        submitComment(content);
                    }
                });
            }
        });
        // Assumes the fragment's context is an Activity; showing a dialog on a finishing Activity
        // is skipped.
        if (!((Activity) context).isFinishing())
            commentDialog.show();
    }

    /**
     * 提交评论
     */
    private void submitComment(String content) {
        // A LinkedHashMap keeps the parameters in insertion order.
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        hashMap.put("commodityId", commodityId);
        hashMap.put("content", content);
        hashMap.put("agentId", Variable.AGENT_ID);
        CourseHttpMgr.addCourseComment(hashMap, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.comment_fail));
            }

            @Override
            public void onNext(JsonObject result) {
                int code = JsonUtils.getInt(result, "code");
                // Only code 0 counts as success; the list is then reloaded in full so the new
                // comment appears, unless the server marks it hidden.
                if (code == 0) {
                    CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.comment_suc));
                    onLoadMore(recyclerLayout, true);
                } else {
                    CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.comment_fail));
                }
            }

            @Override
            public void onCompleted() {
                RLog.d("onCompleted");
            }
        });
    }

    @Override
    public void onLoadMore(RecyclerListener viewLayout, boolean isRefresh) {
        // Neither argument is used: every call, refresh or not, fetches the whole list again.
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        hashMap.put("agentId", Variable.AGENT_ID);
        hashMap.put("commodityId", commodityId);
        CourseHttpMgr.getCourseComment(hashMap, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                recyclerLayout.showFailure();
            }

            @Override
            public void onNext(JsonObject result) {
                // The data field is parsed as a list of CourseCommentBean; a null or empty result
                // shows the empty tip.
                comments = JsonUtils.fromJson(JsonUtils.getToString(result, "data"), new TypeToken<ArrayList<CourseCommentBean>>() {
                });
                if (comments == null || comments.size() <= 0) {
                    recyclerLayout.showEmpty();
                    return;
                }

                //  不显示的去掉
                Iterator<CourseCommentBean> iterator = comments.iterator();
                while (iterator.hasNext()) {
                    CourseCommentBean bean = iterator.next();
                    if (bean.getIsShow() == 0) {
                        iterator.remove();
                    }
                }
                // Checked again after filtering: if, say, 3 comments arrive and all have isShow 0,
                // the empty tip is shown instead of an empty list.
                if (comments == null || comments.size() <= 0) {
                    recyclerLayout.showEmpty();
                    return;
                }
                // Clearing before appending makes each load replace the list rather than extend
                // it.
                commentAdapter.clearData();
                commentAdapter.appendData(comments);
                recyclerLayout.showData(true);
            }

            @Override
            public void onCompleted() {
                RLog.d("onCompleted");
            }
        });
    }
}
