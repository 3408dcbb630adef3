/*
 * Abstract base activity that subscribes every instance to login events on an RxBus in onCreate
 * and forwards each event to LoginUtil along with the activity. It reports resume and pause to
 * Umeng analytics and styles the status bar on each resume. Subclasses may add one RxBean
 * subscription and any number of tracked disposables, and onDestroy disposes all of them together
 * with the login subscription. It also provides slide-animated navigation and switches among four
 * states (loading, failure, empty and content) using views that initBaseViews finds by fixed ids.
 * initBaseViews must run after the layout is set; otherwise those views stay null and the show
 * methods skip them.
 */
package com.zx.android.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.view.LVCircularRing;
import com.umeng.analytics.MobclickAgent;
import com.zx.android.R;
import com.zx.android.module.login.LoginEvent;
import com.zx.android.module.login.LoginUtil;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.StatusBarUtil;
import com.zx.android.utils.Util;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses implement initViews, initData and initListeners, but nothing in this class calls
 * them, so each subclass decides when they run.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Assigned to this activity in onCreate; it is null before onCreate runs.
     */
    protected Context context;
    /**
     * Bundle stored in the intent under the key "extra"; null when the intent carries no such
     * bundle.
     */
    protected Bundle extraBundle;
    /**
     * Holds the subscription from the latest subscribeRxBean call; onDestroy disposes it through
     * disposeSubscription.
     */
    private Disposable subscription;//RxBus订阅

    /**
     * Checked on every onResume, so setting it to false through setStaStatusBar before the
     * activity resumes skips the status bar styling.
     */
    protected boolean staStatusBarEnabled = true;//沉浸式状态栏，默认开启

    /**
     * Subclasses add their own subscriptions here; onDestroy disposes each one that is still live,
     * so they need no separate cleanup.
     */
    protected List<Disposable> disposables = new ArrayList<>();//管理订阅者

    /**
     * Created lazily by getHandler and bound to the looper of the thread that first calls it.
     */
    protected Handler handler;

    /**
     * Set in onCreate and disposed in onDestroy, so login events reach this activity between those
     * two calls.
     */
    private Disposable loginSubscription;//登录登出订阅者

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first so that readIntentExtras and the login consumer see a non-null context.
        context = this;
        // Runs inside onCreate, so a subclass override takes effect before the subclass's own code
        // that follows super.onCreate.
        readIntentExtras();//读取intent数据

        subscribeLoginEvent();//注册登录登出订阅
    }

    /**
     * 注册登录登出订阅
     */
    private void subscribeLoginEvent() {
        // Every LoginEvent posted to the default bus is handed to LoginUtil with this activity, so
        // each live BaseActivity instance receives the same event.
        loginSubscription = RxBus.getDefault()
                .toObserverable(LoginEvent.class)
                .subscribe(new Consumer<LoginEvent>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull LoginEvent loginEvent) throws Exception {
                        String tag = BaseActivity.this.getClass().getName();
                        LoginUtil.getInstance(context).onLoginEvent(loginEvent,BaseActivity.this);
                    }
                });
    }

    /**
     * Overridable hook called from onCreate; an override can call super and then read its own keys
     * from extraBundle, which may be null.
     */
    protected void readIntentExtras() {
        extraBundle = getIntent().getBundleExtra("extra");
        if (extraBundle == null) return;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计，避免多重采集，请求继承实现类
        MobclickAgent.onResume(this);
        // Styling runs on every resume rather than once, so a change to staStatusBarEnabled takes
        // effect the next time the activity resumes.
        if (staStatusBarEnabled) {
            initStatusBar(this, R.color.white, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计，避免多重采集，请求继承实现类
        MobclickAgent.onPause(this);
    }

    /**
     * 订阅RxBus
     */
    protected void subscribeRxBean(Consumer<RxBean> consumer) {
        // Every RxBean posted to the default bus reaches the consumer, no matter which screen
        // posted it.
        subscription = RxBus.getDefault()
                .toObserverable(RxBean.class)
                .subscribe(consumer);
    }

    /**
     * 初始化一些控件
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化监听器
     */
    protected abstract void initListeners();

    /**
     * Takes effect on the next onResume; it does not undo a status bar style that has already been
     * applied.
     */
    public void setStaStatusBar(boolean staStatusBar) {
        staStatusBarEnabled = staStatusBar;
    }

    /**
     * 状态栏沉浸设置
     *
     * @param enabled  API 23 及以上时传给 StatusBarUtil.setStatusBarColor
     */
    public void initStatusBar(Activity activity, int color, boolean enabled) {
        // Below API 23 the bar is made transparent and both color and enabled are ignored. For
        // example, onResume on API 22 gets a transparent bar even though it passes white.
        if (Build.VERSION.SDK_INT < 23) {
            StatusBarUtil.setStatusBarTransparent(activity);
        } else {
            StatusBarUtil.setStatusBarColor(activity, color, enabled);
        }
    }

    /**
     * Finishes with the backward slide pair; onBackPressed routes through here, so the back key
     * uses the same animation.
     */
    public void animFinish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Starts the activity with the forward slide pair, the mirror image of animFinish.
     */
    public void startAnimActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    public void startAnimActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so default back handling such as popping a fragment back stack is
        // skipped; the activity always finishes with the slide animation.
        animFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //dispose管理订阅者
        for (Disposable disposable : disposables)
            if (!disposable.isDisposed())
                disposable.dispose();

        disposeSubscription();

        //销毁登录登出订阅
        disposeLoginSubscription();
    }

    /**
     * A subclass can call this early to stop RxBean delivery. A repeat call, or a call when
     * nothing was subscribed, does nothing.
     */
    protected void disposeSubscription() {
        if (subscription != null && !subscription.isDisposed())
            subscription.dispose();
    }

    protected void disposeLoginSubscription() {
        if (loginSubscription != null && !loginSubscription.isDisposed())
            loginSubscription.dispose();
    }

    /**
     * 获取handler 对象
     */
    public Handler getHandler() {
        // Lazy creation binds the handler to the looper of the first calling thread.
        if (handler == null)
            handler = new Handler();
        return handler;
    }

    /**
     * Shared state views filled by initBaseViews. requestLoadingView is used whenever
     * requestLayout is found, so a layout with request_layout must also contain
     * request_loading_iv.
     */
    protected LinearLayout requestLayout;//加载中
    protected LVCircularRing requestLoadingView;
    protected LinearLayout loadingFailureLayout;//加载失败
    protected TextView failureRetryTip;//点击重新加载提示

    /**
     * Looks the state views up in the activity's content view, so it must be called after
     * setContentView. Any exception, such as a ClassCastException when an id belongs to another
     * view type, is printed and leaves the remaining fields unset.
     */
    public void initBaseViews() {
        try {
            requestLayout = (LinearLayout) findViewById(R.id.request_layout);
            requestLoadingView = (LVCircularRing) findViewById(R.id.request_loading_iv);

            loadingFailureLayout = (LinearLayout) findViewById(R.id.loading_failure_layout);
            if (loadingFailureLayout != null) {
                // requestLayout is looked up before this call because bindFailureView attaches its
                // touch blocker to it; the blocker is therefore installed only when a failure
                // layout exists.
                bindFailureView(loadingFailureLayout);
            }

            emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
            emptyLayoutText = (TextView) findViewById(R.id.empty_layout_text);
            emptyLayoutImg = (ImageView) findViewById(R.id.empty_layout_img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup inside a given root, for layouts that are not the activity's content view; a
     * null root leaves every field unchanged.
     */
    public void initBaseViews(View rootView) {
        if (rootView == null)
            return;
        try {
            requestLayout = (LinearLayout) rootView.findViewById(R.id.request_layout);
            requestLoadingView = (LVCircularRing) rootView.findViewById(R.id.request_loading_iv);
            loadingFailureLayout = (LinearLayout) rootView.findViewById(R.id.loading_failure_layout);
            if (loadingFailureLayout != null)
                bindFailureView(loadingFailureLayout);

            emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_layout);
            emptyLayoutText = (TextView) rootView.findViewById(R.id.empty_layout_text);
            emptyLayoutImg = (ImageView) rootView.findViewById(R.id.empty_layout_img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定NetWorkWarnView.
     */
    private void bindFailureView(View netWorkWarnView) {
        if (netWorkWarnView == null)
            return;
        // Looked up only here, so it stays null when the layout has no loading_failure_layout.
        failureRetryTip = (TextView) netWorkWarnView.findViewById(R.id.failure_retry_tip);

        /**
         * Prevent the accident click content layout when request load
         */
        if (requestLayout != null) {
            // Returning true for every event consumes touches on the loading overlay, so they
            // never reach the content beneath it.
            requestLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    /**
     * Show content layout, but the request_layout loading layout and
     * network_warn layout is hide.
     */
    protected void showContent(boolean isAnimation, View viewContent) {
        // Each state view is changed only when its visibility is the opposite of the target, so
        // repeated calls neither redo work nor replay animations.
        if (requestLayout != null && requestLayout.getVisibility() == View.VISIBLE) {
            if (isAnimation) {
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                requestLayout.startAnimation(anim);
            }
            requestLayout.setVisibility(View.GONE);
            // Stops the spinner that showLoading started.
            requestLoadingView.stopAnim();
        }

        if (loadingFailureLayout != null && loadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (isAnimation) {
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                loadingFailureLayout.startAnimation(anim);
            }
            Util.setVisibility(loadingFailureLayout, View.GONE);
        }

        if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
            if (isAnimation) {
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                emptyLayout.startAnimation(anim);
            }
            Util.setVisibility(emptyLayout, View.GONE);
        }

        // Content is revealed only when it is GONE; a content view that is INVISIBLE stays
        // invisible.
        if (viewContent != null && viewContent.getVisibility() == View.GONE) {
            if (isAnimation) {
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
                viewContent.startAnimation(anim);
            }
            viewContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Show the request_layout loading layout that replace with the content
     * layout, and other layout Gone.
     */
    protected void showLoading(boolean isAnimation, View viewContent) {
        // Unlike the other views, the loading layout is set visible and its spinner restarted on
        // every call, even when it is already showing, and the fade-in replays whenever
        // isAnimation is true.
        if (requestLayout != null) {
            if (isAnimation) {
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
                requestLayout.startAnimation(anim);
            }
            requestLayout.setVisibility(View.VISIBLE);
            requestLoadingView.startAnim();
        }

        if (loadingFailureLayout != null && loadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (isAnimation) {
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                loadingFailureLayout.startAnimation(anim);
            }
            loadingFailureLayout.setVisibility(View.GONE);
        }

        if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
            if (isAnimation) {
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                emptyLayout.startAnimation(anim);
            }
            emptyLayout.setVisibility(View.GONE);
        }

        if (viewContent != null && viewContent.getVisibility() == View.VISIBLE) {
            if (isAnimation) {
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                viewContent.startAnimation(anim);
            }
            viewContent.setVisibility(View.GONE);
        }
    }

    /**
     * Show the network_warn layout that replace with the content layout,
     * and other layout Gone.
     */
    protected void showFailure(boolean isAnimation, View viewContent) {
        if (requestLayout != null && requestLayout.getVisibility() == View.VISIBLE) {
            if (isAnimation) {
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                requestLayout.startAnimation(anim);
            }
            Util.setVisibility(requestLayout, View.GONE);
            requestLoadingView.stopAnim();
        }

        // Only a GONE failure layout is shown; one that is INVISIBLE is left as it is.
        if (loadingFailureLayout != null && loadingFailureLayout.getVisibility() == View.GONE) {
            if (isAnimation) {
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
                loadingFailureLayout.startAnimation(anim);
            }
            Util.setVisibility(loadingFailureLayout, View.VISIBLE);
        }

        if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
            if (isAnimation) {
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                emptyLayout.startAnimation(anim);
            }
            emptyLayout.setVisibility(View.GONE);
        }

        if (viewContent != null && viewContent.getVisibility() == View.VISIBLE) {
            if (isAnimation) {
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                viewContent.startAnimation(anim);
            }
            Util.setVisibility(viewContent, View.GONE);
        }
    }

    /**
     * These empty-state fields are private, unlike the other state views, so subclasses control
     * the empty layout only through the show methods.
     */
    private RelativeLayout emptyLayout;
    private TextView emptyLayoutText;
    private ImageView emptyLayoutImg;

    /**
     * Show the empty layout that replace with the content layout,
     * and other layout Gone.
     */
    protected void showEmpty(boolean isAnimation, View viewContent) {
        if (requestLayout != null && requestLayout.getVisibility() == View.VISIBLE) {
            if (isAnimation) {
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                requestLayout.startAnimation(anim);
            }
            Util.setVisibility(requestLayout, View.GONE);
            requestLoadingView.stopAnim();
        }

        if (loadingFailureLayout != null && loadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (isAnimation) {
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                loadingFailureLayout.startAnimation(anim);
            }
            loadingFailureLayout.setVisibility(View.GONE);
        }

        // Only a GONE empty layout is shown; one that is INVISIBLE is left as it is.
        if (emptyLayout != null && emptyLayout.getVisibility() == View.GONE) {
            if (isAnimation) {
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
                emptyLayout.startAnimation(anim);
            }
            Util.setVisibility(emptyLayout, View.VISIBLE);
        }

        if (viewContent != null && viewContent.getVisibility() == View.VISIBLE) {
            if (isAnimation) {
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                viewContent.startAnimation(anim);
            }
            Util.setVisibility(viewContent, View.GONE);
        }
    }

    /**
     * In landscape this rotates to portrait instead of finishing, so leaving a landscape screen
     * takes two calls: the first rotates, the second finishes. The finish uses no slide animation.
     */
    public void goBack() {
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }
}
