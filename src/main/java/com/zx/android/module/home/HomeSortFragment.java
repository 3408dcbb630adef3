/*
 * Shows the home content for the current subject: a two-column list of section types with a banner
 * carousel as its header. onRefresh stores the subject and starts two independent loads, one for
 * section types and one for banners. Section types appear first from a local cache and are then
 * replaced by the server response, which is cached again; on a failure the cached list stays in
 * use. A handler advances the banners every ROTATE_TIME_DURATION ms, touch pauses the rotation,
 * and page changes keep the indicator dots in step.
 */
package com.zx.android.module.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zx.android.R;
import com.zx.android.base.BaseFragment;
import com.zx.android.bean.BannerBean;
import com.zx.android.bean.ChooseExamBean;
import com.zx.android.bean.SecTypeBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.http.CourseHttpMgr;
import com.zx.android.http.ExamHttpMgr;
import com.zx.android.log.RLog;
import com.zx.android.module.course.adapter.CourseBannerAdapter;
import com.zx.android.module.home.adapter.HomeSortAdapter;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;
import com.zx.android.widget.AdjustViewpager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class HomeSortFragment extends BaseFragment implements RecyclerDataLoadListener {

    private RecyclerViewLayout recyclerViewLayout;
    private HomeSortAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set only by onRefresh; while it is null, onLoadMore shows the empty state and loadBanners
     * returns at once.
     */
    ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean subject;

    private RelativeLayout bannerLayout;
    private AdjustViewpager bannerViewPager;
    private RadioGroup bannerGroup;
    private CourseBannerAdapter bannerAdapter;
    private ArrayList<BannerBean> banners = new ArrayList<BannerBean>();
    /**
     * bannerPosition tracks the pager's current item, which only grows as rotation goes on;
     * indicatorPosition is that item modulo the banner count.
     */
    private int bannerPosition = 0;
    private int indicatorPosition = 0;
    /**
     * Cleared when a banner load fails or leaves no banners to show, which ends the rotation loop
     * at its next tick.
     */
    private boolean bannerAvailable = true;
    private boolean autoScrollEnabled = true;//是否自动轮播
    /**
     * Delay in milliseconds between automatic advances; ROTATE_TIME is the message code, not a
     * duration.
     */
    public int ROTATE_TIME_DURATION = 5000;
    public static final int ROTATE_TIME = 0;

    public static HomeSortFragment newInstance() {
        Bundle bundle = new Bundle();
        HomeSortFragment fragment = new HomeSortFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // onRefresh does nothing but store the subject while adapter is null, so loads can only
        // start after this call has built the views.
        initViews();

        initListeners();

        initData();
        return recyclerViewLayout;
    }

    @Override
    protected void initViews() {
        recyclerViewLayout = new RecyclerViewLayout(context);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerViewLayout.setLayoutManager(layoutManager);
        recyclerViewLayout.getRecyclerview().setHasFixedSize(false);
        recyclerViewLayout.setEmpty_tip("暂无内容");

        adapter = new HomeSortAdapter(context);
        recyclerViewLayout.setAdapter(adapter);

        // Set after the linear manager, so the last setLayoutManager call passes a two-column
        // grid.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        recyclerViewLayout.setLayoutManager(manager);
        recyclerViewLayout.setItemAnimator(new DefaultItemAnimator());

        LayoutInflater inflater = LayoutInflater.from(context);
        View bannerView = inflater.inflate(R.layout.header_home_content, null);
        bannerLayout = (RelativeLayout) bannerView.findViewById(R.id.home_banner_view);
        bannerViewPager = (AdjustViewpager) bannerView.findViewById(R.id.home_banner_viewpager);
        bannerGroup = (RadioGroup) bannerView.findViewById(R.id.home_banner_group);
        //计算出来高度显示首页广告图片
        int canvasWidth = Variable.WIDTH;
        // Height keeps a 0.31 ratio to screen width: a 1080-pixel-wide screen gives 334.8, which
        // the int cast truncates to 334.
        int canvasHeight = (int) (canvasWidth * 0.31);
        ViewGroup.LayoutParams bannerParams = bannerViewPager.getLayoutParams();
        bannerParams.width = canvasWidth;
        bannerParams.height = canvasHeight;
        bannerViewPager.setLayoutParams(bannerParams);
        bannerAdapter = new CourseBannerAdapter(context, banners, canvasWidth, canvasHeight);
        bannerViewPager.setAdapter(bannerAdapter);
        // Both listeners are field initialisers further down, so they already exist when initViews
        // runs.
        bannerViewPager.addOnPageChangeListener(bannerPageListener);
        bannerViewPager.setOnTouchListener(bannerTouchListener);
        recyclerViewLayout.setHeaderView(bannerView);

        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
    }

    /**
     * The null checks turn positions beyond the group's current children into no-ops.
     */
    private void updateIndicator(int position) {
        //设置轮播指示灯
        if (bannerGroup.getChildAt(position) != null) {
            bannerGroup.getChildAt(position).setSelected(true);
        }
        if (indicatorPosition != position && bannerGroup.getChildAt(indicatorPosition) != null) {
            bannerGroup.getChildAt(indicatorPosition).setSelected(false);
        }
        indicatorPosition = position;
    }

    private void loadBanners() {

        if (subject == null) {
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("agentId", Variable.AGENT_ID);
        params.put("sysMark", "3");
        params.put("type", "7");
        params.put("courseId", subject.getId());
        CourseHttpMgr.queryAdApp(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                bannerAvailable = false;
                Util.setVisibility(bannerLayout, View.GONE);
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // An empty response, like a list with no shown banners below, hides the banner
                // area and stops rotation through bannerAvailable.
                if (JsonUtils.isEmpty(jsonObject)) {
                    bannerAvailable = false;
                    Util.setVisibility(bannerLayout, View.GONE);
                    return;
                }
                JsonObject dataObj = JsonUtils.getJsonObject(jsonObject, "data");
                banners = JsonUtils.fromJson(dataObj.get("list").toString(), new TypeToken<ArrayList<BannerBean>>() {
                });

                if (banners != null && banners.size() > 0) {
                    Iterator it = banners.iterator();
                    while (it.hasNext()) {
                        BannerBean bean = (BannerBean) it.next();
                        // Banners whose isShow is 0 are dropped; any other value keeps them.
                        if (bean.getIsShow() == 0) {
                            it.remove();
                        }
                    }
                }
                if (banners == null || banners.size() <= 0) {
                    bannerAvailable = false;
                    Util.setVisibility(bannerLayout, View.GONE);
                    return;
                }
                bannerAvailable = true;
                Util.setVisibility(bannerLayout, View.VISIBLE);

                // Pending messages are removed before a new one is posted, so repeated successful
                // loads never run two rotation loops at once.
                bannerHandler.removeCallbacksAndMessages(null);
                bannerHandler.sendEmptyMessageDelayed(ROTATE_TIME, ROTATE_TIME_DURATION);
                bannerAdapter.clearData();
                bannerAdapter.appendData(banners);
                setupBanners(banners.size());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void setupBanners(int bannerSize) {
        bannerGroup.removeAllViews();
        for (int i = 0; i < bannerSize; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.course_banner_indicator_selector);
            imageView.setEnabled(false);
            imageView.setPadding(Util.dip2px(4), 0, 0, 0);

            bannerGroup.addView(imageView);
        }

        // Starting on a multiple of the count makes the first item map to indicator 0. With 3
        // banners the pager starts at 15000, since 15000 % 3 = 0, and one rotation step moves it
        // to 15001, which is indicator 1.
        bannerPosition = banners.size() * 5000;
        indicatorPosition = 0;
        bannerViewPager.setCurrentItem(banners.size() * 5000);
        // Requires at least one banner; loadBanners returns before calling here when the list is
        // empty.
        bannerGroup.getChildAt(0).setSelected(true);
    }


    /**
     * subject must be non-null because getId is called on it at once.
     */
    public void onRefresh(ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean subject) {
        this.subject = subject;
        if (adapter != null) {
            adapter.setCid(subject.getId());
            onLoadMore(recyclerViewLayout, true);

            loadBanners();
        }
    }

    private ArrayList<SecTypeBean> secTypes;

    @Override
    public void onLoadMore(final RecyclerListener obj, boolean isRefresh) {
        if (subject == null) {
            recyclerViewLayout.showEmpty();
            return;
        }

        // The cache key combines the endpoint path with both ids, so each exam and course pair has
        // its own cached list.
        final String url = "product/zaixue_app/appSecType" + "&eiId=" + subject.getEiId() + "&cId=" + subject.getId();
        String str = SQLiteManager.findDetailStr(url);
        // Cached section types are shown before the network call, so the list fills even when the
        // request is slow or fails.
        if (!StringUtils.isEmpty(str)) {
            secTypes = JsonUtils.fromJson(str, new TypeToken<ArrayList<SecTypeBean>>() {
            });
            refreshSecTypes();
        }

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("agentId", Variable.AGENT_ID);
        params.put("eiId", subject.getEiId());
        params.put("cId", subject.getId());
        ExamHttpMgr.getSecType(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                // secTypes may hold the cached list or an earlier response; failure is shown only
                // when neither has entries.
                if (secTypes != null && secTypes.size() > 0) {
                    refreshSecTypes();
                } else {
                    recyclerViewLayout.showFailure();
                }
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                secTypes = JsonUtils.fromJson(jsonObject.get("data").toString(),
                        new TypeToken<ArrayList<SecTypeBean>>() {
                        });

                if (secTypes != null && secTypes.size() > 0) {
                    Iterator it = secTypes.iterator();
                    while (it.hasNext()) {
                        SecTypeBean bean = (SecTypeBean) it.next();
                        if (StringUtils.isEmpty(bean.getSeId())) {
                            it.remove();
                        }
                    }
                }

                if (secTypes != null && secTypes.size() > 0) {
                    refreshSecTypes();
                } else {
                    // An empty server list clears any rows shown from the cache and returns before
                    // saving, so the cache keeps its last non-empty list.
                    adapter.clearData();
                    recyclerViewLayout.showEmpty();
                    return;
                }
                // Only a non-empty list with seId-less entries removed is written, after it has
                // been displayed.
                SQLiteManager.saveDetail(url, JsonUtils.toJson(secTypes));
            }


            @Override
            public void onCompleted() {
                RLog.d("onCompleted");
            }
        });
    }


    private void refreshSecTypes() {
        // Drops entries without a seId, so a list read from the cache gets the same filtering as a
        // fresh response.
        Iterator it = secTypes.iterator();
        while (it.hasNext()) {
            SecTypeBean bean = (SecTypeBean) it.next();
            if (StringUtils.isEmpty(bean.getSeId())) {
                it.remove();
            }
        }

        adapter.clearData();
        adapter.appendData(secTypes);
        recyclerViewLayout.showData(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        // Removing all pending messages stops the rotation loop, which otherwise re-posts itself
        // indefinitely.
        bannerHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    /**
     * Each ROTATE_TIME message advances one page unless a touch is in progress, then schedules the
     * next one. Once bannerAvailable is false, no further message is sent and the loop ends.
     */
    Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ROTATE_TIME:
                    if (bannerAvailable) {

                        if (autoScrollEnabled) {
                            bannerPosition++;
                            bannerViewPager.setCurrentItem(bannerPosition);
                        }
                        bannerHandler.sendEmptyMessageDelayed(ROTATE_TIME, ROTATE_TIME_DURATION);
                    }
                    break;
            }
        }
    };

    View.OnTouchListener bannerTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Down and move pause rotation, and every other action resumes it. Returning false
            // leaves the event to the pager, so swiping still works.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    autoScrollEnabled = false;
                    break;

                default:
                    autoScrollEnabled = true;
                    break;
            }
            return false;
        }
    };

    ViewPager.OnPageChangeListener bannerPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Swipes update bannerPosition too, so the next automatic step continues from the page
            // the user left; with one banner the indicator is never changed.
            bannerPosition = position;
            if (banners != null && banners.size() > 1) {
                updateIndicator(bannerPosition % banners.size());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
