/*
 * Feeds a ViewPager with a caller-supplied list of fragments, one page per entry, and labels the
 * pages from a fixed two-entry title array.
 */
package com.dravizo.qiaotalk.module.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ConversationPagerAdapter extends FragmentPagerAdapter{

    private String[] titles = {"消息","通话记录"};

    private List<Fragment> fragments;

    public ConversationPagerAdapter(FragmentManager fm ,List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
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
        // Titles are looked up by page position in a two-element array, so this only has a title
        // for positions 0 and 1.
        return titles[position];
    }

}
