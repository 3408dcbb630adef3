/*
 * Serves a given list of PracticeBankSortFragment pages to a ViewPager. destroyItem has an empty
 * body, so pages leaving the offscreen window are not detached by the adapter. setList swaps in a
 * new list and refreshes the count.
 */
package com.zx.android.module.exam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zx.android.module.exam.fragment.PracticeBankSortFragment;

import java.util.List;

public class PracticeViewPagerAdapter extends FragmentPagerAdapter {
    private List<PracticeBankSortFragment> fragments;

    public PracticeViewPagerAdapter(FragmentManager fm, List<PracticeBankSortFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Fragment getItem(int position) {
        // An empty or null list yields a null fragment instead of an index error.
        return fragments == null || fragments.size() == 0 ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * The list reference is replaced and not copied. The default getItemPosition keeps existing
     * pages, so pages already created are not rebuilt by this call.
     */
    public void setList(List<PracticeBankSortFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }
}
