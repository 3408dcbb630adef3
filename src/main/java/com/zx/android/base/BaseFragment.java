/*
 * Abstract base fragment that mirrors BaseActivity's subscription handling. It listens for login
 * events on the RxBus from onCreate until onDestroy, passing each event to LoginUtil together with
 * this fragment. On destroy it disposes the RxBean subscription and any tracked disposables. Its
 * navigation helpers delegate to the hosting BaseActivity so the same slide animations play.
 */
package com.zx.android.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zx.android.module.login.LoginEvent;
import com.zx.android.module.login.LoginUtil;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Base fragment.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "BaseFragment";
    /**
     * Set to the host activity in onCreate; the navigation helpers act only when it is a
     * BaseActivity.
     */
    protected Context context;
    protected LayoutInflater layoutInflater;

    private Disposable subscription;//RxBus订阅

    protected List<Disposable> disposables = new ArrayList<>();//管理订阅者

    private Disposable loginSubscription;//登录登出订阅者

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        subscribeLoginEvent();//注册登录登出订阅
    }

    /**
     * 注册登录登出订阅
     */
    private void subscribeLoginEvent() {
        loginSubscription = RxBus.getDefault()
                .toObserverable(LoginEvent.class)
                .subscribe(new Consumer<LoginEvent>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull LoginEvent loginEvent) throws Exception {
                        String tag = getClass().getName();
                        // Passes the fragment itself, so LoginUtil can tell it apart from an
                        // activity receiving the same event.
                        LoginUtil.getInstance(context).onLoginEvent(loginEvent, BaseFragment.this);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view, so findViewById below returns null until a subclass assigns rootView.
        return null;
    }

    /**
     * Searches only rootView, not the activity, so views outside this fragment's layout are not
     * found.
     */
    public View findViewById(int resId) {
        if (rootView != null)
            return rootView.findViewById(resId);
        return null;
    }

    protected View rootView;

    /**
     * 初始化一些控件
     */
    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    public void startAnimActivity(Intent intent) {
        // With a host that is not a BaseActivity the intent is dropped and nothing starts.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.startAnimActivity(intent);
        }
    }

    public void startAnimActivityForResult(Intent intent, int requestCode) {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.startAnimActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy: tracked disposables first, then the RxBean and login
        // subscriptions.
        for (Disposable disposable : disposables)
            if (!disposable.isDisposed())
                disposable.dispose();

        disposeSubscription();
        //销毁登录登出订阅
        disposeLoginSubscription();
    }

    /**
     * 订阅RxBus
     */
    protected void subscribeRxBean(Consumer<RxBean> consumer) {
        subscription = RxBus.getDefault()
                .toObserverable(RxBean.class)
                .subscribe(consumer);
    }

    protected void disposeSubscription() {
        if (subscription != null && !subscription.isDisposed())
            subscription.dispose();
    }

    protected void disposeLoginSubscription() {
        if (loginSubscription != null && !loginSubscription.isDisposed())
            loginSubscription.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Falls back to a plain finish with no animation when the host is another type of activity.
     */
    public void animFinish() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).animFinish();
        } else {
            getActivity().finish();
        }
    }
}
