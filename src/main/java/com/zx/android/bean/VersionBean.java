/*
 * Maps get_latest_version's whole envelope of code, msg and data. Callers must check getData() for
 * null before reading any update detail.
 */
package com.zx.android.bean;

/** user/study_app/get_latest_version: data is null when the installed version is the newest. */
public class VersionBean {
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
        private int versionCode;
        private String versionName;
        private String content;
        /**
         * A String, not a boolean, so callers decide by comparing its text.
         */
        private String forceUpdate;
        private String versionUrl;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getContent() {
            return content;
        }

        public String getForceUpdate() {
            return forceUpdate;
        }

        public String getVersionUrl() {
            return versionUrl;
        }
    }
}
