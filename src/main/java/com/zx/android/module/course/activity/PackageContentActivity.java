/*
 * Shows the detail page of a course package. It reads the package id and title from the launching
 * extras and draws any locally cached detail at once. It then requests fresh detail from the
 * server, redraws the page and writes the new data back to the cache. refreshViews hands the
 * loaded PackageDetailBean to three binders: one for the header, one for the ordered course list
 * and one for the visible comments. A floating section indicator follows the scroll position and
 * jumps to a section when tapped, and the bottom bar leads to consulting, buying or the cart,
 * sending users without a token to login first.
 */
package com.zx.android.module.course.activity;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonObject;
import com.zx.android.MainActivity;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.CourseCommentBean;
import com.zx.android.bean.GetOrderBean;
import com.zx.android.bean.PackageDetailBean;
import com.zx.android.bean.ResultBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.http.CartHttpMgr;
import com.zx.android.http.CourseHttpMgr;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.module.buy.activity.OrderPayActivity;
import com.zx.android.module.course.adapter.CourseDetailCommentAdapter;
import com.zx.android.module.course.adapter.PackageDetailCourseAdapter;
import com.zx.android.module.login.LoginUtil;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.AppUtil;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.widget.CustomToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Every tappable view except the retry tip reports to onClick below, which switches on the view
 * id; the retry tip has its own listener that re-runs the detail request.
 */
public class PackageContentActivity extends BaseActivity implements View.OnClickListener
{
    //标题栏
    private ImageView backButton;
    private TextView actionBarTitle;
    //内容详情
    private RelativeLayout detailView;
    private NestedScrollView detailScrollView;
    private TextView typeView;
    private TextView titleView;
    private FlexboxLayout courseFlexbox;
    private TextView priceView;
    private RelativeLayout briefView;
    private WebView briefWebView;
    private RelativeLayout directoryView;
    private RecyclerView directoryRecyclerView;
    private TextView directoryUnfoldView;
    private RelativeLayout materialView;
    private WebView materialWebView;
    private RelativeLayout commentLayoutView;
    private TextView commentMoreView;
    private TextView commentEmptyView;
    private RecyclerView commentRecyclerView;
    //指示器
    private LinearLayout indicatorView;
    private LinearLayout briefIndicatorView;
    private View briefIndicatorSign;
    private RadioButton briefIndicatorRadio;
    private LinearLayout packageIndicatorView;
    private View packageIndicatorSign;
    private RadioButton packageIndicatorRadio;
    private LinearLayout materialIndicatorView;
    private View materialIndicatorSign;
    private RadioButton materialIndicatorRadio;
    private LinearLayout commentIndicatorView;
    private View commentIndicatorSign;
    private RadioButton commentIndicatorRadio;

    //底部栏
    private LinearLayout bottomView;
    private TextView consultView;
    private TextView buyPriceView;
    private TextView addCartView;
    private TextView goBuyView;

    /**
     * Taken from the extras under "id". It builds the cache key and is sent as packageId, as the
     * cart sourceId, as the order id and as the id for the comment list page.
     */
    private String packageId;
    private String packageTitle;
    /**
     * The most recently loaded detail, from cache or network. It is null until a load succeeds,
     * and addToCart both reads and updates its in-cart flag.
     */
    private PackageDetailBean packageDetailBean;
    private PackageDetailCourseAdapter courseAdapter;
    private CourseDetailCommentAdapter commentAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Order matters: the layout must be inflated before initViews looks views up, listeners
        // attach to fields set in initViews, and initData comes last so its request callbacks find
        // every view in place.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);
        initBaseViews();
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void readIntentExtras()
    {
        super.readIntentExtras();
        // Without extras, packageId and packageTitle stay null, so the action bar title is empty
        // and the request carries a null id.
        if (extraBundle == null)
        {
            return;
        }
        packageId = extraBundle.getString("id");
        packageTitle = extraBundle.getString("title");
    }

