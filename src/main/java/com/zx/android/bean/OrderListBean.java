package com.zx.android.bean;

/** One order of order/study_app/find_order_list ("data.list"). */
public class OrderListBean {
    private String orderNo;
    /** what was bought, the items' names */
    private String orderName;
    private String price;
    private String createTime;
    /** 1 unpaid, 2 paid, 3 cancelled */
    private int status;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getPrice() {
        return price;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }
}
