/*
 * Generic callback delivering each typed result, a failure, or completion to its implementer.
 */
package com.zx.android.callback;

public interface IHttpResponse<T> {

    void onCompleted();

    void onError(Throwable e);

    void onNext(T t);
}
