/*
 * Hands the ViewPager the caller's fragment list by position; the count and pages follow that same
 * list, which is held and not copied.
 */
package com.zenvorio.qingcheng.user.recharge;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the recharge fragments the activity built (VIP and/or coin), in list order. The
 * fragments are kept, so their listeners stay wired to the activity.
 */
public class RechargePageAdapter extends FragmentPagerAdapter {
    private final List<RechargePageFragment> mFragments;

    public RechargePageAdapter(@NonNull FragmentManager fm, List<RechargePageFragment> fragments) {
        // With this behaviour only the page on screen reaches RESUMED; the others stop at STARTED,
        // so onResume marks the visible page.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
