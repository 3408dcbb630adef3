/*
 * Shows the detail screen for one live class: it reads a class id and a live id from the launch
 * extras, requests the class details, and fills a cover image, a title, a two-tab pager and a
 * bottom action bar from the response. The bottom bar depends on three things: whether the class
 * is free or paid, whether the user is authorized, and the status of the live whose id matches the
 * launch id. The matched chapter and live positions are stored in fields that the watch button
 * later reads to open either the broadcast screen or the look-back screen. The order of calls in
 * onCreate matters: views are bound before initData builds the tab indicator and starts the
 * request that fills them.
 */
package com.zx.android.module.live.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.MainActivity;
import com.zx.android.R;
import com.zx.android.adapter.SortViewPagerAdapter;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.GetOrderBean;
import com.zx.android.bean.LiveDetailBean;
import com.zx.android.bean.ResultBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.CartHttpMgr;
import com.zx.android.http.LiveHttpMgr;
import com.zx.android.module.buy.activity.OrderPayActivity;
import com.zx.android.module.live.LiveDetailContentFragment;
import com.zx.android.module.live.LiveDetailMinuteFragment;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.AppUtil;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.utils.JsonUtils;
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
import com.zx.android.widget.CustomToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as the single click listener for the back, watch, cart and buy views, dispatching on view
 * id in onClick.
 */
