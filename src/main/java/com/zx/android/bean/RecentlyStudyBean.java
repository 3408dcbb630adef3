/*
 * Maps getRecentStudy. Unlike the purchased lists, the entries sit one level deeper under
 * data.list, so callers go through getData().getList().
 */
package com.zx.android.bean;

import java.util.List;

/** The courses studied lately (getRecentStudy). */
public class RecentlyStudyBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int studyCunt;
            private String tyName;
            private String comImg;
            /**
             * The one field beyond those of PurchasedCourseBean.DataBean. It is an int, read as
             * parsed.
             */
            private int comType;
            private String comId;

            public int getStudyCunt() {
                return studyCunt;
            }

            public String getTyName() {
                return tyName;
            }

            public String getComImg() {
                return comImg;
            }

            public int getComType() {
                return comType;
            }

            public String getComId() {
                return comId;
            }
        }
    }
}
