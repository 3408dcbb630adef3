/*
 * Lists the packages for the current course in a recycler view built in code, with a header toggle
 * between all packages and single-item packages. The course comes from the stored exam selection
 * on init and whenever the tab becomes visible, or from onRefresh. Every route ends in onLoadMore.
 * onLoadMore first shows a locally cached copy keyed by a request string, then asks the server. It
 * shows and re-caches a non-empty reply, clears the list on an empty one, and falls back to the
 * cached copy on error.
 */
package com.zx.android.module.course;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zx.android.R;
import com.zx.android.base.BaseFragment;
import com.zx.android.bean.ChooseExamBean;
import com.zx.android.bean.PackageBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.http.CourseHttpMgr;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.log.RLog;
import com.zx.android.module.course.adapter.PackageAdapter;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 名称: 课程->视频->推荐 <br/>
 */

public class CourseVideoRecommendFragment extends BaseFragment implements RecyclerDataLoadListener {

    private RecyclerViewLayout recyclerLayout;
    private LinearLayout chooseLayout;
    private View chooseAllView, chooseSingleView;
    private TextView chooseText;
    private String packageType = "1";// 套餐类型：1：所有套餐、2：单品套餐

    ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean course;
    private ArrayList<PackageBean> packages;
    private PackageAdapter packageAdapter;


    public static CourseVideoRecommendFragment newInstance() {

        Bundle args = new Bundle();
        CourseVideoRecommendFragment fragment = new CourseVideoRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initViews();
        initListeners();
        initData();

        // 先从旧的父布局中移除
        ViewGroup parent = (ViewGroup) recyclerLayout.getParent();
        if (parent != null) {
            parent.removeView(recyclerLayout);
        }
        return recyclerLayout;
    }

    @Override
    protected void initViews() {
        recyclerLayout = new RecyclerViewLayout(context);
        packageAdapter = new PackageAdapter(context);
        recyclerLayout.setAdapter(packageAdapter);
        recyclerLayout.setItemAnimator(new DefaultItemAnimator());

        // The header holds the package-type toggle and goes above the list as the recycler
        // layout's header view.
        View headView = LayoutInflater.from(context).inflate(R.layout.header_video_recommend, null);
        chooseLayout = (LinearLayout) headView.findViewById(R.id.course_package_choose);
        chooseAllView = headView.findViewById(R.id.course_package_choose_all);
        chooseText = (TextView) headView.findViewById(R.id.course_package_choose_tv);
        chooseSingleView = headView.findViewById(R.id.course_package_choose_single);
        recyclerLayout.setHeaderView(headView);
        recyclerLayout.setListLoadCall(this);
        recyclerLayout.setPullRefreshEnable(true);
    }

    @Override
    protected void initListeners() {
        chooseLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Each click flips the type between 1 and 2, swaps which of the two icons is
                // visible and the label, then reloads so the list follows the new type.
                if (TextUtils.equals(packageType, "1")) {
                    packageType = "2";
                    chooseLayout.setSelected(true);
                    Util.setVisibility(chooseAllView, View.GONE);
                    Util.setVisibility(chooseSingleView, View.VISIBLE);
                    chooseText.setText(ResourceUtils.getString(R.string.course_package_single_tv));
                } else {
                    packageType = "1";
                    chooseLayout.setSelected(false);
                    Util.setVisibility(chooseAllView, View.VISIBLE);
                    Util.setVisibility(chooseSingleView, View.GONE);
                    chooseText.setText(ResourceUtils.getString(R.string.course_package_all_tv));
                }
                onLoadMore(recyclerLayout, true);
            }
        });
    }

    @Override
    protected void initData() {
        loadCurrentCourse();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView has built the list, so the reload waits for
        // recyclerLayout. After that, each switch to this tab reloads.
        if (isVisibleToUser && recyclerLayout != null) {
            loadCurrentCourse();
        }
    }

    private void loadCurrentCourse() {

        // The stored selection is parsed as JSON. The first exam's course flagged as the current
        // subject is taken, and any exception from missing data is caught and logged.
        String choose_exam = SQLiteManager.findListStr("choose_exam");
        if (StringUtils.isEmpty(choose_exam)) {
            return;
        }
        ChooseExamBean.DataBean examData = JsonUtils.fromJson(choose_exam, ChooseExamBean.DataBean.class);
        try {
            List<ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean> appCourseDto = examData.getAppExamDto().get(0).getAppCourseDto();
            for (ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean course : appCourseDto) {
                if (course.isCurrentSubject()) {
                    this.course = course;
                    // The course is kept even when the adapter is not built yet, so a later load
                    // can use it.
                    if (packageAdapter == null) {
                        return;
                    }
                    onLoadMore(recyclerLayout, true);
                    break;
                }
            }
        } catch (Exception e) {
            RLog.e(e.getMessage());
        }
    }

    /**
     * Stores the course from the parent screen and reloads; before the views exist it only stores
     * it.
     */
    public void onRefresh(ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean course) {
        this.course = course;
        if (packageAdapter == null) {
            return;
        }
        onLoadMore(recyclerLayout, true);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLoadMore(RecyclerListener autoLoadRecycerView, boolean isRefresh) {
        // Nothing can be requested without a course, since its ids form both the cache key and the
        // request.
        if (course == null) {
            return;
        }

        // This string serves only as the cache key. It combines eiId, course id and type, so each
        // course and type pair has its own cached list; for example, switching from type 1 to 2
        // reads a different entry.
        String url = "http://h5.course-portal.example:9999/product/portal_app/package_list&eiId=" + course.getEiId() + "&cId=" + course.getId() + "&type=" + packageType;
        // Cleared so that an error reply cannot show the packages of a previous course or type
        // when this key has no cached copy.
        packages = null;
        String detail = SQLiteManager.findDetailStr(url);
        if (!StringUtils.isEmpty(detail)) {
            packages = JsonUtils.fromJson(detail, new TypeToken<ArrayList<PackageBean>>() {
            });
            showPackages();
        }

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("type", packageType);// 套餐类型：1：所有套餐、2：单品套餐
        params.put("agentId", Variable.AGENT_ID);
        params.put("courseId", course.getId());
        CourseHttpMgr.getPackageList(params, new IHttpResponse<JsonObject>() {

            @Override
            public void onError(Throwable ex) {
                // On error, the cached copy read above is shown if it had entries; otherwise the
                // failure view is shown.
                if (packages != null && packages.size() > 0) {
                    showPackages();
                } else {
                    recyclerLayout.showFailure();
                }
            }

            @Override
            public void onNext(JsonObject result) {
                packages = JsonUtils.fromJson(result.get("data").toString(), new TypeToken<ArrayList<PackageBean>>() {
                });
                if (packages != null && packages.size() > 0) {
                    showPackages();

                    // Only non-empty replies are cached, so an empty reply shows the empty view
                    // but leaves the older cached list for next time.
                    SQLiteManager.saveDetail(url, JsonUtils.toJson(packages));
                } else {
                    packageAdapter.clearData();
                    recyclerLayout.showEmpty();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void showPackages() {
        // Clearing first makes each load replace the list instead of appending to it.
        packageAdapter.clearData();
        packageAdapter.appendData(packages);
        recyclerLayout.showData(true);
    }
}
