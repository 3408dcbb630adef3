/*
 * Shows the video part of the course screen: a banner carousel above three tabbed lists. The
 * chosen course is read from the stored exam selection on each resume, or pushed in through
 * updateContentViews. Either path sets selectedCourse, reloads banners through loadBanners and
 * refreshes the tab lists. Banners arrive asynchronously and hidden entries are dropped. The
 * carousel then runs on a self-rescheduling Handler message that advances bannerPosition every
 * five seconds. A touch listener pauses that advance while a finger is down, and the page listener
 * maps the large pager position back to a dot in the indicator group.
 */
package com.zx.android.module.course;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zx.android.R;
import com.zx.android.adapter.SortViewPagerAdapter;
import com.zx.android.base.LazyFragment;
import com.zx.android.bean.BannerBean;
import com.zx.android.bean.ChooseExamBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.http.CourseHttpMgr;
import com.zx.android.log.RLog;
import com.zx.android.module.course.adapter.CourseBannerAdapter;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.tab.magicindicator.MagicIndicator;
import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zx.android.views.viewpager.MyViewPager;
import com.zx.android.widget.AdjustViewpager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 名称: 课程->视频 <br/>
 */
public class CourseVideoFragment extends LazyFragment {

    private RelativeLayout bannerLayout;
    private AdjustViewpager bannerViewPager;
    private RadioGroup bannerIndicatorGroup;
    private RelativeLayout titleLayout;
    private MyViewPager contentViewPager;
    private View titleLine;

    /**
     * Holds the banners from the last load. loadBanners replaces the whole list, and the page
     * listener uses its size to map pager positions to dots.
     */
    private ArrayList<BannerBean> banners = new ArrayList<>();

    private SortViewPagerAdapter sortPagerAdapter;
    private List<Fragment> pages = new ArrayList<>();

    private ArrayList<String> titles;
    private MagicIndicator magicIndicator;
    private CourseVideoSortFragment freeSortFragment;
    private CourseVideoSortFragment qualitySortFragment;
    private CourseVideoRecommendFragment recommendFragment;

    private CourseBannerAdapter bannerAdapter;
    private ChooseExamBean.DataBean examData;
    /**
     * Course whose banners and lists are shown; loadBanners does nothing while it is null.
     */
    private ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean selectedCourse;

    public static CourseVideoFragment newInstance(boolean isLazyLoad) {

        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        CourseVideoFragment fragment = new CourseVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        setContentView(R.layout.fragment_course_video);
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        // Each resume rereads the stored selection, so a subject chosen elsewhere shows up when
        // the user returns.
        refreshCurrentCourse();
    }

