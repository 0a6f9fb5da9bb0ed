/*
 * Keeps its Bundle across onStart calls: the first start copies the Intent extras. The exercise
 * type falls back to the saved profile's value when the extras carry none. Each tap saves the
 * profile at once, so the choice survives even if the user leaves before confirming.
 */
package com.dorlebex.hitfitpro.guidesettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.net.RequestDispatcher;
import com.dorlebex.hitfitpro.protocol.command.UserInfoSetRequest;

/**
 * First setup screen (progress 0): the user picks how much he exercises. The choice is written
 * into the extras Bundle passed along the guide and into the current UserProfile; confirm stores
 * progress 1 and opens UserInfoSettingActivity.
 */
public class FirstUseActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * One row per exercise type; the row's index plus 1 is the type stored in the profile.
	 */
	private final int[] exerciseTypeIds = {R.id.tv_exerciseType1, R.id.tv_exerciseType2, R.id.tv_exerciseType3};
	/**
	 * Labels in the same order as exerciseTypeIds.
	 */
	private final int[] exerciseTypeNames = {R.string.firstUse_exerciseLight, R.string.firstUse_exerciseModerate, R.string.firstUse_exerciseIntense};
	/**
	 * Filled in onStart, before any click can arrive.
	 */
	Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_use);
		for (int i = 0; i < exerciseTypeIds.length; i++) {
			((TextView) findViewById(exerciseTypeIds[i])).setText(exerciseTypeNames[i]);
			findViewById(exerciseTypeIds[i]).setOnClickListener(this);
		}
		findViewById(R.id.rly_confirm).setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Kept from an earlier start, so a tap made before the activity was stopped is not
		// replaced by the Intent's original extras.
		if (extras == null) {
			extras = getIntent().getExtras();
		}
		if (extras == null) {
			extras = new Bundle();
		}
		// Example: extras with no type and a profile of type 2 highlight the second row.
		if (!extras.containsKey(PrefKeys.BUNDLE_EXERCISE_TYPE)) {
			extras.putInt(PrefKeys.BUNDLE_EXERCISE_TYPE, DatabaseManager.getInstance().getCurrentUser().getExerciseType());
		}
		showExerciseType(extras.getInt(PrefKeys.BUNDLE_EXERCISE_TYPE));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.rly_confirm) {
			confirm();
			return;
		}
		for (int i = 0; i < exerciseTypeIds.length; i++) {
			if (view.getId() == exerciseTypeIds[i]) {
				// Stored 1-based: tapping the first row stores 1.
				extras.putInt(PrefKeys.BUNDLE_EXERCISE_TYPE, i + 1);
				UserProfile userProfile = DatabaseManager.getInstance().getCurrentUser();
				userProfile.setExerciseType(i + 1);
				// Saved on every tap, not only on confirm.
				DatabaseManager.getInstance().saveUser(userProfile);
				showExerciseType(i + 1);
			}
		}
	}

	/**
	 * Highlights the row whose index + 1 equals exerciseType; a value outside 1..3 leaves every
	 * row gray.
	 */
	private void showExerciseType(int exerciseType) {
		for (int i = 0; i < exerciseTypeIds.length; i++) {
			((TextView) findViewById(exerciseTypeIds[i])).setTextColor(getResources().getColor(
					i + 1 == exerciseType ? R.color.mainBlue : R.color.mainGray));
		}
	}

	/**
	 * Progress 1 is stored locally first; guests are never synced to the server.
	 */
	private void confirm() {
		UserProfile userProfile = DatabaseManager.getInstance().getCurrentUser();
		userProfile.setProgress(1);
		DatabaseManager.getInstance().saveUser(userProfile);
		if (!userProfile.getUserId().equals(PrefKeys.GUEST_USER_ID)) {
			UserInfoSetRequest request = new UserInfoSetRequest();
			request.fillFromProfile(userProfile);
			// The screen moves on right after dispatching, without waiting here for an answer.
			RequestDispatcher.getInstance().dispatchUserInfoSet(request, context, null, 0);
		}
		Intent intent = new Intent(this, UserInfoSettingActivity.class);
		// Passes the Bundle, with BUNDLE_EXERCISE_TYPE, on to UserInfoSettingActivity.
		intent.putExtras(extras);
		startActivity(intent);
		// Finished so that back does not return here.
		finish();
	}
}
