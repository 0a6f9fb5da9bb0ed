/*
 * Lets the user pick one goal value for a GPS sport on a wheel picker and then starts the sport
 * with it. goalType selects the kind of goal: 0 distance, 1 time in seconds, 2 calories.
 * initPicker builds the picker entries, the tip text and the starting value for that kind, and the
 * change listener keeps goalValue and the label in step with the selected index. On confirm the
 * value is wrapped in a SportGoal and sent to StartAppGpsSportActivity, and the host activity is
 * finished.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.entity.SportGoal;

import java.util.ArrayList;
import java.util.List;

public class AppGpsSettingFragment extends Fragment {
    @BindView(R.id.tv_currentGoal)
    TextView tvCurrentGoal;
    @BindView(R.id.picker_goal)
    NumberPickerView pickerGoal;
    @BindView(R.id.rlay_currentGoal)
    RelativeLayout rlayCurrentGoal;
    @BindView(R.id.iv_steps_target_confirm)
    ImageView ivStepsTargetConfirm;
    @BindView(R.id.tv_goalTip)
    TextView tvGoalTip;
    Unbinder unbinder;
    /**
     * Current goal in the unit the picker shows (km or miles, seconds, or kcal); it starts at the
     * value of the first entry.
     */
    float goalValue;
    private int goalType = 0;
    private int sportType = 0;

    public AppGpsSettingFragment() {
        // Required empty public constructor
    }

    /**
     * Both types also go into the fragment's arguments, which the system keeps when it recreates
     * the fragment through the empty constructor.
     */
    @SuppressLint("ValidFragment")
    public AppGpsSettingFragment(int type, int sportType) {
        this.goalType = type;
        this.sportType = sportType;
        Bundle args = new Bundle();
        args.putInt("goalType", type);
        args.putInt("sportType", sportType);
        setArguments(args);
    }

    public int getSportType() {
        return sportType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_app_gps_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Arguments override the fields, so a fragment rebuilt through the empty constructor still
        // gets both types back; without arguments the fields keep 0.
        if (getArguments() != null) {
            goalType = getArguments().getInt("goalType");
            sportType = getArguments().getInt("sportType");
        }
        initPicker();
        return view;
    }

    private void initPicker() {
        List<String> pickerDataList = new ArrayList<>();
        // Sport types without a case below keep the default "walking" in the tip.
        String typeStr = "walking";
        switch (SportType.valueOf(getSportType())) {
            case WALK:
                typeStr = "walking";
                break;
            case RUN:
                typeStr = "running";
                break;
            case BIKE:
                typeStr = "biking";
                break;
            case HIKE:
                typeStr = "hiking";
                break;
            case RUNINDOOR:
                typeStr = "run indoor";
                break;
            case TRAILRUN:
                typeStr = "trail run";
                break;
        }
        /**设置运动目标*/
        if (goalType == 0) {
            // Only the unit word in the tip follows the unit setting; the entries are the same
            // numbers and are read as miles or kilometres.
            if (UnitConverter.isImperial(getActivity()) == 1) {
                tvGoalTip.setText(getString(R.string.gpsSport_Set) + " " + typeStr + " " + getString(R.string.gpsSport_distanceMi));
            } else {
                tvGoalTip.setText(getString(R.string.gpsSport_Set) + " " + typeStr + " " + getString(R.string.gpsSport_distanceKm));
            }
            // 197 entries from 1 + 0.25·i: index 0 is 1.0, index 4 is 2.0, index 196 is 50.0.
            for (int i = 0; i < 197; i++) {
                pickerDataList.add(String.valueOf(1 + 0.25f * i));
            }
            pickerGoal.setValue(0);
        } else if (goalType == 1) {
            // 60 entries in 10-minute steps shown through DateUtils.formatDuration: index 0 is 600
            // s, index 5 is 3600 s, index 59 is 36000 s.
            for (int i = 0; i < 60; i++) {
                pickerDataList.add(DateUtils.formatDuration(10 * 60 * (i + 1)));
            }
            tvGoalTip.setText(getString(R.string.gpsSport_Set) + " " + typeStr + " time");
            pickerGoal.setValue(0);
        } else if (goalType == 2) {
            // 10 entries: 50, 100, and so on up to 500 kcal.
            for (int i = 0; i < 10; i++) {
                pickerDataList.add("" + 50 * (i + 1));
            }
            tvGoalTip.setText(getString(R.string.gpsSport_kcalTips));
            pickerGoal.setValue(0);
        }
        // The array length sets the picker's range, so the highest index is one less than the
        // number of entries, for example 196 for distance.
        String[] pickerDate = pickerDataList.toArray(new String[pickerDataList.size()]);
        pickerGoal.setDisplayedValues(pickerDate);
        pickerGoal.setMinValue(0);
        pickerGoal.setMaxValue(pickerDate.length - 1);
        pickerGoal.setSelectedTextColor(getResources().getColor(R.color.mainWhite));
        pickerGoal.setNormalTextColor(getResources().getColor(R.color.mainGray));
        // The starting values match index 0 of each list, so goalValue is correct even if the
        // picker is never moved; any type other than 0 or 1 falls to the calorie value.
        if (goalType == 0) {
            tvCurrentGoal.setText("1.0");
            goalValue = 1.0f;
        } else if (goalType == 1) {
            tvCurrentGoal.setText(DateUtils.formatDuration(600));
            goalValue = 600;
        } else {
            tvCurrentGoal.setText("50");
            goalValue = 50;
        }
        pickerGoal.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

                // The value is recomputed from the index with the same formulas that built the
                // entries, not parsed from the displayed text. For newVal 3 this gives 1.75 for
                // distance, 2400 s for time and 200 kcal.
                if (goalType == 0) {
                    tvCurrentGoal.setText((1 + 0.25f * newVal) + "");
                    goalValue = 1 + 0.25f * newVal;
                } else if (goalType == 1) {
                    int time = 10 * 60 * (newVal + 1);
                    tvCurrentGoal.setText(DateUtils.formatDuration(time));
                    goalValue = time;
                } else {
                    tvCurrentGoal.setText("" + (50 * (1 + newVal)));
                    goalValue = 50 * (1 + newVal);
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView, since the fragment can outlive its view.
        unbinder.unbind();
    }

    @OnClick(R.id.iv_steps_target_confirm)
    public void onViewClicked() {
        // Disabled at once so a second tap cannot start the sport twice before the host activity
        // finishes.
        ivStepsTargetConfirm.setEnabled(false);
        SportGoal sportGoal;
        // Only a distance goal under the imperial setting is changed: the picked value is divided
        // by UnitConverter.MILE_PER_KM and raised by 0.0001. Time and calorie goals pass
        // unchanged.
        if (UnitConverter.isImperial(getActivity()) == 1 && goalType == 0) {
            //imperial
            sportGoal = new SportGoal(sportType, false, goalType, goalValue / UnitConverter.MILE_PER_KM + 0.0001f);
        } else {
            //metric
            sportGoal = new SportGoal(sportType, false, goalType, goalValue);
        }
        Intent intent = new Intent(getActivity(), StartAppGpsSportActivity.class);
        // The goal travels as the "data" extra, so SportGoal must be a type an Intent can carry.
        intent.putExtra("data", sportGoal);
        intent.putExtra("key_setting_type", 1);
        startActivity(intent);
        // getActivity() can be null once the fragment is detached, so finishing the host is
        // guarded.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
