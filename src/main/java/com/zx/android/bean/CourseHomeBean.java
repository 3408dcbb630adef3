/*
 * Carries one course record as flat fields with getter and setter pairs; no method derives or
 * validates anything, and every field reads null, 0 or false until it is set.
 */
package com.zx.android.bean;

public class CourseHomeBean {
    private String id;
    private String agentId;
    private String comImg;//图片
    private String brief;//课程简介
    private String tyName;
    /**
     * Defaults to false, so a record whose value is never set reads as not flagged; the accessor
     * is isFalg, following the boolean getter convention.
     */
    private boolean falg;//是否是最新  推荐课程

    /**
     * Plain int with no bounds check, so a negative value is stored as given.
     */
    private int studyNum;//学习人数

    public String getTyName() {
        return tyName;
    }

    public void setTyName(String tyName) {
        this.tyName = tyName;
    }

    public boolean isFalg() {
        return falg;
    }

    public void setFalg(boolean falg) {
        this.falg = falg;
    }

    /**
     * The setter accepts any int, not only 0 and 1. A value that is never set reads 0, which the
     * existing comment's scheme treats as the free case.
     */
    private int comType;//课程类型：0:免费课程  1:收费课程
    /**
     * Held as a double, so 0.1 plus 0.2 gives 0.30000000000000004; round or format before showing
     * or comparing prices.
     */
    private double price;//课程价格


    public int getComType() {
        return comType;
    }

    public void setComType(int comType) {
        this.comType = comType;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public String getComImg() {
        return comImg;
    }

    public void setComImg(String comImg) {
        this.comImg = comImg;
    }
}
