/*
 * Hosts the main screen: a pager of five fragments (home, course, study, cart, mine) switched by
 * radio-button tabs, with a top bar that shows the current exam subject. onCreate runs initViews,
 * initListeners, initData and then loadChooseExam, and that order matters because choosing a
 * subject pushes it into fragments that initData creates. The chosen exam is stored as JSON under
 * the "choose_exam" key. loadChooseExam, loadFirstSubject and selectSubject each re-read that
 * JSON, and selectSubject writes back which subject of the first exam is current. RxBean events
 * received by key can reload the subject, switch tabs, update the cart badge or start an activity.
 */
package com.zx.android;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zx.android.adapter.MainFragmentPageAdapter;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.ChooseExamBean;
import com.zx.android.bean.DownloadAppInfo;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.dialog.ChooseExamDialog;
import com.zx.android.download.FileDownloadService;
import com.zx.android.log.RLog;
import com.zx.android.module.cart.ShoppingCartFragment;
import com.zx.android.module.course.CourseFragment;
import com.zx.android.module.exam.activity.ChooseExamActivity;
import com.zx.android.module.exam.activity.ChooseSubjectActivity;
import com.zx.android.module.home.HomeFragment;
import com.zx.android.module.mine.MineFragment;
import com.zx.android.module.study.StudyFragment;
import com.zx.android.receiver.InitApkBroadCastReceiver;
import com.zx.android.rx.RxBean;
import com.zx.android.service.UpdateVersionService;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.AppUtil;
import com.zx.android.utils.FileUtils;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.LogoUtil;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StatusBarUtil;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.widget.CustomToast;
import com.zx.android.widget.UnSrollViewPager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 主窗体界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Top bar with the subject picker; it is shown on pages 0 to 2 and hidden on the cart and mine
     * pages.
     */
    private RelativeLayout actionBarView;
    private LinearLayout subjectView;
    private TextView subjectNameText;
    private TextView courseVideoText;
    private TextView courseLiveText;
    private TextView shoppingCartNumText;              //购物车商品数量

    private UnSrollViewPager mainViewPager;
    private View mainTab;
    private RadioButton tabbar1;
    private RadioButton tabbar2;
    private RadioButton tabbar3;
    private RadioButton tabbar4;
    private RadioButton tabbar5;
    private MainFragmentPageAdapter pageAdapter;
    /**
     * Fragment references are kept so that tab switches and subject changes can call
     * updateContentViews on the page fragments directly.
     */
    private HomeFragment homeFragment;
    private CourseFragment courseFragment;
    private StudyFragment studyFragment;
    private ShoppingCartFragment shoppingCartFragment;
    private MineFragment mineFragment;

    private ChooseExamDialog chooseExamDialog;
    /**
     * Parsed copy of the stored "choose_exam" JSON. Every load replaces it, and this class only
     * ever reads the first entry of its exam list.
     */
    private ChooseExamBean.DataBean chooseExam;
    /**
     * Package-change receiver, registered in initData and unregistered, then set to null, in
     * onDestroy.
     */
    private InitApkBroadCastReceiver apkReceiver;

    /**
     * Page to jump to on the next onResume; -1 means none, and onResume resets it to -1 after
     * applying it.
     */
    private int pendingPage = -1;
    /**
     * Epoch milliseconds of the back press that last showed the exit toast. It starts at 0, so the
     * first press always shows the toast.
     */
    protected long lastBackTime;//最后一次按下返回键的时间

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.transparencyBar(this);
        // initAll must run after setContentView because initViews looks up views in that layout.
        initAll();
    }

    //创建请求权限
    private void initAll() {
        // Views come first, then listeners, then data: initData creates the fragments, and
        // loadChooseExam needs them because selecting a subject calls updateContentViews on the
        // current page's fragment.
        initViews();
        initListeners();
        initData();
        loadChooseExam();
        //获取相关权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // Requests all five runtime permissions in one call. The consumer ignores the result, so
        // the screen carries on whether or not they are granted.
        rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA",
                "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_COARSE_LOCATION")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception { }
                });
    }

    //加载选择考试科目
    private void loadChooseExam() {
        // If nothing is stored, the subject title keeps its layout text and no fragment is
        // refreshed.
        String chooseExamStr = SQLiteManager.findListStr("choose_exam");
        if (StringUtils.isEmpty(chooseExamStr)) return;
        chooseExam = JsonUtils.fromJson(chooseExamStr, ChooseExamBean.DataBean.class);
        try {
            List<ChooseExamBean.DataBean.AppExamDtoBean> appExamDtoBeans = chooseExam.getAppExamDto();
            boolean isChoose = false;
            // Only the subjects of the first exam are scanned, and the scan stops at the first one
            // flagged current. A null or empty exam list throws here, and the exception is only
            // logged.
            for (ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean subject : appExamDtoBeans.get(0).getAppCourseDto()) {
                if (subject.isCurrentSubject()) {
                    isChoose = true;
                    subjectNameText.setText(subject.getName());
                    // selectSubject re-parses the stored JSON, re-saves the current flag by id and
                    // refreshes the visible content page with this subject.
                    selectSubject(subject);
                    break;
                }
            }
            if (!isChoose) loadFirstSubject();//没有选中的科目，默认选中第一个考试的第一个科目
        } catch (Exception e) {
            RLog.e(e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending page is applied once and then cleared, so later resumes keep whatever tab is
        // showing.
        if (pendingPage != -1) {
            mainViewPager.setCurrentItem(pendingPage);
            pendingPage = -1;
        }
        // Reapplied on every resume so the status bar matches the visible page again when this
        // screen returns to the front.
        updateStatusBarForPage();
    }

    private void updateStatusBarForPage() {
        // Pages 0 to 3 get a white bar with true as the last argument; page 4 gets the theme color
        // with false. Any other index leaves the bar unchanged.
        switch (mainViewPager.getCurrentItem()) {
            case 0:
            case 1:
            case 2:
                initStatusBar(this, R.color.white, true);
                break;
            case 3:
                initStatusBar(this, R.color.white, true);
                break;
            case 4:
                initStatusBar(this, R.color.base_theme_color, false);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int currentItem = mainViewPager.getCurrentItem();
        outState.putInt("page_item", currentItem);
    }

    @Override
    protected void initViews() {
        actionBarView = (RelativeLayout) findViewById(R.id.actionbar_view);
        subjectView = (LinearLayout) findViewById(R.id.subject_view);
        subjectNameText = (TextView) findViewById(R.id.subject_name);
        courseVideoText = (TextView) findViewById(R.id.course_video);
        courseLiveText = (TextView) findViewById(R.id.course_live);
        mainViewPager = (UnSrollViewPager) findViewById(R.id.main_vp);
        tabbar1 = (RadioButton) findViewById(R.id.rb_main_tabbar_1);//首页
        tabbar2 = (RadioButton) findViewById(R.id.rb_main_tabbar_2);//课程
        tabbar3 = (RadioButton) findViewById(R.id.rb_main_tabbar_3);//我的学习
        tabbar4 = (RadioButton) findViewById(R.id.rb_main_tabbar_4);//购物车
        tabbar5 = (RadioButton) findViewById(R.id.rb_main_tabbar_5);//我的
        mainTab = findViewById(R.id.main_tab);
        shoppingCartNumText = (TextView) findViewById(R.id.shopping_cart_num_tv);
        // Places the cart badge horizontally as a fraction of Variable.WIDTH. With WIDTH 1080 the
        // left margin is (int)(0.715 * 1080) = 772 px, and the top margin is 2dp converted by
        // Util.dip2px. The cast requires the badge's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) shoppingCartNumText.getLayoutParams();
        double money = 0.715 * Variable.WIDTH;
        mlp.setMargins((int) (money), Util.dip2px(2), 0, 0);
        shoppingCartNumText.setLayoutParams(mlp);
    }

    @Override
    protected void initListeners() {
        subjectView.setOnClickListener(this);   //选择考试科目事件
        courseVideoText.setOnClickListener(this);//视频课程事件
        courseLiveText.setOnClickListener(this);//直播课程事件
        tabbar1.setOnClickListener(this);
        tabbar2.setOnClickListener(this);
        tabbar3.setOnClickListener(this);
        tabbar4.setOnClickListener(this);
        tabbar5.setOnClickListener(this);
        // Handles events by their integer key; any key not listed is ignored.
        subscribeRxBean(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean bean) {
                switch (bean.getKey()) {
                    case 1001://重新加载科目
                        loadChooseExam();
                        break;
                    case 1003://选中第一个科目
                        loadFirstSubject();
                        break;
                    case 1013://切换页面并选中第一个科目
                        // The event needs an Integer tab index; null or any other value type makes
                        // it do nothing. The tab switch refreshes that fragment with the current
                        // subject. loadFirstSubject then flags subject 0 of exam 0 and refreshes
                        // the visible page again.
                        if (bean.getValue() != null && bean.getValue() instanceof Integer) {
                            int tag = (int) bean.getValue();
                            switchToTab(tag);
                            loadFirstSubject();
                        }
                        break;
                    case 1020://购物车商品数量
                        if (bean.getValue() != null && bean.getValue() instanceof Integer) {
                            int num = (int) bean.getValue();
                            // A positive count shows the badge with that number, e.g. 3 shows "3";
                            // zero or a negative count hides it.
                            if (num > 0 && shoppingCartNumText != null) {
                                shoppingCartNumText.setText(num + "");
                                Util.setVisibility(shoppingCartNumText, View.VISIBLE);
                            } else {
                                Util.setVisibility(shoppingCartNumText, View.GONE);
                            }
                        }
                        break;
                    case 1021://打开传入的页面
                        if (bean.getValue() != null && bean.getValue() instanceof Intent) {
                            final Intent intent = (Intent) bean.getValue();
                            // context is cast to Activity so that the passed intent is not started
                            // once this screen is finishing.
                            if (!((Activity) context).isFinishing()) {
                                context.startActivity(intent);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sets a tab from code, doing the same work as the tab clicks in onClick plus checking the
     * radio button, since no tap did. Indexes 0 to 4 match the fragment order in initFragments;
     * other values do nothing. Pages 0 to 2 are refreshed with Util.getCurrentSubject() and keep
     * the action bar, with the video and live toggles shown only on page 1. Pages 3 and 4 hide the
     * action bar. Passing false to setCurrentItem switches without the scroll animation.
     */
    private void switchToTab(int setSubjectFlag) {
        ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean currentSubject = Util.getCurrentSubject();
        switch (setSubjectFlag) {
            case 0:
                tabbar1.setChecked(true);
                mainViewPager.setCurrentItem(0, false);
                homeFragment.updateContentViews(currentSubject);
                Util.setVisibility(actionBarView, View.VISIBLE);
                Util.setVisibility(courseVideoText, View.GONE);
                Util.setVisibility(courseLiveText, View.GONE);
                updateStatusBarForPage();
                break;
            case 1:
                tabbar2.setChecked(true);
                mainViewPager.setCurrentItem(1, false);
                courseFragment.updateContentViews(currentSubject);
                Util.setVisibility(actionBarView, View.VISIBLE);
                Util.setVisibility(courseVideoText, View.VISIBLE);
                Util.setVisibility(courseLiveText, View.VISIBLE);
                updateStatusBarForPage();
                break;
            case 2:
                tabbar3.setChecked(true);
                mainViewPager.setCurrentItem(2, false);
                studyFragment.updateContentViews(currentSubject);
                Util.setVisibility(actionBarView, View.VISIBLE);
                Util.setVisibility(courseVideoText, View.GONE);
                Util.setVisibility(courseLiveText, View.GONE);
                updateStatusBarForPage();
                break;
            case 3:
                tabbar4.setChecked(true);
                mainViewPager.setCurrentItem(3, false);
                Util.setVisibility(actionBarView, View.GONE);
                updateStatusBarForPage();
                break;
            case 4:
                tabbar5.setChecked(true);
                mainViewPager.setCurrentItem(4, false);
                Util.setVisibility(actionBarView, View.GONE);
                updateStatusBarForPage();
                break;
        }
    }

    //加载第一个科目
    private void loadFirstSubject() {
        // Reads the stored exams afresh and flags subject 0 of exam 0 on that copy. selectSubject
        // then re-reads storage and persists the flag by matching this subject's id, clearing it
        // on every other subject.
        String chooseExamStr = SQLiteManager.findListStr("choose_exam");
        if (StringUtils.isEmpty(chooseExamStr)) return;
        chooseExam = JsonUtils.fromJson(chooseExamStr, ChooseExamBean.DataBean.class);
        try {
            // An empty exam or subject list throws here; the exception is logged and the title
            // stays unchanged.
            ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean subject = chooseExam.getAppExamDto().get(0).getAppCourseDto().get(0);
            subject.setCurrentSubject(true);
            subjectNameText.setText(subject.getName());
            selectSubject(subject);
        } catch (Exception e) {
            RLog.e(e.getMessage());
        }
    }

    @Override
    protected void initData() {
        // Fragments are created before any other step because the later steps and loadChooseExam
        // refresh them.
        initFragments();
        LogoUtil.getLogoAndWatermark(context, null);
        // The cart count is fetched only when a user token is set; WelcomeActivity loads that
        // token from shared preferences before it starts this screen.
        if (!StringUtils.isEmpty(Variable.USER_TOKEN)) {
            AppUtil.getShoppingCartNum();//获取购物车商品数量
        }
        AppUtil.checkUpdate(context, false, true);//检测软件更新
        //接收安装广播
        registerPackageReceiver();
        // For each matching record, the file at its save path plus "/" plus its file name is
        // deleted, then the record itself. Any failure ends the loop silently.
        try {//删除下载状态为5的安装包及其记录
            List<DownloadAppInfo> downloadAppInfos = SQLiteManager.findAllByWhere(DownloadAppInfo.class, " where downloadStatu = ?", "5");
            if (downloadAppInfos != null && downloadAppInfos.size() > 0) {
                for (DownloadAppInfo downloadAppInfo : downloadAppInfos) {
                    FileUtils.deleteFile(downloadAppInfo.getFileSavePath() + "/" + downloadAppInfo.getFileName());
                    SQLiteManager.delete(DownloadAppInfo.class, downloadAppInfo);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 注册广播接收
     */
    private void registerPackageReceiver() {
        // The "package" data scheme is required because package add, replace and remove broadcasts
        // carry a package: URI; a filter without the scheme would not match them.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addDataScheme("package");
        apkReceiver = new InitApkBroadCastReceiver();
        // Registered on this activity, so it receives these broadcasts only while the activity
        // exists; onDestroy unregisters it.
        registerReceiver(apkReceiver, intentFilter);
    }

    private void initFragments() {
        // List order sets the page index: 0 home, 1 course, 2 study, 3 cart, 4 mine, matching the
        // five tabs.
        List<Fragment> fragments = new ArrayList<>();
        homeFragment = HomeFragment.newInstance(true);
        fragments.add(homeFragment);
        courseFragment = CourseFragment.newInstance(true);
        fragments.add(courseFragment);
        studyFragment = StudyFragment.newInstance(true);
        fragments.add(studyFragment);
        shoppingCartFragment = ShoppingCartFragment.newInstance(true);
        fragments.add(shoppingCartFragment);
        mineFragment = MineFragment.newInstance(true);
        fragments.add(mineFragment);
        // With five pages, an offscreen limit of 4 keeps every page alive whichever tab is shown.
        mainViewPager.setOffscreenPageLimit(4);
        pageAdapter = new MainFragmentPageAdapter(getSupportFragmentManager(), fragments);
        mainViewPager.setAdapter(pageAdapter);
        mainViewPager.setCurrentItem(0);
        tabbar1.setChecked(true);
    }

    @Override
    public void onClick(View view) {
        // Clicks that AntiShakeUtils rejects are dropped before any handling.
        if (AntiShakeUtils.isInvalidClick(view)) return;
        // Read once per click; only the three content tabs use it.
        ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean currentSubject = Util.getCurrentSubject();
        switch (view.getId()) {
            case R.id.subject_view:  //选择考试科目
                showChooseExamDialog();
                break;
            case R.id.course_video://视频课程
                // The video and live toggles switch the course fragment's inner page (0 for video,
                // 1 for live) and bold the chosen label.
                if (courseFragment != null) {
                    courseFragment.setCurrentPage(0);
                }
                courseVideoText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                courseLiveText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                break;
            case R.id.course_live:  //直播课程
                if (courseFragment != null) {
                    courseFragment.setCurrentPage(1);
                }
                courseVideoText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                courseLiveText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                break;
            // The tab cases repeat the work of switchToTab without setChecked, because the tapped
            // RadioButton checks itself.
            case R.id.rb_main_tabbar_1:
                mainViewPager.setCurrentItem(0, false);
                homeFragment.updateContentViews(currentSubject);
                Util.setVisibility(actionBarView, View.VISIBLE);
                Util.setVisibility(courseVideoText, View.GONE);
                Util.setVisibility(courseLiveText, View.GONE);
                updateStatusBarForPage();
                break;
            case R.id.rb_main_tabbar_2:
                mainViewPager.setCurrentItem(1, false);
                courseFragment.updateContentViews(currentSubject);
                Util.setVisibility(actionBarView, View.VISIBLE);
                Util.setVisibility(courseVideoText, View.VISIBLE);
                Util.setVisibility(courseLiveText, View.VISIBLE);
                updateStatusBarForPage();
                break;
            case R.id.rb_main_tabbar_3:
                mainViewPager.setCurrentItem(2, false);
                studyFragment.updateContentViews(currentSubject);
                Util.setVisibility(actionBarView, View.VISIBLE);
                Util.setVisibility(courseVideoText, View.GONE);
                Util.setVisibility(courseLiveText, View.GONE);
                updateStatusBarForPage();
                break;
            case R.id.rb_main_tabbar_4:
                mainViewPager.setCurrentItem(3, false);
                Util.setVisibility(actionBarView, View.GONE);
                updateStatusBarForPage();
                break;
            case R.id.rb_main_tabbar_5:
                mainViewPager.setCurrentItem(4, false);
                Util.setVisibility(actionBarView, View.GONE);
                updateStatusBarForPage();
                break;
            default:
                break;
        }
    }

    //显示考试科目选项
    private void showChooseExamDialog() {
        // A new dialog is built on every tap, and its window is then pinned to the top left.
        chooseExamDialog = new ChooseExamDialog(context);
        try {
            Window window = chooseExamDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            Resources resources = Resources.getSystem();
            // Reads the platform status bar height from system resources.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = resources.getDimensionPixelSize(resourceId);
            //设置屏幕坐标
            int[] location = new int[2];
            subjectView.getLocationOnScreen(location);
            wl.x = Util.dip2px(10);
            // Anchors the dialog 10dp from the left and just under the subject view: y is the
            // view's bottom on screen minus the status bar height, less 12dp. For example, a view
            // top of 200 px, a height of 100 px, a 60 px status bar and 12dp as 36 px give y = 200
            // + 100 - 60 - 36 = 204.
            wl.y = location[1] + subjectView.getHeight() - statusBarHeight - Util.dip2px(12);
            wl.gravity = Gravity.LEFT | Gravity.TOP;
            window.setAttributes(wl);
            // Offers the subjects of the first exam only. If chooseExam is null or any step here
            // throws, the exception is swallowed and the dialog still shows.
            chooseExamDialog.initData(chooseExam.getAppExamDto().get(0).getAppCourseDto());
        } catch (Exception e) {
        }
        chooseExamDialog.show();
        chooseExamDialog.setDialogEventClickListener(new ChooseExamDialog.DialogEventClickListener() {
            @Override
            public void currentSubject(ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean subject) {
                subjectNameText.setText(subject.getName());
                selectSubject(subject);
            }

            @Override
            public void chooseSubject() {
                Intent chooseSubjectIntent = new Intent(context, ChooseSubjectActivity.class);
                if (chooseExam != null) {
                    Bundle bundle = new Bundle();
                    // Passes the first exam's id under "id" inside an "extra" bundle; with no
                    // stored exam, the intent carries no extra.
                    bundle.putString("id", chooseExam.getAppExamDto().get(0).getId());
                    chooseSubjectIntent.putExtra("extra", bundle);
                }
                startAnimActivity(chooseSubjectIntent);
            }

            @Override
            public void chooseExam() {
                Intent chooseExamIntent = new Intent(context, ChooseExamActivity.class);
                if (chooseExam != null) {
                    Bundle bundle = new Bundle();
                    // Passes chooseExam's own id as "current_exam" inside an "extra" bundle, the
                    // same way the subject intent is built.
                    bundle.putString("current_exam", chooseExam.getId());
                    chooseExamIntent.putExtra("extra", bundle);
                }
                startAnimActivity(chooseExamIntent);
            }
        });
    }

    //选择科目
    private void selectSubject(ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean subject) {
        // The stored JSON is re-read rather than reusing chooseExam. Only subjects whose id equals
        // subject.getId() get the current flag; with no match, every flag is cleared.
        // TextUtils.equals treats two null ids as equal.
        String chooseExamStr = SQLiteManager.findListStr("choose_exam");
        if (StringUtils.isEmpty(chooseExamStr)) return;
        chooseExam = JsonUtils.fromJson(chooseExamStr, ChooseExamBean.DataBean.class);
        try {
            for (ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean examSubject : chooseExam.getAppExamDto().get(0).getAppCourseDto()) {
                if (TextUtils.equals(examSubject.getId(), subject.getId())) {
                    examSubject.setCurrentSubject(true);
                } else {
                    examSubject.setCurrentSubject(false);
                }
            }
            // Saving back is what lets the selection outlast this screen and what loadChooseExam
            // finds next time.
            SQLiteManager.saveList("choose_exam", JsonUtils.toJson(chooseExam));
        } catch (Exception e) {
            RLog.e(e.getMessage());
        }
        // Only the visible content page is refreshed, and it gets the passed subject object rather
        // than the stored copy; the cart and mine pages get nothing.
        switch (mainViewPager.getCurrentItem()) {
            case 0:
                homeFragment.updateContentViews(subject);
                break;
            case 1:
                courseFragment.updateContentViews(subject);
                break;
            case 2:
                studyFragment.updateContentViews(subject);
                break;
            default:
                break;
        }
    }

    /**
     * 两次按下返回键退出
     */
    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. A press at t shows the toast; a second press at t +
        // 1500 falls through to the default back handling, while one at t + 2500 shows the toast
        // again and restarts the window.
        long time = new Date().getTime();
        if (time - lastBackTime > 2000) {
            CustomToast.getInstance(context).showToast("再次点击退出" + ResourceUtils.getString(R.string.app_name));
            lastBackTime = time;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The download and update services are stopped only if Util.isServiceRunning reports them
        // under these class-name strings.
        if (Util.isServiceRunning(context, "com.zx.android.download.FileDownloadService"))
            FileDownloadService.stopDownload(context);
        if (Util.isServiceRunning(context, "com.zx.android.service.UpdateVersionService"))
            UpdateVersionService.stopDownload(context);
        // Set to null after unregistering so that a later pass cannot unregister it a second time.
        if (apkReceiver != null) {
            unregisterReceiver(apkReceiver);
            apkReceiver = null;
        }
    }

    public void killProcess(Activity activity) {
    }

}
