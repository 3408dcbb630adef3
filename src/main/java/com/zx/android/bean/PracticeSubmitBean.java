/*
 * Maps the data of product/study_app/appMitSubject into one statistics block for the handed-in
 * paper plus one SubInfoBean per question. The outer class and both nested classes implement
 * Serializable, so the whole result can be passed on as one object.
 */
package com.zx.android.bean;

import java.io.Serializable;
import java.util.List;

/** "data" of product/study_app/appMitSubject: the result of a handed-in paper. */
public class PracticeSubmitBean implements Serializable {
    private StatisticsBean statistics;
    private List<SubInfoBean> subInfo;

    public StatisticsBean getStatistics() {
        return statistics;
    }

    public List<SubInfoBean> getSubInfo() {
        return subInfo;
    }

    public static class StatisticsBean implements Serializable {
        /** the record id (shId) */
        private String id;
        private double accuracy;
        /** seconds */
        private String subjectTime;

        public String getId() {
            return id;
        }

        public double getAccuracy() {
            return accuracy;
        }

        /**
         * Returned as the text sent. A caller that needs seconds as a number must parse it first,
         * e.g. "95" to 95.
         */
        public String getSubjectTime() {
            return subjectTime;
        }
    }

    public static class SubInfoBean implements Serializable {
        private String stName;
        /** "1" right, "2" wrong, else unanswered */
        private String isRight;

        public String getStName() {
            return stName;
        }

        /**
         * Compared as text. "1" and "2" are the only values with a meaning, and any other value,
         * null included, counts as unanswered.
         */
        public String getIsRight() {
            return isRight;
        }
    }
}
