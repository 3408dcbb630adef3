/*
 * Maps getMyBuyLive into a list of paid live classes. Each entry holds only a cover image URL and
 * a class name, both read through getters.
 */
package com.zx.android.bean;

import java.util.List;

/** The user's paid live classes of a subject (getMyBuyLive). */
public class PurchasedLiveBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String coverUrl;
        private String className;

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getClassName() {
            return className;
        }
    }
}
