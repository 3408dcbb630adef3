/*
 * Checks LazyFragment inside a ViewPager with a FragmentPagerAdapter. With an offscreen limit of
 * 2, all three tabs are created at once, but onLazyInit runs only when a tab is first shown, and
 * only once. The built content lands inside the fragment's own view. Tab counts its lazy builds
 * and resumes so the assertions can tell creation apart from showing.
 */
package com.zx.android.test.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zx.android.base.LazyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Tabs in a ViewPager, as the main screen holds them: each builds its content on first show only. */
@RunWith(RobolectricTestRunner.class)
public class LazyFragmentTest {

    /**
     * built counts onLazyInit calls and resumed counts onFragmentResume calls. The content carries
     * id text1 so a test can see whether it was built.
     */
    public static class Tab extends LazyFragment {
        int built, resumed;

        @Override
        protected void onLazyInit(Bundle savedInstanceState) {
            built++;
            TextView content = new TextView(getActivity());
            content.setId(android.R.id.text1);
            // The assertions below expect setContentView to place the content as a direct child of
            // the fragment's view.
            setContentView(content);
        }

        @Override
        protected void onFragmentResume() {
            resumed++;
        }

        /**
         * Only the lazy hooks matter here, so the BaseFragment-style hooks are empty.
         */
        @Override
        protected void initViews() {
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void initListeners() {
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Test
    public void aTabBuildsItsContentOnceWhenFirstShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Tab> tabs = Arrays.asList(new Tab(), new Tab(), new Tab());
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        // A limit of 2 with three tabs creates every page immediately, so tab 2 has a view but no
        // content until it is shown.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        // Idling lets the adapter's fragment transaction run and attach the tabs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, tabs.get(0).built);
        assertNotNull(tabs.get(0).findViewById(android.R.id.text1));
        assertEquals("created but not shown", 0, tabs.get(2).built);
        assertNotNull(tabs.get(2).getView());
        assertNull(tabs.get(2).findViewById(android.R.id.text1));

        // Jumping without animation shows tab 2 directly.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.get(2).built);
        assertEquals(1, tabs.get(2).resumed);
        assertNotNull(tabs.get(2).findViewById(android.R.id.text1));
        assertEquals("the shown content sits in the view the pager holds",
                tabs.get(2).getView(), tabs.get(2).findViewById(android.R.id.text1).getParent());

        // Going to tab 0 and back to tab 2 must not rebuild either tab. Tab 1 was never selected,
        // so it stays unbuilt even though it was created.
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.get(2).built);
        assertEquals(1, tabs.get(0).built);
        assertEquals(0, tabs.get(1).built);
    }
}
