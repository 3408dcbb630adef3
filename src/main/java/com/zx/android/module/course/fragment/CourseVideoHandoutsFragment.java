/*
 * Shows a course video's handout as HTML in a transparent WebView, or an empty-state text when
 * there is nothing to show. onCreateView builds the views but loads nothing. Content arrives only
 * when a caller passes a handout id to setChandoutsId. That method fetches the handout and
 * switches which of the two views is visible based on the response.
 */
package com.zx.android.module.course.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.BaseFragment;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.CourseHttpMgr;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;

import java.util.LinkedHashMap;

public class CourseVideoHandoutsFragment extends BaseFragment {

    private View rootView;
    private WebView webView;
    /** 无讲义时显示的提示 */
    private TextView emptyView;

    /**
     * The arguments bundle stays empty. The handout id is supplied afterwards through
     * setChandoutsId, not as an argument.
     */
    public static CourseVideoHandoutsFragment newInstance() {
        Bundle args = new Bundle();
        CourseVideoHandoutsFragment fragment = new CourseVideoHandoutsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflate must run before initViews, because initViews looks up the WebView and the
        // empty text inside this root.
        rootView = inflater.inflate(R.layout.course_video_handouts_layout, container, false);
        //布局初始化
        initViews();
        // 事件监听器初始化
        initListeners();
        // 数据初始化
        initData();
        return rootView;
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initViews() {
        webView = rootView.findViewById(R.id.web_view);
        emptyView = rootView.findViewById(R.id.web_empty_tv);
        // 设置背景透明
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Setting the background drawable's alpha to zero as well as the color lets the layout
        // behind show through the page.
        webView.getBackground().setAlpha(0);
        WebSettings webSetting = webView.getSettings();
        webSetting.setDisplayZoomControls(false);
        webSetting.setJavaScriptEnabled(true);
        // Returning true from shouldOverrideUrlLoading stops link navigation, so the handout page
        // stays loaded when a link is tapped.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }

    public void setChandoutsId(String id) {
        // Returns without a request when called before onCreateView has assigned webView.
        // Otherwise the request carries the agent id and the given handout id.
        if (webView == null) {
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("agentId", Variable.AGENT_ID);
        map.put("id", id);
        CourseHttpMgr.getHandout(map, new IHttpResponse<JsonObject>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any request failure falls back to the empty-state text.
                Util.setVisibility(emptyView, View.VISIBLE);
                Util.setVisibility(webView, View.GONE);
            }

            @Override
            public void onNext(JsonObject data) {
                // Three cases end in the empty state: an empty response, a missing "data" object,
                // or an empty "vhContent" string.
                if (JsonUtils.isEmpty(data)) {
                    Util.setVisibility(emptyView, View.VISIBLE);
                    Util.setVisibility(webView, View.GONE);
                    return;
                }
                JsonObject dataObj = JsonUtils.getJsonObject(data, "data");
                if (dataObj == null) {
                    Util.setVisibility(emptyView, View.VISIBLE);
                    Util.setVisibility(webView, View.GONE);
                    return;
                }
                String handoutContext = JsonUtils.getString(dataObj, "vhContent");
                if (StringUtils.isEmpty(handoutContext)) {
                    Util.setVisibility(emptyView, View.VISIBLE);
                    Util.setVisibility(webView, View.GONE);
                } else {
                    Util.setVisibility(emptyView, View.GONE);
                    Util.setVisibility(webView, View.VISIBLE);
                    // The content is wrapped by Util.getHtmlContent and loaded as UTF-8 HTML with
                    // no base URL and no history URL.
                    webView.loadDataWithBaseURL(null,
                            Util.getHtmlContent(handoutContext),
                            "text/html",
                            "UTF-8",
                            null);
                }
            }
        });
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListeners() {

    }

    /**
     * 数据初始化
     */
    @Override
    protected void initData() {

    }

    /**
     * 点击事件监听
     *
     * @param v 点击控件
     */
    @Override
    public void onClick(View v) {

    }
}
