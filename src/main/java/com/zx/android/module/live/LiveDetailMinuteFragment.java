/*
 * Shows a live class's description HTML in a transparent WebView, reading the class data from the
 * "data" argument that newInstance stores. All the work happens in initViews, which both
 * configures the WebView and loads the content, so initData and initListeners stay empty.
 */
package com.zx.android.module.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zx.android.R;
import com.zx.android.base.BaseFragment;
import com.zx.android.bean.LiveDetailBean;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;

public class LiveDetailMinuteFragment extends BaseFragment {
    private View rootView;
    private LiveDetailBean.DataBean dataBean;
    private WebView webView;

    public static LiveDetailMinuteFragment newInstance(LiveDetailBean.DataBean dataBean) {
        LiveDetailMinuteFragment fragment = new LiveDetailMinuteFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", dataBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_detail_minute,
                container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            dataBean = (LiveDetailBean.DataBean) bundle.getSerializable("data");
        }
        initViews();
        initData();
        initListeners();
        return rootView;
    }

    @Override
    protected void initViews() {
        webView = (WebView) rootView.findViewById(R.id.live_detail_classinfo);
        webView.setBackgroundColor(0); // 设置背景色
        // The alpha of the background drawable is cleared as well, so the fragment's own
        // background shows through.
        webView.getBackground().setAlpha(0);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        // Returning true claims every navigation request, so tapped links neither load in this
        // WebView nor are handed to another app by this client.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });

        // This relies on onCreateView having read dataBean from the arguments before it calls
        // initViews.
        String classInfoContent = dataBean.getLiveClass().getClassinfo();
        // An empty description leaves the WebView blank instead of loading an empty page.
        if (!StringUtils.isEmpty(classInfoContent)) {
            // The raw description is wrapped by Util.getHtmlContent and loaded with no base URL,
            // so relative links inside it have no origin to resolve against.
            webView.loadDataWithBaseURL(null, Util.getHtmlContent(classInfoContent), "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }
}
