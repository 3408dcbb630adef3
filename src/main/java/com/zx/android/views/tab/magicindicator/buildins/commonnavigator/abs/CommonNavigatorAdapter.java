/*
 * Supplies the navigator's tab count, one title view per index, and an indicator, which may be
 * null for none.
 */
package com.zx.android.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * 提供页签标题与指示线
 */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
