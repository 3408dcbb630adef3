/*
 * Wraps a response with a status code, a message and one live-session record. The record keeps its
 * start time, end time, names and playback data as strings, so no date parsing or validation
 * happens here; only status is numeric.
 */
package com.zx.android.bean;

public class LivePlayBean {

    /**
     * Reads 0 when never set, which cannot be told apart from a sent 0.
     */
    private int code;
    private String msg;
    /**
     * Null until set, so reading getData().getStatus() on such a response throws
     * NullPointerException.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an enclosing response.
     */
    public static class DataBean {

        private String playdomain;
        private String extend3;
        /**
         * Kept as text. Comparing two such times as strings orders them correctly only when both
         * use one fixed-width format.
         */
        private String liveEndTime;
        private String extend4;
        private String liveName;
        private String playback;
        private String liveId;
        private String liveBeginTime;
        /**
         * Plain int with no range check; an unset record reads 0.
         */
        private int status;

        public String getPlaydomain() {
            return playdomain;
        }

        public void setPlaydomain(String playdomain) {
            this.playdomain = playdomain;
        }

        public String getExtend3() {
            return extend3;
        }

        public void setExtend3(String extend3) {
            this.extend3 = extend3;
        }

        public String getLiveEndTime() {
            return liveEndTime;
        }

        public void setLiveEndTime(String liveEndTime) {
            this.liveEndTime = liveEndTime;
        }

        public String getExtend4() {
            return extend4;
        }

        public void setExtend4(String extend4) {
            this.extend4 = extend4;
        }

        public String getLiveName() {
            return liveName;
        }

        public void setLiveName(String liveName) {
            this.liveName = liveName;
        }

        public String getPlayback() {
            return playback;
        }

        public void setPlayback(String playback) {
            this.playback = playback;
        }

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public String getLiveBeginTime() {
            return liveBeginTime;
        }

        public void setLiveBeginTime(String liveBeginTime) {
            this.liveBeginTime = liveBeginTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
