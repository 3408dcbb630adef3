/*
 * Models the live banner as a flat list of lessons. Each has its id, its live class id, a status,
 * begin and end times, the lesson name and the teacher name, read through getters only.
 */
package com.zx.android.bean;

import java.util.List;

/** The live banner (live_reservation): lessons of the subject's live classes, status 1 not started / 2 live / 3 ended. */
public class LiveBannerBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String liveClassId;
        /**
         * Primitive int, so a missing status reads as 0, which falls outside the 1 to 3 range.
         */
        private int status;
        /**
         * Times are text, so any comparison or formatting needs parsing first.
         */
        private String liveBeginTime;
        private String liveEndTime;
        private String liveName;
        private String tName;

        public String getId() {
            return id;
        }

        public String getLiveClassId() {
            return liveClassId;
        }

        public int getStatus() {
            return status;
        }

        public String getLiveBeginTime() {
            return liveBeginTime;
        }

        public String getLiveEndTime() {
            return liveEndTime;
        }

        public String getLiveName() {
            return liveName;
        }

        /**
         * Getter is getTName with a capital T.
         */
        public String getTName() {
            return tName;
        }
    }
}
