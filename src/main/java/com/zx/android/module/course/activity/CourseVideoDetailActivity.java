/*
 * Plays a course's videos section by section in the Aliyun VOD player view, above a swipeable
 * pager of course, comment and handout tabs. onCreate builds the views and player, then the tab
 * pages. A section chosen elsewhere arrives as an Rx event with key 1006. It saves progress for
 * the previous video, shows the new video's cover and fetches its saved study time. Tapping play
 * loads the URL for the current quality, and the prepared callback seeks to resumePosition or
 * starts from the beginning. The player listeners, quality switching, downloads and saveStudyTime
 * share currentChild, currentQuality, resumePosition, duration and playCompleted.
 */
package com.zx.android.module.course.activity;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zx.android.BaseApplication;
import com.zx.android.R;
import com.zx.android.adapter.SortViewPagerAdapter;
import com.zx.android.aliyunplayer.constants.PlayParameter;
import com.zx.android.aliyunplayer.utils.ScreenUtils;
import com.zx.android.aliyunplayer.view.control.ControlView;
import com.zx.android.aliyunplayer.widget.AliyunScreenMode;
import com.zx.android.aliyunplayer.widget.AliyunVodPlayerView;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.ChooseExamBean;
import com.zx.android.bean.CourseVideoBean;
import com.zx.android.bean.DownloadInfo;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.download.FileDownloadService;
import com.zx.android.http.CourseHttpMgr;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.module.course.fragment.CourseVideoCommentFragment;
import com.zx.android.module.course.fragment.CourseVideoCourseFragment;
import com.zx.android.module.course.fragment.CourseVideoHandoutsFragment;
import com.zx.android.rx.RxBean;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.LogoUtil;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.SharedUtil;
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
import com.zx.android.widget.CustomToast;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Player callbacks reach the activity through the nested listener classes at the end, which hold
 * it by WeakReference. Progress is sent to the server by saveStudyTime on section change, back
 * press and finish.
 */
