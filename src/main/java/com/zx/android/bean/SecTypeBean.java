/*
 * Holds one named content entry linked to a section id, as six string fields with getter and
 * setter pairs; each reads null until set.
 */
package com.zx.android.bean;

public class SecTypeBean {
    private String id;//主键
    private String seId;//章节id
    private String stName;//内容名称
    /**
     * A String, not a number, so no year is parsed or checked. Comparing two such values as
     * strings orders them correctly only when both have the same length.
     */
    private String stYear;
    private String engName;//名称的英文
    private String imgUrl;//图片链接

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getEngName() {
        return engName;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public String getStYear() {
        return stYear;
    }

    public void setStYear(String stYear) {
        this.stYear = stYear;
    }

    public String getStName() {
        return stName;
    }

    public void setStName(String stName) {
        this.stName = stName;
    }

    public String getSeId() {
        return seId;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
