/*
 * Supplies one TheaterItemPageFragment per tab bean in the given list, and the page count is the
 * list's size. The list is held by reference. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the
 * visible page reach the resumed state.
 */
package com.zenvorio.qingcheng.theater;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;

import java.util.List;

public class TheaterPageAdapter extends FragmentStatePagerAdapter {
    private final List<TheaterTabInfoBean> mTabList;

    public TheaterPageAdapter(@NonNull FragmentManager fm, List<TheaterTabInfoBean> tabList) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mTabList = tabList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return TheaterItemPageFragment.newInstance(mTabList.get(position));
    }

    @Override
    public int getCount() {
        return mTabList.size();
    }
}
