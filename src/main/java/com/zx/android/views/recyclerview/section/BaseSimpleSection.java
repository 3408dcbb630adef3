/*
 * Minimal StatelessSection that reports zero content items, returns no item view holder and binds
 * nothing, leaving the header view holder to the superclass.
 */
package com.zx.android.views.recyclerview.section;

import android.view.View;

import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

public class BaseSimpleSection extends StatelessSection {


    public BaseSimpleSection(SectionParameters sectionParameters) {
        super(sectionParameters);
    }

    @Override
    public int getContentItemsTotal() {
        return 0;
    }

    @Override
    public RVBaseViewHolder getItemViewHolder(View view) {
        // Returns null, so a subclass that reports any content items needs to override this as
        // well.
        return null;
    }

    @Override
    public void onBindItemViewHolder(RVBaseViewHolder holder, int position) {

    }

    @Override
    public RVBaseViewHolder getHeaderViewHolder(View view) {
        return super.getHeaderViewHolder(view);
    }
}
