/*
 * Feeds a ViewPager from a caller-supplied fragment list plus a parallel title list matched by
 * position; both lists are kept by reference, not copied.
 */
package com.evlalor.mgd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment 分页，页标题用于 TabLayout.setupWithViewPager，顺序与 fragments 一致
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private List<String> mTitles;

    public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be null or shorter than the fragment list: with 3 fragments and 2 titles,
        // page 2 gets a null title rather than an exception.
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
    }
}
