/*
 * Supplies one ExamDetailFragment per question to a ViewPager through FragmentStatePagerAdapter.
 * Fragments are cached by position in fragmentMap and dropped from it when the pager destroys
 * them. Every page gets the same typeMode, apiMode and examId.
 */
package com.zx.android.module.study.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zx.android.bean.WeekExamDetailBean;
import com.zx.android.module.study.ExamDetailFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekExamPagerAdapter extends FragmentStatePagerAdapter {
    private List<WeekExamDetailBean.DataBean> dataList;
    private int typeMode;
    private int apiMode;
    private String examId;


    /**
     * Maps page position to its fragment so getItem hands back the same instance while the page is
     * alive.
     */
    private Map<Integer, ExamDetailFragment> fragmentMap = new HashMap<>();

    public WeekExamPagerAdapter(FragmentManager fm, List<WeekExamDetailBean.DataBean> list, int typeMode, int apiMode, String examId) {
        super(fm);
        this.dataList = list;
        this.typeMode = typeMode;
        this.apiMode = apiMode;
        this.examId = examId;
    }

    @Override
    public ExamDetailFragment getItem(int i) {
        ExamDetailFragment fragment = fragmentMap.get(i);
        if (null == fragment) {
            // Passes a one-based page number and the total, e.g. i 0 of 20 questions gives 1 and
            // 20, along with that question's bean.
            ExamDetailFragment newFragment = ExamDetailFragment.newInstance(i + 1, dataList.size(), dataList.get(i), typeMode, apiMode, examId);
            fragmentMap.put(i, newFragment);
            return newFragment;
        } else {
            return fragment;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removing the entry makes the next getItem for this position build a new fragment.
        fragmentMap.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged
        // and rebuild it.
        return POSITION_NONE;
    }

}
