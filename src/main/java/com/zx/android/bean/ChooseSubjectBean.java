/*
 * A read-only list of subjects, each with an id, a title and isPublic, plus a selected flag that
 * is the only field with a setter.
 */
package com.zx.android.bean;

import java.util.List;

/** product/study_app/appCourse: the subjects (courses) of one exam. */
public class ChooseSubjectBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String cTitle;
        /** 1 public subject, 2 specialty subject, 0 no section header */
        private int isPublic;
        /**
         * Starts false, and setSelected is the only method in this class that writes it.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getCTitle() {
            return cTitle;
        }

        public int getIsPublic() {
            return isPublic;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
