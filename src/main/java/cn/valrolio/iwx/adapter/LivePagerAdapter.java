/*
 * Supplies fragment pages from a list and titles each page by position from the titles list. A
 * page past the end of titles is titled 广播节目单 when type is broadcast, otherwise 电视节目单.
 */
package cn.valrolio.iwx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with their titles; a TV or radio channel's single untitled page is titled by
 * its type.
 */
public class LivePagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final String type;
    private final List<String> titles;

    public LivePagerAdapter(FragmentManager fm, List<Fragment> fragments, String type, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.type = type;
        this.titles = titles;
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
        // For example, with two fragments and one title, page 0 takes that title and page 1 gets
        // the type-based title; a null type falls to 电视节目单.
        if (position < titles.size()) {
            return titles.get(position);
        }
        return "broadcast".equals(type) ? "广播节目单" : "电视节目单";
    }
}
