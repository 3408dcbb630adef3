/*
 * One comment as received, with every field read-only: the author's name, phone and portrait, the
 * text, a fractional score, the isShow code and createTime as an unparsed string.
 */
package com.zx.android.bean;

/** A comment on a course or package; isShow 0 = hidden by the backend. */
public class CourseCommentBean {
    private String id;
    private String nickName;
    private String userPhone;
    private String portrait;
    private String content;
    /**
     * Stored as a double, so a half-point score such as 4.5 is kept.
     */
    private double score;
    private int isShow;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getContent() {
        return content;
    }

    public double getScore() {
        return score;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getCreateTime() {
        return createTime;
    }
}
