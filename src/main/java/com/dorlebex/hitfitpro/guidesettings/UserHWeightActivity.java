/*
 * Lets the user set height and weight during setup, saving each picked value straight to the
 * current user record and carrying it forward in the intent extras. onStart subscribes to
 * MeasureSample events and loads the extras. The picker dialogs post samples, and onMeasureSample
 * stores and redisplays them. onStop unsubscribes again. Back and confirm both replace this screen
 * with a neighbouring setup screen and hand over the same extras, so the values collected so far
 * travel through the whole flow.
 */
package com.dorlebex.hitfitpro.guidesettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.MeasureSample;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.common.widget.heightweight.HeightPickerDialog2;
import com.dorlebex.hitfitpro.common.widget.heightweight.WeightPickerDialog;
import com.dorlebex.hitfitpro.net.RequestDispatcher;
import com.dorlebex.hitfitpro.protocol.command.UserInfoSetRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Setup screen for height and weight (progress 2). The pickers post the chosen value, always in
 * cm or kg, as a MeasureSample; the unit the user picked in them is kept in the unit preference.
 * Confirm stores progress 3 and opens StepsGoalsSettingsActivity.
 */
public class UserHWeightActivity extends BaseActivity implements View.OnClickListener {
	TextView tvUserHeight;
	TextView tvHeightUnit;
	TextView tvUserWeight;
	TextView tvWeightUnit;
	/**
	 * Extras shared along the setup flow: read from the launching intent in onStart, updated by
	 * onMeasureSample, and passed on to whichever screen opens next.
	 */
	Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_hweight);
		tvUserHeight = (TextView) findViewById(R.id.tv_userHeight);
		tvHeightUnit = (TextView) findViewById(R.id.tv_heightUnit);
		tvUserWeight = (TextView) findViewById(R.id.tv_userWeight);
		tvWeightUnit = (TextView) findViewById(R.id.tv_weightUnit);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.rlay_userHeight).setOnClickListener(this);
		findViewById(R.id.rlay_userWeight).setOnClickListener(this);
		findViewById(R.id.rly_confirm).setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// EventBus throws if the same subscriber registers twice, so the check guards against a
		// repeated onStart without a matching unregister.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		extras = getIntent().getExtras();
		// An intent without extras would leave this null, and the later putFloat and putExtras
		// calls would then fail, so an empty bundle takes its place.
		if (extras == null) {
			extras = new Bundle();
		}
		showHeightWeight();
	}

	@Override
	protected void onStop() {
		// Pairs with the register in onStart, so samples posted while the screen is stopped are
		// not delivered here.
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		// Read once before the switch, because both pickers are seeded from it and confirm saves
		// it back with the new progress.
		UserProfile userProfile = DatabaseManager.getInstance().getCurrentUser();
		switch (view.getId()) {
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.rlay_userHeight:
				new HeightPickerDialog2(this, R.style.Dialog, userProfile.getHeight()).show();
				break;
			case R.id.rlay_userWeight:
				new WeightPickerDialog(this, R.style.Dialog, userProfile.getWeight()).show();
				break;
			case R.id.rly_confirm:
				// Progress is saved locally before the server request is sent, so the local step
				// counter advances even when the user is a guest or the request fails.
				userProfile.setProgress(3);
				DatabaseManager.getInstance().saveUser(userProfile);
				// Guest users are never synced to the server.
				if (!userProfile.getUserId().equals(PrefKeys.GUEST_USER_ID)) {
					UserInfoSetRequest request = new UserInfoSetRequest();
					request.fillFromProfile(userProfile);
					RequestDispatcher.getInstance().dispatchUserInfoSet(request, context, null, 0);
				}
				Intent intent = new Intent(this, StepsGoalsSettingsActivity.class);
				// Forwarding the extras lets the goals screen see any height or weight picked
				// here.
				intent.putExtras(extras);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so returning to it goes
				// through an explicit restart rather than a pop.
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back is redirected to the previous setup screen explicitly instead of popping the stack,
		// because confirm and back both finish the screen they leave.
		Intent intent = new Intent(this, UserInfoSettingActivity.class);
		intent.putExtras(extras);
		startActivity(intent);
		finish();
	}

	/**
	 * isActive marks a height, otherwise the sample is a weight.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMeasureSample(MeasureSample sample) {
		UserProfile userProfile = DatabaseManager.getInstance().getCurrentUser();
		if (sample.isActive()) {
			// The value is written to the user record and to the extras together, so the database
			// and the bundle handed to the next screen stay in step.
			userProfile.setHeight(sample.getValue());
			extras.putFloat(PrefKeys.BUNDLE_HEIGHT, sample.getValue());
		} else {
			userProfile.setWeight(sample.getValue());
			extras.putFloat(PrefKeys.BUNDLE_WEIGHT, sample.getValue());
		}
		// Saving on every sample means a value survives even if the user leaves without pressing
		// confirm.
		DatabaseManager.getInstance().saveUser(userProfile);
		showHeightWeight();
	}

	/**
	 * Imperial heights are shown in feet and inches, e.g. 178 cm as "5 ft 10".
	 */
	private void showHeightWeight() {
		UserProfile userProfile = DatabaseManager.getInstance().getCurrentUser();
		// UnitConverter.isImperial returns an int, and only 1 counts as imperial here.
		boolean imperial = UnitConverter.isImperial(this) == 1;
		int height = Math.round(UnitConverter.convertUnit(userProfile.getHeight(), 2));
		// In imperial mode the rounded value is split by integer division and remainder by 12, and
		// the unit label set on the next line follows the remainder; in metric the rounded value
		// is shown alone.
		tvUserHeight.setText(imperial ? height / 12 + " " + getString(R.string.commonUnit_ft) + " " + height % 12 : String.valueOf(height));
		tvHeightUnit.setText(getString(imperial ? R.string.commonUnit_in : R.string.commonUnit_cm));
		// Weight is rounded to a whole number whichever unit is active, so the display drops any
		// fractional part.
		tvUserWeight.setText(String.valueOf(Math.round(UnitConverter.convertUnit(userProfile.getWeight(), 3))));
		tvWeightUnit.setText(getString(imperial ? R.string.commonUnit_lbs : R.string.commonUnit_kg));
	}
}
