/*
 * Models a group booking's progress under one data block. It holds the group's size, end time and
 * price, the leader's status and how many more people are needed, the product's image and name,
 * whether the viewer is the leader, and the members. UserInfo is shared by the leader and by each
 * member, so both carry just a portrait. Getters only.
 */
package com.zx.android.bean;

import java.util.List;

/** A group's progress (product/study_app/group_schedule). */
public class GroupDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private Group group;
        private GroupLeader groupLeader;
        private Commdity commdity;
        /**
         * Exposed as isIsLeader, because the getter keeps the field's own is prefix.
         */
        private boolean isLeader;
        private List<Member> member;

        public Group getGroup() {
            return group;
        }

        public GroupLeader getGroupLeader() {
            return groupLeader;
        }

        public Commdity getCommdity() {
            return commdity;
        }

        public boolean isIsLeader() {
            return isLeader;
        }

        public List<Member> getMember() {
            return member;
        }
    }

    public static class Group {
        /**
         * Primitive int, so a missing value reads as 0.
         */
        private int groupOfPeople;
        /** ms since the epoch */
        private long activityEndTime;
        /**
         * Price kept as text, so it must be parsed before any arithmetic.
         */
        private String groupPrice;

        public int getGroupOfPeople() {
            return groupOfPeople;
        }

        public long getActivityEndTime() {
            return activityEndTime;
        }

        public String getGroupPrice() {
            return groupPrice;
        }
    }

    public static class GroupLeader {
        /**
         * Status kept as text, not an int, so compare it with equals.
         */
        private String status;
        /**
         * Primitive int, so a missing value reads as 0 and cannot be told apart from a real 0.
         */
        private int needJoinPeople;
        private UserInfo userInfo;

        public String getStatus() {
            return status;
        }

        public int getNeedJoinPeople() {
            return needJoinPeople;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }

    /**
     * Shared by GroupLeader and Member; only the portrait is mapped.
     */
    public static class UserInfo {
        private String portrait;

        public String getPortrait() {
            return portrait;
        }
    }

    /**
     * The product the group is for: its image and its name.
     */
    public static class Commdity {
        private String comImg;
        private String stName;

        public String getComImg() {
            return comImg;
        }

        public String getStName() {
            return stName;
        }
    }

    /**
     * Wraps one member, whose user info sits under memberUserInfo rather than userInfo as in
     * GroupLeader.
     */
    public static class Member {
        private UserInfo memberUserInfo;

        public UserInfo getMemberUserInfo() {
            return memberUserInfo;
        }
    }
}
