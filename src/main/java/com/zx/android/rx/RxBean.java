/*
 * Holds an int key with an optional payload and is created only through the two static factories.
 */
package com.zx.android.rx;

/**
 * RxBus发送对象
 *
 */
public class RxBean {
    int key;
    Object value;

    public static RxBean instance(int key) {
        // Without an explicit payload the value is an empty string, not null.
        return new RxBean(key, "");
    }

    public static RxBean instance(int key, Object value) {
        return new RxBean(key, value);
    }

    private RxBean(int key, Object value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }


}
