/*
 * Supplies the ViewPager's pages: position 0 the distance fragment, 1 the time fragment, 2 the
 * calorie fragment, matching the tab order. Fragments are created on first request and cached by
 * position, so a repeat request for the same position returns the same instance.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorlebex.hitfitpro.main.weeklyexercise.view.WeeklyCalorieFragment;
import com.dorlebex.hitfitpro.main.weeklyexercise.view.WeeklyDiatanceFragment;
import com.dorlebex.hitfitpro.main.weeklyexercise.view.WeeklyTimeFragment;

import java.util.HashMap;

/**
 * @Description Title : 周运动的 Fragment PagerAdapter
 */
public class WeeklyExercisePagerAdapter extends FragmentPagerAdapter {
    private HashMap<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();
    /**
     * Fixed at construction; the activity passes its tab count.
     */
    private int pageCount;

    public WeeklyExercisePagerAdapter(FragmentManager fm,int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        return getOrCreateFragment(position);
    }

    private Fragment getOrCreateFragment(int position){
        Fragment fragment = fragments.get(position);
        if(fragment == null){
            switch (position){
                case 0:
                    fragment = new WeeklyDiatanceFragment();
                    break;
                case 1:
                    fragment = new WeeklyTimeFragment();
                    break;
                case 2:
                    fragment = new WeeklyCalorieFragment();
                    break;
                default:
                    break;
            }

            // A position outside 0 to 2 stores and returns null, and because the next lookup finds
            // null again, that position is retried on every request.
            fragments.put(position, fragment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
