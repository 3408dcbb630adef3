/*
 * A lazily built tab that shows an auto-rotating vertical banner of live reservations above a list
 * of live classes, both fetched for the current course. The course id comes from the stored
 * "choose_exam" JSON or from updateContentViews. Every reload path (lazy init, becoming visible, a
 * course change, onLoadMore) calls loadBanner and loadLiveList with that id. rotateHandler drives
 * the banner: each successful banner load restarts a self-repeating tick, touches on the pager
 * pause the advance, and onFragmentDestroyView cancels it. A non-null bannerPager marks that the
 * views exist.
 */
package com.zx.android.module.live;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.LazyFragment;
import com.zx.android.bean.ChooseExamBean;
import com.zx.android.bean.LiveBannerBean;
import com.zx.android.bean.LiveListBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.http.LiveHttpMgr;
import com.zx.android.log.RLog;
import com.zx.android.module.live.adapter.LiveBannerAdapter;
import com.zx.android.module.live.adapter.LiveListAdapter;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;
import com.zx.android.views.viewpager.VerticalViewPager;

import java.util.LinkedHashMap;
import java.util.List;

public class LiveFragment extends LazyFragment implements RecyclerDataLoadListener {
    private CardView bannerCard;
    private VerticalViewPager bannerPager;
    private RecyclerViewLayout listLayout;

    private String courseId;
    private ChooseExamBean.DataBean chooseExam;
    private LiveBannerAdapter bannerAdapter;
    private List<LiveBannerBean.DataBean> bannerList;

    private LiveListAdapter listAdapter;
    public List<LiveListBean.DataBean> dataList;

