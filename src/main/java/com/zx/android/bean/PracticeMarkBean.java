package com.zx.android.bean;

import java.util.List;

/** One row of the answer card: a question type and its questions. */
public class PracticeMarkBean {
    private String stName;
    private List<PracticeDetailBean.DataBean> data;

    public String getStName() {
        return stName;
    }

    public void setStName(String stName) {
        this.stName = stName;
    }

    public List<PracticeDetailBean.DataBean> getData() {
        return data;
    }

    public void setData(List<PracticeDetailBean.DataBean> data) {
        this.data = data;
    }
}
