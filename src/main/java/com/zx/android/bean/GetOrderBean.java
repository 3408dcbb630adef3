package com.zx.android.bean;

/** One item of an order request: {"id": source id, "type": "1" subject / "2" course / "3" package / "4" live / "5" group}. */
public class GetOrderBean {
    private String id;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
