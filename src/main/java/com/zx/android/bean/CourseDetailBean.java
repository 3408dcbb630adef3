/*
 * Everything a course page shows in one object: the commodity itself, its catalogue of chapters
 * and lessons, the teachers, the comments, and the purchase and group-buying state with the group
 * and its leaders. Only auth and isBuy have setters, so those two flags can change after loading
 * while every other field stays read-only. Lists are returned as stored, not copied.
 */
package com.zx.android.bean;

import java.util.List;

/**
 * A course's detail (free_Course_details / boutique_Course_details). isBuy = already in the cart; isGroup = group
 * buying is on, grouType "1" in a group / "2" a group to join / "3" start one.
 */
public class CourseDetailBean {
    private CommodityBean commodity;
    private List<CourseDetailsBean> courseDetails;
    private List<TeacherInfoBean> teacherInfo;
    /**
     * Reuses CourseCommentBean, so each comment has the same fields and isShow code as elsewhere.
     */
    private List<CourseCommentBean> commentList;
    private boolean auth;
    private boolean isBuy;
    private boolean isGroup;
    private String grouType;
    /**
     * Kept beside group, and nothing in this class ties it to group.groupofpeople.
     */
    private int groupNum;
    private GroupBean group;
    private GroupLeaderMapBean groupLeaderMap;

    public CommodityBean getCommodity() {
        return commodity;
    }

    public List<CourseDetailsBean> getCourseDetails() {
        return courseDetails;
    }

    public List<TeacherInfoBean> getTeacherInfo() {
        return teacherInfo;
    }

    public List<CourseCommentBean> getCommentList() {
        return commentList;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public String getGrouType() {
        return grouType;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public GroupBean getGroup() {
        return group;
    }

    public GroupLeaderMapBean getGroupLeaderMap() {
        return groupLeaderMap;
    }

    /**
     * The commodity itself: comType and comTime as plain ints, a study count, a fractional score
     * and price, the course and type names, and a brief.
     */
    public static class CommodityBean {
        private String id;
        private int comType;
        private int comTime;
        private int studyNum;
        private double score;
        private double price;
        private String courName;
        private String tyName;
        private String brief;

        public String getId() {
            return id;
        }

        public int getComType() {
            return comType;
        }

        public int getComTime() {
            return comTime;
        }

        public int getStudyNum() {
            return studyNum;
        }

        public double getScore() {
            return score;
        }

        public double getPrice() {
            return price;
        }

        public String getCourName() {
            return courName;
        }

        public String getTyName() {
            return tyName;
        }

        public String getBrief() {
            return brief;
        }
    }

    /** a chapter of the catalogue and its lessons */
    public static class CourseDetailsBean {
        private String id;
        private String name;
        private List<ChildrenListBean> childrenList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * The lessons of this chapter in the order given, each with only an id, a name and isLook.
         */
        public List<ChildrenListBean> getChildrenList() {
            return childrenList;
        }

        /** a lesson; isLook 1 = may be watched before buying */
        public static class ChildrenListBean {
            /**
             * An int code rather than a boolean, so a check has to compare it with 1.
             */
            private String id;
            private String name;
            private int isLook;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getIsLook() {
                return isLook;
            }
        }
    }

    /**
     * Getters keep the field spellings, so the brief is read with getBreif and the name with
     * getTName.
     */
    public static class TeacherInfoBean {
        private String portrait;
        private String tName;
        private String breif;

        public String getPortrait() {
            return portrait;
        }

        public String getTName() {
            return tName;
        }

        public String getBreif() {
            return breif;
        }
    }

    /**
     * The group-buying offer, with groupofpeople, groupprice, limitedpeople and activityendtime as
     * an unparsed string.
     */
    public static class GroupBean {
        private String id;
        /**
         * An Integer, unlike the other counts, so it can be null, and unboxing a null into an int
         * throws NullPointerException.
         */
        private Integer groupofpeople;
        private double groupprice;
        private int limitedpeople;
        private String activityendtime;

        public String getId() {
            return id;
        }

        public Integer getGroupofpeople() {
            return groupofpeople;
        }

        public double getGroupprice() {
            return groupprice;
        }

        public int getLimitedpeople() {
            return limitedpeople;
        }

        public String getActivityendtime() {
            return activityendtime;
        }
    }

    /**
     * Bundles the groupLeader list with a single userInfo.
     */
    public static class GroupLeaderMapBean {
        private List<GroupLeaderBean> groupLeader;
        private UserInfoBean userInfo;

        public List<GroupLeaderBean> getGroupLeader() {
            return groupLeader;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public static class GroupLeaderBean {
            private int needjoinpeople;
            /**
             * A long rather than an int, so values above 2147483647 fit.
             */
            private long extend1;

            public int getNeedjoinpeople() {
                return needjoinpeople;
            }

            public long getExtend1() {
                return extend1;
            }
        }

        /**
         * The same three fields as CloudNoteBean.ListBean.UserBean, but declared as a separate
         * type.
         */
        public static class UserInfoBean {
            private String portrait;
            private String nickName;
            private String userPhone;

            public String getPortrait() {
                return portrait;
            }

            public String getNickName() {
                return nickName;
            }

            public String getUserPhone() {
                return userPhone;
            }
        }
    }
}
