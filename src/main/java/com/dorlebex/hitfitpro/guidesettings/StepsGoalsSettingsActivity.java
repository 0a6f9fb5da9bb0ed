/*
 * The picker works by index: index i means (i + 1) * 1000 steps, and every read and write converts
 * through STEP_UNIT. The goal travels in the extras Bundle under BUNDLE_GOAL, so going back to
 * UserHWeightActivity and returning keeps the picked value. Only confirm writes it to the
 * database.
 */
package com.dorlebex.hitfitpro.guidesettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.net.RequestDispatcher;
import com.dorlebex.hitfitpro.protocol.command.SportInfoSetRequest;
import com.dorlebex.hitfitpro.protocol.command.UserInfoSetRequest;

/**
 * Last setup screen (progress 3): the daily step goal, picked in steps of 1000. Confirm stores the
 * goal and progress 4, sends both to the server unless guest, and opens MainActivity.
 */
public class StepsGoalsSettingsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The picker's step, and also the smallest goal.
	 */
	private static final int STEP_UNIT = 1000;
	NumberPickerView pickerStepGoal;
	Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_steps_goals_settings);
		pickerStepGoal = (NumberPickerView) findViewById(R.id.picker_stepGoal);
		// Index 0 is 1000 steps, the last index 30000.
		String[] values = new String[30];
		for (int i = 0; i < values.length; i++) {
			values[i] = String.valueOf((i + 1) * STEP_UNIT);
		}
		pickerStepGoal.setDisplayedValues(values);
		pickerStepGoal.setMinValue(0);
		pickerStepGoal.setMaxValue(values.length - 1);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.rly_confirm).setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Taken from the Intent on every start, so after a stop the picker returns to the incoming
		// goal.
		extras = getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		// Falls back to the stored daily goal. Example: 8000 gives index 8000 / 1000 - 1 = 7;
		// integer division rounds a goal of 8500 down to the same index 7.
		int goal = extras.getInt(PrefKeys.BUNDLE_GOAL, DatabaseManager.getInstance().getDailyStepGoal());
		pickerStepGoal.setValue(goal / STEP_UNIT - 1);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_back) {
			onBackPressed();
		} else if (view.getId() == R.id.rly_confirm) {
			confirm();
		}
	}

	@Override
	public void onBackPressed() {
		// Stores the current pick so that UserHWeightActivity can hand it back; index 7 stores
		// 8000.
		extras.putInt(PrefKeys.BUNDLE_GOAL, (pickerStepGoal.getValue() + 1) * STEP_UNIT);
		Intent intent = new Intent(this, UserHWeightActivity.class);
		intent.putExtras(extras);
		// Opens the previous screen as a new activity and finishes this one, in place of the
		// default back behaviour.
		startActivity(intent);
		finish();
	}

	private void confirm() {
		// Example: index 9 gives (9 + 1) * 1000 = 10000 steps.
		int steps = (pickerStepGoal.getValue() + 1) * STEP_UNIT;
		SportGoal goal = DatabaseManager.getInstance().findDefaultGoal();
		// No goal stored yet: one is created so that the step goal has a record to live in.
		if (goal == null) {
			goal = DatabaseManager.getInstance().createDefaultGoal();
		}
		goal.setDayStep(steps);
		DatabaseManager.getInstance().saveGoal(goal);
		UserProfile userProfile = DatabaseManager.getInstance().getCurrentUser();
		// Saved before any request goes out, so the local state is set even if sending fails.
		userProfile.setProgress(4);
		DatabaseManager.getInstance().saveUser(userProfile);
		// Guest users are never synced to the server.
		if (!userProfile.getUserId().equals(PrefKeys.GUEST_USER_ID)) {
			UserInfoSetRequest request = new UserInfoSetRequest();
			request.fillFromProfile(userProfile);
			RequestDispatcher.getInstance().dispatchUserInfoSet(request, context, null, 0);
			// A second request carries the goal itself, with the login token and maximum heart
			// rate from the profile.
			SportInfoSetRequest sportRequest = new SportInfoSetRequest();
			sportRequest.setLoginToken(userProfile.getLoginToken());
			sportRequest.setMaxHeart(userProfile.getMax_heart());
			sportRequest.setStepTarget(steps);
			RequestDispatcher.getInstance().dispatchSportInfoSet(sportRequest, context, null, 0);
		}
		// This screen finishes, so back from MainActivity does not return here.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
