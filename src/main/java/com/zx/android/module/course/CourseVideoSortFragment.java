/*
 * Shows a two-column grid of course entries for the selected course, loading from the local cache
 * first and then from the network. The selected course comes from the stored exam choice read in
 * loadCurrentSubject, or from a caller through onRefresh. Both paths end in onLoadMore with
 * refresh set. onLoadMore shows any list cached under a key built from the course and typeMode,
 * then requests fresh data; on success it replaces the list and rewrites the cache. courseList and
 * currentCourse are shared between these steps and the async callback.
 */
package com.zx.android.module.course;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zx.android.base.BaseFragment;
import com.zx.android.bean.ChooseExamBean;
import com.zx.android.bean.CourseHomeBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.http.CourseHttpMgr;
import com.zx.android.log.RLog;
import com.zx.android.module.course.adapter.CourseSortAdapter;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CourseVideoSortFragment extends BaseFragment implements RecyclerDataLoadListener {
    private RecyclerViewLayout listLayout;
    private CourseSortAdapter courseAdapter;
    /**
     * Last list shown, whether it came from the cache or the network; onError falls back to it
     * when it is non-empty.
     */
    private ArrayList<CourseHomeBean> courseList;
    /**
     * Set from the "type_mode" argument. It is passed to the adapter, sent as comType and folded
     * into the cache key, so each mode keeps its own cached list.
     */
    private int typeMode;
    /**
     * Course whose entries are shown; while it is null, onLoadMore shows the empty state instead
     * of loading.
     */
    ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean currentCourse;

    /**
     * 新建CourseVideoSortFragment实例
     * @param typeMode 类型
     */
    public static CourseVideoSortFragment newInstance(int typeMode) {
        CourseVideoSortFragment fragment = new CourseVideoSortFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type_mode", typeMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Read before initViews so the adapter is built with the right mode; without arguments
            // it stays 0.
            typeMode = arguments.getInt("type_mode");
        }

        initViews();
        initListeners();
        initData();

        // A view returned from onCreateView must not already have a parent, so any existing parent
        // is detached first.
        ViewGroup parent = (ViewGroup) listLayout.getParent();
        if (null != parent) {
            parent.removeView(listLayout);
        }
        return listLayout;
    }

    @Override
    protected void initViews() {
        listLayout = new RecyclerViewLayout(context);
        listLayout.setPadding(Util.dip2px(10), 0, Util.dip2px(10), 0);
        listLayout.getRecyclerview().setHasFixedSize(false);
        courseAdapter = new CourseSortAdapter(context, typeMode);
        listLayout.setAdapter(courseAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        listLayout.setLayoutManager(gridLayoutManager);
        listLayout.setItemAnimator(new DefaultItemAnimator());
        View headerView = new View(context);
        headerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(12)));
        listLayout.setHeaderView(headerView);

        listLayout.setListLoadCall(this);
        listLayout.setPullRefreshEnable(true);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        //判断课程是否选择，选择了后，再取刷新课程数据，完成后，刷新
        loadCurrentSubject();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView has built listLayout. The null check skips
        // loading in that case, and initData covers the first load.
        if (isVisibleToUser) { //当fragment可见时加载数据
            if (listLayout != null) {
                loadCurrentSubject();
            }
        }
    }

    /**
     * Picks the course flagged as current in the first exam of the stored "choose_exam" JSON. If
     * nothing is stored or no course is flagged, currentCourse keeps its old value and nothing
     * loads. The same happens when parsing or indexing throws, for example on an empty exam list,
     * and the exception is only logged.
     */
    private void loadCurrentSubject() {
        String exam = SQLiteManager.findListStr("choose_exam");
        if (StringUtils.isEmpty(exam)) {
            return;
        }
        ChooseExamBean.DataBean examBean = JsonUtils.fromJson(exam,
                ChooseExamBean.DataBean.class);
        try {
            ChooseExamBean.DataBean.AppExamDtoBean appExamDtoBean = examBean.getAppExamDto().get(0);
            for (ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean courseDtoBean : appExamDtoBean.getAppCourseDto()) {
                if (courseDtoBean.isCurrentSubject()) {
                    currentCourse = courseDtoBean;
                    // Without an adapter the views are not built yet, so only the course is
                    // recorded and the load waits for onCreateView.
                    if (courseAdapter == null) return;
                    onLoadMore(listLayout, true);
                    return;
                }
            }
        } catch (Exception e) {
            RLog.e(e.getMessage());
        }
    }

    /**
     * Lets a caller switch the course and reload; the same adapter guard applies, so before the
     * views exist only the course is stored.
     */
    public void onRefresh(ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean course) {
        currentCourse = course;
        if (courseAdapter == null) {
            return;
        }
        onLoadMore(listLayout, true);
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean refresh) {
        if (currentCourse == null) {
            listLayout.showEmpty();
            return;
        }
        // This string serves only as the local cache key; the request itself goes through
        // CourseHttpMgr with its own parameter map.
        String URL_COURSE_HOME = "http://h5.course.example:9999/product/course_app/courseHome" +
                "&eiId=" + currentCourse.getEiId() +
                "&cId=" + currentCourse.getId() +
                "&comType" + typeMode;


        //读取本地缓存数据
        String json = SQLiteManager.findDetailStr(URL_COURSE_HOME);
        // Showing the cached list first gives content at once; the network result in onNext
        // overwrites it.
        if (!StringUtils.isEmpty(json)) {
            courseList = JsonUtils.fromJson(json,
                    new TypeToken<ArrayList<CourseHomeBean>>() {
                    });
            showCourseList();
        }


        LinkedHashMap map = new LinkedHashMap<>();
        map.put("agentId", Variable.AGENT_ID);
        map.put("courseId", currentCourse.getId());
        map.put("comType", "" + typeMode);
        CourseHttpMgr.courseHome(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                // A failed request keeps the cached list on screen if one was shown, and shows the
                // failure state only when there is nothing to show.
                if (courseList != null && courseList.size() > 0) {
                    showCourseList();
                    return;
                }
                listLayout.showFailure();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                JsonElement element = jsonObject.get("data");
                courseList = JsonUtils.fromJson(element.toString(),
                                new TypeToken<ArrayList<CourseHomeBean>>() {
                                });
                // An empty server list clears any cached entries from the adapter, but the stored
                // cache is not rewritten in this case.
                if (courseList == null || courseList.size() <= 0) {
                    courseAdapter.clearData();
                    listLayout.showEmpty();
                    return;
                }
                showCourseList();
                // Saved after display under the same key read above, so the next load starts from
                // this list.
                SQLiteManager.saveDetail(URL_COURSE_HOME, JsonUtils.toJson(courseList));
            }

            @Override
            public void onCompleted() {
                RLog.d("onCompleted");
            }
        });
    }

    /**
     * Clearing before appending makes repeated loads replace the entries rather than duplicate
     * them.
     */
    private void showCourseList() {
        courseAdapter.clearData();
        courseAdapter.appendData(courseList);
        listLayout.showData(true);
    }

    @Override
    public void onClick(View v) {

    }
}
