/*
 * Builds a row of tab titles from an adapter, with an optional indicator behind them, then drives
 * both from page events. setAdapter rebuilds everything, so setAdjustMode must be called before it
 * to take effect. In adjust mode the titles share the width equally. Otherwise the row sits in a
 * horizontal scroll view that centres the selected title. The titleViews list is passed to the
 * indicator so it can read title positions.
 */
package com.zx.android.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一排页签标题加指示线；adjustMode 时标题平分宽度，否则可横向滚动
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private IPagerIndicator indicator;
    private HorizontalScrollView scrollView;
    /**
     * Each element is the adapter's IPagerTitleView cast to View, so title objects must be View
     * subclasses.
     */
    private final List<View> titleViews = new ArrayList<>();

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        init();
    }

    private void init() {
        removeAllViews();
        titleViews.clear();
        Context context = getContext();
        FrameLayout layer = new FrameLayout(context);
        LinearLayout titleContainer = new LinearLayout(context);
        // A count of 0 leaves titleViews empty, and the final onPageSelected(0) then skips the
        // titles and the scroll.
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(context, i);
            titleViews.add(title);
            // Width 0 with weight 1 splits the row evenly. Otherwise each title wraps its content.
            // Here -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
            titleContainer.addView(title, adjustMode ? new LinearLayout.LayoutParams(0, -1, 1f) : new LinearLayout.LayoutParams(-2, -1));
        }
        indicator = adapter.getIndicator(context);
        if (indicator != null) {
            indicator.onPositionDataProvide(titleViews);
            // The indicator is added before the titles, so it draws beneath them.
            layer.addView((View) indicator, new LayoutParams(-1, -1));
        }
        layer.addView(titleContainer, new LayoutParams(adjustMode ? -1 : -2, -1));
        if (adjustMode) {
            scrollView = null;
            addView(layer, new LayoutParams(-1, -1));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(layer, new LayoutParams(-2, -1));
            addView(scrollView, new LayoutParams(-1, -1));
        }
        onPageSelected(0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (int i = 0; i < titleViews.size(); i++) {
            // During a swipe from page 2 to page 3 at offset 0.3, title 2 gets 0.7, title 3 gets
            // 0.3 and every other title gets 0.
            float f = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
            ((IPagerTitleView) titleViews.get(i)).onTransition(f);
        }
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        for (int i = 0; i < titleViews.size(); i++) {
            ((IPagerTitleView) titleViews.get(i)).onTransition(i == position ? 1 : 0);
        }
        if (indicator != null) indicator.onPageSelected(position);
        if (scrollView != null && position < titleViews.size()) {
            View title = titleViews.get(position);
            // Centres the title: a 100 px title at left 400 in a 300 px scroll view scrolls to 400
            // - (300 - 100) / 2 = 300.
            scrollView.smoothScrollTo(title.getLeft() - (scrollView.getWidth() - title.getWidth()) / 2, 0);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }
}
