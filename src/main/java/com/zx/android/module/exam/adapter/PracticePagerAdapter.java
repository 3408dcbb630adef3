/*
 * Serves one PracticeDetailFragment per question to a ViewPager. Fragments are cached in a map by
 * position, so repeated getItem calls return the same fragment, and destroyItem drops the entry
 * before the superclass discards the page. getItemPosition returns POSITION_NONE, so after remove
 * and notifyDataSetChanged every page is rebuilt from the shortened list.
 */
package com.zx.android.module.exam.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zx.android.bean.PracticeDetailBean;
import com.zx.android.module.exam.fragment.PracticeDetailFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PracticePagerAdapter extends FragmentStatePagerAdapter {
    private List<PracticeDetailBean.DataBean> dataList;
    private Map<Integer, PracticeDetailFragment> fragments = new HashMap<>();
    private int typeMode;
    private String sId;
    private String courseId;
    private String subjectId;

    public PracticePagerAdapter(FragmentManager fragmentManager, List<PracticeDetailBean
            .DataBean> dataList, int typeMode,String sId, String courseId, String subjectId) {
        super(fragmentManager);
        // The caller's list is kept by reference, so remove also shrinks the caller's list.
        this.dataList = dataList;
        this.typeMode = typeMode;
        this.sId = sId;
        this.courseId = courseId;
        this.subjectId = subjectId;
    }

    @Override
    public PracticeDetailFragment getItem(int position) {
        PracticeDetailFragment targetFragment = fragments.get(position);
        if (targetFragment == null) {
            // Each fragment receives a 1-based number and the total count; position 0 of 10
            // questions gets 1 and 10.
            targetFragment = PracticeDetailFragment.newInstance(position + 1, dataList.size(),
                    dataList.get(position),typeMode,sId,courseId,subjectId);
            fragments.put(position, targetFragment);
        }
        return targetFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cache entry goes first, so a later getItem at this position builds a fresh fragment.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }


    public void remove(int pos) {
        dataList.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager destroy and re-create pages after a change,
        // which keeps pages after a removed index from showing stale questions.
        return POSITION_NONE;
    }
}
