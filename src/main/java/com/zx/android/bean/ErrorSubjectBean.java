/*
 * Models one page of wrong questions as nested beans. A data block holds a list of day groups and
 * a flag for whether more pages follow, and each group holds its date and its questions. Getters
 * only, so values are set from outside the class.
 */
package com.zx.android.bean;

import java.util.List;

/** One page of 错题 (appErrorSubject), grouped by day. */
public class ErrorSubjectBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * Primitive boolean, so a missing flag reads as false, the same as the last page.
         */
        private boolean hasNextPage;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public static class ListBean {
            /**
             * Date label of the group, kept as text.
             */
            private String createTime;
            private List<ErrorSubjectDetailModelBean> errorSubjectDetailModel;

            public String getCreateTime() {
                return createTime;
            }

            public List<ErrorSubjectDetailModelBean> getErrorSubjectDetailModel() {
                return errorSubjectDetailModel;
            }

            public static class ErrorSubjectDetailModelBean {
                private String issue;
                /**
                 * Id kept as text; the question's wording is in issue.
                 */
                private String subjectId;

                public String getIssue() {
                    return issue;
                }

                public String getSubjectId() {
                    return subjectId;
                }
            }
        }
    }
}
