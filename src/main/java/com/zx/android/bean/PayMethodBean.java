/*
 * Holds one payment option's name, code address and description as strings, and implements
 * Serializable so an instance can be written out with Java serialization.
 */
package com.zx.android.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and any field
 * change breaks reading older serialized copies.
 */
public class PayMethodBean implements Serializable {

    //支付方式名称
    private String methodName;
    //支付二维码
    private String payUrl;
    //支付描述
    private String payDetail;

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getPayDetail() {
        return payDetail;
    }

    public void setPayDetail(String payDetail) {
        this.payDetail = payDetail;
    }
}
