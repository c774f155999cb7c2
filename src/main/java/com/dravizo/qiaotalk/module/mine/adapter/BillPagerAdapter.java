/*
 * Feeds a ViewPager with a caller-supplied list of fragments, titled with two fixed tab labels,
 * one for spending and one for income.
 */
package com.dravizo.qiaotalk.module.mine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class BillPagerAdapter extends FragmentPagerAdapter {
    private String[] titles = new String[]{"支出", "收入"};
    private List<Fragment> fragments;

    public BillPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Only this constructor sets fragments, which getItem and getCount read; the list order must
     * match the two titles.
     */
    public BillPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
