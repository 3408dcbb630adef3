/*
 * A parsed result with read-only getters: a list of exam entries, each with its own id, title,
 * etId and etType, and a nested list of course entries that carry only an id and a title.
 */
package com.zx.android.bean;

import java.util.List;

/** Every course the user bought, by exam (product/study_app/queryAllBuyCommodity). */
public class AllBuyCourseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String eiTitle;
        private String etId;
        private String etType;
        /**
         * The getter returns this list itself, so changes to it change the bean.
         */
        private List<ExCourseModelBean> exCourseModel;

        public String getId() {
            return id;
        }

        public String getEiTitle() {
            return eiTitle;
        }

        public String getEtId() {
            return etId;
        }

        public String getEtType() {
            return etType;
        }

        public List<ExCourseModelBean> getExCourseModel() {
            return exCourseModel;
        }

        /**
         * Getter names keep the field spelling, so the title is read with getCTitle.
         */
        public static class ExCourseModelBean {
            private String id;
            private String cTitle;

            public String getId() {
                return id;
            }

            public String getCTitle() {
                return cTitle;
            }
        }
    }
}
