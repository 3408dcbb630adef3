package com.zx.android.bean;

/** A weekly exam report (updateWeekStatus, getWeekTranscript). */
public class UpdateWeekExamBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** whole percent */
        private int accuracy;
        private String userName;
        /** share of this week's other takers scoring lower, 0..1 */
        private double correctRate;

        public int getAccuracy() {
            return accuracy;
        }

        public String getUserName() {
            return userName;
        }

        public double getCorrectRate() {
            return correctRate;
        }
    }
}
