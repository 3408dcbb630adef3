/*
 * Holds one banner entry as plain fields with getter and setter pairs; nothing is computed or
 * checked, so each value reads back exactly as it was last set.
 */
package com.zx.android.bean;

public class BannerBean {
    /**
     * Stored and returned unchanged. The shown code gives it no meaning, and like the other int
     * fields it reads 0 until set.
     */
    private int operating;
    private String id;//主键
    private String adUrl;//图片链接
    private String goUrl;//点击图片跳转链接
    private int isShow;//是否显示
    /**
     * This class does no ordering; the value is only stored, and the setter accepts any int.
     */
    private int adOrder;//顺 序
    private int type;//类型

    public int getOperating() {
        return operating;
    }

    public void setOperating(int operating) {
        this.operating = operating;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getGoUrl() {
        return goUrl;
    }

    public void setGoUrl(String goUrl) {
        this.goUrl = goUrl;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getAdOrder() {
        return adOrder;
    }

    public void setAdOrder(int adOrder) {
        this.adOrder = adOrder;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
