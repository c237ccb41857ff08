/*
 * Serves a fixed list of fragments to a ViewPager by position. The list passed in is used
 * directly, and its size is the page count.
 */
package com.galsatix.zjtc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * @Description 主页各个Fragment的Adapter
 */
public class FmtPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragments;

    public FmtPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the page's fragment is not already held by the
        // FragmentManager.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
