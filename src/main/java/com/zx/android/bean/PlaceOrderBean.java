package com.zx.android.bean;

/** One line of product/study_app/appOrderInfo. */
public class PlaceOrderBean {
    private String id;
    /** 1 subject, 2 course, 3 package, 4 live, 5 group */
    private int type;
    private double price;
    private String stName;
    private String comImg;
    /** lines joined by "<br/>" */
    private String cTitle;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public double getPrice() {
        return price;
    }

    public String getStName() {
        return stName;
    }

    public String getComImg() {
        return comImg;
    }

    public String getcTitle() {
        return cTitle;
    }
}
