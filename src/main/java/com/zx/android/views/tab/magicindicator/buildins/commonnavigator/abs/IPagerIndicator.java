/*
 * Indicator driven by page events. It first receives the title views whose positions it uses to
 * place itself.
 */
package com.zx.android.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * 页签指示线，按标题的位置绘制
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<View> titleViews);
}
