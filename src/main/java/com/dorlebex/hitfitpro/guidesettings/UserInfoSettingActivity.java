/*
 * Runs one onboarding screen where the user enters a nickname, picks a gender and picks a
 * birthday. Each choice is written at once both to the shared extras Bundle and to the current
 * UserProfile through DatabaseManager. onStart fills any missing extras with defaults and paints
 * the views from the stored profile. Confirm sets progress 2 locally and, for non-guest users,
 * sends it to the server. The reply comes back through the Handler, and the extras Bundle is
 * forwarded to whichever screen opens next.
 */
package com.dorlebex.hitfitpro.guidesettings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.widget.dialog.BirthdayDialog;
import com.dorlebex.hitfitpro.common.widget.dialog2.ProfileField;
import com.dorlebex.hitfitpro.common.widget.dialog2.UserInfoListener;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalEditText;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.net.RequestDispatcher;
import com.dorlebex.hitfitpro.net.response.CodeResponse;
import com.dorlebex.hitfitpro.protocol.command.UserInfoSetRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserInfoSettingActivity extends BaseActivity implements UserInfoListener {
	@BindView(R.id.iv_back) ImageView ivBack;
	@BindView(R.id.edt_userName) NormalEditText edtUserName;
	@BindView(R.id.tv_intro_person_info_gender_male) NormalTextView tvIntroPersonInfoGenderMale;
	@BindView(R.id.rlay_intro_person_info_gender_male) RelativeLayout rlayIntroPersonInfoGenderMale;
	@BindView(R.id.tv_intro_person_info_gender_female) NormalTextView tvIntroPersonInfoGenderFemale;
	@BindView(R.id.rlay_intro_person_info_gender_female) RelativeLayout rlayIntroPersonInfoGenderFemale;
	@BindView(R.id.iv_male) ImageView ivMale;
	@BindView(R.id.iv_female) ImageView ivFemale;
	@BindView(R.id.tv_userBirthPicker) NormalTextView tvUserBirthPicker;
	@BindView(R.id.rlay_userBirth) RelativeLayout rlayUserBirth;
	@BindView(R.id.tv_userBirth) NormalTextView tvUserBirth;
	@BindView(R.id.tv_confirm) NormalTextView tvConfirm;
	@BindView(R.id.rly_confirm) RelativeLayout rlyConfirm;

	/**
	 * Created on first use in showBirthdayPicker and reused afterwards, so the dialog keeps its
	 * last date between openings.
	 */
	BirthdayDialog birthdayPicker;
	/**
	 * Intent extras from onStart, or a new Bundle; every step edits this same instance and passes
	 * it on to FirstUseActivity or UserHWeightActivity.
	 */
	Bundle extras;
	UserProfile userProfile;
	CustomDialog logoutDialog;
	Context context;
	/**
	 * The what-code sent with the server request; handleMessage ignores messages carrying any
	 * other code.
	 */
	public final int MSG_WHAT_UPDATE_USER_INFO=1;


	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// context is read here, and it is only set in loadUserInfo, which onStart runs before
			// any confirm click can send a request.
			if(msg.what==MSG_WHAT_UPDATE_USER_INFO && msg.obj instanceof CodeResponse){
				CodeResponse reponse = (CodeResponse) msg.obj;
				CodeResponse.logException(reponse, context);
				CodeResponse.showToast(reponse, context);
				switch (reponse.getCode()) {
					case 0:
						Log.d("dorlebex_user","user info page set progress 2 server update");
						break;
					default:
						break;
				}

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_setting);
		ButterKnife.bind(this);
		Log.d("dorlebex_user","user info page open");
	}

	@Override
	public void onStart() {
		super.onStart();
		extras = getIntent().getExtras();
		CommonUtils.logBundle(extras);
		loadUserInfo();
	}

	@OnClick({R.id.iv_back, R.id.rlay_intro_person_info_gender_male, R.id.iv_male, R.id.rlay_intro_person_info_gender_female, R.id.iv_female, R.id.tv_userBirth, R.id.rlay_userBirth, R.id.rly_confirm})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				Intent intentFirstUseActivity = new Intent(this, FirstUseActivity.class);
				if (extras != null) {
					intentFirstUseActivity.putExtras(extras);
				}
				startActivity(intentFirstUseActivity);
				finish();
				break;
			case R.id.rlay_userBirth:
				showBirthdayPicker();

				break;
			case R.id.rly_confirm:
				String str = edtUserName.getText().toString();
				if (CommonUtils.isBlank(str)) {
					logoutDialog = new CustomDialog.Builder(this)
							.setTheme(R.style.Dialog)
							.setHeight(R.dimen.common_dialog_height)
							.setWidth(R.dimen.common_dialog_width)
							.setCancelable(false)
							.setContentView2(R.layout.commondialog)

							.setText2(R.id.tv_tipMessageMain, this.getResources().getString(R.string.introID_msgNoNickname))
							.setText2(R.id.tv_confirm, this.getResources().getString(R.string.commonUI_okUpCase))
							.setViewVisible(R.id.view_line, false)
							.setLayoutVisible(R.id.rlay_cancel, false)
							.setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									logoutDialog.dismiss();

								}
							})
							.create();
					logoutDialog.show();
				} else {
					saveUserName();
					UserProfile mProfile=DatabaseManager.getInstance().getCurrentUser();
					mProfile.setProgress(2);
					DatabaseManager.getInstance().saveUser(mProfile);
					Log.d("dorlebex_user","user info page set progress 2 local update");
					if(!mProfile.getUserId().equals(PrefKeys.GUEST_USER_ID)){
						UserInfoSetRequest request=new UserInfoSetRequest();
						request.fillFromProfile(mProfile);
						request.setProgress(2);
						// The request carries the handler and MSG_WHAT_UPDATE_USER_INFO, which
						// lets handleMessage pick out the reply.
						RequestDispatcher.getInstance().dispatchUserInfoSet(request, context, handler,MSG_WHAT_UPDATE_USER_INFO);
						Log.d("dorlebex_user","user info page set progress 2 server send request");
					}
					Intent intent = new Intent(this, UserHWeightActivity.class);
					if (extras != null) {
						intent.putExtras(extras);
					}
					startActivity(intent);
					finish();
				}
				break;
			case R.id.rlay_intro_person_info_gender_male:
			// Male is stored as 1 in extras and as true in the profile; female is stored as 0 and
			// false.
			case R.id.iv_male:
				ivMale.setImageDrawable(getResources().getDrawable(R.drawable.male_btn_pressed));
				ivFemale.setImageDrawable(getResources().getDrawable(R.drawable.female_btn_normal));
				if (extras == null) {
					extras = new Bundle();
				}
				extras.putInt(PrefKeys.KEY_GENDER, 1);
				UserProfile userProfile = DatabaseManager.getInstance().getCurrentUser();
				if (userProfile == null) {
					userProfile = DatabaseManager.getInstance().createDefaultUser();
				}
				userProfile.setGender(true);
				DatabaseManager.getInstance().saveUser(userProfile);
				break;
			case R.id.rlay_intro_person_info_gender_female:
			case R.id.iv_female:
				ivFemale.setImageDrawable(getResources().getDrawable(R.drawable.female_btn_pressed));
				ivMale.setImageDrawable(getResources().getDrawable(R.drawable.male_btn_normal));
				if (extras == null) {
					extras = new Bundle();
				}
				extras.putInt(PrefKeys.KEY_GENDER, 0);
				// A switch body is one scope, so this assigns the local declared in the male case,
				// not the field.
				userProfile = DatabaseManager.getInstance().getCurrentUser();
				if (userProfile == null) {
					userProfile = DatabaseManager.getInstance().createDefaultUser();
				}
				userProfile.setGender(false);
				DatabaseManager.getInstance().saveUser(userProfile);
				break;
			case R.id.tv_userBirth:
				showBirthdayPicker();
				break;
			default:
				break;
		}
	}


	@Override
	public void onBackPressed() {
		// Saves the typed name and then opens FirstUseActivity with the extras, so a name typed
		// before leaving is kept.
		super.onBackPressed();
		saveUserName();

		Intent intent = new Intent(this, FirstUseActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	@Override
	public void refreshUserInfo(ProfileField profileField, Object obj) {
		try {
			switch (profileField) {
				case BIRTHDAY:
					Date date = (Date) obj;
					// For example, 5 March 1985 becomes "05/03/1985", which splits into day "05",
					// month "03", year "1985" and is shown as "03/05/1985". Extras keep the
					// unchanged day-first string. The profile stores the original Date even when
					// the displayed year is replaced.
					String str = DateUtils.formatTime(date.getTime(), "dd/MM/yyyy");
					if (extras == null) {
						extras = new Bundle();
					}
					extras.putString(PrefKeys.KEY_BIRTHDAY, str);
					Log.d("dorlebex123","refreshUserInfo: 1"+str);
					String[] st = str.split("/");
					String strYear = st[2];
					String strMonth = st[1];
					String strDay = st[0];
					// Years outside 1900..now are shown as 1990
					if (Integer.parseInt(strYear) < 1900 || Integer.parseInt(strYear) > Calendar.getInstance().get(Calendar.YEAR)) {
						str = strMonth + "/" + strDay + "/1990";
						tvUserBirth.setText(str);
					} else {
						tvUserBirth.setText(strMonth + "/" + strDay + "/" + strYear);
					}
					Log.d("dorlebex123","refreshUserInfo:2 "+str);

					userProfile = DatabaseManager.getInstance().getCurrentUser();
					if (userProfile == null) {
						userProfile = DatabaseManager.getInstance().createDefaultUser();
					}
					userProfile.setBirthday(date);
					DatabaseManager.getInstance().saveUser(userProfile);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			Log.d("dorlebex0729", e.toString());
		}
	}

	@Override
	public void refreshUserPortrait(int portrait) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Hide soft keyboard
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Fills missing extras keys with defaults: the default name string, gender 1 and the default
	 * birthday string. The EditText is filled only from a name already in extras. The gender icon
	 * and birthday text come from the stored profile instead.
	 */
	private void loadUserInfo() {
		context=this;
		String userName = null;
		if (extras != null) {
			if (extras.containsKey(PrefKeys.KEY_USER_NAME)) {
				userName = extras.getString(PrefKeys.KEY_USER_NAME);
			} else {
				extras.putString(PrefKeys.KEY_USER_NAME, getString(R.string.commonPeople_name));
			}
			if (extras.containsKey(PrefKeys.KEY_GENDER)) {
				extras.getInt(PrefKeys.KEY_GENDER);
			} else {
				extras.putInt(PrefKeys.KEY_GENDER, 1);
			}
			if (extras.containsKey(PrefKeys.KEY_BIRTHDAY)) {
				extras.getString(PrefKeys.KEY_BIRTHDAY);
			} else {
				extras.putString(PrefKeys.KEY_BIRTHDAY, getString(R.string.side_defaultBirth));
				String s = getString(R.string.side_defaultBirth);
			}
		} else {
			extras = new Bundle();
			extras.putString(PrefKeys.KEY_USER_NAME, getString(R.string.commonPeople_name));
			extras.putInt(PrefKeys.KEY_GENDER, 1);
			extras.putString(PrefKeys.KEY_BIRTHDAY, getString(R.string.side_defaultBirth));
			int gender = extras.getInt(PrefKeys.KEY_GENDER);
			String s = extras.getString(PrefKeys.KEY_BIRTHDAY);
		}
		if (userName != null) {
			edtUserName.setText(userName);
		}

		userProfile = DatabaseManager.getInstance().getCurrentUser();
		// Without a profile or a birthday, the screen shows the default birthday, marks male and
		// returns before the profile gender is read.
		if (userProfile == null || userProfile.getBirthday() == null) {
			tvUserBirth.setText(getString(R.string.side_defaultBirth));
			ivMale.setImageDrawable(getResources().getDrawable(R.drawable.male_btn_pressed));
			return;
		}
		if (userProfile.getGender()) {
			ivMale.setImageDrawable(getResources().getDrawable(R.drawable.male_btn_pressed));
		} else {
			ivFemale.setImageDrawable(getResources().getDrawable(R.drawable.female_btn_pressed));
		}

		String str = DateUtils.formatDate(userProfile.getBirthday());
		str = DateUtils.reformatDate(str);
		// Assumes the reformatted text splits on "/" into day, month and year. It is shown month
		// first, the same way as in refreshUserInfo.
		String[] st = str.split("/");
		String strYear = st[2];
		String strMonth = st[1];
		String strDay = st[0];
		if (Integer.parseInt(strYear) < 1900 || Integer.parseInt(strYear) > Calendar.getInstance().get(Calendar.YEAR)) {
			tvUserBirth.setText(strMonth + "/" + strDay + "/1990");
		} else {
			tvUserBirth.setText(strMonth + "/" + strDay + "/" + strYear);
		}
	}

	private void showBirthdayPicker() {
		if (birthdayPicker == null) {
			birthdayPicker = new BirthdayDialog(this, R.style.Dialog, this);
		}
		try {
			String dateString;
			userProfile = DatabaseManager.getInstance().getCurrentUser();
			if (userProfile != null && userProfile.getBirthday() != null) {
				Calendar userBirth = Calendar.getInstance();
				userBirth.setTime(userProfile.getBirthday());
				// Calendar.MONTH is zero-based, hence the +1. The year goes through checkYear, so
				// a stored 1850 is parsed as 1990.
				dateString = DateUtils.padZero(userBirth.get(Calendar.DAY_OF_MONTH)) + "/" + DateUtils.padZero(userBirth.get(Calendar.MONTH) + 1) + "/" + checkYear(userBirth.get(Calendar.YEAR));
			} else {
				dateString = getResources().getString(R.string.side_defaultBirth);
			}
			// Treats a null or all-space string as the default birthday resource.
			if (dateString == null || dateString.replace(" ", "").equals("")) {
				dateString = getString(R.string.side_defaultBirth);
			}
			// A parse failure is only printed, and the dialog still opens with the date it last
			// held.
			Date birthday = new SimpleDateFormat("dd/MM/yyyy").parse(dateString);
			birthdayPicker.setDate(birthday);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		birthdayPicker.show();
	}

	/**
	 * Returns 1990 for any year before 1900 or after the current year; for example, 1850 and next
	 * year both give 1990, and 2000 stays 2000.
	 */
	private int checkYear(int year) {

		int yearCurrent = Calendar.getInstance().get(Calendar.YEAR);
		if (year < 1900 || year > yearCurrent) {
			return 1990;
		}
		return year;
	}

	/**
	 * True only when the focused view is an EditText and the touch falls outside its bounds in
	 * window coordinates. For a field at left 40, top 200, width 300 and height 60, a touch at
	 * (100, 230) returns false and one at (100, 300) returns true. The inequalities are strict, so
	 * a touch exactly on an edge counts as outside.
	 */
	public boolean isShouldHideInput(View view, MotionEvent motionEvent) {
		if (view != null && (view instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			view.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + view.getHeight();
			int right = left + view.getWidth();
			if (motionEvent.getX() > left && motionEvent.getX() < right && motionEvent.getY() > top && motionEvent.getY() < bottom) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Writes the EditText text, even when it is empty, to extras and to the profile's last name. A
	 * default profile is created first if none exists.
	 */
	private void saveUserName() {
		String userName = edtUserName.getText().toString();
		if (extras == null) {
			extras = new Bundle();
		}
		extras.putString(PrefKeys.KEY_USER_NAME, userName);
		userProfile = DatabaseManager.getInstance().getCurrentUser();
		if (userProfile == null) {
			userProfile = DatabaseManager.getInstance().createDefaultUser();
		}
		userProfile.setLastName(userName);
		DatabaseManager.getInstance().saveUser(userProfile);
	}
}
