/*
 * One group in a sectioned list. Subclasses report how many items it holds, make the item holder
 * and bind each item, while the header holder defaults to a plain RVBaseViewHolder.
 */
package com.zx.android.views.recyclerview.section;

import android.view.View;

import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * 列表中的一个分组：可选头部加若干条目
 */
public abstract class StatelessSection {
    protected final SectionParameters sectionParameters;

    public StatelessSection(SectionParameters sectionParameters) {
        this.sectionParameters = sectionParameters;
    }

    public abstract int getContentItemsTotal();

    public abstract RVBaseViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RVBaseViewHolder holder, int position);

    public RVBaseViewHolder getHeaderViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }
}
