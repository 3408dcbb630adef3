/*
 * Models a two-level course outline: a course record holds a list of lesson records, and each
 * lesson may hold one video record with its addresses and timing. All three levels are plain
 * getter and setter holders. The only state beyond stored data is an expand flag, kept separately
 * on the course and on each lesson, which starts false. Walking from a course to a video takes
 * getChildrenList and then getVideo on an element, and either step can yield null when that part
 * was never set.
 */
package com.zx.android.bean;

import java.util.List;

public class CourseVideoBean {
    private String id;
    //课程名词
    private String name;
    //是否学习过，1学习过0没有
    private int isLook;
    //课时列表
    private List<ChildrenListBean> childrenList;
    /**
     * Explicitly initialised to false, which matches the default anyway. It belongs to this course
     * object only, so toggling it does not touch any lesson's own flag.
     */
    private boolean flagExpand = false;

    //是否展开，默认不展开
    public boolean isFlagExpand() {
        return flagExpand;
    }

    public void setFlagExpand(boolean flagExpand) {
        this.flagExpand = flagExpand;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsLook() {
        return isLook;
    }

    public void setIsLook(int isLook) {
        this.isLook = isLook;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this bean. It is null until setChildrenList is called.
     */
    public List<ChildrenListBean> getChildrenList() {
        return childrenList;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through
     * getChildrenList.
     */
    public void setChildrenList(List<ChildrenListBean> childrenList) {
        this.childrenList = childrenList;
    }

    /**
     * Static nested type, so a lesson needs no enclosing course object and can be created on its
     * own.
     */
    public static class ChildrenListBean {
        private String id;
        private String chandoutsId;
        //课时名词
        private String name;
        //课时简介
        private String breif;
        //课时学习人数描述
        private String studyNumber;
        //是否学习过，1学习过0没有
        private int isLook;
        //课时视频
        private VideoBean video;
        /**
         * Separate from the course-level flag of the same name; each lesson starts collapsed at
         * false, independent of the others.
         */
        private boolean flagExpand = false;

        public String getChandoutsId() {
            return chandoutsId;
        }

        public void setChandoutsId(String chandoutsId) {
            this.chandoutsId = chandoutsId;
        }

        /**
         * Returns the stored text as is. Although it describes a count, no number is parsed from
         * it.
         */
        public String getStudyNumber() {
            return studyNumber;
        }

        public void setStudyNumber(String studyNumber) {
            this.studyNumber = studyNumber;
        }

        //是否展开，默认不展开
        public boolean isFlagExpand() {
            return flagExpand;
        }

        public void setFlagExpand(boolean flagExpand) {
            this.flagExpand = flagExpand;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBreif() {
            return breif;
        }

        public void setBreif(String breif) {
            this.breif = breif;
        }

        public int getIsLook() {
            return isLook;
        }

        public void setIsLook(int isLook) {
            this.isLook = isLook;
        }

        /**
         * Null when no video was set for this lesson, so callers must check before reading any of
         * its fields.
         */
        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        /**
         * Static nested inside the lesson type; all its fields stay null, 0 or false until their
         * setters run.
         */
        public static class VideoBean {
            private String id;
            private String agentComSecId;
            private String vName;
            private String vImgUrl;
            //编码地址
            private String vBUrl;
            private String vGUrl;
            private String vCUrl;
            private String aliVid;
            /**
             * Plain int with no unit conversion here; it reads 0 until set.
             */
            private int vTime;
            /**
             * Stored only; nothing in these types sorts videos by it.
             */
            private int vOrder;
            private String vBreif;

            /**
             * Kept as a String, so any time value arrives and leaves as text with no parsing.
             */
            private String studyTime;

            /**
             * Defaults to false; the shown code gives it no further meaning.
             */
            private boolean flag;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAgentComSecId() {
                return agentComSecId;
            }

            public void setAgentComSecId(String agentComSecId) {
                this.agentComSecId = agentComSecId;
            }

            /**
             * The name after get starts with two capitals, so standard bean introspection names
             * this property VName, not vName. The same holds for the other v-prefixed accessors.
             */
            public String getVName() {
                return vName;
            }

            public void setVName(String vName) {
                this.vName = vName;
            }

            public String getVImgUrl() {
                return vImgUrl;
            }

            public void setVImgUrl(String vImgUrl) {
                this.vImgUrl = vImgUrl;
            }

            public String getVBUrl() {
                return vBUrl;
            }

            public void setVBUrl(String vBUrl) {
                this.vBUrl = vBUrl;
            }

            public String getVGUrl() {
                return vGUrl;
            }

            public void setVGUrl(String vGUrl) {
                this.vGUrl = vGUrl;
            }

            public String getVCUrl() {
                return vCUrl;
            }

            public void setVCUrl(String vCUrl) {
                this.vCUrl = vCUrl;
            }

            public String getAliVid() {
                return aliVid;
            }

            public void setAliVid(String aliVid) {
                this.aliVid = aliVid;
            }

            public int getVTime() {
                return vTime;
            }

            public void setVTime(int vTime) {
                this.vTime = vTime;
            }

            public int getVOrder() {
                return vOrder;
            }

            public void setVOrder(int vOrder) {
                this.vOrder = vOrder;
            }

            public String getVBreif() {
                return vBreif;
            }

            public void setVBreif(String vBreif) {
                this.vBreif = vBreif;
            }

            public boolean isFlag() {
                return flag;
            }

            public void setFlag(boolean flag) {
                this.flag = flag;
            }

            public String getStudyTime() {
                return studyTime;
            }

            public void setStudyTime(String studyTime) {
                this.studyTime = studyTime;
            }
        }
    }
}
