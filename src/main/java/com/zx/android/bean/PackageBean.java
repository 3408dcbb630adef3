/*
 * Models one package of the package list: its id, title, image, price, discount, study and course
 * counts and the course names, read through getters only.
 */
package com.zx.android.bean;

import java.util.List;

/** One package of the package list (product/study_app/package_list). */
public class PackageBean {
    private String id;
    private String title;
    private String img;
    /**
     * Price and discount are doubles here, unlike the text prices in other beans, so they can
     * carry binary rounding error and should be formatted before being shown.
     */
    private double price;
    private double discount;
    private int studyNum;
    private int courseNum;
    /**
     * Course names as strings; null until set, so check it before iterating.
     */
    private List<String> courseList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscount() {
        return discount;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public List<String> getCourseList() {
        return courseList;
    }
}
