package com.zx.android.bean;

import java.util.List;

/** One row of the answer card: a question type and its questions. */
public class WeekExamCardBean {
    private String stName;
    private List<WeekExamDetailBean.DataBean> data;

    public String getStName() {
        return stName;
    }

    public void setStName(String stName) {
        this.stName = stName;
    }

    public List<WeekExamDetailBean.DataBean> getData() {
        return data;
    }

    public void setData(List<WeekExamDetailBean.DataBean> data) {
        this.data = data;
    }
}
