/*
 * Pager adapter over a caller-supplied list of HomeSortFragment pages; setList swaps the list and
 * forces the pager to rebuild its pages.
 */
package com.zx.android.module.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zx.android.module.home.HomeSortFragment;

import java.util.List;

public class HomeViewPagerAdapter extends FragmentPagerAdapter {

    private List<HomeSortFragment> fragments;

    public HomeViewPagerAdapter(FragmentManager fm, List<HomeSortFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty list yields null here, though getCount reports 0 in that case.
        return (fragments == null || fragments.size() == 0) ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the fragment instance's identity, so a new fragment at the same
        // position gets a new id instead of reusing the old one's tag.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object makes notifyDataSetChanged drop and re-place
        // all pages.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Fragments still in the current list stay attached; only ones no longer listed, or all of
        // them when the list is null, go through the default detach.
        if (fragments == null || !fragments.contains(object)) {
            super.destroyItem(container, position, object);
        }
    }

    public void setList(List<HomeSortFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

}
