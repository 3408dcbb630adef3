/*
 * Runs HTTP observables on the IO scheduler and delivers their results to callbacks on the Android
 * main thread. The IHttpResponse path adds a network check and drops responses that need a login.
 * Request methods in subclasses pass a service observable and an IHttpResponse to
 * subscribeAndObserve, which wraps the callback with createObserver and subscribes.
 */
package com.zx.android.http;

import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.exception.NetException;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.Util;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BaseHttpMgr {

    public static <T> void subscribeAndObserve(Observable<T> mObservable, final IHttpResponse<T> response) {

        Observer<T> observer = createObserver(response);
        // With no network, the error reaches the callback at once on the calling thread,
        // onSubscribe is never called and the observable is not subscribed.
        if (!Util.isNetworkAvailable()) {
            observer.onError(new NetException());
        } else {
            mObservable
                    .subscribeOn(Schedulers.io())// 指定网络请求在IO线程中
                    .observeOn(AndroidSchedulers.mainThread())    // 在主线程中接收结果
                    .subscribe(observer);// 调用订阅器
        }
    }

    /**
     * Unlike the overload above, this one has no network check and no login filter, so the
     * caller's Observer gets every event.
     */
    public static <T> void subscribeAndObserve(Observable<T> mObservable, Observer<T> mObserver) {
        mObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mObserver);
    }

    /**
     * 请求网络回调
     */
    protected static <T> Observer<T> createObserver(final IHttpResponse<T> response) {
        return new Observer<T>() {

            @Override
            public void onError(Throwable e) {
                response.onError(e);
            }

            @Override
            public void onComplete() {
                response.onCompleted();
            }

            @Override
            public void onNext(T msg) {
                /**
                 * 如果即将要传递出去的数据为需要登录的code, 则不传递返回数据
                 */
                if (JsonUtils.isNeedLogin(msg)) {
                    // A dropped message is not replaced by an error, so the callback can see
                    // onCompleted with no onNext before it.
                    return;
                }
                response.onNext(msg);
            }

            // The Disposable is not kept, so requests started through createObserver cannot be
            // cancelled from here.
            @Override
            public void onSubscribe(Disposable d) {
            }
        };
    }

    /**
     * 应用Code
     */
    public static String getAppCode() {
        // getAppCode and getAppName return literals fixed in this class, while getCode reads
        // Variable.PACKAGE_NAME, so the two codes can differ.
        return "com.zx.android";
    }

    /**
     * 应用名称
     */
    public static String getAppName() {
        return "示例应用";
    }

    public static String getCode() {
        return Variable.PACKAGE_NAME;
    }

}
