package com.zx.android.pay;

/**
 * Callbacks through which AliPayUtil reports a payment's success, failure or cancellation.
 */
public interface OrderPayCallBack {

    public void paySuccessListener();

    public void payFailListener();

    public void payCancleListener();
}
