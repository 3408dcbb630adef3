/*
 * Models one page of notes as nested beans. A data block holds day groups and a flag for whether
 * more pages follow, and each group holds its date and its notes, each with an id and its content.
 * Getters only, so values are set from outside the class.
 */
package com.zx.android.bean;

import java.util.List;

/** One page of 我的笔记 (query_subject_cloudnote_list), grouped by day. */
public class MyNoteBean {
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
            private List<SubjectCloudnoteDetailModelBean> subjectCloudnoteDetailModel;

            public String getCreateTime() {
                return createTime;
            }

            public List<SubjectCloudnoteDetailModelBean> getSubjectCloudnoteDetailModel() {
                return subjectCloudnoteDetailModel;
            }

            public static class SubjectCloudnoteDetailModelBean {
                /**
                 * Id of the note itself, kept as text.
                 */
                private String id;
                private String content;

                public String getId() {
                    return id;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
