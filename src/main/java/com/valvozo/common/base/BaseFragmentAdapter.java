/*
 * Feeds a ViewPager from a list of fragments. setFragments swaps the whole list: it removes the
 * old fragments from the FragmentManager and flushes that removal at once, then calls
 * notifyDataSetChanged. The pager then asks getItemPosition about each page it holds, and any
 * fragment no longer in the list gets POSITION_NONE, so the pager drops that page and asks getItem
 * for the new one.
 */
package com.valvozo.common.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 Fragment 适配器
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList = new ArrayList<>();

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> mTitles) {
        super(fm);
        // The caller's list is kept by reference, not copied, so later changes to it show after
        // the next notifyDataSetChanged.
        this.fragmentList = fragmentList;
    }

    /** 换掉全部页面:先把旧的 Fragment 从 FragmentManager 移除 */
    public void setFragments(FragmentManager fm, List<Fragment> fragments, List<String> mTitles) {
        if (fragmentList != null && !fragmentList.isEmpty()) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : fragmentList) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        this.fragmentList = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    /** setFragments 换掉的旧 Fragment 不再有位置, ViewPager 重新取新的 */
    @Override
    public int getItemPosition(Object object) {
        return fragmentList != null && fragmentList.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }
}
