/*
 * Fragment that shows the weekly time layout and adds no behaviour of its own.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.hitfitpro.R;

public class WeeklyTimeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_weekly_time, container, false);
        return view;
    }
}
