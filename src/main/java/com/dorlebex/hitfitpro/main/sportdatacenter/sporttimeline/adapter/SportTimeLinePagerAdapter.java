/*
 * Serves a fixed set of fragments to a ViewPager, with the tab titles read from a parallel list in
 * the same order.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the sport timeline (day, week, month, total); the titles are paired with the fragments
 * by position and name the tabs.
 */
public class SportTimeLinePagerAdapter extends FragmentPagerAdapter {
    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;

    public SportTimeLinePagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<Fragment> fragments) {
        super(fm);
        // Both lists are stored by reference, so later changes made by the caller show through
        // here.
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows fragments only; titles must be at least as long, or getPageTitle
        // throws.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