    @Override
    protected void initViews()
    {
        backButton = (ImageView) findViewById(R.id.action_bar_back);
        actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        // Shows the title passed in the extras before any detail arrives; the header title below
        // comes from the loaded data instead.
        actionBarTitle.setText(packageTitle);

        detailView = findViewById(R.id.package_detail_view);
        detailScrollView = findViewById(R.id.package_detail_scrollview);
        typeView = findViewById(R.id.package_detail_type);
        titleView = findViewById(R.id.package_detail_title);
        courseFlexbox = findViewById(R.id.package_detail_course_flexbox);
        priceView = findViewById(R.id.package_detail_price);
        briefView = findViewById(R.id.package_detail_brief_view);
        briefWebView = findViewById(R.id.package_detail_brief);
        directoryView = findViewById(R.id.package_detail_directory_view);
        directoryRecyclerView = findViewById(R.id.package_detail_directory_rv);
        directoryUnfoldView = findViewById(R.id.package_detail_directory_rv_unfold);
        materialView = findViewById(R.id.package_detail_material_view);
        materialWebView = findViewById(R.id.package_detail_material);
        commentLayoutView = findViewById(R.id.package_detail_comment_view);
        commentMoreView = findViewById(R.id.package_detail_comment_more);
        commentEmptyView = findViewById(R.id.package_detail_comment_empty);
        commentRecyclerView = findViewById(R.id.package_detail_comment_rv);

        indicatorView = findViewById(R.id.package_detail_indicate_view);
        briefIndicatorView = findViewById(R.id.package_detail_indicate_brief);
        briefIndicatorSign = findViewById(R.id.package_detail_indicate_brief_sign);
        briefIndicatorRadio = findViewById(R.id.package_detail_indicate_brief_rb);
        packageIndicatorView = findViewById(R.id.package_detail_indicate_package);
        packageIndicatorSign = findViewById(R.id.package_detail_indicate_package_sign);
        packageIndicatorRadio = findViewById(R.id.package_detail_indicate_package_rb);
        materialIndicatorView = findViewById(R.id.package_detail_indicate_material);
        materialIndicatorSign = findViewById(R.id.package_detail_indicate_material_sign);
        materialIndicatorRadio = findViewById(R.id.package_detail_indicate_material_rb);
        commentIndicatorView = findViewById(R.id.package_detail_indicate_comment);
        commentIndicatorSign = findViewById(R.id.package_detail_indicate_comment_sign);
        commentIndicatorRadio = findViewById(R.id.package_detail_indicate_comment_rb);

        bottomView = findViewById(R.id.package_detail_bottom_view);
        consultView = findViewById(R.id.package_detail_consult);
        buyPriceView = findViewById(R.id.package_detail_buy_price);
        addCartView = findViewById(R.id.package_detail_add_cart);
        goBuyView = findViewById(R.id.package_detail_go_buy);

        // Clears the background colour and its alpha so the HTML text sits directly on the
        // section's own background.
        briefWebView.setBackgroundColor(0);
        briefWebView.getBackground().setAlpha(0);
        WebSettings webSettings = briefWebView.getSettings();
        //设置是否出现缩放工具
        webSettings.setDisplayZoomControls(false);
        //设置是否支持js脚本
        webSettings.setJavaScriptEnabled(true);
        // Returning true means a tapped link loads nothing, because no code here opens the URL, so
        // the brief never navigates away from its content.
        briefWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });

        materialWebView.setBackgroundColor(0);
        materialWebView.getBackground().setAlpha(0);
        WebSettings materialWebSettings = materialWebView.getSettings();
        //设置是否出现缩放工具
        materialWebSettings.setDisplayZoomControls(false);
        //设置是否支持js脚本
        materialWebSettings.setJavaScriptEnabled(true);
        // Same link handling as the brief view: returning true keeps taps inside the material HTML
        // from loading another page.
        materialWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });

        //套餐课程列表
        courseAdapter = new PackageDetailCourseAdapter(context);
        // The package's course list is laid out inside the outer NestedScrollView, so the outer
        // view must do all vertical scrolling.
        directoryRecyclerView.setAdapter(courseAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        directoryRecyclerView.setLayoutManager(linearLayoutManager);
        // A layout manager that refuses vertical scrolling makes the list measure all its rows and
        // pass drags to the enclosing NestedScrollView.
        directoryRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // With nested scrolling off and focus disabled, the list neither takes part in the outer
        // scroll nor grabs focus, which could otherwise make the scroll view jump to it when
        // content loads.
        directoryRecyclerView.setNestedScrollingEnabled(false);
        directoryRecyclerView.setHasFixedSize(true);
        directoryRecyclerView.setFocusable(false);

        commentAdapter = new CourseDetailCommentAdapter(context);
        // Comments are shown inline with the same non-scrolling setup as the course list; the full
        // list opens in a separate activity.
        commentRecyclerView.setAdapter(commentAdapter);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecyclerView.setLayoutManager(linearLayoutManager2);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        commentRecyclerView.setNestedScrollingEnabled(false);
        commentRecyclerView.setHasFixedSize(true);
        commentRecyclerView.setFocusable(false);
    }

    @Override
    protected void initListeners()
    {
        backButton.setOnClickListener(this);
        directoryUnfoldView.setOnClickListener(this);
        addCartView.setOnClickListener(this);
        goBuyView.setOnClickListener(this);
        briefIndicatorView.setOnClickListener(this);
        packageIndicatorView.setOnClickListener(this);
        materialIndicatorView.setOnClickListener(this);
        commentIndicatorView.setOnClickListener(this);
        commentMoreView.setOnClickListener(this);
        consultView.setOnClickListener(this);
        // failureRetryTip is inherited from the base activity and shown after a failed load;
        // tapping it repeats the whole cache-then-network request.
        failureRetryTip.setOnClickListener(new OnClickEffectiveListener()
        {
            @Override
            public void onClickEffective(View v)
            {
                requestPackageInfo();
            }
        });
        detailScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()
        {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Shifts the scroll position down by 35dp so a section counts as reached slightly
                // before its top touches the top edge. For example, at density 3 with scrollY 600
                // the distance is 705, which selects the brief when the brief starts at 600 and
                // the directory at 1400.
                int distance = scrollY + Util.dip2px(35);
                // Above the brief section the indicator is hidden; from there on it is shown and
                // exactly one tab is highlighted.
                if(distance >= briefView.getTop()){
                    Util.setVisibility(indicatorView,View.VISIBLE);
                    // The ranges share their boundaries, so a distance equal to a section top
                    // picks the earlier branch; the comment tab wins for everything past the
                    // comment section's top.
                    if(distance >=  briefView.getTop() && distance <= directoryView.getTop()){
                        switchIndicator(briefIndicatorSign,briefIndicatorRadio);
                    }else if(distance >= directoryView.getTop() && distance <= materialView.getTop()){
                        switchIndicator(packageIndicatorSign,packageIndicatorRadio);
                    }else if(distance >= materialView.getTop() && distance <= commentLayoutView.getTop()){
                        switchIndicator(materialIndicatorSign,materialIndicatorRadio);
                    }else if(distance >= commentLayoutView.getTop()){
                        switchIndicator(commentIndicatorSign,commentIndicatorRadio);
                    }
                }else{
                    Util.setVisibility(indicatorView,View.GONE);
                }
            }
        });
    }

    /**
     * Works like a radio group for the four tabs: it resets every sign and radio button, then
     * marks only the chosen pair, so just one tab is highlighted at a time.
     */
    private void switchIndicator(View sign,RadioButton radioButton){
        Util.setVisibility(briefIndicatorSign,View.GONE);
        Util.setVisibility(packageIndicatorSign,View.GONE);
        Util.setVisibility(materialIndicatorSign,View.GONE);
        Util.setVisibility(commentIndicatorSign,View.GONE);
        briefIndicatorRadio.setChecked(false);
        packageIndicatorRadio.setChecked(false);
        materialIndicatorRadio.setChecked(false);
        commentIndicatorRadio.setChecked(false);
        Util.setVisibility(sign,View.VISIBLE);
        radioButton.setChecked(true);
    }

    @Override
    protected void initData()
    {
        requestPackageInfo();
    }

    /**
     * 套餐详情
     */
    private void requestPackageInfo()
    {
        // The loading state and the hidden bottom bar stay until cached or network data is drawn.
        showLoading(false, detailView);
        Util.setVisibility(bottomView,View.GONE);
        // The cache key is derived from packageId, so each package has its own cached copy, and
        // the save at the end of onNext uses the same key.
        String cacheUrl = "http://h5.course-portal.example:9999/product/app/getPackage_info&packageId=" + packageId;
        String data = SQLiteManager.findDetailStr(cacheUrl);
        // A cached copy is drawn right away without waiting. The network request below still runs
        // and redraws the page when it answers, which is why the binders clear old content before
        // adding new.
        if(!StringUtils.isEmpty(data)){
            packageDetailBean=JsonUtils.fromJson(data, PackageDetailBean.class);
            showContent(false, detailView);
            Util.setVisibility(bottomView,View.VISIBLE);
            refreshViews();
        }

        LinkedHashMap<String,String> params=new LinkedHashMap<>();
        params.put("agentId", Variable.AGENT_ID);
        params.put("packageId",packageId);
        // Sends the agent id and package id; the callbacks switch the page between failure, empty
        // and content states.
        CourseHttpMgr.getPackageInfo(params, new IHttpResponse<JsonObject>()
        {
            @Override
            public void onError(Throwable throwable)
            {
                showFailure(false, detailView);
                Util.setVisibility(bottomView,View.GONE);
            }

            @Override
            public void onNext(JsonObject jsonObject)
            {
                // An empty response is treated as a failure, so the retry tip is offered, while a
                // response with no usable data turns into the empty state below.
                if(JsonUtils.isEmpty(jsonObject)){
                    showFailure(false, detailView);
                    Util.setVisibility(bottomView,View.GONE);
                    return;
                }
                // Only the "data" member is parsed; the new bean replaces any cached one before
                // the views are rebound.
                packageDetailBean=JsonUtils.fromJson( JsonUtils.getToString(jsonObject,"data"), PackageDetailBean.class);
                if(packageDetailBean==null)
                {
                    showEmpty(false, detailView);
                    Util.setVisibility(bottomView,View.GONE);
                    return;
                }
                // The bottom bar is made visible before refreshViews because bindPackageInfo may
                // hide it again for an authorized package, and that later call must win.
                showContent(false, detailView);
                Util.setVisibility(bottomView,View.VISIBLE);
                refreshViews();

                // Saves the bean after binding, so comments removed by bindCommentList are missing
                // from the cached JSON as well.
                SQLiteManager.saveDetail(cacheUrl, JsonUtils.toJson(packageDetailBean));
            }

            @Override
            public void onCompleted()
            {
            }
        });
    }

    /**
     * 添加结构数据
     * */
    private void refreshViews() {
        // Each binder reads packageDetailBean, so a bean must be loaded before this is called.
        bindPackageInfo();
        bindCourseList();
        bindCommentList();
    }

    /**
     * 添加套餐信息
     * */
    private void bindPackageInfo() {
        // Without package info the header, price, web content and bottom-bar state keep what they
        // last showed.
        PackageDetailBean.PackageInfoBean packageInfo = packageDetailBean.getPackageInfo();
        if(packageInfo == null){
            return;
        }
        String studyNum = StringUtils.toStr(packageInfo.getStudyNum());//学习人数

        // The title is padded on the bean itself; trimmed first, so a cached (already padded) bean
        // keeps a gap of three spaces before the icon.
        packageInfo.setTitle(packageInfo.getTitle().trim() + "   ");
        // The text becomes title, three spaces, "人" and the study count. For title "Java" and
        // count "120", "Java   人120" has the padded title at 0–7, "人" at 7 and the count at 8–11.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(packageInfo.getTitle());

        spannableString.append("人");
        spannableString.append(studyNum);

        // The icon span covers only the single "人" character at the padded title's length, so the
        // icon is drawn in its place.
        ImageSpan imageSpan = new ImageSpan(this, R.drawable.person_icon, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpan, packageInfo.getTitle().length(), packageInfo.getTitle().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The size and colour spans cover exactly the study count digits, from one past the icon
        // to one past the icon plus the count's length; in the example above that is 8 to 11.
        spannableString.setSpan(new AbsoluteSizeSpan(Util.dip2px(12)), packageInfo.getTitle().length() + 1, packageInfo.getTitle().length() + studyNum.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_BAB9B9)),packageInfo.getTitle().length() + 1, packageInfo.getTitle().length() + studyNum.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        titleView.setText(spannableString);
        // The same discounted price feeds both the header and the bottom buy bar.
        priceView.setText("￥" + packageInfo.getDiscount());//套餐现价
        buyPriceView.setText("￥" + packageInfo.getDiscount());
        List<String> courseList = packageInfo.getCourseList();
        // Removing earlier chips stops a second bind, for example the network result after a
        // cached one, from adding the course names twice.
        if(courseFlexbox.getChildCount() > 0){
            courseFlexbox.removeAllViews();
        }
        // Each course name becomes one small single-line chip that ends in an ellipsis when too
        // long; the Flexbox wraps chips onto new lines as needed.
        for (String s : courseList) {
            TextView textView = new TextView(context);
            textView.setText(s);
            textView.setTextColor(context.getResources().getColor(R.color.base_theme_color));
            textView.setTextSize(10);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setBackgroundResource(R.drawable.package_sign_bg);
            textView.setPadding(Util.dip2px(10),Util.dip2px(1f),Util.dip2px(10),Util.dip2px(1f));
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, Util.dip2px(4), Util.dip2px(5), Util.dip2px(4));
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(layoutParams);
            courseFlexbox.addView(textView);
        }

        String pkDetail = packageInfo.getPkDetail();//课程简介
        // The brief is loaded only when non-empty, so without one the web view keeps any earlier
        // content; the base URL is null and the text is wrapped by Util.getHtmlContent.
        if(!StringUtils.isEmpty(pkDetail)){
            briefWebView.loadDataWithBaseURL(null, Util.getHtmlContent(pkDetail), "text/html", "UTF-8", null);
        }

        String resource = packageInfo.getResource();//课程资料
        if(!StringUtils.isEmpty(resource)){
            materialWebView.loadDataWithBaseURL(null, Util.getHtmlContent(resource), "text/html", "UTF-8", null);
        }

        // An authorized package has no purchase bar. Otherwise the cart button reads either "watch
        // cart" or "add to cart" based on the in-cart flag, which addToCart also uses to choose
        // its action.
        if(packageDetailBean.isAuth()){//已授权
            Util.setVisibility(bottomView,View.GONE);
        }else{
            Util.setVisibility(bottomView,View.VISIBLE);
            if(packageDetailBean.isIsBuy()){//已加入购物车
                addCartView.setText(ResourceUtils.getString(R.string.package_detail_watch_cart));
            }else {
                addCartView.setText(ResourceUtils.getString(R.string.package_detail_add_cart));
            }
        }
    }

    /**
     * 添加套餐中的课程列表
     * */
    private void bindCourseList() {

        // With no commodities the adapter keeps its previous rows and the unfold control keeps its
        // previous visibility.
        List<PackageDetailBean.CommodityBean> commodity = packageDetailBean.getCommodity();
        if(commodity == null || commodity.size() <= 0){
            return;
        }

        // Puts commodities in the order of the comma-separated courseIds. For ids "b,a" and
        // commodities [a, b, c] the result is [b, a]: c is dropped because it is not listed, and
        // an id listed twice adds its commodity twice.
        List<PackageDetailBean.CommodityBean> newCommodity = new ArrayList<>();
        String courseIds = packageDetailBean.getPackageInfo().getCourseIds();
        String[] split = courseIds.split(",");
        for (int i = 0; i < split.length; i++) {
            String s = split[i];
            List<PackageDetailBean.CommodityBean> newList = new ArrayList<>();
            for (int j = 0; j < commodity.size(); j++) {
                PackageDetailBean.CommodityBean commodityBean = commodity.get(j);
                if(TextUtils.equals(s,commodityBean.getId())){
                    newList.add(commodityBean);
                }
            }
            newCommodity.addAll(newList);
        }

        // Replaces the rows and collapses the list each time, so a redraw after unfolding starts
        // folded again.
        courseAdapter.clearData();
        courseAdapter.appendData(newCommodity);
        courseAdapter.setUnfoldFlag(false);

        // The unfold control appears only when more than 7 courses remain after reordering; 7 or
        // fewer hides it.
        if(newCommodity.size() > 7){
            Util.setVisibility(directoryUnfoldView,View.VISIBLE);
        }else{
            Util.setVisibility(directoryUnfoldView,View.GONE);
        }
    }

    /**
     * 评论列表
     * */
    private void bindCommentList() {
        List<CourseCommentBean> courseComment = packageDetailBean.getCourseComment();
        if(courseComment != null && courseComment.size() > 0){
            // Removes comments whose isShow is 0 from the bean's own list, so the removal also
            // applies to the bean later saved to the cache.
            for (Iterator<CourseCommentBean> iterator = courseComment.iterator(); iterator.hasNext(); ) {
                CourseCommentBean next = iterator.next();
                int isShow = next.getIsShow();
                if(isShow == 0){
                    iterator.remove();
                }
            }

            // A list that becomes empty after removal gets the same empty state as a list that was
            // missing: no rows, no "more" link and the empty hint shown.
            if(courseComment != null && courseComment.size() > 0){
                commentAdapter.clearData();
                commentAdapter.appendData(courseComment);
                Util.setVisibility(commentMoreView,View.VISIBLE);
                Util.setVisibility(commentEmptyView,View.GONE);
            }else {
                commentAdapter.clearData();
                Util.setVisibility(commentMoreView,View.GONE);
                Util.setVisibility(commentEmptyView,View.VISIBLE);
            }

        }else{
            commentAdapter.clearData();
            Util.setVisibility(commentMoreView,View.GONE);
            Util.setVisibility(commentEmptyView,View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Clicks that AntiShakeUtils rejects are dropped before the switch, so none of the actions
        // below runs for them.
        if (AntiShakeUtils.isInvalidClick(v))
        {
            return;
        }

        switch (v.getId())
        {
            case R.id.action_bar_back:
                finish();
                break;
            case R.id.package_detail_indicate_brief:
                // Scrolls to 34dp above the section top. The scroll listener then computes the
                // section top plus 1dp, so the tapped tab is the one it highlights.
                detailScrollView.scrollTo(0,briefView.getTop() - Util.dip2px(34));
                break;
            case R.id.package_detail_indicate_package:
                detailScrollView.scrollTo(0,directoryView.getTop() - Util.dip2px(34));
                break;
            case R.id.package_detail_indicate_material:
                detailScrollView.scrollTo(0,materialView.getTop() - Util.dip2px(34));
                break;
            case R.id.package_detail_indicate_comment:
                detailScrollView.scrollTo(0,commentLayoutView.getTop() - Util.dip2px(34));
                break;
            case R.id.package_detail_comment_more:
                openCommentList();//打开评论列表
                break;
            case R.id.package_detail_consult://咨询
                AppUtil.goCustomerService(context);
                break;
            // Tapping the unfold control sets the adapter's unfold flag and hides the control; it
            // comes back only when bindCourseList runs again with more than 7 courses.
            case R.id.package_detail_directory_rv_unfold://全部课程展开
                if(courseAdapter != null){
                    courseAdapter.setUnfoldFlag(true);
                    Util.setVisibility(directoryUnfoldView,View.GONE);
                }
                break;
            case R.id.package_detail_go_buy:
                openBuyPage();
                break;
            case R.id.package_detail_add_cart:
                addToCart();
                break;
            default:
                break;
        }
    }

    /**
     * 打开评论列表
     * */
    private void openCommentList() {
        Bundle bundle = new Bundle();
        bundle.putString("id", packageId);
        Go2Util.startDetailActivity(context, CourseCommentActivity.class, bundle);
    }

    /**
     * 打开购买页面
     * */
    private void openBuyPage() {
        // Without a user token the login flow opens with this activity's class name and no order
        // is built.
        if (StringUtils.isEmpty(Variable.USER_TOKEN)){
            LoginUtil.getInstance(context).goLogin(context.getClass().getName(),null);
        }
        else{
            GetOrderBean orderBean = new GetOrderBean();
            orderBean.setId(packageId);//套餐id
            // Type "3" marks a package in both the order and the cart request.
            orderBean.setType("3");//购买类型 3--》套餐
            String orderInfo=JsonUtils.toJson(orderBean);

            Bundle bundle = new Bundle();
            // The order is passed as a JSON array holding one order object, built by wrapping the
            // single serialized bean in brackets.
            bundle.putString("orderModels", "[" + orderInfo + "]");
            Go2Util.startDetailActivity(context, OrderPayActivity.class, bundle);
        }
    }

    /**
     * 购物车
     * */
    private void addToCart() {
        // This path uses Go2Util's login screen rather than the LoginUtil flow used by
        // openBuyPage.
        if (StringUtils.isEmpty(Variable.USER_TOKEN)){
            Go2Util.goLoginActivity(context,context.getClass().getName());
            return;
        }

        // When the package is already in the cart, no request is sent: an RxBus event is posted
        // and MainActivity is opened instead.
        if(packageDetailBean.isIsBuy()){//我要去购物车
            RxBus.getDefault().post(RxBean.instance(1013,3));
            Go2Util.startDetailActivity(context,MainActivity.class,null);
            return;
        }

        // The button stays disabled while the request runs, so repeated taps cannot send several
        // add requests; both onError and onNext enable it again.
        addCartView.setEnabled(false);

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("sourceId",packageId);
        params.put("sourceType","3");//3--》套餐
        params.put("agentId",Variable.AGENT_ID);
        CartHttpMgr.addShopping(params, new IHttpResponse<JsonObject>()
        {
            @Override
            public void onError(Throwable throwable)
            {
                CustomToast.getInstance(PackageContentActivity.this.context).showToast(ResourceUtils.getString(R.string.package_detail_add_fail));
                addCartView.setEnabled(true);
            }

            @Override
            public void onNext(JsonObject jsonObject)
            {
                addCartView.setEnabled(true);

                // The whole response is parsed as a ResultBean; if parsing yields nothing, the
                // generic failure toast is shown and the in-cart state is unchanged.
                ResultBean result = JsonUtils.fromJson(jsonObject.toString(), ResultBean.class);
                if(result == null){
                    CustomToast.getInstance(PackageContentActivity.this.context).showToast(ResourceUtils.getString(R.string.package_detail_add_fail));
                    return;
                }
                CustomToast.getInstance(PackageContentActivity.this.context).showToast(result.getMsg());
                // Only code 0 counts as success: the bean's in-cart flag flips, so the next tap
                // goes to the cart, the label changes and the cart count is refreshed. Other codes
                // only show the server message.
                if(result.getCode() == 0){
                    packageDetailBean.setIsBuy(true);
                    addCartView.setText(ResourceUtils.getString(R.string.package_detail_watch_cart));
                    AppUtil.getShoppingCartNum();
                }

            }

            @Override
            public void onCompleted()
            {
            }
        });
    }
}
