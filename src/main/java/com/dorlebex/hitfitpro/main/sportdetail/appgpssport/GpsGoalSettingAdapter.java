/*
 * Gives a ViewPager a fixed set of fragments and their tab titles, both taken as lists in the
 * constructor. Fragments and titles are read by the same position, and the page count comes from
 * the fragment list alone.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GpsGoalSettingAdapter extends FragmentPagerAdapter {

    /**
     * Both lists are kept as passed in, not copied, so any change the caller makes to them shows
     * up here.
     */
    List<Fragment> fragments;
    List<String> titles;

    public GpsGoalSettingAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 up to getCount() minus 1, which the pager takes from the fragment
        // list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The title list has to be at least as long as the fragment list, or a title lookup for a
        // valid page throws IndexOutOfBoundsException.
        return titles.get(position);
    }
}
