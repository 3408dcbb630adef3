/*
 * Models a package's detail: the package info, the auth and in-cart flags, the commodities in the
 * package, and the course comments. Each commodity holds its models, and each model holds named
 * sections. isBuy, each model's unfoldFlag and the info's title have setters, so a caller can
 * change them on the object it holds.
 */
package com.zx.android.bean;

import java.util.List;

/** A package's detail (product/study_app/getPackage_info); isBuy = already in the cart. */
public class PackageDetailBean {
    private PackageInfoBean packageInfo;
    private boolean auth;
    private boolean isBuy;
    private List<CommodityBean> commodity;
    private List<CourseCommentBean> courseComment;

    public PackageInfoBean getPackageInfo() {
        return packageInfo;
    }

    public boolean isAuth() {
        return auth;
    }

    /**
     * Named isIsBuy, because the getter keeps the field's own is prefix.
     */
    public boolean isIsBuy() {
        return isBuy;
    }

    /**
     * Changes the in-cart state in place.
     */
    public void setIsBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public List<CommodityBean> getCommodity() {
        return commodity;
    }

    public List<CourseCommentBean> getCourseComment() {
        return courseComment;
    }

    public static class PackageInfoBean {
        private String title;
        private int studyNum;
        /**
         * Double, so it can carry binary rounding error.
         */
        private double discount;
        private List<String> courseList;
        /**
         * Detail kept as one string.
         */
        private String pkDetail;
        private String resource;
        /**
         * Every course id in one String, not a list; splitting it is left to the caller.
         */
        private String courseIds;

        public String getTitle() {
            return title;
        }

        /**
         * The only setter in the info block, so the title is the one value here a caller can
         * replace.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public int getStudyNum() {
            return studyNum;
        }

        public double getDiscount() {
            return discount;
        }

        public List<String> getCourseList() {
            return courseList;
        }

        public String getPkDetail() {
            return pkDetail;
        }

        public String getResource() {
            return resource;
        }

        public String getCourseIds() {
            return courseIds;
        }
    }

    public static class CommodityBean {
        private String id;
        private String cTitle;
        private List<CommodityModelsBean> commodityModels;

        public String getId() {
            return id;
        }

        /**
         * Getter is getCTitle with a capital C.
         */
        public String getCTitle() {
            return cTitle;
        }

        public List<CommodityModelsBean> getCommodityModels() {
            return commodityModels;
        }

        public static class CommodityModelsBean {
            private String id;
            private String tyName;
            /**
             * Type kept as text, not an int, so compare it with equals.
             */
            private String comType;
            /**
             * Primitive boolean, false unless it is set through setUnfoldFlag or present in the
             * source data.
             */
            private boolean unfoldFlag;
            private List<SectionModelsBean> sectionModels;

            public String getId() {
                return id;
            }

            public String getTyName() {
                return tyName;
            }

            public String getComType() {
                return comType;
            }

            public boolean isUnfoldFlag() {
                return unfoldFlag;
            }

            public void setUnfoldFlag(boolean unfoldFlag) {
                this.unfoldFlag = unfoldFlag;
            }

            public List<SectionModelsBean> getSectionModels() {
                return sectionModels;
            }

            public static class SectionModelsBean {
                /**
                 * Each section carries only its name.
                 */
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
