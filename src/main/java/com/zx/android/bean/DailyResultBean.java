/*
 * Models the check-in report as nested read-only beans: a status code, and a data block with punch
 * days, study time, an error rate and the user's portrait and nickname. Fields have getters only,
 * so their values must be set from outside the class, such as by reflection-based JSON mapping.
 */
package com.zx.android.bean;

/** The check-in report (get_punchDetails). */
public class DailyResultBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int punchDays;
        private int studyTime;
        /**
         * Held as text, not a number, so any formatting it carries is passed through unchanged.
         */
        private String errorRate;
        private User user;

        public int getPunchDays() {
            return punchDays;
        }

        public int getStudyTime() {
            return studyTime;
        }

        public String getErrorRate() {
            return errorRate;
        }

        public User getUser() {
            return user;
        }

        public static class User {
            private String portrait;
            /**
             * Typed as Object, so callers must check or convert it before showing it as text.
             */
            private Object nickName;

            public String getPortrait() {
                return portrait;
            }

            public Object getNickName() {
                return nickName;
            }
        }
    }
}
