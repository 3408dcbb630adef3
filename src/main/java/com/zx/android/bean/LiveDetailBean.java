/*
 * Models a live class's detail. The outer bean holds one DataBean, which holds the class info, the
 * flags for no live, auth and bought, and chapters that each hold their lessons. DataBean and
 * every type nested in it implement Serializable, so the whole tree can be serialized, while the
 * outer LiveDetailBean does not. isBuy and each chapter's show flag have setters, so a caller can
 * mark the class bought, or change a chapter's show state, on the object it already holds.
 */
package com.zx.android.bean;

import java.io.Serializable;
import java.util.List;

/** A live class's detail (liveDetails); the data travels to the detail fragments as a Serializable argument. */
public class LiveDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Every object reachable from here must be serializable as well, or serialization fails with
     * NotSerializableException; this includes the list instances held at run time.
     */
    public static class DataBean implements Serializable {
        private LiveClassBean liveClass;
        private boolean noLive;
        private boolean auth;
        private boolean isBuy;
        private List<LiveChaptersBean> liveChapters;

        public LiveClassBean getLiveClass() {
            return liveClass;
        }

        public boolean isNoLive() {
            return noLive;
        }

        public boolean isAuth() {
            return auth;
        }

        /**
         * Named isIsBuy, because the getter keeps the field's own is prefix.
         */
        public boolean isIsBuy() {
            return isBuy;
        }

        /**
         * The only mutator of the bought state; it changes the object in place.
         */
        public void setIsBuy(boolean isBuy) {
            this.isBuy = isBuy;
        }

        public List<LiveChaptersBean> getLiveChapters() {
            return liveChapters;
        }

        /** isfree: 1 charge, 2 free */
        public static class LiveClassBean implements Serializable {
            private String id;
            private String classname;
            private String coverurl;
            /**
             * Primitive int, so an absent value reads as 0, which is neither 1 nor 2.
             */
            private int isfree;
            /**
             * Price kept as text, so it must be parsed before any arithmetic.
             */
            private String price;
            private String classinfo;

            public String getId() {
                return id;
            }

            public String getClassname() {
                return classname;
            }

            public String getCoverurl() {
                return coverurl;
            }

            public int getIsfree() {
                return isfree;
            }

            public String getPrice() {
                return price;
            }

            public String getClassinfo() {
                return classinfo;
            }
        }

        public static class LiveChaptersBean implements Serializable {
            private String chaptertitle;
            private String liveclassid;
            /**
             * Primitive boolean, false unless it is set through setShow or present in the source
             * data.
             */
            private boolean show;
            private List<LivesBean> lives;

            public String getChaptertitle() {
                return chaptertitle;
            }

            public String getLiveclassid() {
                return liveclassid;
            }

            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
            }

            public List<LivesBean> getLives() {
                return lives;
            }

            /** liveStatus: "1" not started, "2" live, "3" ended */
            public static class LivesBean implements Serializable {
                private String id;
                /**
                 * Text here, while LiveBannerBean keeps its status as an int, so compare it with
                 * "1", "2" or "3" using equals, not ==.
                 */
                private String liveStatus;
                private String livename;
                /**
                 * Begin and end times are text and must be parsed before comparison.
                 */
                private String livebegintime;
                private String liveendtime;

                public String getId() {
                    return id;
                }

                public String getLiveStatus() {
                    return liveStatus;
                }

                public String getLivename() {
                    return livename;
                }

                public String getLivebegintime() {
                    return livebegintime;
                }

                public String getLiveendtime() {
                    return liveendtime;
                }
            }
        }
    }
}
