/*
 * Models the user's group bookings as a flat list. Each entry carries the group id, product name
 * and image, group size, price and status, read through getters only.
 */
package com.zx.android.bean;

import java.util.List;

/** The user's group bookings (product/study_app/getGroupList). */
public class GroupListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** the group's id, as group_schedule takes it */
        private String id;
        private String stName;
        private String comImg;
        /**
         * Primitive int, so 0 when the value is absent.
         */
        private int groupOfPeople;
        /**
         * Price kept as text, so it is shown as given and must be parsed before arithmetic.
         */
        private String groupPrice;
        /** "1" under way, "2" succeeded, else failed */
        private String status;

        public String getId() {
            return id;
        }

        public String getStName() {
            return stName;
        }

        public String getComImg() {
            return comImg;
        }

        public int getGroupOfPeople() {
            return groupOfPeople;
        }

        public String getGroupPrice() {
            return groupPrice;
        }

        public String getStatus() {
            return status;
        }
    }
}
