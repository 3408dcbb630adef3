/*
 * Shows a commodity's chapters and their videos, fetched in one request. The server may return the
 * chapters directly as a data array, which counts as authorized, or as an object holding an auth
 * flag and a pageInfo list. On display it expands the requested chapter and video, or the first
 * chapter and its first video when none is given. It then posts a play event for that video one
 * second later, at most once per fragment instance. An empty result shows a toast and finishes the
 * Activity after 600ms; updateVideoSign later moves the expanded mark to another video.
 */
package com.zx.android.module.course.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zx.android.R;
import com.zx.android.base.BaseFragment;
import com.zx.android.bean.CourseVideoBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.CourseHttpMgr;
import com.zx.android.log.RLog;
import com.zx.android.module.course.adapter.CourseVideoCourseAdapter;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;
import com.zx.android.widget.CustomToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * <p>
 * 视频课程区
 */
public class CourseVideoCourseFragment extends BaseFragment implements RecyclerDataLoadListener {
    private RecyclerViewLayout recyclerLayout;
    private LinearLayoutManager layoutManager;

    private CourseVideoCourseAdapter videoAdapter;
    private ArrayList<CourseVideoBean> videos;
    /**
     * Passed to the adapter in showVideos; set from each successful response.
     */
    private boolean auth = false;
    private String commodityId;
    private String chapterId;
    private String videoId;
    /**
     * Guards the delayed play event so later refreshes do not post it again.
     */
    private boolean playPosted = false;

    public static CourseVideoCourseFragment newInstance(String id, String chapterId, String videoId) {
        Bundle bundle = new Bundle();
        bundle.putString("commodityId", id);
        bundle.putString("chapterId", chapterId);
        bundle.putString("videoId", videoId);
        CourseVideoCourseFragment fragment = new CourseVideoCourseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            commodityId = bundle.getString("commodityId");
            chapterId = bundle.getString("chapterId");
            videoId = bundle.getString("videoId");
        }

        // initViews builds the RecyclerViewLayout in code, and that layout is the fragment's root
        // view.
        initViews();
        initListeners();
        initData();

        return recyclerLayout;
    }

    @Override
    protected void initViews() {
        recyclerLayout = new RecyclerViewLayout(context);
        //  设置列表
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerLayout.setLayoutManager(layoutManager);
        // The row heights change as chapters expand, so the size is not fixed.
        recyclerLayout.getRecyclerview().setHasFixedSize(false);

        videoAdapter = new CourseVideoCourseAdapter(context);
        recyclerLayout.setAdapter(videoAdapter);
        recyclerLayout.setListLoadCall(this);
        recyclerLayout.setPullRefreshEnable(true);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        // Unlike the comment fragment, the first load is started through the layout's refresh.
        recyclerLayout.startRefresh();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Across all chapters, only the child whose id matches is marked expanded and every other
     * child is cleared; chapter flags are left as they are. Expects a list from a previous load.
     */
    public void updateVideoSign(String videoId) {
        for (CourseVideoBean bean : videos) {
            List<CourseVideoBean.ChildrenListBean> children = bean.getChildrenList();
            for (CourseVideoBean.ChildrenListBean child : children) {
                if (TextUtils.equals(child.getId(), videoId)) {
                    child.setFlagExpand(true);
                } else {
                    child.setFlagExpand(false);
                }
            }
        }
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(RecyclerListener viewLayout, boolean isRefresh) {
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        hashMap.put("agentId", Variable.AGENT_ID);
        hashMap.put("commodityId", commodityId);
        // The video id is sent only when one was given.
        if (!StringUtils.isEmpty(videoId)) {
            hashMap.put("videoId", videoId);
        }
        CourseHttpMgr.getCourseVideo(hashMap, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                // A failed reload keeps showing the earlier list; the failure view appears only
                // when nothing was loaded before.
                if (videos != null && videos.size() > 0) {
                    showVideos();
                } else {
                    recyclerLayout.showFailure();
                }
            }

            @Override
            public void onNext(JsonObject result) {
                // A non-array data field is read as an object: auth comes from its auth field and
                // the chapter list from its pageInfo field. An array data field is the chapter
                // list itself and counts as authorized.
                JsonArray chapter = JsonUtils.getJsonArray(result, "data");
                if (chapter == null) {
                    JsonObject jsonObject = JsonUtils.getJsonObject(result, "data");
                    auth = JsonUtils.getBoolean(jsonObject, "auth");
                    String data = JsonUtils.getToString(jsonObject, "pageInfo");
                    videos = JsonUtils.fromJson(data, new TypeToken<ArrayList<CourseVideoBean>>() {
                    });
                } else {
                    auth = true;
                    String data = JsonUtils.getToString(result, "data");
                    videos = JsonUtils.fromJson(data, new TypeToken<ArrayList<CourseVideoBean>>() {
                    });
                }

                if (videos != null && videos.size() > 0) {
                    showVideos();
                } else {
                    // With no chapters the screen is cleared and, after the toast, its Activity is
                    // closed 600ms later.
                    videoAdapter.clearData();
                    recyclerLayout.showEmpty();
                    CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.course_no_course_tip));
                    Util.getHandler(context).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The Activity may already be gone or closing when the delay ends.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().finish();
                            }
                        }
                    }, 600);
                }
            }

            @Override
            public void onCompleted() {
                RLog.d("onCompleted");
            }
        });
    }

    private void showVideos() {
        //  默认展开指定的章节，并延迟播放指定的视频
        for (CourseVideoBean bean : videos) {
            if (bean == null) {
                continue;
            }
            // An empty chapterId selects the first non-null chapter; otherwise only the chapter
            // with that id is chosen. The break below stops after the first chosen chapter.
            if (StringUtils.isEmpty(chapterId) || TextUtils.equals(bean.getId(), chapterId)) {
                bean.setFlagExpand(true);

                //  对象存在，并且videoId为空或者videoId相等的
                List<CourseVideoBean.ChildrenListBean> children = bean.getChildrenList();
                for (final CourseVideoBean.ChildrenListBean child : children) {
                    if (child == null) {
                        continue;
                    }
                    // Same rule for videos. Example: videoId "v2" expands and plays only the child
                    // with id v2; if none matches, no child is expanded and nothing is played.
                    if (StringUtils.isEmpty(videoId) || TextUtils.equals(child.getId(), videoId)) {
                        child.setFlagExpand(true);
                        //  延迟一秒钟去播放视频
                        if (!playPosted) {
                            playPosted = true;
                            Util.getHandler(context).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Posts event code 1006 carrying the chosen child on the RxBus
                                    // one second after display.
                                    RxBus.getDefault().post(RxBean.instance(1006, child));
                                }
                            }, 1000);
                        }
                        break;
                    }
                }
                break;
            }
        }

        // Auth is set before the data is appended, so the rows are bound with the current value.
        videoAdapter.setAuth(auth);
        videoAdapter.clearData();
        videoAdapter.appendData(videos);
        recyclerLayout.showData(true);
    }

}
