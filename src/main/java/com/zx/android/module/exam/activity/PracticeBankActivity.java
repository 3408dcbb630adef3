/*
 * Shows one question bank as three swipeable pages, each a PracticeBankSortFragment built with a
 * mode index of 0, 1 or 2 and the same bank and course ids from the launching extras. onCreate
 * inflates the layout, then finds views, wires the back button and builds tabs and pages, in that
 * order. The tab strip is a MagicIndicator created in code and placed into the title container.
 * Tapping a tab moves the pager, and a page-change listener passes pager movement back to the
 * strip so both show the same page.
 */
package com.zx.android.module.exam.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.common.Variable;
import com.zx.android.module.exam.adapter.PracticeViewPagerAdapter;
import com.zx.android.module.exam.fragment.PracticeBankSortFragment;
import com.zx.android.utils.AntiShakeUtils;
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

public class PracticeBankActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;

    // 题库id
    private String bankId;
    // 课程id
    private String courseId;
    private String title;

    private RelativeLayout titleContainer;
    private MagicIndicator magicIndicator;
    private MyViewPager viewPager;
    private ArrayList<String> tabTitles;
    private PracticeViewPagerAdapter pagerAdapter;
    /**
     * The adapter is handed this same list object, so initData clears and refills it rather than
     * replacing it.
     */
    private List<PracticeBankSortFragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_bank);

        // Order matters: the click listener needs backButton, and initData needs viewPager and
        // titleContainer, all of which initViews looks up.
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // With no extras, the bank id, course id and title all stay null, and the null ids are
        // still passed to every fragment.
        if (extraBundle == null) {
            return;
        }
        bankId = extraBundle.getString("id");
        courseId = extraBundle.getString("courseId");
        title = extraBundle.getString("title");
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.action_bar_back);
        titleView = findViewById(R.id.action_bar_title);
        backButton.setVisibility(View.VISIBLE);
        // The title comes from readIntentExtras, so the bar shows it only if the extras were read
        // before this runs.
        titleView.setText(title);

        titleContainer = findViewById(R.id.practice_bank_title_view);
        viewPager = findViewById(R.id.practice_bank_view_pager);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Tab order must match the mode numbers given to the fragments below: tab 0 shows the mode
        // 0 page, and so on.
        tabTitles = new ArrayList<>();
        tabTitles.add("练习模式");
        tabTitles.add("模考模式");
        tabTitles.add("浏览模式");
        // Builds the indicator before the pages exist; this works because getCount reads only
        // tabTitles, which is filled just above.
        initIndicator();

        // Without the clear, a second call would leave six fragments in the list that the adapter
        // shares.
        fragments.clear();
        PracticeBankSortFragment fragmentMode0 = PracticeBankSortFragment.newInstance(0
                , bankId, courseId);
        PracticeBankSortFragment fragmentMode1 = PracticeBankSortFragment.newInstance(1
                , bankId, courseId);
        PracticeBankSortFragment fragmentMode2 = PracticeBankSortFragment.newInstance(2
                , bankId, courseId);
        fragments.add(fragmentMode0);
        fragments.add(fragmentMode1);
        fragments.add(fragmentMode2);
        // The adapter is created once; on later calls the existing one receives the refilled list
        // through setList.
        if (pagerAdapter == null) {
            FragmentManager fm = getSupportFragmentManager();
            pagerAdapter = new PracticeViewPagerAdapter(fm, fragments);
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
        // In adjust mode the three titles share the strip's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title list gives zero tabs instead of a crash.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setNormalColor(ResourceUtils.getColor(R.color.text_color_212020));
                titleView.setSelectedColor(ResourceUtils.getColor(R.color.base_theme_color));
                titleView.setTextSize(14);
                titleView.setMaxScale(1.0f);
                titleView.setText(tabTitles.get(index));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so each tap opens the page at that title's
                        // position.
                        viewPager.setCurrentItem(index);
                    }
                });

                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Builds the line with the activity's own context, not the one passed in.
                LinePagerIndicator indicator = new LinePagerIndicator(PracticeBankActivity.this.context);
                indicator.setColors(ResourceUtils.getColor(R.color.base_theme_color));
                // The line under the selected tab is 15dp wide and 2dp tall, in the theme colour.
                indicator.setLineWidth(Util.dip2px(15));
                indicator.setLineHeight(Util.dip2px(2));
                indicator.setBottom(Util.dip2px(3));
                indicator.setRoundRadius(1);
                indicator.setMode(2);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        bindPageListener();
        attachIndicator();
    }

    protected void attachIndicator(){
        // Full screen width by 45 units high, centred vertically in the title container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH, Util.toDip(45));
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        magicIndicator.setLayoutParams(params);
        // Clearing first means a repeat call replaces the strip instead of stacking a second one.
        titleContainer.removeAllViews();
        titleContainer.addView(magicIndicator);
    }

    private void bindPageListener() {
        // Without this listener, swiping the pager would not move the tab highlight.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                magicIndicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                magicIndicator.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                magicIndicator.onPageScrollStateChanged(i);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A click that AntiShakeUtils reports as invalid for this view is dropped before anything
        // runs.
        if (AntiShakeUtils.isInvalidClick(view)) {
            return;
        }

        // Only the back button registers this listener, so that is the only id handled here.
        switch (view.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
        }
    }
}
