/*
 * Opens a customer-service web page inside a WebView, using an address passed in the intent
 * extras. readIntentExtras stores the address, and initViews configures the WebView with
 * JavaScript, DOM storage, database, geolocation and form saving. initData loads the page only
 * when the address is non-empty, and the back arrow finishes the activity.
 */
package com.zx.android.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.StringUtils;

/**
 * 客服
 */
public class BaiduCustomerServiceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton; // 返回键

    private TextView titleText;
    // 客服页面
    private WebView webView;

    /**
     * Left null when extraBundle is null, because readIntentExtras returns before reading it.
     */
    private String url;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_customer_service);
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if (extraBundle == null) {
            return;
        }
        // The page address comes from the "data" key; without it, initData loads nothing.
        url = extraBundle.getString("data");

    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.action_bar_back);
        titleText = (TextView) findViewById(R.id.action_bar_title);
        backButton.setVisibility(View.VISIBLE);
        titleText.setText("客服");
        webView = (WebView) findViewById(R.id.web_view);
        // These settings are applied before any loadUrl call, because onCreate runs initViews
        // before initData.
        WebSettings settings = webView.getSettings();
        settings.setDisplayZoomControls(false); //去掉webview放大缩小的按钮
        settings.setJavaScriptEnabled(true); //支持js
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setLoadWithOverviewMode(true); // 页面自适应手机屏幕
        settings.setSaveFormData(true);
        // Returning false from shouldOverrideUrlLoading lets the WebView follow links itself
        // instead of passing them to another app, so navigation stays on this screen.
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });


    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if(StringUtils.isEmpty(url)){
            return;
        }
        // At this point the address is non-empty; it is loaded once, and later navigation is left
        // to the WebView client above.
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        if (v.getId() == R.id.action_bar_back) {
            finish();
        }
    }
}
