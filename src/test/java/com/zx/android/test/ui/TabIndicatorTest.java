/*
 * Wires a three-page ViewPager to a MagicIndicator whose CommonNavigator builds three
 * ScaleTransitionPagerTitleView titles and a line indicator. The pager's change events are
 * forwarded by hand to the indicator, and each title's tap sets the pager item. The test checks
 * that the selected title's text is red and the others black after setup, after a jump and after a
 * tap, and that adjust mode gives the titles equal widths.
 */
package com.zx.android.test.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zx.android.views.tab.magicindicator.MagicIndicator;
import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The title bar wired to a ViewPager as the tabbed screens do it. */
@RunWith(RobolectricTestRunner.class)
public class TabIndicatorTest {
    /**
     * Titles are collected in the order getTitleView builds them, and colors() reads them in that
     * order.
     */
    private final List<ScaleTransitionPagerTitleView> titles = new ArrayList<>();

    @Test
    public void titlesFollowThePagerAndTapsMoveIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ViewPager pager = new ViewPager(activity);
        // Each page is a blank View, and a page matches its object by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        final MagicIndicator indicator = new MagicIndicator(activity);
        CommonNavigator navigator = new CommonNavigator(activity);
        // Adjust mode spreads the titles across the bar. The width check below expects the first
        // and last titles to be equal within 1 px.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView title = new ScaleTransitionPagerTitleView(context);
                title.setNormalColor(Color.BLACK);
                title.setSelectedColor(Color.RED);
                // The selected scale is held at 1.0.
                title.setMaxScale(1.0f);
                title.setText("页签" + index);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Called after layout, setCurrentItem(index) scrolls smoothly, so the test
                        // advances time before checking the result.
                        pager.setCurrentItem(index);
                    }
                });
                titles.add(title);
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator line = new LinePagerIndicator(context);
                line.setColors(Color.RED);
                // MODE_EXACTLY with a line width of 15 sets the indicator line to that fixed
                // width.
                line.setMode(LinePagerIndicator.MODE_EXACTLY);
                line.setLineWidth(15);
                return line;
            }
        });
        indicator.setNavigator(navigator);
        // The indicator is not attached to the pager any other way, so all three events are
        // forwarded by hand.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                indicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                indicator.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                indicator.onPageScrollStateChanged(i);
            }
        });
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bar is 90 px tall above the pager, which takes the remaining height.
        root.addView(indicator, new LinearLayout.LayoutParams(-1, 90));
        root.addView(pager, new LinearLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        // Page 0 is selected at start, so only the first title is red.
        assertEquals("[red, black, black]", colors());
        assertEquals(titles.get(0).getWidth(), titles.get(2).getWidth(), 1.0);
        // A jump without animation updates the colors synchronously, without idling.
        pager.setCurrentItem(2, false);
        assertEquals("[black, black, red]", colors());
        titles.get(1).performClick();
        // Two seconds of looper time let the smooth scroll from the tap finish.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("[black, red, black]", colors());
    }

    /**
     * Each title's current text color is mapped to "red" or "black", and any other value is
     * written in hex, so a blended color shows up plainly in a failure message.
     */
    private String colors() {
        List<String> names = new ArrayList<>();
        for (ScaleTransitionPagerTitleView t : titles) {
            int c = t.getCurrentTextColor();
            names.add(c == Color.RED ? "red" : c == Color.BLACK ? "black" : Integer.toHexString(c));
        }
        return names.toString();
    }
}
