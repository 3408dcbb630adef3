/*
 * Models the live list as class-type groups, each with a type name and the live classes in it.
 * Each class entry carries its class id, live id, cover, class name, teacher name and live name.
 * Getters only, so values are set from outside the class.
 */
package com.zx.android.bean;

import java.util.List;

/** The live list (live_list): the subject's live classes grouped by class type. */
public class LiveListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String classTypeName;
        private List<ClassListBean> classList;

        public String getClassTypeName() {
            return classTypeName;
        }

        public List<ClassListBean> getClassList() {
            return classList;
        }

        public static class ClassListBean {
            /**
             * Each entry carries two separate ids, classId and liveId, held in different fields
             * that are not interchangeable.
             */
            private String classId;
            private String liveId;
            private String coverUrl;
            private String className;
            /**
             * Getter is getTName with a capital T, not gettName.
             */
            private String tName;
            private String liveName;

            public String getClassId() {
                return classId;
            }

            public String getLiveId() {
                return liveId;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getClassName() {
                return className;
            }

            public String getTName() {
                return tName;
            }

            public String getLiveName() {
                return liveName;
            }
        }
    }
}
