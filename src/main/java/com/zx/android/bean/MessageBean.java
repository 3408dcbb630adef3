/*
 * Models one page of the message centre: the messages and whether more pages follow. Each message
 * is Serializable, so it can be serialized whole, and its status has a setter, so a caller can
 * change the read state on the object it holds.
 */
package com.zx.android.bean;

import java.io.Serializable;
import java.util.List;

/** One page of the message centre (product/study_app/getMessageCenterApp "data"). */
public class MessageBean {
    private List<ListBean> list;
    /**
     * Primitive boolean, so when absent it reads as false, the same as the last page.
     */
    private boolean hasNextPage;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public static class ListBean implements Serializable {
        private String id;
        /** 2 = from customer service, else a system notice */
        private int mRecipient;
        private String createName;
        private String createTime;
        private String mTitle;
        private String mContent;
        /** 2 = unread */
        private int status;

        public String getId() {
            return id;
        }

        /**
         * Named getmRecipient after the m-prefixed field; getmTitle and getmContent follow the
         * same pattern.
         */
        public int getmRecipient() {
            return mRecipient;
        }

        public String getCreateName() {
            return createName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getmTitle() {
            return mTitle;
        }

        public String getmContent() {
            return mContent;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Lets a caller move a message out of the unread state (2) on the object already in a
         * list.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
