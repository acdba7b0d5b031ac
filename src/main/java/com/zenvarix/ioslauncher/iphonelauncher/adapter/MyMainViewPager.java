/*
 * Hands a ViewPager a ready-made list of fragments, one page per entry in list order; getItem and
 * getCount read that list directly, so it must hold every page before the pager asks for one.
 */
package com.zenvarix.ioslauncher.iphonelauncher.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyMainViewPager extends FragmentStatePagerAdapter {
    private static String TAG = "MyMainViewPager";

    private List<Fragment> arrFragmentList = new ArrayList<>();

    public MyMainViewPager(FragmentManager fm, List<Fragment> list) {
        super(fm);
        arrFragmentList = list;
    }


    @Override
    public Fragment getItem(int position) {
        return arrFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return arrFragmentList.size();
    }
}
