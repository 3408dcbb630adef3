/*
 * Models the login answer: a status code, a message, and a data block with the phone, a token and
 * two int flags, read through getters only.
 */
package com.zx.android.bean;

/** Answer of user/study_app/login. */
public class LoginResultBean {
    /**
     * Primitive int, so 0 if the answer has no code.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userPhone;
        private String token;
        /**
         * Both flags are ints; their values come with the answer and nothing here checks them.
         */
        private int isSetting;
        private int chapel;

        public String getUserPhone() {
            return userPhone;
        }

        public String getToken() {
            return token;
        }

        public int getIsSetting() {
            return isSetting;
        }

        public int getChapel() {
            return chapel;
        }
    }
}
