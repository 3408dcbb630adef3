/*
 * Maps week_list into one DataBean. Its flog and weekInfoId describe this week's exam, and its
 * weekList holds the listed exam entries. All values are read-only after parsing.
 */
package com.zx.android.bean;

import java.util.List;

/** The weekly exams (week_list): flog = this week's exam may be taken, weekInfoId = its id. */
public class WeekExamBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean flog;
        private String weekInfoId;
        /**
         * The listed exams, in response order. Each entry's id is a separate field from
         * weekInfoId, and nothing here links the two.
         */
        private List<WeekListBean> weekList;

        public boolean isFlog() {
            return flog;
        }

        public String getWeekInfoId() {
            return weekInfoId;
        }

        public List<WeekListBean> getWeekList() {
            return weekList;
        }

        /**
         * One listed exam. extend1 is kept as a raw String, with no parsing here.
         */
        public static class WeekListBean {
            private String id;
            private String examName;
            private String createName;
            private String extend1;

            public String getId() {
                return id;
            }

            public String getExamName() {
                return examName;
            }

            public String getCreateName() {
                return createName;
            }

            public String getExtend1() {
                return extend1;
            }
        }
    }
}