    private void refreshCurrentCourse() {
        // The selection is stored as JSON text; with nothing stored, the current state is kept.
        String choose_exam = SQLiteManager.findListStr("choose_exam");
        if (StringUtils.isEmpty(choose_exam)) {
            return;
        }
        examData = JsonUtils.fromJson(choose_exam, ChooseExamBean.DataBean.class);
        // Any exception below, such as get(0) failing on an empty exam list, is caught and only
        // logged.
        try {
            List<ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean> appCourseDto = examData.getAppExamDto().get(0).getAppCourseDto();
            // The loop stops at the course marked as current subject, which becomes selectedCourse
            // and gets its banners.
            for (ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean course : appCourseDto) {
                if (course.isCurrentSubject()) {
                    selectedCourse = course;
                    loadBanners();
                    // Tab order is quality, recommend, free.
                    int currentItem = contentViewPager.getCurrentItem();
                    // Only the tab on screen is refreshed here.
                    if (currentItem == 0) {
                        qualitySortFragment.onRefresh(selectedCourse);
                    } else if (currentItem == 1) {
                        recommendFragment.onRefresh(selectedCourse);
                    } else if (currentItem == 2) {
                        freeSortFragment.onRefresh(selectedCourse);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            RLog.e(e.getMessage());
        }
    }

    @Override
    protected void initViews() {
        bannerLayout = (RelativeLayout) findViewById(R.id.course_banner_view);
        bannerViewPager = (AdjustViewpager) findViewById(R.id.course_banner_viewpager);
        bannerIndicatorGroup = (RadioGroup) findViewById(R.id.course_banner_group);

        int imageWidth = Variable.WIDTH;
        // The banner fills the screen width and is 31% as tall. For example, a width of 1080 px
        // gives 334.8, which the int cast cuts to 334 px.
        int imageHeight = (int) (Variable.WIDTH * 0.31);

        ViewGroup.LayoutParams lp = bannerViewPager.getLayoutParams();
        lp.width = imageWidth;
        lp.height = imageHeight;
        bannerViewPager.setLayoutParams(lp);

        titleLayout = (RelativeLayout) findViewById(R.id.course_title_view);
        titleLine = findViewById(R.id.course_title_line);
        contentViewPager = (MyViewPager) findViewById(R.id.course_view_pager);


        // The adapter gets the same size so its images match the pager. Later loads refill it
        // through clearData and appendData.
        bannerAdapter = new CourseBannerAdapter(context, banners, imageWidth, imageHeight);
        bannerViewPager.setAdapter(bannerAdapter);
        // The page listener keeps bannerPosition and the dots in step with swipes; the touch
        // listener pauses auto-rotation while the user drags.
        bannerViewPager.addOnPageChangeListener(pageChangeListener);

        bannerViewPager.setOnTouchListener(touchListener);
    }

    /**
     * Index of the dot now marked selected, so updateIndicator can clear it when another dot takes
     * over.
     */
    private int selectedIndicatorPosition = 0;

    /**
     * Selects the dot for a banner index from 0 to banners.size() - 1 and clears the previous one;
     * a missing child is skipped instead of failing.
     */
    private void updateIndicator(int position) {
        if (bannerIndicatorGroup.getChildAt(position) != null) {
            bannerIndicatorGroup.getChildAt(position).setSelected(true);
        }

        // The old dot is cleared only if the old child exists; the remembered position always
        // moves to the new dot.
        if (selectedIndicatorPosition != position && bannerIndicatorGroup.getChildAt(selectedIndicatorPosition) != null) {
            bannerIndicatorGroup.getChildAt(selectedIndicatorPosition).setSelected(false);
        }
        selectedIndicatorPosition = position;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // Titles must be in the same order as the pages added below, since a title click selects
        // the page at its own index.
        titles = new ArrayList<>();
        titles.add(ResourceUtils.getString(R.string.course_video_type_quality));
        titles.add(ResourceUtils.getString(R.string.course_video_type_recommend));
        titles.add(ResourceUtils.getString(R.string.course_video_type_free));
        // The tab strip needs only the titles at this point; it follows the pager through the
        // listener that initTabIndicator adds.
        initTabIndicator();

        pages.clear();
        qualitySortFragment = CourseVideoSortFragment.newInstance(2);
        recommendFragment = CourseVideoRecommendFragment.newInstance();
        freeSortFragment = CourseVideoSortFragment.newInstance(1);
        pages.add(qualitySortFragment);
        pages.add(recommendFragment);
        pages.add(freeSortFragment);
        // An existing adapter is reused and only handed the new page list, so the pager is given
        // an adapter once.
        if (sortPagerAdapter == null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            sortPagerAdapter = new SortViewPagerAdapter(fragmentManager, pages);
            contentViewPager.setAdapter(sortPagerAdapter);
        } else {
            sortPagerAdapter.setList(pages);
        }
        contentViewPager.setCanScroll(true);
        contentViewPager.setCurrentItem(0);
    }

    private void loadBanners() {
        // The banner request needs the course id, so nothing is requested until a course is
        // chosen.
        if (selectedCourse == null) {
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("agentId", Variable.AGENT_ID);// 机构代码
        params.put("sysMark", "3");// 系统标识
        params.put("type", "5");// 广告类型
        params.put("courseId", selectedCourse.getId());
        // Each failure path below clears autoRotate and hides the whole banner area, which also
        // ends any running rotation chain at its next message.
        CourseHttpMgr.queryAdApp(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable ex) {
                autoRotate = false;
                Util.setVisibility(bannerLayout, View.GONE);
            }

            @Override
            public void onNext(JsonObject result) {
                if (JsonUtils.isEmpty(result)) {
                    autoRotate = false;
                    Util.setVisibility(bannerLayout, View.GONE);
                    return;
                }

                JsonObject data = JsonUtils.getJsonObject(result, "data");
                // The banners field itself is replaced, and both the page listener's modulo and
                // createIndicators read this field.
                banners = JsonUtils.fromJson(data.get("list").toString(), new TypeToken<ArrayList<BannerBean>>() {
                });

                if (banners == null || banners.size() <= 0) {
                    autoRotate = false;
                    Util.setVisibility(bannerLayout, View.GONE);
                    return;
                }

                // 过滤未显示的条目
                Iterator<BannerBean> iterator = banners.iterator();
                while (iterator.hasNext()) {
                    BannerBean bean = iterator.next();
                    if (bean.getIsShow() == 0) {
                        iterator.remove();
                    }
                }

                // This check runs again because filtering can empty a list that was not empty, for
                // example two banners both with isShow 0.
                if (banners == null || banners.size() <= 0) {
                    autoRotate = false;
                    Util.setVisibility(bannerLayout, View.GONE);
                    return;
                }

                autoRotate = true;
                Util.setVisibility(bannerLayout, View.VISIBLE);
                // Pending rotation messages are removed first so a reload does not start a second
                // chain beside the old one; the new chain takes its first step after five seconds.
                rotateHandler.removeCallbacksAndMessages(null);
                rotateHandler.sendEmptyMessageDelayed(ROTATE_TIME, ROTATE_TIME_DURATION);
                // The adapter is cleared before appending so banners from the previous course do
                // not stay in the carousel.
                bannerAdapter.clearData();
                bannerAdapter.appendData(banners);
                createIndicators(banners.size());

                return;
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Builds one dot per banner, then jumps the pager to a start position and marks the first dot.
     */
    private void createIndicators(int size) {
        bannerIndicatorGroup.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.course_banner_indicator_selector);
            imageView.setEnabled(false);
            imageView.setPadding(Util.dip2px(4), 0, 0, 0);
            bannerIndicatorGroup.addView(imageView);
        }

        // The start position is a multiple of the banner count, so it maps to dot 0. For example,
        // 3 banners start at 15000, and a later page 15004 maps to dot 15004 % 3 = 1.
        bannerPosition = banners.size() * 5000;
        bannerViewPager.setCurrentItem(banners.size() * 5000);
        bannerIndicatorGroup.getChildAt(0).setSelected(true);
        // Reset so the next updateIndicator clears dot 0 and not an index from the previous dot
        // list.
        selectedIndicatorPosition = 0;
    }

    /**
     * Builds the tab strip in code: one scaled title view for each entry in titles plus a line
     * indicator, spread across the width in adjust mode.
     */
    private void initTabIndicator() {
        magicIndicator = new MagicIndicator(context);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The titles are counted at call time; if titles is null, no tabs are drawn.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView clipPagerTitleView = new ScaleTransitionPagerTitleView(context);
                clipPagerTitleView.setNormalColor(ResourceUtils.getColor(R.color.text_color_212020));
                clipPagerTitleView.setSelectedColor(ResourceUtils.getColor(R.color.base_theme_color));
                clipPagerTitleView.setTextSize(14);
                clipPagerTitleView.setMaxScale(1);
                clipPagerTitleView.setText(titles.get(position));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured as final, so each title opens its own page of the
                        // content pager.
                        contentViewPager.setCurrentItem(position);
                    }
                });

                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The line indicator is built with the fragment's context, not the context passed
                // in.
                LinePagerIndicator indicator = new LinePagerIndicator(CourseVideoFragment.this.context);
                indicator.setColors(ResourceUtils.getColor(R.color.base_theme_color));
                indicator.setLineWidth(Util.dip2px(20));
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
        // The pager listener is the only link from swipes to the tab strip.
        bindPageListener();

        attachIndicator();
    }

    protected void attachIndicator() {
        // The strip is the screen width minus 60 dp wide and is centred vertically in the title
        // bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Variable.WIDTH - Util.dip2px(60), Util.toDip(45));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        magicIndicator.setLayoutParams(layoutParams);
        // Old children are removed first, so repeated calls leave a single indicator in the bar.
        titleLayout.removeAllViews();
        titleLayout.addView(magicIndicator);
    }

    private void bindPageListener() {
        // Each pager callback is forwarded unchanged, so the line and title colours follow drag
        // offsets as well as final selections.
        contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
    public void onClick(View v) {

    }

    //=====================================================轮播相关========================================================

    public static final int ROTATE_TIME = 0;
    /**
     * Pager position of the banner on show. It runs far above the banner count, and the dot index
     * is this value modulo the count.
     */
    private int bannerPosition = 0;
    private boolean autoRotate = true; // 是否自动轮播
    private boolean canAutoScroll = true;// 手指滑动时候 不准自动滚动
    /**
     * Delay in milliseconds between rotation steps.
     */
    public int ROTATE_TIME_DURATION = 5 * 1000;

    /**
     * While autoRotate is set, each rotation message advances one page and schedules the next, so
     * the chain ends by itself once autoRotate is cleared. While canAutoScroll is false the step
     * is skipped but the chain still reschedules, so rotation resumes after the touch ends.
     */
    Handler rotateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == ROTATE_TIME && autoRotate) {
                if (canAutoScroll) {
                    bannerPosition++;
                    bannerViewPager.setCurrentItem(bannerPosition);
                }
                rotateHandler.sendEmptyMessageDelayed(ROTATE_TIME, ROTATE_TIME_DURATION);
            }
        }
    };

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Down and move pause the carousel; up, cancel and every other action resume it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    canAutoScroll = false;
                    break;
                default:
                    canAutoScroll = true;
                    break;
            }

            // Returning false leaves the event to the pager, so swiping still works.
            return false;
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // This is stored even for a single banner, so the handler continues from the page the
            // user swiped to.
            bannerPosition = position;
            // With one banner there is one dot, which createIndicators has already selected.
            if (banners == null || banners.size() <= 1) {
                return;
            }
            updateIndicator(bannerPosition % banners.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Takes a course pushed in from outside. Unlike refreshCurrentCourse, it refreshes all three
     * tabs, not only the visible one; the tab fields are null until initData has run, hence the
     * checks.
     */
    public void updateContentViews(ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean course) {
        this.selectedCourse = course;
        loadBanners();
        if (freeSortFragment != null) {
            freeSortFragment.onRefresh(course);
        }

        if (qualitySortFragment != null) {
            qualitySortFragment.onRefresh(course);
        }

        if (recommendFragment != null) {
            recommendFragment.onRefresh(course);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued messages ends the rotation chain, so the handler does not move the pager
        // after the fragment is destroyed.
        if (rotateHandler != null) {
            rotateHandler.removeCallbacksAndMessages(null);
        }
    }
}
