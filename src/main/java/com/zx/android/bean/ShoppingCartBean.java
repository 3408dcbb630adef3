/*
 * Holds one cart line as parsed from queryShopping, with every value, price included, kept as a
 * String. isSelected has the only setter, so it is the only state a screen changes on a line.
 */
package com.zx.android.bean;

/** One cart line of product/study_app/queryShopping; isSelected is the screen's own. */
public class ShoppingCartBean {
    private String id;
    private String sourceId;
    /** "1" subject, "2" course, "3" package, "4" live */
    private String type;
    /**
     * The price is text, so summing the selected lines needs parsing, e.g. "19.9" to 19.9.
     */
    private String price;
    private String image;
    private String name;
    /** lines joined by "<br/>" */
    private String course;
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getCourse() {
        return course;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
