/*
 * Hosts the home screen's tabbed area: a tab strip built from a title list drives a view pager
 * that holds one HomeSortFragment. Setup is lazy. onLazyInit sets the layout, finds the title
 * container and pager, builds the titles, indicator and pager adapter, and then schedules a
 * refresh of the sort page with the current subject. Page-change events are forwarded to the
 * indicator, and title clicks move the pager, which keeps both in step. updateContentViews lets a
 * caller push a newly chosen subject to the sort page.
 */
package com.zx.android.module.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.zx.android.R;
import com.zx.android.base.LazyFragment;
import com.zx.android.bean.ChooseExamBean;
import com.zx.android.common.Variable;
import com.zx.android.log.RLog;
import com.zx.android.module.home.adapter.HomeViewPagerAdapter;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.tab.magicindicator.MagicIndicator;
import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zx.android.views.viewpager.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends LazyFragment {

    private MagicIndicator magicIndicator;
    private RelativeLayout titleView;
    private MyViewPager viewPager;
    private HomeViewPagerAdapter pagerAdapter;
    private HomeSortFragment sortFragment;
    private List<HomeSortFragment> fragments = new ArrayList<>();
    private ArrayList<String> titles;

    /**
     * The flag is only written into the arguments here; nothing in this class reads it back.
     */
    public static HomeFragment newInstance(boolean isLazyLoad) {

        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void onLazyInit(Bundle paramBundle) {
        super.onLazyInit(paramBundle);
        // The content view must be set before initViews, whose findViewById calls look inside it,
        // and initData needs the pager found there.
        setContentView(R.layout.fragment_home);
        initViews();
        initListeners();
        initData();
        // Runs last so that sortFragment, created in initData, exists when the delayed refresh
        // fires.
        onFirstVisible();
    }

    private void onFirstVisible() {
        refreshSortFragment();
    }

    @Override
    protected void initViews() {
        titleView = (RelativeLayout) findViewById(R.id.home_title_view);
        viewPager = (MyViewPager) findViewById(R.id.home_view_pager);
    }


    /**
     * The subject is read now but handed over 500 ms later on the handler. The try block logs and
     * swallows exceptions from reading the subject or posting. It does not cover the Runnable,
     * which runs later, outside it.
     */
    private void refreshSortFragment() {
        try {
            final ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean subject = Util.getCurrentSubject();
            Util.getHandler(context).postDelayed(new Runnable() {
                @Override
                public void run() {
                    sortFragment.onRefresh(subject);
                }
            }, 500);
        } catch (Exception e) {
            RLog.e(e.getMessage());
        }
    }

    @Override
    protected void initData() {
        // titles is filled before initIndicator so the navigator adapter's getCount and
        // getTitleView see it; one entry gives a single tab.
        titles = new ArrayList<>();
        titles.add("智能题库");

        initIndicator();

        // Clearing first means a repeated initData leaves exactly one fragment in the list instead
        // of appending another.
        fragments.clear();

        sortFragment = HomeSortFragment.newInstance();
        fragments.add(sortFragment);

        // The adapter is created once on the child fragment manager, so the nested fragment
        // belongs to this fragment; later calls only swap its list.
        if (pagerAdapter == null) {
            FragmentManager fm = getChildFragmentManager();
            pagerAdapter = new HomeViewPagerAdapter(fm, fragments);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setList(fragments);
        }
        viewPager.setCanScroll(true);
        viewPager.setCurrentItem(0);

    }

    private void initIndicator() {

        magicIndicator = new MagicIndicator(context);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        CommonNavigatorAdapter mAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);

                simplePagerTitleView.setNormalColor(ResourceUtils.getColor(R.color.text_color_212020));
                simplePagerTitleView.setSelectedColor(ResourceUtils.getColor(R.color.base_theme_color));

                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setMaxScale(1f);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(HomeFragment.this.context);
                indicator.setColors(ResourceUtils.getColor(R.color.base_theme_color));
                indicator.setLineWidth(Util.dip2px(20));
                indicator.setLineHeight(Util.dip2px(2));
                indicator.setBottom(Util.dip2px(3));
                indicator.setRoundRadius(1f);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }

        };

        commonNavigator.setAdapter(mAdapter);
        magicIndicator.setNavigator(commonNavigator);

        initPageListener();
        initTitleLayout();
    }

    protected void initTitleLayout() {
        // The -1 passed to addRule is RelativeLayout.TRUE, which centres the indicator vertically
        // in the title bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH,
                Util.toDip(40f));

        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        magicIndicator.setLayoutParams(params);

        // Removing old children keeps a repeated initIndicator from stacking several indicators in
        // the title bar.
        titleView.removeAllViews();
        titleView.addView(magicIndicator);
    }

    private void initPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    protected void initListeners() {

    }


    @Override
    public void onClick(View v) {

    }


    /**
     * Does nothing until initData has created sortFragment, so a subject pushed before lazy
     * initialisation is dropped; onFirstVisible later reads whatever subject is current.
     */
    public void updateContentViews(ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean subject) {
        if (sortFragment != null) {
            sortFragment.onRefresh(subject);
        }
    }

}
