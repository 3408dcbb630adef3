/*
 * Wraps an XRefreshRecycleView and overlays loading, failure and empty layouts on it, switching
 * their visibility as data requests start, fail or return. Pull-down and pull-up events from the
 * refresh view, and the retry button, are turned into RecyclerDataLoadListener.onLoadMore calls
 * with a refresh or load-more flag. The caller reports the result through showData, showEmpty or
 * showFailure. Each of these calls stopRefresh, which also shows, one second later, a pending "new
 * items" tip that slides in and fades out. Callers configure the list through the adapter, layout
 * manager and decoration setters.
 */
package com.zx.android.views.recyclerview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.view.LVCircularRing;
import com.zx.android.R;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;
import com.zx.android.views.xrefreshview.XRefreshRecycleView;
import com.zx.android.views.xrefreshview.XRefreshViewExtendFooter;

/**
 * 含空置，失败，请求布局
 * 封装XRECYCLERVIEW到私有级
 */
public class RecyclerViewLayout extends RelativeLayout implements XRefreshView.XRefreshViewListener, RecyclerListener {

    private Context context;
    private LinearLayout loadingLayout, failureLayout, refreshTipLayout;
    private RelativeLayout emptyLayout;
    private LinearLayout requestLayout;
    private XRefreshRecycleView refreshView;
    private RecyclerView recyclerView;
    private BaseSimpleRecycleAdapter adapter;
    private TextView refreshTipText, emptyTipText;
    public TextView failure_retry_tv;
    /**
     * refreshNum holds the tip text waiting to be shown. showRefreshTip clears it after one
     * display.
     */
    private String emptyTip, refreshNum;
    private RecyclerDataLoadListener dataLoadListener;
    private ScaleAnimation scaleInAnimation;
    private AlphaAnimation alphaOutAnimation;
    private ImageView emptyImg;
    protected LVCircularRing loadingRing;
    protected TextView loadingTip;
    //header
    private View headerView;
    private LayoutInflater inflater;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs after super, so every child view and animation exists before any public method can
     * be called.
     */
    public RecyclerViewLayout(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        init(context);
    }

    private RecyclerView.LayoutManager layoutManager;

    public RecyclerView getRecyclerview() {
        return recyclerView;
    }

    public XRefreshRecycleView getxRefreshRecycleView() {
        return refreshView;
    }

    @Override
    public void setBackgroundColor(int color) {
        if (refreshView != null) {
            refreshView.setBackgroundColor(color);
        }
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        //创建下拉刷新控件并取出其中的recyclerview
        refreshView = new XRefreshRecycleView(context);

        // Pull-to-refresh and load-more callbacks from the refresh view come back to this class's
        // onRefresh and onLoadMore.
        refreshView.setXRefreshViewListener(this);
        recyclerView = refreshView.getRecyclerview();
        /**
         * 请求页面设置
         */
        //inflate方式
        loadingLayout = (LinearLayout) inflater.inflate(R.layout.recycler_loading_layout,null);
        requestLayout = (LinearLayout) loadingLayout.findViewById(R.id.recycler_request_layout);//请求布局下的loadingingLayout
        loadingRing = (LVCircularRing) loadingLayout.findViewById(R.id.recycler_request_loading);//请求下的环形图
        loadingTip = (TextView) loadingLayout.findViewById(R.id.recycler_request_loading_tip);//请求布局下的请求中文字
        failureLayout = (LinearLayout) inflater.inflate(R.layout.recycler_failure_layout, null);
        failure_retry_tv = (TextView) failureLayout.findViewById(R.id.failure_retry_text);//failure的重试
        emptyLayout = (RelativeLayout) inflater.inflate(R.layout.empty_layout, null);
        emptyTipText = (TextView) emptyLayout.findViewById(R.id.empty_layout_text);
        emptyImg = (ImageView) emptyLayout.findViewById(R.id.empty_layout_img);
        //空空的布局params
        RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(Util.toDip(200f), Util.toDip(200f));
        emptyParams.addRule(CENTER_IN_PARENT);

        RelativeLayout.LayoutParams match = new RelativeLayout.LayoutParams(-1, -1);
        // Children are added in this order so that the overlays draw above the list. The refresh
        // tip added later in initRefreshTip sits on top of them all.
        addView(refreshView, match);

        addView(emptyLayout,emptyParams);
        addView(loadingLayout,new LayoutParams(-1,-1));
        addView(failureLayout,new LayoutParams(-1,-1));

        initScaleAnimation();// 新增数据刷新动画
        initAlphaAnimation();
        initRefreshTip();//初始化RefreshTip
        emptyTip = Util.getString(R.string.no_data);
        setViewBackGround();
        // The layout starts in the loading state, with the list hidden and the ring spinning.
        showLoading();
        initRetryListener();
    }

