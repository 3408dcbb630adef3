/*
 * Provides a process-wide event bus on which posted objects reach current subscribers that asked
 * for their type.
 */
package com.zx.android.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 *
 * Rxbus通讯
 *
 */

public class RxBus {
    private final Subject subject;
    private static volatile RxBus instance;

    public RxBus() {
        // Serializing the subject makes concurrent post calls reach subscribers one at a time.
        subject = PublishSubject.create().toSerialized();
    }

    /**
     * Lazily creates the shared instance with double-checked locking on the volatile field, so at
     * most one default bus is built. The public constructor can still create separate buses.
     */
    public static RxBus getDefault() {
        RxBus rxBus = instance;
        if (rxBus == null) {
            synchronized (RxBus.class) {
                rxBus = instance;
                if (instance == null) {
                    rxBus = new RxBus();
                    instance = rxBus;
                }
            }
        }
        return rxBus;
    }

    public void post(Object obj) {
        subject.onNext(obj);
    }

    /**
     * Subscribers receive only posts of the given type that are made after they subscribe, because
     * a PublishSubject replays nothing.
     */
    public <T> Observable<T> toObserverable(Class<T> type) {
        return subject.ofType(type);
    }
}
