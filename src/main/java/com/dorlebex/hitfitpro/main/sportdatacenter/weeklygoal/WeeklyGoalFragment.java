/*
 * Inflates the weekly goal panel, binds its views with ButterKnife and gathers the seven day
 * buttons into a Sunday-first list. A tap on the setup button or anywhere on the panel opens
 * WeeklyGoalsSettingActivity on tab 0 and finishes the current activity.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeeklyGoalFragment extends Fragment {

    @BindView(R.id.ll_fragment_weekly_goal)
    LinearLayout linearLayoutFragmentWeeklyGoal;

    @BindView(R.id.btn_setup)
    NormalButton btnSetup;

    @BindView(R.id.iv_goalIcon)
    ImageView ivGoalIcon;

    @BindView(R.id.sun_in_sport_data_center_weekly_goal)
    Button btnSun;

    @BindView(R.id.mon_in_sport_data_center_weekly_goal)
    Button btnMon;

    @BindView(R.id.tue_in_sport_data_center_weekly_goal)
    Button btnTue;

    @BindView(R.id.wed_in_sport_data_center_weekly_goal)
    Button btnWed;

    @BindView(R.id.thu_in_sport_data_center_weekly_goal)
    Button btnThu;

    @BindView(R.id.fri_in_sport_data_center_weekly_goal)
    Button btnFri;

    @BindView(R.id.sat_in_sport_data_center_weekly_goal)
    Button btnSat;

    private HashMap<Integer, List<SportRecord>> sportRecordsByType = new HashMap<>();
    private List<Button> buttons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_weekly_goal, container, false);
        // Binding must come before the list below, since the button fields are null until then.
        ButterKnife.bind(this, view);

        // List order is Sunday first, so index 0 is Sunday and index 6 is Saturday.
        buttons = new ArrayList<>();
        buttons.add(btnSun);
        buttons.add(btnMon);
        buttons.add(btnTue);
        buttons.add(btnWed);
        buttons.add(btnThu);
        buttons.add(btnFri);
        buttons.add(btnSat);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.btn_setup, R.id.ll_fragment_weekly_goal})
    public void onViewClicked(View view) {
        // Both ids lead to the same action; the case falls through to the only body, so no break
        // is needed.
        switch (view.getId()) {
            case R.id.btn_setup:
            case R.id.ll_fragment_weekly_goal:
                Intent intent = new Intent(getActivity(), WeeklyGoalsSettingActivity.class);
                // The extra selects tab 0 of the settings screen.
                intent.putExtra(PrefKeys.weeklyGoalTab, 0);
                startActivity(intent);
                // Finishing right after starting the settings screen removes this host from the
                // back stack, so Back does not return to it.
                getActivity().finish();
        }
    }
}