    /**
     * The tip strip is 30 in Util.toDip units high, pinned at the top of this layout by
     * RelativeLayout's default placement, and hidden until showRefreshTip runs.
     */
    private void initRefreshTip() {
        refreshTipText = Util.getNewTextView(context);
        refreshTipText.setBackgroundColor(0xcce32242);
        refreshTipText.setTextSize(13f);
        refreshTipText.setTextColor(0xffffffff);
        refreshTipText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, Util.toDip(30f));
        refreshTipText.setLayoutParams(params);

        refreshTipLayout = new LinearLayout(context);
        refreshTipLayout.addView(refreshTipText);
        refreshTipLayout.setOrientation(LinearLayout.VERTICAL);

        LayoutParams refreshParams = new LayoutParams(-1, Util.toDip(30f));
        refreshTipLayout.setVisibility(GONE);
        refreshTipLayout.setBackgroundColor(Color.WHITE);
        addView(refreshTipLayout, refreshParams);

    }

    /**
     * 显示刷新条数
     *
     * @param num
     */
    public void showRefreshNum(String num) {
        refreshNum = num;
        if (!TextUtils.isEmpty(refreshNum)) {
            refreshView.setRefreshTipHeight(Util.toDip(30f));
        }
        return;
    }

    private void showRefreshTip() {
        // Nothing is shown unless showRefreshNum has stored text since the last display.
        if (refreshTipText == null || TextUtils.isEmpty(refreshNum)) {
            return;
        }
        refreshTipText.setText(refreshNum);
        if (refreshTipText.getVisibility() == View.GONE) {
            //从隐藏状态出现时播放缩放动画
            refreshTipText.startAnimation(scaleInAnimation);
        }
        refreshTipLayout.setVisibility(VISIBLE);
        refreshTipText.setVisibility(VISIBLE);
        // Clearing the text makes later stopRefresh calls show nothing until showRefreshNum is
        // called again. After 2000 ms the fade-out starts, but only if the tip is still visible.
        refreshNum = "";
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshTipText.getVisibility() == View.VISIBLE) {
                    refreshTipText.startAnimation(alphaOutAnimation);
                }
            }
        }, 2000);

    }

    //新内容加载刷新的动画
    private void initScaleAnimation() {
        // Grows the width from half to full size around the horizontal centre, keeps the height,
        // and anchors at the top edge. It lasts 100 ms and does not keep its end state.
        scaleInAnimation = new ScaleAnimation(0.5f, 1.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        scaleInAnimation.setDuration(100);
        scaleInAnimation.setFillAfter(false);//不保留在最后的状态
    }

    /**
     * A 300 ms fade-out. When it ends, it resets the refresh view's scroll, hides the text, and
     * bounces the strip up 90 px and back over 500 ms. The strip itself is set GONE after 50 ms.
     */
    private void initAlphaAnimation() {
        alphaOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaOutAnimation.setDuration(300);
        alphaOutAnimation.setFillAfter(false);
        alphaOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                refreshView.resetScroll();//让刷新的高度重置回原点
                refreshTipText.setVisibility(GONE);
                ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(refreshTipLayout, View.TRANSLATION_Y, 0f, -90f, 0f);

                AnimatorSet set = new AnimatorSet();
                set.play(translateAnimator);
                set.setDuration(500);
                set.start();
                Util.getHandler(context).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshTipLayout.setVisibility(GONE);
                    }
                }, 50);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Retry switches to the loading state first, then calls onRefresh(false) after 500 ms, which
     * asks the listener for a refresh.
     */
    private void initRetryListener() {
        failure_retry_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.setVisibility(emptyLayout, View.GONE);
                Util.setVisibility(loadingLayout, View.VISIBLE);
                Util.setVisibility(failureLayout, View.GONE);
                Util.setVisibility(refreshView, View.GONE);

                emptyLayout.setOnClickListener(null);
                loadingRing.startAnim();
                Util.getHandler(context).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh(false);
                    }
                }, 500);
            }
        });
    }

    public void enableRefresh(boolean enable) {
        refreshView.setEnabled(enable);
    }

    /**
     * The four states (success, failure, empty, loading) differ in which of the empty, loading and
     * failure overlays and the list are visible.
     */
    @Override
    public void showSuccess() {
        Util.setVisibility(emptyLayout, View.GONE);
        Util.setVisibility(loadingLayout, View.GONE);
        Util.setVisibility(failureLayout, View.GONE);
        Util.setVisibility(refreshView, View.VISIBLE);
        emptyLayout.setOnClickListener(null);
    }

    @Override
    public void showFailure() {
        // stopRefresh runs first, so the spinners and refresh animations stop before the failure
        // view covers the list.
        stopRefresh();
        Util.setVisibility(failureLayout, View.VISIBLE);
        Util.setVisibility(emptyLayout, View.GONE);
        Util.setVisibility(loadingLayout, View.GONE);
        Util.setVisibility(refreshView, View.GONE);
        return;
    }

    @Override
    public void showEmpty() {
        showEmpty(false, false);
    }

    @Override
    public void showSearchEmpty() {
        showEmpty(false, true);
    }

    @Override
    public void showCommentEmpty() {
        showEmpty(true, false);
    }

    @Override
    public void showEmpty(boolean commentEmpty, boolean searchNoResult) {
        stopRefresh();
        Util.setText(emptyTipText, emptyTip);
        Util.setVisibility(loadingLayout, View.GONE);
        Util.setVisibility(failureLayout, View.GONE);
        Util.setVisibility(refreshView, View.VISIBLE);
        emptyLayout.setOnClickListener(null);
        if (commentEmpty) {
            Util.setVisibility(emptyLayout, View.GONE);
            return;
        } else if (searchNoResult) {
            Util.setVisibility(emptyLayout, View.GONE);
            return;
        }
        Util.setVisibility(emptyLayout, View.VISIBLE);
        return;
    }

    public void showLoading() {
        Util.setVisibility(emptyLayout, View.GONE);
        Util.setVisibility(loadingLayout, View.VISIBLE);
        Util.setVisibility(failureLayout, View.GONE);
        Util.setVisibility(refreshView, View.GONE);
        emptyLayout.setOnClickListener(null);
        // The ring is restarted here and stopped in stopRefresh.
        loadingRing.startAnim();
        return;
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        if (dataLoadListener != null) {
            dataLoadListener.onLoadMore(this, true);
        }
    }

    @Deprecated
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore(boolean isSilence) {
        if (dataLoadListener != null) {
            dataLoadListener.onLoadMore(this, false);
        }
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    //请求、失败布局的背景色
    public void setViewBackGround() {
        requestLayout.setBackgroundColor(Color.WHITE);
        failureLayout.setBackgroundColor(Color.WHITE);
    }

    public void setViewBackGround(int color) {
        requestLayout.setBackgroundColor(color);
        failureLayout.setBackgroundColor(color);
    }

    public void setEmpty_tip(String emptyTip) {
        this.emptyTip = emptyTip;
    }

    /**
     * Replaces the image shown in the empty overlay. The resource must be a drawable.
     */
    public void setEmpty_Img(@DrawableRes int resId) {
        emptyImg.setImageResource(resId);
    }

    /**
     * Also clears the empty layout's background to transparent, so only the tip text remains.
     */
    public void hideEmptyImg() {
        Util.setVisibility(emptyImg, View.GONE);
        emptyLayout.setBackgroundColor(0);
    }

    public void setEmptyTipColor(int color) {
        emptyTipText.setTextColor(color);
    }

    @Override
    public void showData(boolean isEnd) {
        showData(isEnd, false, false);
    }

    @Override
    public void showDataComment(boolean isEnd) {
        showData(isEnd, true, false);
    }

    @Override
    public void showDataSearch(boolean isEnd) {
        showData(isEnd, false, true);
    }

    @Override
    public void showData(boolean isEnd, boolean typeComment, boolean searchNoResult) {
        // Nothing happens until an adapter is attached, and the adapter must be a
        // BaseSimpleRecycleAdapter. The total adds getStart() to the item count.
        if (recyclerView.getAdapter() == null) return;
        int total = ((BaseSimpleRecycleAdapter) recyclerView.getAdapter()).getAdapterItemCount() + ((BaseSimpleRecycleAdapter) recyclerView.getAdapter()).getStart();
        stopRefresh();
        // Example: total 0 with isEnd false shows the empty state. Total 0 with isEnd true, or any
        // total above 0, shows the list.
        if (total == 0 && !isEnd) {
            showEmpty(typeComment, searchNoResult);
        } else {
            showSuccess();
        }
    }

    @Override
    public BaseSimpleRecycleAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setListLoadCall(RecyclerDataLoadListener listLoadCall) {
        dataLoadListener = listLoadCall;
    }

    @Override
    public void stopRefresh() {
        // Each call posts a new tip task for 1000 ms later. The tip is shown at most once per
        // showRefreshNum call, because showRefreshTip clears the text.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showRefreshTip();
            }
        }, 1000);
        refreshView.stopRefresh();
        refreshView.stopLoadMore();
        loadingRing.stopAnim();
    }

    @Override
    public void startRefresh() {
        onRefresh(false);
    }

    public void startRefreshWithAnim() {
        refreshView.startRefresh();
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * The stored header and the footer are applied before the adapter is attached. Headers set
     * later go through setHeaderView instead.
     */
    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        this.adapter = adapter;
        adapter.setHeaderView(headerView, recyclerView);
        adapter.setCustomLoadMoreView(new XRefreshViewExtendFooter(context));//设置XRFV的上拉状态机
        refreshView.getRecyclerview().setAdapter(adapter);
    }

    @Override
    public void setHeaderView(View headView) {
        headerView = headView;
        if (recyclerView.getAdapter() != null) {
            ((BaseSimpleRecycleAdapter) recyclerView.getAdapter()).setHeaderView(headerView, recyclerView);
        }
    }

    @Override
    public void removeHeaderView() {
        ((BaseSimpleRecycleAdapter) recyclerView.getAdapter()).removeHeaderView();
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        refreshView.setPullLoadEnable(enable);
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
        refreshView.setPullRefreshEnable(enable);
    }


    /**
     * The manager is kept in a field and also applied to the inner RecyclerView.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Each call adds another decoration, so repeated calls stack their offsets.
     */
    public <T extends RecyclerView.ItemDecoration> void setDivider(T divider) {
        recyclerView.addItemDecoration(divider);
    }

    public <T extends RecyclerView.ItemAnimator> void setItemAnimator(T animator) {
        recyclerView.setItemAnimator(animator);
    }
}
