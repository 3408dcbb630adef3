/*
 * One page of notes: the list, plus hasNextPage to tell whether another page can be requested.
 * Each note carries its text, its time as a string, an ownership flag, its like state and count,
 * and its author.
 */
package com.zx.android.bean;

import java.util.List;

/** "data" of product/study_app/getCloudNote_bySubject: one page of the notes on a question. */
public class CloudNoteBean {
    private List<ListBean> list;
    private boolean hasNextPage;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    /**
     * flag and zanNum are the only note fields with setters, so a like can be written back into
     * the loaded note without reloading the page.
     */
    public static class ListBean {
        private String id;
        private String content;
        private String createTime;
        private boolean currentUserNote;
        /** true while the current user has not liked the note */
        private boolean flag;
        /**
         * A plain int count kept apart from flag; keeping the two consistent after a like is up to
         * the caller.
         */
        private int zanNum;
        private UserBean user;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public boolean isCurrentUserNote() {
            return currentUserNote;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public int getZanNum() {
            return zanNum;
        }

        public void setZanNum(int zanNum) {
            this.zanNum = zanNum;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * The note's author, with portrait, nickName and userPhone read-only.
         */
        public static class UserBean {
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
