/*
 * Holds one badge placement rule, an anchor from BadgeAnchor plus an integer offset; both are set
 * at construction, can be replaced through setters, and no other logic acts on them here.
 */
package com.zx.android.views.tab.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * badgeView定位规则
 */
public class BadgeRule {
    private BadgeAnchor anchor;
    private int offset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        this.anchor = anchor;
        this.offset = offset;
    }

    public BadgeAnchor getAnchor() {
        return anchor;
    }

    public void setAnchor(BadgeAnchor anchor) {
        this.anchor = anchor;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
