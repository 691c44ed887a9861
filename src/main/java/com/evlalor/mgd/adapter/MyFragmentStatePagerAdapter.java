/*
 * Serves pages straight from a caller-supplied fragment list held by reference; the superclass
 * handles saving and dropping fragments that leave the screen.
 */
package com.evlalor.mgd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 页数较多时使用，离开屏幕的 Fragment 会被销毁
 */
public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments;

    public MyFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages instead of throwing.
        return mFragments == null ? 0 : mFragments.size();
    }
}