public class CourseVideoDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;        // 标题返回按钮
    private TextView titleText;              // 视频标题文字
    private RelativeLayout actionBarView;
    private RelativeLayout titleView;    // 目录评论tab标题
    private View titleLine;

    private MyViewPager viewPager;                       // 课程、评论列表
    private List<Fragment> fragments = new ArrayList<>(); // 课程、评论列表集合
    private SortViewPagerAdapter pagerAdapter;


    private MagicIndicator magicIndicator;
    private ArrayList<String> tabTitles;
    /**
     * Set to null in onDestroy; most callers check for null before using it.
     */
    private AliyunVodPlayerView playerView = null;// 播放器

    private ImageView coverImage;                        // 封面图片
    private ImageView playIcon;                          // 播放按钮
    /**
     * Player and cover size in portrait: the full screen width at 16:9, e.g. a width of 1080 gives
     * a height of (int) 607.5 = 607.
     */
    private int videoWidth;                              // 视频宽度
    private int videoHeight;                             // 视频高度
    /**
     * Holds one of the three quality label strings given to setQuality. playVideo and
     * downloadVideo compare it by text to choose the VB, VG or VC URL.
     */
    private String currentQuality;                       // 当前清晰度
    /**
     * Filled by loadStudyTime (seconds × 1000) and by onQualityChanged, then consumed by
     * startPlayback once the player is prepared. saveStudyTime divides it into seconds only
     * briefly and then resets it to 0.
     */
    private int resumePosition = 0;                      // 上次播放时间， 单位毫秒
    /**
     * Read from the player in startPlayback, after preparation, so that it matches the loaded
     * stream.
     */
    private int duration;                                // 当前播放的视频时长
    /**
     * Set by the completion callback and recomputed after every seek. When true, saveStudyTime
     * reports the full duration instead of the current position.
     */
    private boolean playCompleted;                       // 视频是否播放完成
    /**
     * Null until the first section event arrives; downloadVideo and showCover dereference it
     * without a check.
     */
    private CourseVideoBean.ChildrenListBean currentChild;// 当前播放的视频
    private CourseVideoCourseFragment courseFragment;    // 课程fragment
    private CourseVideoHandoutsFragment handoutsFragment; // 讲义fragment

    private String commodityId;                          // 课程标识符
    private String videoId;                              // 视频标识符
    private String chapterId;                            // 章标识符
    private String title;                                // 页面标题
    private boolean isAuthorized;                        // 课程是否购买
    private int courseType;                              // 课程类别
    private String downloadImg;                          // 课程封面图

    @Override
    public void onCreate(Bundle bundle) {
        // initViews must run before initListeners and initData, because both use views looked up
        // there (the back button, the pager and the tab title container).
        super.onCreate(bundle);
        setContentView(R.layout.activity_course_video);
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // Without an extras bundle, every field keeps its Java default: null strings, false for
        // is_auth and 0 for course_type.
        if (extraBundle == null) return;
        commodityId = extraBundle.getString("commodityId");
        videoId = extraBundle.getString("videoId");
        title = extraBundle.getString("title");
        chapterId = extraBundle.getString("chapterId");
        isAuthorized = extraBundle.getBoolean("is_auth");
        courseType = extraBundle.getInt("course_type");
        downloadImg = extraBundle.getString("download_img");
    }

    @Override
    protected void initViews() {
        actionBarView = (RelativeLayout) findViewById(R.id.action_bar_view);
        backButton = (ImageView) findViewById(R.id.action_bar_back);
        titleText = (TextView) findViewById(R.id.action_bar_title);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleText.setText(title);

        titleView = (RelativeLayout) findViewById(R.id.course_video_title_view);
        titleLine = findViewById(R.id.course_video_title_line);
        viewPager = (MyViewPager) findViewById(R.id.course_video_view_pager);

        // Player setup comes last, so the action bar and pager are already resolved if a player
        // callback fires early.
        initPlayer();
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        playerView = (AliyunVodPlayerView) findViewById(R.id.video_view);
        coverImage = (ImageView) findViewById(R.id.video_cover_img);
        playIcon = (ImageView) findViewById(R.id.voide_paly_icon);
        // The same LayoutParams object is applied to the player and the cover image, so both
        // occupy the same 16:9 box.
        videoWidth = Variable.WIDTH;
        videoHeight = (int) (Variable.WIDTH * 9f / 16f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        params.width = videoWidth;
        params.height = videoHeight;
        playerView.setLayoutParams(params);
        coverImage.setLayoutParams(params);

        playerView.setKeepScreenOn(true);
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();// sd卡根目录
        String savePath = sdDir + "/test_save_cache";
        // The first argument is false, so the player does not write a playing cache to the
        // external-storage path.
        playerView.setPlayingCache(false, savePath, 60 * 60, 300);
        // 设置是否循环播放
        playerView.setCirclePlay(false);
        // 设置自动播放
        playerView.setAutoPlay(true);
        // Each of these listener objects holds the activity only weakly. Several of them forward
        // to the private handlers below, such as startPlayback, onPlayCompleted and
        // onQualityChanged.
        playerView.setOnPreparedListener(new PreparedListener(this));
        playerView.setNetConnectedListener(new NetListener(this));

        playerView.setOnCompletionListener(new CompletionListener(this));

        playerView.setOnFirstFrameStartListener(new FirstFrameListener(this));

        playerView.setOnChangeQualityListener(new ChangeQualityListener(this));

        playerView.setmOnPlayerViewClickListener(new PlayerViewClickListener(this));

        // 设置旋转监听
        playerView.setOrientationChangeListener(new OrientationListener(this));

        // 设置显示更多监听事件
        playerView.setOnShowMoreClickListener(new ShowMoreClickListener(this));

        playerView.setOnPlayStateBtnClickListener(new PlayStateBtnClickListener(this));

        // 关闭本地log
        playerView.disableNativeLog();

        playerView.setOnSeekCompleteListener(new SeekCompleteListener(this));

        playerView.setOnSeekStartListener(new SeekStartListener(this));

        // The order is fluency, standard, high, and fluency is the starting selection. These
        // labels must match the strings that playVideo and downloadVideo compare against.
        List<String> qualities = new ArrayList<>();
        qualities.add(ResourceUtils.getString(R.string.video_fluency_stream_tv));
        qualities.add(ResourceUtils.getString(R.string.video_standard_stream_tv));
        qualities.add(ResourceUtils.getString(R.string.video_high_stream_tv));
        currentQuality = qualities.get(0);
        playerView.setQuality(qualities, qualities.get(0));

        // 设置水印
        LogoUtil.getLogoAndWatermark(context, new LogoUtil.LogoListener() {
            @Override
            public void callBack(String logo, String watermark) {
                if (!StringUtils.isEmpty(watermark))
                    playerView.setWatermark(watermark);
            }
        });
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        // Any exception, for example when currentChild or its video is null, is shown as a toast
        // instead of crashing.
        try {
            playerView.setVisibility(View.VISIBLE);

            String videoUrl = null;
            // Quality maps to URL as follows: fluency to getVBUrl, standard to getVGUrl, high to
            // getVCUrl. A label matching none of them leaves videoUrl null.
            if (TextUtils.equals(currentQuality, ResourceUtils.getString(R.string.video_fluency_stream_tv))) {
                videoUrl = currentChild.getVideo().getVBUrl();
            } else if (TextUtils.equals(currentQuality, ResourceUtils.getString(R.string.video_standard_stream_tv))) {
                videoUrl = currentChild.getVideo().getVGUrl();
            } else if (TextUtils.equals(currentQuality, ResourceUtils.getString(R.string.video_high_stream_tv))) {
                videoUrl = currentChild.getVideo().getVCUrl();
            }

            AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
            // The URL and source type are also written to the static PlayParameter fields, so
            // other player classes reading them see the current stream.
            PlayParameter.PLAY_PARAM_TYPE = "localSource";
            PlayParameter.PLAY_PARAM_URL = videoUrl;
            alsb.setSource(videoUrl);
            alsb.setTitle(currentChild.getName());
            AliyunLocalSource mAliyunLocalSource = alsb.build();
            // Setting the source starts preparation. When it finishes, PreparedListener calls
            // startPlayback, which applies resumePosition.
            if (playerView != null)
                playerView.setLocalSource(mAliyunLocalSource);
        } catch (Exception e) {
            CustomToast.getInstance(context).showToast(e.getMessage());
        }
    }

    /**
     * Called for every new section. It stops any running playback and shows the cover with a play
     * icon, so a new video begins only after the user taps play.
     */
    private void showCover() {
        if (playerView != null) {
            if (playerView.isPlaying()) {
                playerView.onStop();
            }
            playerView.setVisibility(View.GONE);
        }
        coverImage.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        ImageLoaderUtil.loadingImg(context, Util.getImgUrl(currentChild.getVideo().getVImgUrl()), coverImage, videoWidth, videoHeight);

        // A new click listener replaces the previous one each time. It always plays whatever
        // currentChild is at the moment of the tap.
        playIcon.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                coverImage.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                playVideo();
            }
        });
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        subscribeRxBean(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) {
                // Only events with key 1006 and a ChildrenListBean value are handled; the
                // instanceof test also rejects a null value.
                if (rxBean.getKey() == 1006
                        && rxBean.getValue() != null
                        && rxBean.getValue() instanceof CourseVideoBean.ChildrenListBean) {
                    handleChapterEvent(rxBean);
                }
            }
        });
    }

    private void handleChapterEvent(RxBean rxBean) {
        // Progress must be saved before currentChild is replaced, so the time is sent under the
        // previous video's id.
        saveStudyTime();
        currentChild = (CourseVideoBean.ChildrenListBean) rxBean.getValue();
        // The handout id is updated even when the section has no video, so the handouts tab still
        // follows the selection.
        if (handoutsFragment != null && currentChild.getChandoutsId() != null)
            handoutsFragment.setChandoutsId(currentChild.getChandoutsId());
        if (currentChild.getVideo() == null) {
            CustomToast.getInstance(context).showToast("该节暂无视频");
            return;
        }
        // Marks the newly selected section in the course list by its section id.
        if (courseFragment != null)
            courseFragment.updateVideoSign(currentChild.getId());
        // The study-time request runs 200 ms later and answers asynchronously. startPlayback reads
        // resumePosition only when the player is prepared, so a fetched time applies only if it
        // arrives before that.
        Util.getHandler(context).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadStudyTime();
            }
        }, 200);
        showCover();
    }

    @Override
    protected void initData() {
        // Tab titles and pages are added in the same order (course, comments, handouts), so tab
        // index i always selects page i.
        tabTitles = new ArrayList<>();
        tabTitles.add("课程");
        tabTitles.add("评价");
        tabTitles.add("讲义");
        initIndicator();

        fragments.clear();
        courseFragment = CourseVideoCourseFragment.newInstance(commodityId, chapterId, videoId);
        CourseVideoCommentFragment commentFragment = CourseVideoCommentFragment.newInstance(commodityId, courseType, isAuthorized);
        fragments.add(courseFragment);
        fragments.add(commentFragment);
        handoutsFragment = CourseVideoHandoutsFragment.newInstance();
        fragments.add(handoutsFragment);

        // The adapter is created only on the first run. A later run hands the rebuilt list to the
        // existing adapter instead of setting a new one.
        if (pagerAdapter == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            pagerAdapter = new SortViewPagerAdapter(fragmentManager, fragments);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setList(fragments);
        }

        viewPager.setCanScroll(true);
        // With three pages, a limit of 2 keeps all pages alive, so the fragments are not recreated
        // while switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setCurrentItem(0);
    }

    /**
     * 加载视频时间
     */
    private void loadStudyTime() {
        // Requires currentChild to have a video; handleChapterEvent returns before scheduling this
        // when it has none.
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("agentId", Variable.AGENT_ID);
        paramMap.put("videoId", currentChild.getVideo().getId());
        CourseHttpMgr.getVideoTime(paramMap, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject jsonResult) {
                // An empty response, a missing data object or an empty studyTime leaves
                // resumePosition unchanged. Errors are ignored.
                if (JsonUtils.isEmpty(jsonResult)) return;
                JsonObject data = JsonUtils.getJsonObject(jsonResult, "data");
                if (data == null) return;
                String studyTime = JsonUtils.getToString(data, "studyTime");
                if (!StringUtils.isEmpty(studyTime)) {
                    // The server returns seconds and the player uses milliseconds, e.g. "95"
                    // becomes 95000.
                    resumePosition = StringUtils.toInt(studyTime) * 1000;
                }
            }
        });
    }

    private void initIndicator() {
        magicIndicator = new MagicIndicator(context);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the three titles evenly across the indicator's width instead of
        // making them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ResourceUtils.getColor(R.color.text_color_212020));
                simplePagerTitleView.setSelectedColor(ResourceUtils.getColor(R.color.base_theme_color));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setMaxScale(1.0f);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager; the pager listener from
                        // bindPageToIndicator then moves the indicator line.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(ResourceUtils.getColor(R.color.base_theme_color));
                // MODE_EXACTLY draws the line at the fixed 20 dp width set here, regardless of the
                // title's width.
                indicator.setLineWidth(Util.dip2px(20));
                indicator.setLineHeight(Util.dip2px(2));
                indicator.setBottom(Util.dip2px(3));
                indicator.setRoundRadius(1);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // The pager binding and the attachment to the title bar happen once, after the navigator
        // is set.
        bindPageToIndicator();
        attachIndicator();
    }

    protected void attachIndicator() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH - Util.dip2px(100), Util.toDip(35));
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        magicIndicator.setLayoutParams(params);
        // Existing children are cleared first, so attaching again replaces the indicator instead
        // of stacking a second one.
        titleView.removeAllViews();
        titleView.addView(magicIndicator);
    }

    private void bindPageToIndicator() {
        // Forwards all three pager callbacks, so the indicator line follows swipes as well as
        // taps.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (playerView != null) {
            // In full screen, back returns the player to small mode. Because super.onKeyDown is
            // not reached, the key does not go on to close the activity.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (playerView.getScreenMode() == AliyunScreenMode.Full)) {
                playerView.changeScreenMode(AliyunScreenMode.Small);
                return false;
            }
            // The key reaches the default activity handling only when the player's own onKeyDown
            // returns true.
            if (!playerView.onKeyDown(keyCode, event)) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns after dialogs and system overlays, and the player layout is reapplied
        // then.
        updateOrientationLayout();
    }

    @Override
    public void onClick(View view) {
        // Repeated rapid clicks are dropped before the id is checked. Only the action bar back
        // button acts, and its finish call also saves progress.
        if (AntiShakeUtils.isInvalidClick(view)) return;
        switch (view.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 当配置发生改变时，比如横竖屏切换， 此方法会被调用
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientationLayout();
    }

    /**
     * 根据横竖屏状态更新layout
     */
    private void updateOrientationLayout() {
        // Orientations other than portrait and landscape leave the layout untouched.
        int orientation = getResources().getConfiguration().orientation;
        if (playerView != null) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                Util.setVisibility(actionBarView, View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                ViewGroup.LayoutParams params = playerView.getLayoutParams();
                // Portrait height is again 16:9 of the screen width, e.g. 720 px wide gives 405
                // px.
                params.height = (int) (9f * ScreenUtils.getWidth(this) / 16f);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Util.setVisibility(actionBarView, View.GONE);
                // Devices matched by isCompatDevice keep the action bar hidden but do not get the
                // fullscreen window flag or the immersive system UI flags.
                if (!isCompatDevice()) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
                ViewGroup.LayoutParams params = playerView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    protected boolean isCompatDevice() {
        // True only for a fixed list of device codenames; two entries match only when the
        // manufacturer also matches.
        return "mx5".equalsIgnoreCase(android.os.Build.DEVICE)
                || "Redmi Note2".equalsIgnoreCase(android.os.Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(android.os.Build.DEVICE)
                || "hwH60-L02".equalsIgnoreCase(android.os.Build.DEVICE)
                || "hermes".equalsIgnoreCase(android.os.Build.DEVICE)
                || ("V4".equalsIgnoreCase(android.os.Build.DEVICE) && "Meitu"
                .equalsIgnoreCase(android.os.Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(android.os.Build.DEVICE) &&
                "Meizu".equalsIgnoreCase(android.os.Build.MANUFACTURER));
    }


    /* ----------------------------------------播放相关--------------------------------------------------------*/

    private void startPlayback() {
        // A positive resume time is applied by seeking; otherwise playback starts from the
        // beginning. For example, a resumePosition of 95000 seeks to 1:35.
        if (resumePosition > 0) {
            playerView.seekTo(resumePosition);
        } else {
            playerView.start();
        }
        // Read here because the duration is only known once the stream is prepared. playCompleted
        // is cleared for the new stream.
        duration = playerView.getDuration();
        playCompleted = false;
    }

    private void onPlayCompleted() {
        // Marks the video as finished, so a later saveStudyTime reports duration instead of the
        // current position.
        playCompleted = true;
        SharedUtil.getBoolean(context, "STUDY_MODE_PRACTICE", false);
    }

    private void logDebugInfo() {
        // Called when the first frame appears.
        playerView.getAllDebugInfo();
    }

    private void onQualityChanged(String newQuality) {
        currentQuality = newQuality;
        // The current position is captured before reloading. For example, switching to high at
        // 42000 ms loads the VC URL, and startPlayback then seeks back to 42000.
        resumePosition = playerView.getCurrentPosition();
        playVideo();
    }

    /**
     * 点击下载按钮
     */
    private void requestDownloadPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits a single true only when both storage permissions are granted; any
        // denial shows the toast instead.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean)
                    downloadVideo();
                else
                    CustomToast.getInstance(context).showToast("未授权权限，部分功能不能使用");
            }
        });
    }

    /**
     * 下载视频
     */
    private void downloadVideo() {
        if (currentChild.getVideo() == null) {
            CustomToast.getInstance(context).showToast("该节暂无视频");
            return;
        }
        // Downloads are keyed by the section id, so a second request for the same section never
        // adds a duplicate record.
        DownloadInfo downloadInfo = SQLiteManager.find(DownloadInfo.class, " where downloadId = ?", currentChild.getId());
        if (downloadInfo != null) {
            // A record with status 5 shows the finished message; any other status shows the
            // already-queued message.
            if (downloadInfo.getDownloadStatu() == 5)
                CustomToast.getInstance(context).showToast("该视频已下载完成\n请到“我的下载”查看~");
            else
                CustomToast.getInstance(context).showToast("该视频已加入下载列表中\n请到“我的下载”查看~");
            return;
        }
        downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadId(currentChild.getId());
        downloadInfo.setFileName(currentChild.getName());
        downloadInfo.setIndexpic(Util.getImgUrl(currentChild.getVideo().getVImgUrl()));
        String videoUrl = null;
        // Uses the same quality-to-URL mapping as playVideo, so the download matches the quality
        // currently selected.
        if (TextUtils.equals(currentQuality, ResourceUtils.getString(R.string.video_fluency_stream_tv))) {
            videoUrl = currentChild.getVideo().getVBUrl();
        } else if (TextUtils.equals(currentQuality, ResourceUtils.getString(R.string.video_standard_stream_tv))) {
            videoUrl = currentChild.getVideo().getVGUrl();
        } else if (TextUtils.equals(currentQuality, ResourceUtils.getString(R.string.video_high_stream_tv))) {
            videoUrl = currentChild.getVideo().getVCUrl();
        }
        String json = SQLiteManager.findListStr("choose_exam");
        ChooseExamBean.DataBean data = JsonUtils.fromJson(json, ChooseExamBean.DataBean.class);
        ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean subject = Util.getCurrentSubject();

        downloadInfo.setDownloadUrl(videoUrl);
        // The course type comes from the first exam in the stored choose_exam JSON. The course
        // name comes from the current subject, and the subject name from this page's title.
        downloadInfo.setCourseType(data.getAppExamDto().get(0).getName());
        downloadInfo.setCourseName(subject.getName());
        downloadInfo.setSubjectName(title);
        downloadInfo.setDownloadImg(downloadImg);
        FileDownloadService.startDownload(BaseApplication.getApplication(), downloadInfo);
        CustomToast.getInstance(context).showToast("已加入下载列表中~");
    }

    private void checkPlayCompleted() {
        // Exact equality is required. For example, with a duration of 300000, seeking to 300000
        // sets true, while 299999 sets false.
        if (playerView.getCurrentPosition() == duration) {
            playCompleted = true;
        } else {
            playCompleted = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout is reapplied on resume, since the orientation may have changed while the
        // activity was in the background.
        updateOrientationLayout();
        if (playerView != null) {
            playerView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerView != null) {
            // Pauses the player whenever the activity is no longer visible; onResume resumes it.
            playerView.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Records progress when the user backs out of the screen.
        saveStudyTime();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the one from the action bar back button.
        saveStudyTime();
    }

    /**
     * 记录播放时间
     */
    private void saveStudyTime() {
        // A finished video reports its full duration; otherwise the live playback position is
        // used.
        if (playCompleted) {
            resumePosition = duration;
        } else {
            resumePosition = playerView.getCurrentPosition();
        }
        // Nothing is sent when the position is zero or negative, or when no section with a video
        // has been chosen.
        if (resumePosition <= 0 || currentChild == null || currentChild.getVideo() == null) return;
        // The player is rewound only after a non-zero position has been captured.
        playerView.seekTo(0);
        // Milliseconds become whole seconds by integer division, e.g. 125400 becomes 125.
        resumePosition = resumePosition / 1000;
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("agentId", Variable.AGENT_ID);
        paramMap.put("videoId", currentChild.getVideo().getId());
        paramMap.put("studyTime", resumePosition + "");
        // Cleared before the request, so the next video does not inherit this value as its resume
        // time.
        resumePosition = 0;
        // The server response and any error are ignored, so a failed save is not retried.
        CourseHttpMgr.updateVideoTime(paramMap, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject jsonResult) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy, and the null reference makes later null
        // checks skip it.
        if (playerView != null) {
            playerView.onDestroy();
            playerView = null;
        }
        super.onDestroy();
    }

    /**
     * OrientationListener calls this and onScreenModeChanged with the same arguments on each
     * rotation.
     */
    private void onFullscreenChanged(boolean bFullScreen, AliyunScreenMode screenMode) {

    }

    private void onScreenModeChanged(boolean isPortrait, AliyunScreenMode screenMode) {

    }

    /**
     * NetListener forwards network loss here and reconnection to onNetReconnected.
     */
    private void onNetDisconnected() {

    }

    private void onNetReconnected(boolean isReconnect) {

    }

    /*------------------------------------------- 各种listener -------------------------------------------*/

    /**
     * 准备成功监听
     */
    private static class PreparedListener implements IAliyunVodPlayer.OnPreparedListener {
        private WeakReference<CourseVideoDetailActivity> activityRef;

        public PreparedListener(CourseVideoDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPrepared() {
            CourseVideoDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.startPlayback();
            }
        }
    }

    /**
     * 网络连接监听
     */
    private class NetListener implements AliyunVodPlayerView.NetConnectedListener {
        /**
         * Forwards reconnect and disconnect events from the player view to the activity's network
         * handlers.
         */
        WeakReference<CourseVideoDetailActivity> activityRef;

        public NetListener(CourseVideoDetailActivity activity) {
            activityRef = new WeakReference<CourseVideoDetailActivity>(activity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            CourseVideoDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.onNetReconnected(isReconnect);
            }
        }

        @Override
        public void onNetUnConnected() {
            CourseVideoDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.onNetDisconnected();
            }
        }
    }

    /**
     * 播放完成
     */
    private static class CompletionListener implements IAliyunVodPlayer.OnCompletionListener {
        private WeakReference<CourseVideoDetailActivity> activityRef;

        public CompletionListener(CourseVideoDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion() {
            // Forwards completion, which sets playCompleted for the next progress save.
            CourseVideoDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.onPlayCompleted();
            }
        }
    }

    /**
     * 第一帧出来
     */
    private static class FirstFrameListener implements IAliyunVodPlayer.OnFirstFrameStartListener {
        private WeakReference<CourseVideoDetailActivity> activityRef;

        public FirstFrameListener(CourseVideoDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFirstFrameStart() {
            // Runs once the first frame of a stream is shown.
            CourseVideoDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.logDebugInfo();
            }
        }
    }

    /**
     * 清晰度变化
     */
    private static class ChangeQualityListener implements AliyunVodPlayerView.OnChangeQualityListener {

        private WeakReference<CourseVideoDetailActivity> activityRef;

        public ChangeQualityListener(CourseVideoDetailActivity activity) {
            activityRef = new WeakReference<CourseVideoDetailActivity>(activity);
        }

        @Override
        public void onChangeQuality(String quality) {
            CourseVideoDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.onQualityChanged(quality);
            }
        }
    }

    /**
     * PlayerView点击
     */
    private class PlayerViewClickListener implements AliyunVodPlayerView.OnPlayerViewClickListener {
        private WeakReference<CourseVideoDetailActivity> activityRef;

        public PlayerViewClickListener(CourseVideoDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClick(AliyunScreenMode screenMode, AliyunVodPlayerView.PlayViewType viewType) {
            CourseVideoDetailActivity activity = activityRef.get();
            if (activity != null) {
                // Only the Download control reacts; clicks on any other view type are ignored.
                if (viewType == AliyunVodPlayerView.PlayViewType.Download) {
                    activity.requestDownloadPermission();
                }
            }
        }
    }

    /**
     * 旋转屏幕类型
     */
    private static class OrientationListener implements AliyunVodPlayerView.OnOrientationChangeListener {
        private final WeakReference<CourseVideoDetailActivity> activityRef;

        public OrientationListener(CourseVideoDetailActivity activity) {
            activityRef = new WeakReference<CourseVideoDetailActivity>(activity);
        }

        @Override
        public void orientationChange(boolean fromPortrait, AliyunScreenMode currentMode) {

            CourseVideoDetailActivity activity = activityRef.get();
            // The fromPortrait flag is passed as the first argument to both handlers.
            activity.onScreenModeChanged(fromPortrait, currentMode);
            activity.onFullscreenChanged(fromPortrait, currentMode);
        }
    }

    /**
     * 播放按钮点击
     */
    private static class PlayStateBtnClickListener implements AliyunVodPlayerView.OnPlayStateBtnClickListener {

        WeakReference<CourseVideoDetailActivity> activityRef;

        PlayStateBtnClickListener(CourseVideoDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPlayBtnClick(IAliyunVodPlayer.PlayerState playerState) {
            CourseVideoDetailActivity activity = activityRef.get();
        }
    }

    /**
     * 显示更多
     */
    private static class ShowMoreClickListener implements ControlView.OnShowMoreClickListener {
        WeakReference<CourseVideoDetailActivity> activityRef;

        ShowMoreClickListener(CourseVideoDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void showMore() {
            CourseVideoDetailActivity activity = activityRef.get();
        }
    }

    /**
     * 视频拖动完成
     */
    private static class SeekCompleteListener implements IAliyunVodPlayer.OnSeekCompleteListener {

        WeakReference<CourseVideoDetailActivity> activityRef;

        SeekCompleteListener(CourseVideoDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSeekComplete() {
            CourseVideoDetailActivity activity = activityRef.get();
            // After every seek, it rechecks whether the position landed exactly on the end of the
            // video.
            if (activity != null)
                activity.checkPlayCompleted();
        }
    }

    /**
     * 视频快进拖动开始
     */
    private static class SeekStartListener implements AliyunVodPlayerView.OnSeekStartListener {
        WeakReference<CourseVideoDetailActivity> activityRef;

        SeekStartListener(CourseVideoDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSeekStart() {
            CourseVideoDetailActivity activity = activityRef.get();
        }
    }
}
