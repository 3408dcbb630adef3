/*
 * Maps product/study_app/appSects into one DataBean that holds a validation flag and the bank's
 * chapters. Each chapter carries its counts, a purchase flag and a list of sub-sections with the
 * same kind of values. The tree is read-only once parsed, except for each chapter's flagExpand.
 * That field has the only setter, so it is the one value code can change after parsing.
 */
package com.zx.android.bean;

import java.util.ArrayList;
import java.util.List;

/** product/study_app/appSects: the chapters and sub-sections of one question bank. */
public class PracticeBankBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** true when the user may open the bank's paid sections */
        private boolean validation;
        /**
         * Chapters arrive in the order the response lists them. Nothing here sorts them.
         */
        private List<SectsBean> sects;

        public boolean isValidation() {
            return validation;
        }

        public List<SectsBean> getSects() {
            return sects;
        }

        public static class SectsBean {
            private String id;
            private String sTitle;
            private int userAll;
            private int countAll;
            private int isBuy;
            /**
             * Declared as an ArrayList but returned as a List by its getter, so callers see only
             * the List interface.
             */
            private ArrayList<SubSectionDetailModelBean> subSectionDetailModel;
            /**
             * Not part of what the getters expose from the response. It starts false on a new
             * object until setFlagExpand changes it.
             */
            private boolean flagExpand;

            public String getId() {
                return id;
            }

            public String getSTitle() {
                return sTitle;
            }

            public int getUserAll() {
                return userAll;
            }

            public int getCountAll() {
                return countAll;
            }

            public int getIsBuy() {
                return isBuy;
            }

            public List<SubSectionDetailModelBean> getSubSectionDetailModel() {
                return subSectionDetailModel;
            }

            public boolean isFlagExpand() {
                return flagExpand;
            }

            public void setFlagExpand(boolean flagExpand) {
                this.flagExpand = flagExpand;
            }

            /**
             * A sub-section entry. It has the same id, title, count and isBuy shape as its
             * chapter, but no nested list and no expand flag.
             */
            public static class SubSectionDetailModelBean {
                private String id;
                private String eStitle;
                private int userCount;
                private int count;
                private int isBuy;

                public String getId() {
                    return id;
                }

                public String getEStitle() {
                    return eStitle;
                }

                public int getUserCount() {
                    return userCount;
                }

                public int getCount() {
                    return count;
                }

                public int getIsBuy() {
                    return isBuy;
                }
            }
        }
    }
}
