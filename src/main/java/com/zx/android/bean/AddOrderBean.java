/*
 * Holds one order line, filled only through its three setters. No getters are declared, so nothing
 * in this class reads the values back.
 */
package com.zx.android.bean;

/** One line of order/study_app/add_order's orderModels. */
public class AddOrderBean {
    private String sourceId;
    private String sourceType;
    private double price;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
