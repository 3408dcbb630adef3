/*
 * Hosts the course screen as a two-page pager. On lazy init it inflates its layout, builds a video
 * page and a live page, and hands them to an adapter on the child fragment manager. Callers push
 * the chosen course through updateContentViews, which forwards it to both pages, and switch pages
 * with setCurrentPage.
 */
package com.zx.android.module.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zx.android.R;
import com.zx.android.adapter.MainFragmentPageAdapter;
import com.zx.android.base.LazyFragment;
import com.zx.android.bean.ChooseExamBean;
import com.zx.android.module.live.LiveFragment;
import com.zx.android.widget.UnSrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends LazyFragment {

    private MainFragmentPageAdapter pagerAdapter;
    private UnSrollViewPager viewPager;
    private CourseVideoFragment videoFragment;
    private LiveFragment liveFragment;

    public static CourseFragment newInstance(boolean isLazyLoad) {

        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        CourseFragment fragment = new CourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        // The layout must be set before initViews, because the pager is looked up in it.
        setContentView(R.layout.fragment_course);
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    protected void initViews() {
        viewPager = (UnSrollViewPager) findViewById(R.id.course_vp);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // The add order fixes the page indexes that setCurrentPage uses: 0 is the video page and 1
        // is the live page.
        List<Fragment> fragments = new ArrayList<>();
        videoFragment = CourseVideoFragment.newInstance(true);
        fragments.add(videoFragment);
        liveFragment = LiveFragment.newInstance(true);
        fragments.add(liveFragment);
        // With only two pages, a limit of 2 keeps both attached, so switching pages does not
        // rebuild either one.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new MainFragmentPageAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {

    }

    public void updateContentViews(ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean course) {
        // Both page fields stay null until initData runs, so a course pushed before lazy init is
        // dropped, not queued.
        if (videoFragment != null) {
            videoFragment.updateContentViews(course);
        }
        if (liveFragment != null) {
            liveFragment.updateContentViews(course);
        }
    }

    public void setCurrentPage(int currentPage) {
        // Passing false jumps straight to the page without the scroll animation.
        viewPager.setCurrentItem(currentPage, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
