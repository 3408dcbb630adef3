/*
 * A tab title that restyles itself from a selection fraction.
 */
package com.zx.android.views.tab.magicindicator.buildins.commonnavigator.abs;

/**
 * 页签标题，selectedFraction：0 未选中，1 选中，之间为滑动过渡
 */
public interface IPagerTitleView {
    void onTransition(float selectedFraction);
}
