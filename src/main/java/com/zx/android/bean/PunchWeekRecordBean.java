package com.zx.android.bean;

import java.util.List;

/** This week's check-ins (get_punchRecord): one entry per day punched, curdayofweek "1" (Monday) to "7". */
public class PunchWeekRecordBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String curdayofweek;

        public String getCurdayofweek() {
            return curdayofweek;
        }
    }
}
