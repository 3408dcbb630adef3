/*
 * Serves a replaceable list of Fragments to a ViewPager. FragmentStatePagerAdapter destroys pages
 * that leave the kept range and saves only their state.
 */
package com.zx.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 分类页：setList 换成新的一组Fragment后，旧页面全部重建
 */
public class SortViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<? extends Fragment> fragments;

    public SortViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setList(List<? extends Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * Returning POSITION_NONE for every page makes the ViewPager drop and recreate each current
     * page on notifyDataSetChanged, which is what lets setList take effect.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
