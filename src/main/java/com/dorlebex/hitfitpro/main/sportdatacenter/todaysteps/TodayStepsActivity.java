/*
 * Maps the daily step goal onto a 50-entry picker whose index i stands for (i + 1) × 1,000 steps.
 * onCreate loads the current goal into the picker. A click on save writes the picked value into
 * the default goal, creating that goal if it is absent, and every handled click closes the screen.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.todaysteps;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;

/**
 * Sets the daily step goal (the goal of type 1) from a picker of 1,000 to 50,000 steps in steps of
 * 1,000; saving stores it as the user's default goal and closes the screen.
 */
public class TodayStepsActivity extends BaseActivity implements View.OnClickListener {
    private static final int STEP = 1000;
    private static final int COUNT = 50;

    private NumberPickerView pickerGoal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_steps);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.todaySteps_title);
        pickerGoal = findViewById(R.id.picker_step_goal);
        String[] values = new String[COUNT];
        for (int i = 0; i < COUNT; i++) {
            // Index 0 shows "1000" and index 49 shows "50000".
            values[i] = String.valueOf((i + 1) * STEP);
        }
        pickerGoal.setDisplayedValues(values);
        pickerGoal.setMinValue(0);
        pickerGoal.setMaxValue(COUNT - 1);
        int goal = DatabaseManager.getInstance().getDailyStepGoal();
        // The goal becomes an index by goal / 1000 − 1, clamped to 0..49; 7,500 gives 6 (shown as
        // 7000), anything under 2,000 gives 0, and 80,000 gives 49.
        pickerGoal.setValue(Math.max(0, Math.min(COUNT - 1, goal / STEP - 1)));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_save) {
            SportGoal goal = DatabaseManager.getInstance().findDefaultGoal();
            if (goal == null) {
                goal = DatabaseManager.getInstance().createDefaultGoal();
            }
            // Reverses the mapping, so index 6 saves 7,000 steps whatever uneven value the goal
            // held before.
            goal.setDayStep((pickerGoal.getValue() + 1) * STEP);
            goal.setUpdateTime(System.currentTimeMillis());
            DatabaseManager.getInstance().saveGoal(goal);
        }
        // Back also lands here and closes the screen without saving.
        finish();
    }
}