    /**
     * This flag is cleared while a finger is down or moving on the banner, so the timer does not
     * move the banner under the user.
     */
    private boolean autoRotate = true;
    private int bannerPosition = 0;
    /**
     * The constant is used as the message's what code for the rotation tick, not as a time.
     */
    public static final int ROTATE_TIME = 0;
    public int ROTATE_TIME_DURATION = 5000;
    Handler rotateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ROTATE_TIME:
                    // The tick reschedules itself even while paused, so rotation resumes on the
                    // tick after the finger lifts; at 5000 ms the banner moves at most once every
                    // five seconds.
                    if (autoRotate) {
                        bannerPosition++;
                        bannerPager.setCurrentItem(bannerPosition);
                    }
                    rotateHandler.sendEmptyMessageDelayed(ROTATE_TIME,
                            ROTATE_TIME_DURATION);
                    break;
                default:
                    return false;
            }
            return true;
        }
    });

    public static LiveFragment newInstance(boolean lazyLoad) {
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        setContentView(R.layout.fragment_course_live);
        // The course id is loaded before initData so the first requests already carry it, and
        // views are built first because the callbacks write into them.
        loadCourseId();
        initViews();
        initListeners();
        initData();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        bannerCard = (CardView) findViewById(R.id.mlive_banner_viewpager_view);
        bannerPager = (VerticalViewPager) findViewById(R.id.mlive_banner_viewpager);
        listLayout = (RecyclerViewLayout) findViewById(R.id.live_list_recyclerView);
        listLayout.setEmpty_tip(ResourceUtils.getString(R.string.live_list_empty_tip));
        listAdapter = new LiveListAdapter(context);
        listLayout.setAdapter(listAdapter);
        listLayout.setListLoadCall(this);
        listLayout.setPullLoadEnable(false);
        // Only pull-to-refresh is enabled; the list is always loaded whole, with no paging.
        listLayout.setPullRefreshEnable(true);


        bannerAdapter = new LiveBannerAdapter(context);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        autoRotate = false;
                        break;
                    default:
                        autoRotate = true;
                        break;
                }
                // Returning false lets the pager still handle the touch for manual swiping.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        loadBanner();
        loadLiveList();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // bannerPager is null until onLazyInit has run, so visibility hints before then do nothing
        // and the lazy init loads the data itself.
        if (isVisibleToUser) {
            if (bannerPager != null) {
                loadCourseId();
                loadBanner();
                loadLiveList();
            }
        }
    }

    private void loadCourseId() {
        String listStr = SQLiteManager.findListStr("choose_exam");
        // An empty stored value leaves courseId unchanged, so requests keep the previous id, which
        // is null before any was set.
        if (StringUtils.isEmpty(listStr)) {
            return;
        }
        chooseExam = JsonUtils.fromJson(listStr, ChooseExamBean.DataBean.class);
        try {
            // The loop takes the first exam's course list and picks the first course marked
            // current; if none is marked, the id stays as it was. A missing or empty exam list
            // throws here and is caught, which also leaves courseId unchanged.
            for (ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean dto : chooseExam.getAppExamDto().get(0).getAppCourseDto()) {
                if (dto.isCurrentSubject()) {
                    courseId = dto.getId();
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadBanner() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("agentId", Variable.AGENT_ID);
        map.put("courseId", courseId);

        LiveHttpMgr.LiveReservation(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable error) {
                // A failure, an unparseable response or an empty list all hide the banner card, so
                // only a non-empty result shows it.
                Util.setVisibility(bannerCard, View.GONE);
                RLog.d(error);
            }

            @Override
            public void onNext(JsonObject response) {
                LiveBannerBean result = JsonUtils.fromJson(response.toString(), LiveBannerBean.class);
                if (result == null) {
                    Util.setVisibility(bannerCard, View.GONE);
                    return;
                }
                bannerList = result.getData();
                if (bannerList != null && bannerList.size() > 0) {
                    Util.setVisibility(bannerCard, View.VISIBLE);
                    bannerAdapter.clearData();
                    bannerAdapter.appendData(bannerList);
                    // Pending ticks are removed before a new one is scheduled, so repeated banner
                    // loads do not stack several rotation loops that would speed up the advance.
                    rotateHandler.removeCallbacksAndMessages(null);
                    rotateHandler.sendEmptyMessageDelayed(ROTATE_TIME,
                            ROTATE_TIME_DURATION);
                } else {
                    Util.setVisibility(bannerCard, View.GONE);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    public void updateContentViews(ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean dto) {
        // The id is stored even before the views exist, but the later lazy init's loadCourseId can
        // replace it with the stored current subject.
        courseId = dto.getId();
        if (bannerPager == null) {
            return;
        }
        loadBanner();
        loadLiveList();
    }


    private void loadLiveList() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("agentId", Variable.AGENT_ID);
        map.put("courseId", courseId);
        LiveHttpMgr.liveList(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable error) {
                listLayout.showFailure();
            }

            @Override
            public void onNext(JsonObject response) {
                LiveListBean result = JsonUtils.fromJson(response.toString(), LiveListBean.class);
                // An unparseable response shows failure, and a non-empty list replaces the adapter
                // contents. An empty list clears the stale rows and shows the empty tip.
                if (result == null) {
                    listLayout.showFailure();
                    return;
                }
                dataList = result.getData();
                if (dataList != null && dataList.size() > 0) {
                    listAdapter.clearData();
                    listAdapter.appendData(dataList);
                    listLayout.showData(true);
                    return;
                }
                listAdapter.clearData();
                listLayout.showEmpty();
            }

            @Override
            public void onCompleted() {

            }
        });

    }

    @Override
    public void onLoadMore(RecyclerListener recyclerListener, boolean isLoadMore) {
        // The whole list is reloaded only when the flag is true; the listener argument is not
        // used.
        if (isLoadMore) {
            loadLiveList();
        }
    }

    @Override
    protected void onFragmentDestroyView() {
        // Removing all messages stops the self-rescheduling tick, so no tick reaches bannerPager
        // after the view is gone.
        rotateHandler.removeCallbacksAndMessages(null);
        super.onFragmentDestroyView();
    }


}
