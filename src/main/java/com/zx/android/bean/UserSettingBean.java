/*
 * Holds one user's setting switches as int fields with getter and setter pairs.
 */
package com.zx.android.bean;

public class UserSettingBean {
    private String id;//ID
    /**
     * The switches are ints, not booleans. The setters accept any value, and each switch reads 0
     * until set.
     */
    private int smart;//智能推荐
    private int free;//课程更新免打扰
    private int chapel;//有奖体验推荐
    /**
     * Stored independently; setting it does not change the other three switches in this class.
     */
    private int isSetting;//是否统一设置

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSmart() {
        return smart;
    }

    public void setSmart(int smart) {
        this.smart = smart;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public int getChapel() {
        return chapel;
    }

    public void setChapel(int chapel) {
        this.chapel = chapel;
    }

    public int getIsSetting() {
        return isSetting;
    }

    public void setIsSetting(int isSetting) {
        this.isSetting = isSetting;
    }
}
