/*
 * Maps arrivalDetail into a list of recently practised units, each with a name, an sId and two
 * counts.
 */
package com.zx.android.bean;

import java.util.List;

/** The practice units worked on lately (arrivalDetail). */
public class RecentlySubjectBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both counts are ints, so doneCount / countAll is integer division. For example, 3 / 10
         * gives 0, and a countAll of 0 throws ArithmeticException.
         */
        private int countAll;
        private int doneCount;
        private String exName;
        private String sId;

        public int getCountAll() {
            return countAll;
        }

        public int getDoneCount() {
            return doneCount;
        }

        public String getExName() {
            return exName;
        }

        public String getSId() {
            return sId;
        }
    }
}