public class LiveDetailActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout bodyLayout;
    private LinearLayout backLayout;
    private TextView titleText;
    private ImageView coverImage;
    private RelativeLayout titleLayout;
    private MagicIndicator magicIndicator;
    private MyViewPager viewPager;

    private TextView bottomPriceText, freeViewText, cartText, buyText;
    private LinearLayout chargeLayout;

    private ArrayList<String> titles;
    /**
     * Holds the data part of the latest detail response; every bottom bar update and every click
     * handler reads it.
     */
    private LiveDetailBean.DataBean liveDetail;
    /**
     * Reused for every response: it is cleared and refilled with the two fragments, then handed to
     * the pager adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private LiveDetailContentFragment contentFragment;
    private LiveDetailMinuteFragment minuteFragment;
    private SortViewPagerAdapter pagerAdapter;

    private String liveClassId, liveId;
    /**
     * -5 is the sentinel for "no live matched the launch id"; enterLive does nothing while either
     * index holds it.
     */
    private int currentChapterIndex = -5;
    private int currentLiveIndex = -5;

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // These keys match the ones enterLive writes when it opens the broadcast or look-back
        // screen, so those screens receive the same ids.
        liveClassId = extraBundle.getString("live_classid");
        liveId = extraBundle.getString("live_id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail);
        setStaStatusBar(false);
        initStatusBar(this, R.color.base_theme_color, false);
        initBaseViews();
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void initViews() {
        bodyLayout = (RelativeLayout) findViewById(R.id.live_detail_body);
        backLayout = (LinearLayout) findViewById(R.id.live_detail_header_back);
        titleText = (TextView) findViewById(R.id.live_detail_header_title);
        coverImage = (ImageView) findViewById(R.id.live_detail_img);
        titleLayout = (RelativeLayout) findViewById(R.id.live_detail_title_view);
        viewPager = (MyViewPager) findViewById(R.id.live_detail_view_pager);
        bottomPriceText = (TextView) findViewById(R.id.live_detail_bottom_price);
        freeViewText = (TextView) findViewById(R.id.live_detail_free_view);
        chargeLayout = (LinearLayout) findViewById(R.id.live_detail_charge_view);
        cartText = (TextView) findViewById(R.id.live_detail_cart);
        buyText = (TextView) findViewById(R.id.live_detail_buy_btn);

        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        if (params != null) {
            // The cover height is 60% of the screen width, e.g. a width of 1080 gives a height of
            // 648.
            params.height = (int) (Variable.WIDTH * 0.6);
            coverImage.setLayoutParams(params);
        }
    }

    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(this);
        freeViewText.setOnClickListener(this);
        cartText.setOnClickListener(this);
        buyText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The titles must exist before initIndicator runs, because the navigator adapter reads
        // them for its count and its labels.
        titles = new ArrayList<>();
        titles.add(ResourceUtils.getString(R.string.live_detail_title1));
        titles.add(ResourceUtils.getString(R.string.live_detail_title2));

        initIndicator();

        getLiveDetail();
    }

    public void getLiveDetail() {
        // Each outcome of the request ends in exactly one of these states: showFailure on error or
        // unparsable JSON, showEmpty when the data or the live class is missing, and showContent
        // on success.
        showLoading(false, bodyLayout);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("agentId", Variable.AGENT_ID);
        params.put("liveClassId", liveClassId);
        LiveHttpMgr.liveDetails(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                showFailure(false, bodyLayout);
            }

            @Override
            public void onNext(JsonObject json) {
                LiveDetailBean bean = JsonUtils.fromJson(json.toString(), LiveDetailBean.class);
                if (bean == null) {
                    showFailure(false, bodyLayout);
                    return;
                }
                // This is assigned before the null checks, so an empty response still replaces the
                // previous value.
                liveDetail = bean.getData();
                if (liveDetail == null || liveDetail.getLiveClass() == null) {
                    showEmpty(false, bodyLayout);
                    return;
                }
                fragments.clear();
                // The minute fragment goes first, matching the first title and the page that
                // setCurrentItem(0) selects.
                minuteFragment = LiveDetailMinuteFragment.newInstance(liveDetail);
                contentFragment = LiveDetailContentFragment.newInstance(liveDetail);
                fragments.add(minuteFragment);
                fragments.add(contentFragment);
                // The adapter is created only on the first successful load; later loads swap the
                // fragment list into the existing adapter rather than attaching a new one.
                if (pagerAdapter == null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    pagerAdapter = new SortViewPagerAdapter(fragmentManager, fragments);
                    viewPager.setAdapter(pagerAdapter);
                } else {
                    pagerAdapter.setList(fragments);
                }
                viewPager.setCanScroll(true);
                viewPager.setCurrentItem(0);

                titleText.setText(liveDetail.getLiveClass().getClassname());
                ImageLoaderUtil.loadingImg(context, liveDetail.getLiveClass().getCoverurl(), coverImage);
                // This must run after liveDetail is set, because the bottom bar reads the class
                // type, the auth flags and the chapter list from it.
                updateBottomBar();
                showContent(false, bodyLayout);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks that AntiShakeUtils flags as invalid are dropped before any action is dispatched.
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.live_detail_header_back:
                finish();
                break;
            case R.id.live_detail_cart:
                addToCart();
                break;
            case R.id.live_detail_buy_btn:
                goToBuy();
                break;
            case R.id.live_detail_free_view:
                enterLive();
                break;
        }
    }

    private void goToBuy() {
        // The order holds the class id with type "4", the same source type that addToCart sends.
        // It is wrapped in brackets so the pay screen receives a one-element JSON array.
        GetOrderBean bean = new GetOrderBean();
        bean.setId(liveClassId);
        bean.setType("4");
        String orderModels = JsonUtils.toJson(bean);
        Bundle bundle = new Bundle();
        bundle.putString("orderModels", "[" + orderModels + "]");
        Go2Util.startDetailActivity(context, OrderPayActivity.class, bundle);
    }

    private void initIndicator() {
        magicIndicator = new MagicIndicator(context);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode lets the two titles share the available width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // getCount guards against null titles; the title views read titles.get(index)
                // without a check.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setNormalColor(ResourceUtils.getColor(R.color.text_color_212020));
                titleView.setSelectedColor(ResourceUtils.getColor(R.color.base_theme_color));
                titleView.setTextSize(14);
                // A max scale of 1.0 keeps the selected title at the same size, so only its color
                // changes.
                titleView.setMaxScale(1.0f);
                titleView.setText(titles.get(index));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final so this click handler can capture it; tapping a title
                        // moves the pager to the matching page.
                        viewPager.setCurrentItem(index);
                    }
                });

                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(ResourceUtils.getColor(R.color.base_theme_color));
                indicator.setLineWidth(Util.dip2px(20));
                indicator.setLineHeight(Util.dip2px(2));
                indicator.setBottom(Util.dip2px(3));
                indicator.setRoundRadius(1f);
                indicator.setMode(2);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Without this forwarding, the indicator would not follow swipes, because the pager has no
        // other link to the indicator.
        bindPageListener();
        attachIndicator();
    }

    private void attachIndicator() {
        // The indicator is the screen width minus 60dp, vertically centered in the title bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH - Util.dip2px(60), Util.toDip(45));
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        magicIndicator.setLayoutParams(params);
        // The title layout is cleared first, so it holds only the indicator, even if this runs
        // again.
        titleLayout.removeAllViews();
        titleLayout.addView(magicIndicator);
    }

    private void bindPageListener() {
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

    private void updateBottomBar() {
        // Each call starts from the free-button state, so a charge bar left over from an earlier
        // load does not linger.
        freeViewText.setVisibility(View.VISIBLE);
        chargeLayout.setVisibility(View.GONE);
        // When there are no lives, the watch button only shows the no-live text; no index lookup
        // is done, so the indexes keep their earlier values.
        if (liveDetail.isNoLive()) {
            freeViewText.setText(ResourceUtils.getString(R.string.live_detail_no_live));
            return;
        }

        // A null result means no live in any chapter has the launch id. The indexes are then reset
        // to the sentinel, so the watch button does nothing.
        List indexs = findCurrentLiveIndex();
        if (indexs == null) {
            currentChapterIndex = -5;
            currentLiveIndex = -5;
            // A paid class that is not bought still shows the price and buy bar.
            if (liveDetail.getLiveClass().getIsfree() == 1 && !liveDetail.isAuth()) {
                showChargeView();
            }
            return;
        }
        // The list holds the chapter position first and the live position within that chapter
        // second.
        int chapterIndex = (int) indexs.get(0);
        int liveIndex = (int) indexs.get(1);
        currentChapterIndex = chapterIndex;
        currentLiveIndex = liveIndex;

        // Only type 1 (paid) and type 2 (free) change the bar; any other value leaves the default
        // watch button text unchanged.
        switch (liveDetail.getLiveClass().getIsfree()) {
            case 1://收费
                // An authorized paid class shows the live status; an unauthorized one gets the
                // price, cart and buy bar instead.
                if (liveDetail.isAuth()) {
                    updateChargeState(chapterIndex, liveIndex);
                } else {
                    showChargeView();
                }
                break;
            case 2://免费
                updateFreeState(chapterIndex, liveIndex);
                break;
        }
    }

    /**
     * Scans the chapters in order and returns the first match. For example, if the id sits at
     * position 2 of chapter 1, the result is [1, 2]. A null liveId never matches, so the method
     * returns null.
     */
    private List findCurrentLiveIndex() {
        List<Integer> indexs = null;
        for (int i = 0; i < liveDetail.getLiveChapters().size(); i++) {
            for (int j = 0; j < liveDetail.getLiveChapters().get(i).getLives().size(); j++) {
                if (liveDetail.getLiveChapters().get(i).getLives().get(j).getId().equals(liveId)) {
                    indexs = new ArrayList<>();
                    indexs.add(i);
                    indexs.add(j);
                    return indexs;
                }
            }
        }
        return null;
    }

    /**
     * The price text becomes the free label, and the button text follows the live status "1", "2"
     * or "3"; any other status keeps the previous text.
     */
    private void updateFreeState(int chapterIndex, int liveIndex) {
        bottomPriceText.setText(ResourceUtils.getString(R.string.course_detail_type_tv01));
        switch (liveDetail.getLiveChapters().get(chapterIndex).getLives().get(liveIndex).getLiveStatus()) {
            case "1":
                freeViewText.setText(ResourceUtils.getString(R.string.live_detail_free_btn_text1));
                break;
            case "2"://直播中
                freeViewText.setText(ResourceUtils.getString(R.string.live_detail_free_btn_text2));
                break;
            case "3"://回看
                freeViewText.setText(ResourceUtils.getString(R.string.live_detail_free_btn_text3));
                break;
        }
    }

    /**
     * Unlike the free case, status "1" shows the no-live string here, and the price text becomes
     * the bought label.
     */
    private void updateChargeState(int chapterIndex, int liveIndex) {
        bottomPriceText.setText(ResourceUtils.getString(R.string.live_detail_charge_isbuy));
        switch (liveDetail.getLiveChapters().get(chapterIndex).getLives().get(liveIndex).getLiveStatus()) {
            case "1"://未开始
                freeViewText.setText(ResourceUtils.getString(R.string.live_detail_no_live));
                break;
            case "2"://直播中
                freeViewText.setText(ResourceUtils.getString(R.string.live_detail_free_btn_text2));
                break;
            case "3"://回看
                freeViewText.setText(ResourceUtils.getString(R.string.live_detail_free_btn_text3));
                break;
        }
    }

    private void showChargeView() {
        // The watch button and the charge bar are mutually exclusive; this reverses the defaults
        // set at the top of updateBottomBar.
        freeViewText.setVisibility(View.GONE);
        chargeLayout.setVisibility(View.VISIBLE);
        bottomPriceText.setText("¥ " + liveDetail.getLiveClass().getPrice());
        // The cart label reflects the isBuy flag, which addToCart sets after a successful add; the
        // same flag makes the cart click open the cart instead of adding again.
        if (liveDetail.isIsBuy()) {
            cartText.setText(ResourceUtils.getString(R.string.package_detail_watch_cart));
        } else {
            cartText.setText(ResourceUtils.getString(R.string.package_detail_add_cart));
        }
        buyText.setText(ResourceUtils.getString(R.string.package_detail_go_buy_tv));
    }

    private void enterLive() {
        // This is only reached with real indexes when updateBottomBar matched the launch id.
        if (currentChapterIndex == -5 || currentLiveIndex == -5) {
            return;
        }

        if (liveDetail.isNoLive()) {
            CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.live_detail_no_live));
            return;
        }

        // Only free classes or authorized users can enter. In the paid, unauthorized case the
        // watch button is hidden by showChargeView, so this check is a second guard.
        if (liveDetail.getLiveClass().getIsfree() == 2 || liveDetail.isAuth()) {
            switch (liveDetail.getLiveChapters().get(currentChapterIndex).getLives().get(currentLiveIndex).getLiveStatus()) {
                case "1"://未开始
                    CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.live_detail_free_btn_text1));
                    break;
                case "2"://直播中
                    // The ids go in a Bundle under the "extra" key, the same layout this activity
                    // reads in readIntentExtras.
                    Bundle bundle = new Bundle();
                    bundle.putString("live_classid", liveClassId);
                    bundle.putString("live_id", liveId);
                    Intent intent = new Intent(context, LiveBroadCastActivity.class);
                    intent.putExtra("extra", bundle);
                    startAnimActivity(intent);
                    break;
                case "3"://回看
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("live_classid", liveClassId);
                    bundle1.putString("live_id", liveId);
                    Intent intent1 = new Intent(context, LiveLookBackActivity.class);
                    intent1.putExtra("extra", bundle1);
                    startAnimActivity(intent1);
                    break;
            }
        }
    }

    private void addToCart() {
        // When the flag is already set, no request is sent. Instead, a bus event built with 1013
        // and 3 is posted and the main activity is opened.
        if (liveDetail.isIsBuy()) {
            RxBus.getDefault().post(RxBean.instance(1013, 3));
            Go2Util.startDetailActivity(context, MainActivity.class, null);
            return;
        }
        // The cart button stays disabled for the duration of the request, so repeat taps cannot
        // send duplicate adds; both onError and onNext enable it again.
        cartText.setEnabled(false);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("agentId", Variable.AGENT_ID);
        params.put("sourceId", liveDetail.getLiveClass().getId());
        params.put("sourceType", "4");
        CartHttpMgr.addShopping(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.package_detail_add_fail));
                cartText.setEnabled(true);
            }

            @Override
            public void onNext(JsonObject json) {
                cartText.setEnabled(true);
                ResultBean bean = JsonUtils.fromJson(json.toString(), ResultBean.class);
                if (bean == null) {
                    CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.package_detail_add_fail));
                    return;
                }
                // The server message is shown whatever the result code; only code 0 sets the flag,
                // changes the label and refreshes the cart count.
                CustomToast.getInstance(context).showToast(bean.getMsg());
                if (bean.getCode() == 0) {
                    liveDetail.setIsBuy(true);
                    cartText.setText(ResourceUtils.getString(R.string.package_detail_watch_cart));
                    AppUtil.getShoppingCartNum();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

}
