/*
 * Runs the app's launch screen: it closes at once when the launch only raised an existing task,
 * otherwise shows a full-screen splash, asks for a set of runtime permissions and, once they are
 * granted, starts the background service, opens the local database and posts a delayed message.
 * When that message arrives, the handler picks the next screen from the stored user id, the user's
 * policy flag and the onboarding progress, creating a default local user if no row exists. A
 * refused permission leads to a dialog that offers the system settings page, and coming back from
 * there repeats the permission check.
 */
package com.dorlebex.hitfitpro.startpage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DaoMaster;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.db.MigrationOpenHelper;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.service.MainService;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.guidesettings.FirstUseActivity;
import com.dorlebex.hitfitpro.guidesettings.StepsGoalsSettingsActivity;
import com.dorlebex.hitfitpro.guidesettings.UserHWeightActivity;
import com.dorlebex.hitfitpro.guidesettings.UserInfoSettingActivity;
import com.dorlebex.hitfitpro.login.LoginAct;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sidepage.privacypolicy.AuthorizationAct;
import com.dorlebex.hitfitpro.net.RequestDispatcher;
import com.dorlebex.hitfitpro.protocol.command.UserInfoSetRequest;

import java.lang.reflect.Field;

public class StartPageAct extends Activity {

	@BindView(R.id.iv_startGif)
	ImageView ivStartGif;
	/**
	 * Set to this activity in onCreate and handed to the request dispatcher in navigateToNextPage.
	 */
	public Context context;
	/**
	 * Request code for the policy screen; onActivityResult moves on for any return with this code
	 * and never reads resultCode or data.
	 */
	public final int REQUEST_CODE_START_POLICY = 1;
	/**
	 * Matched in onRequestPermissionsResult; the app settings page uses the literal 2 instead.
	 */
	public final int REQUEST_CODE_PERMISSION = 1009;
	/**
	 * Loaded or created in the handler, then reloaded from DatabaseManager in navigateToNextPage,
	 * so routing reads what is stored at that moment.
	 */
	private UserProfile currentUser;

