/*
 * Holds the two layout resource ids a section uses: one for its header and one for each item.
 */
package com.zx.android.views.recyclerview.section;

/**
 * 分组的布局资源：头部与条目
 */
public class SectionParameters {
    public final int headerResourceId;
    public final int itemResourceId;

    public SectionParameters(int headerResourceId, int itemResourceId) {
        this.headerResourceId = headerResourceId;
        this.itemResourceId = itemResourceId;
    }
}
