/*
 * Maps getMyBuyCourses into a flat list of DataBean entries, one per paid course. The entries have
 * only getters, so they are read exactly as parsed.
 */
package com.zx.android.bean;

import java.util.List;

/** The user's paid courses of a subject (getMyBuyCourses). */
public class PurchasedCourseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Has the same fields as RecentlyStudyBean.DataBean.ListBean, except that it lacks comType.
     */
    public static class DataBean {
        private String comImg;
        private int studyCunt;
        private String tyName;
        private String comId;

        public String getComImg() {
            return comImg;
        }

        public int getStudyCunt() {
            return studyCunt;
        }

        public String getTyName() {
            return tyName;
        }

        public String getComId() {
            return comId;
        }
    }
}