	/**
	 * Bound to the main looper, so routing and startActivity run on the UI thread. It never reads
	 * msg.what or the message contents, so any message it receives repeats the same routing; it is
	 * also handed to RequestDispatcher in navigateToNextPage.
	 */
	Handler messageHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A blank stored id, including the empty default, means no one is signed in, so the
			// login screen opens.
			String userId = PrefsStore.getString(HitFitApplication.getInstance().getApplicationContext(),
					PrefKeys.KEY_USER_ID, "");
			Log.d("dorlebex_user", "start page user id = " + userId);
			if (CommonUtils.isBlank(userId)) {
				Log.d("dorlebex_user", "start page user id is empty");
				Intent toLoginAct = new Intent(StartPageAct.this, LoginAct.class);
				startActivity(toLoginAct);
			} else {
				// An id with no local user row gets a default profile under that id, saved so
				// later reads find it.
				currentUser = DatabaseManager.getInstance().getCurrentUser();
				if (currentUser == null) {
					currentUser = DatabaseManager.getInstance().createDefaultUser();
					currentUser.setUserId(userId);
					DatabaseManager.getInstance().saveUser(currentUser);
					Log.d("dorlebex_user_", "get current user info, get default user\t" +
							currentUser.toString());
				}
				Log.d("dorlebex_user", "start page user is " + currentUser.toString());
				// Policy 0 asks for consent first, 1 goes straight to routing, and any other value
				// starts nothing and only finishes.
				int policy = currentUser.getPolicy();
				if (policy == 0) {
					Log.d("dorlebex_user", "start page user need auth");
					Intent toAuthActivity = new Intent(StartPageAct.this, AuthorizationAct.class);
					toAuthActivity.putExtra(AuthorizationAct.FROM_WHERE, AuthorizationAct.FROM_START);
					startActivityForResult(toAuthActivity, REQUEST_CODE_START_POLICY);
					// stays for the policy's result, which leads on (onActivityResult)
					return;
				} else if (policy == 1) {
					Log.d("dorlebex_user", "start page user have auth already");
					navigateToNextPage();
				}
			}
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = StartPageAct.this;
		// FLAG_ACTIVITY_BROUGHT_TO_FRONT is set when the launch only raised an existing task, so
		// the splash closes to reveal the screen already running instead of restarting the flow.
		int intentFlag = getIntent().getFlags();
		if((intentFlag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
			finish();
			return;
		}
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);		//set full screen
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start_page);
		// Binding must follow setContentView so ivStartGif is found in the inflated layout.
		ButterKnife.bind(this);
		DeviceManager.getInstance().updateDeviceCode();
		ivStartGif.setImageDrawable(getResources().getDrawable(R.drawable.start));
		// Starts the chain: permissions, then service and database, then delayed routing.
		checkAndRequestPermissions();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_START_POLICY) {
			Log.d("dorlebex_user", "start page user on activity result giving auth a moment ago");
			navigateToNextPage();
			finish();
		} else if (requestCode == 2) {
			// back from the app settings page
			checkAndRequestPermissions();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == REQUEST_CODE_PERMISSION) {
			// Starts true, so an empty grantResults, as after a cancelled request, counts as all
			// granted and initialisation goes ahead.
			boolean isAllGranted = true;
			for (int grantResult : grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					isAllGranted = false;
					break;
				}
			}
			if (isAllGranted) {
				initServicesAndDatabase();
			} else {
				showPermissionErrorDialog();
			}
		}
	}

	/**
	 * The positive button opens this app's settings page; the negative one closes the splash.
	 */
	private void showPermissionErrorDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(com.dorlebex.hitfitpro.R.string.commonPermission_errorTitle)
				.setMessage(com.dorlebex.hitfitpro.R.string.commonPermission_errorText)
				.setPositiveButton(com.dorlebex.hitfitpro.R.string.commonPermission_authorization, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openAppSettings();
					}
				}).setNegativeButton(R.string.commonUI_dialogNo, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create();
		// show() comes first because getButton returns null until the dialog has been created.
		dialog.show();
		Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		btnPositive.setTextColor(Color.BLACK);
		btnNegative.setTextColor(Color.BLACK);

		// Recolours the message and title through private fields of AlertDialog and its
		// controller; a missing field is caught and printed, leaving the dialog with default
		// colours for anything not yet changed.
		try {
			Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
			mAlert.setAccessible(true);
			Object mAlertController = mAlert.get(dialog);
			Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
			mMessage.setAccessible(true);
			TextView mMessageView = (TextView) mMessage.get(mAlertController);
			mMessageView.setTextColor(Color.BLACK);

			Field tTitle = mAlertController.getClass().getDeclaredField("mTitleView");
			tTitle.setAccessible(true);
			TextView tTitleView = (TextView) tTitle.get(mAlertController);
			tTitleView.setTextColor(Color.BLACK);
			tTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	private void openAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.parse("package:" + getPackageName());
		intent.setData(uri);
		// Request code 2 makes onActivityResult run the permission check again when the user comes
		// back.
		startActivityForResult(intent, 2);
	}

	private void checkAndRequestPermissions() {
		// Before Android M permissions are granted at install time, so initialisation runs
		// directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			String[] permissions = new String[] {
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.READ_SMS,
					Manifest.permission.CAMERA,
					Manifest.permission.READ_CALL_LOG,
					Manifest.permission.READ_CONTACTS
			};

			if (hasAllPermissions(permissions)) {
				initServicesAndDatabase();
			} else {
				ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION);
			}
		} else {
			initServicesAndDatabase();
		}
	}

	/**
	 * Returns false at the first permission not granted; an empty array returns true.
	 */
	private boolean hasAllPermissions(String[] permissions) {
		for (String p : permissions) {
			if (ContextCompat.checkSelfPermission(this, p)
					!= PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Chooses the next screen: the default user id goes to login, progress 0 to 3 opens the
	 * matching setup step, and 4 opens the main screen.
	 */
	private void navigateToNextPage() {
		Intent intent = null;
		currentUser = DatabaseManager.getInstance().getCurrentUser();
		int progress = currentUser.getProgress();
		Log.d("dorlebex_user", "start page user in switch intent by progress\t" +
				currentUser.toString());
		if (currentUser.getUserId().equals(PrefKeys.DEFAULT_USER_ID)) {
			intent = new Intent(StartPageAct.this, LoginAct.class);
		} else
			switch (progress) {
				case 0:
					intent = new Intent(StartPageAct.this, FirstUseActivity.class);
					break;

				case 1:
					intent = new Intent(StartPageAct.this, UserInfoSettingActivity.class);
					break;

				case 2:
					intent = new Intent(StartPageAct.this, UserHWeightActivity.class);
					break;

				case 3:
					intent = new Intent(StartPageAct.this, StepsGoalsSettingsActivity.class);
					break;

				case 4:
					intent = new Intent(StartPageAct.this, MainActivity.class);
					break;
				// Any other progress, such as 7 or -1, counts as done: the main screen opens,
				// progress is saved as 4 locally and sent to the server with this activity's
				// handler.
				default:
					intent = new Intent(StartPageAct.this, MainActivity.class);

					currentUser.setProgress(4);
					DatabaseManager.getInstance().saveUser(currentUser);
					Log.d("dorlebex_user", "start page set progress 4 local update");

					if (!currentUser.getUserId().equals(PrefKeys.DEFAULT_USER_ID)) {
						UserInfoSetRequest setRequest = new UserInfoSetRequest();
						setRequest.fillFromProfile(currentUser);
						setRequest.setProgress(4);
						RequestDispatcher.getInstance().dispatchUserInfoSet(setRequest, context, messageHandler, 0);
						Log.d("dorlebex_user", "start page set progress 4 server send request");
					}
					break;
			}
		if (intent != null) {
			startActivity(intent);
		}
	}

	private void initServicesAndDatabase() {
		boolean useEnglish = PrefsStore.getBoolean(StartPageAct.this, PrefKeys.KEY_USE_ENGLISH, true);

		// The background service runs unless the preference (default true) is turned off.
		if (useEnglish) {
			Intent service = new Intent(StartPageAct.this, MainService.class);

			// From Android O the service is started with startForegroundService, after which it
			// has to call startForeground itself.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				startForegroundService(service);
			} else {
				startService(service);
			}
		}

		// Opens the writable database before any screen reads users; the session is not kept, and
		// any failure is only printed so routing still follows.
		try {
			MigrationOpenHelper devOpenHelper = new MigrationOpenHelper(this,"dorlebex.db", null);
			SQLiteDatabase db = devOpenHelper.getWritableDatabase();
			new DaoMaster(db).newSession();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Routing runs 1800 ms later on the main looper, keeping the splash on screen; it is
		// posted even when database setup failed.
		messageHandler.sendEmptyMessageDelayed(0, 1800);
	}
}
