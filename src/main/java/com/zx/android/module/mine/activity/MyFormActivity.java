/*
 * Shows the user's orders in three tabs, backed by MyFormFragment pages in a ViewPager that is
 * kept in step with a MagicIndicator tab strip. loadOrders requests the full order list once,
 * sorts the orders by status (1 unpaid, 2 paid, 3 cancelled) and hands each group to its fragment.
 * An error, or an empty response or list, is sent to all three fragments at once. Loading runs
 * once after the pager is set up, and again on each RxBean 1017 event whose value is a Boolean.
 * Leaving the screen by either back path goes through finish, which opens MainActivity first.
 */
package com.zx.android.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zx.android.MainActivity;
import com.zx.android.R;
import com.zx.android.adapter.SortViewPagerAdapter;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.OrderListBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.UserHttpMgr;
import com.zx.android.log.RLog;
import com.zx.android.module.mine.fragment.MyFormFragment;
import com.zx.android.rx.RxBean;
import com.zx.android.utils.AntiShakeUtils;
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

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

//我的订单界面
public class MyFormActivity extends BaseActivity implements View.OnClickListener {
    //actionBar
    private ImageView backButton;
    private TextView titleView;
    //Tab indicator
    private RelativeLayout titleLayout;
    private View titleLineView;
    private MagicIndicator indicator;
    /**
     * Tab order here must match the order of the fragments list. A tap on tab index n shows pager
     * page n.
     */
    private ArrayList<String> tabTitles;
    //数据内容
    private MyViewPager viewPager;
    private SortViewPagerAdapter pagerAdapter;
    /**
     * Created in initData. loadOrders calls these directly, so it can only run after initData has
     * built them.
     */
    private MyFormFragment paidFragment, unpaidFragment,cancelledFragment;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * The same three list instances are cleared and refilled on each successful load, then passed
     * to the fragments again.
     */
    private ArrayList<OrderListBean> paidOrders = new ArrayList<>();
    private ArrayList<OrderListBean> unpaidOrders = new ArrayList<>();
    private ArrayList<OrderListBean> cancelledOrders = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_form);
        initViews();
        initListeners();
        initData();
    }


    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.action_bar_back);
        titleView = (TextView) findViewById(R.id.action_bar_title);
        backButton.setVisibility(View.VISIBLE);
        titleView.setText("我的订单");

        titleLayout = (RelativeLayout) findViewById(R.id.my_form_title_view);
        titleLineView = findViewById(R.id.my_form__title_line);
        viewPager = (MyViewPager) findViewById(R.id.my_form_view_pager);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        subscribeRxBean(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) {
                switch (rxBean.getKey()) {
                    case 1017:  //表单变化

                        // Only the value's type is checked; the Boolean itself is not read before
                        // reloading.
                        if(rxBean.getValue()!=null&&rxBean.getValue() instanceof Boolean){
                                loadOrders();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    protected void initData() {
        tabTitles = new ArrayList<>();
        tabTitles.add("已支付");
        tabTitles.add("未支付");
        tabTitles.add("取消订单");
        // The tab strip is built before the fragments exist, since its count comes from tabTitles
        // alone.
        initTabs();

        fragments.clear();
        paidFragment = MyFormFragment.newInstance();
        unpaidFragment = MyFormFragment.newInstance();
        cancelledFragment = MyFormFragment.newInstance();
        fragments.add(paidFragment);
        fragments.add(unpaidFragment);
        fragments.add(cancelledFragment);
        // The adapter is created only once. Later calls swap the fragment list into the existing
        // adapter instead.
        if (pagerAdapter == null) {
            FragmentManager fm = getSupportFragmentManager();
            pagerAdapter = new SortViewPagerAdapter(fm, fragments);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setList(fragments);
        }
        // A limit of 3 covers the other two pages from any position, so all three fragments stay
        // alive to receive order data.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        viewPager.setCanScroll(true);

        // 页面建好后再请求订单，订单才能交到每个页面
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                loadOrders();
            }
        });


    }

    private void loadOrders() {
        //重新加载数据
        final LinkedHashMap<String, String> data = new LinkedHashMap<>();
        // Every request sends the agent id with pageNum and pageSize both set to "0". No paging is
        // done here.
        data.put("agentId", Variable.AGENT_ID);
        data.put("pageNum", "0");
        data.put("pageSize", "0");
        UserHttpMgr.getOrderList(data, new IHttpResponse<JsonObject>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                //请求错误 显示错误页面
                paidFragment.showFailure();
                unpaidFragment.showFailure();
                cancelledFragment.showFailure();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // An empty JSON object makes all three tabs show their empty state.
                if (JsonUtils.isEmpty(jsonObject)) {
                    paidFragment.showEmpty();
                    unpaidFragment.showEmpty();
                    cancelledFragment.showEmpty();
                    return;
                }
                RLog.d(jsonObject);
                // Reads the "list" field inside the "data" object as a string, then parses it into
                // order beans.
                ArrayList<OrderListBean> ordersTemp = JsonUtils.fromJson(JsonUtils.getToString(JsonUtils.getJsonObject(jsonObject,"data"),"list"),
                        new TypeToken<ArrayList<OrderListBean>>() {

                        });
                // Returns before the buffers are cleared, so the previous lists stay in memory
                // while every tab shows empty.
                if (null == ordersTemp || ordersTemp.size() <= 0) {
                    paidFragment.showEmpty();
                    unpaidFragment.showEmpty();
                    cancelledFragment.showEmpty();
                    return;
                }
                paidOrders.clear();
                unpaidOrders.clear();
                cancelledOrders.clear();
                // Orders with any status other than 1, 2 or 3 are dropped. For example, statuses
                // [1,2,2,5] give one unpaid order, two paid orders and none cancelled.
                for(OrderListBean bean:ordersTemp){  //将数据分类
                    if(bean.getStatus()==1){ //未支付
                        unpaidOrders.add(bean);
                    }else if(bean.getStatus() == 2){ //已支付
                        paidOrders.add(bean);
                    }else if(bean.getStatus()== 3){ //取消订单
                        cancelledOrders.add(bean);
                    }
                }
                paidFragment.setOrderData(paidOrders);
                unpaidFragment.setOrderData(unpaidOrders);
                cancelledFragment.setOrderData(cancelledOrders);
            }
        });
    }

    private void initTabs() {
        indicator = new MagicIndicator(context);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the three titles across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(ResourceUtils.getColor(R.color.text_color_212020));
                colorTransitionPagerTitleView.setSelectedColor(ResourceUtils.getColor(R.color.base_theme_color));
                colorTransitionPagerTitleView.setTextSize(14);
                colorTransitionPagerTitleView.setMaxScale(1.0f);
                colorTransitionPagerTitleView.setText(tabTitles.get(index));
                // Each title captures its own index, so tapping it moves the pager to the matching
                // page.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Built with the activity's context field rather than the context passed in.
                LinePagerIndicator indicator = new LinePagerIndicator(MyFormActivity.this.context);
                indicator.setColors(ResourceUtils.getColor(R.color.base_theme_color));
                indicator.setLineWidth(Util.dip2px(20));
                indicator.setLineHeight(Util.dip2px(2));
                indicator.setBottom(Util.dip2px(3));
                indicator.setRoundRadius(1f);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2f));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Forwards pager events to the indicator so it follows swipes, then places the indicator
        // in the title bar.
        bindPageListener();
        attachIndicator();
    }

    protected void attachIndicator() {
        RelativeLayout.LayoutParams params = null;
        // The indicator is 20dp narrower than Variable.WIDTH and 45 units tall via Util.toDip. A
        // rule value of -1 is RelativeLayout.TRUE, which centres it vertically.
        params = new RelativeLayout.LayoutParams(Variable.WIDTH - Util.dip2px(20), Util.toDip(45));
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        indicator.setLayoutParams(params);
        // Clearing the layout first keeps repeated calls from stacking a second indicator.
        titleLayout.removeAllViews();
        titleLayout.addView(indicator);
    }

    private void bindPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                indicator.onPageScrolled(i, v, i2);
            }

            @Override
            public void onPageSelected(int i) {
                indicator.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                indicator.onPageScrollStateChanged(i);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (AntiShakeUtils.isInvalidClick(v))
            return;
        int id = v.getId();
        if (id == R.id.action_bar_back) {
            finish();
        }
    }
    @Override
    public void finish() {
        // Every exit opens MainActivity with the push animation before this activity closes.
        Intent intent = new Intent(context, MainActivity.class);
        startAnimActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through finish, so it also opens MainActivity.
        finish();
    }
}
