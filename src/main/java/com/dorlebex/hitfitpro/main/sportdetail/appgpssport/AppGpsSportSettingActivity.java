/*
 * Shows the start screen for phone-GPS sports, where a tab row picks one of six sport types. Each
 * switch restyles the title, the images and the round start button, resets the stat labels to
 * placeholders, then loads the latest stored phone record of that type on a worker thread. The
 * worker posts that record, or an empty one of the same type, to a main-looper handler, which
 * stores it as currentRecord and fills in the stats. onResume reapplies the current type and
 * clears the flag that blocks double launches of the goal and start screens. onCreate also checks
 * the activity-recognition permission.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.enums.RoundMode;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.event.TipDialog2;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdetail.SportDetailActivity;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.entity.SportGoal;

public class AppGpsSportSettingActivity extends BaseActivity {

    /**
     * Set when the goal or start screen is launched, so repeated taps before it appears open no
     * second copy. It is cleared in onResume on return.
     */
    boolean navigating = false;
    /**
     * Read by the loadRecord worker thread at run time, and passed as its int value to the goal
     * and start screens.
     */
    SportType sportType = SportType.WALK;
    /**
     * Holds the view id of the highlighted tab. onViewClicked compares against it to skip
     * re-applying the type that is already shown.
     */
    int selectedTabId = 0;
    /**
     * Stays null until the first handler message arrives, so a tap on the record area before then
     * does nothing.
     */
    SportRecord currentRecord;

    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.rlay_setGoal)
    RelativeLayout rlaySetGoal;
    @BindView(R.id.rlay_record)
    RelativeLayout rlayRecord;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_setGoal)
    ImageView ivSetGoal;
    @BindView(R.id.iv_gspPage)
    ImageView ivGspPage;
    @BindView(R.id.iv_sportType)
    ImageView ivSportType;
    @BindView(R.id.rlay_start)
    RelativeLayout rlayStart;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.iv_firstIcon)
    ImageView ivFirstIcon;
    @BindView(R.id.tv_firstValue)
    NormalTextView tvFirstValue;
    @BindView(R.id.tv_firstUnit)
    NormalTextView tvFirstUnit;
    @BindView(R.id.iv_secondIcon)
    ImageView ivSecondIcon;
    @BindView(R.id.tv_secondValue)
    NormalTextView tvSecondValue;
    @BindView(R.id.tv_secondUnit)
    NormalTextView tvSecondUnit;
    @BindView(R.id.iv_thirdIcon)
    ImageView ivThirdIcon;
    @BindView(R.id.tv_thirdValue)
    NormalTextView tvThirdValue;
    @BindView(R.id.tv_thirdUnit)
    NormalTextView tvThirdUnit;
    @BindView(R.id.tv_walking)
    NormalTextView tvWalking;
    @BindView(R.id.tv_running)
    NormalTextView tvRunning;
    @BindView(R.id.tv_biking)
    NormalTextView tvBiking;
    @BindView(R.id.tv_hiking)
    NormalTextView tvHiking;
    @BindView(R.id.tv_runindoor)
    NormalTextView tvRunindoor;
    @BindView(R.id.tv_trailrun)
    NormalTextView tvTrailrun;
    @BindView(R.id.tv_mainValue)
    NormalTextView tvMainValue;
    @BindView(R.id.tv_mainUnit)
    NormalTextView tvMainUnit;


    /**
     * Created on first need and reused by later permission checks.
     */
    TipDialog2 permissionDialog;

    /**
     * Bound to the main looper so updateStats changes views on the UI thread, even though
     * loadRecord sends from a worker thread. Only what 1001 is handled, and other messages are
     * ignored.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                SportRecord record = (SportRecord) msg.obj;
                // Stored before the views are updated, so a tap on the record area opens the same
                // record the stats show.
                currentRecord = record;
                updateStats(record);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_gps_sport_setting);
        // Binding must come first, because initDefaults and the later methods use the bound views.
        ButterKnife.bind(this);
        initDefaults();
        checkActivityPermission();
    }

    @OnClick({R.id.rlay_record, R.id.tv_walking, R.id.tv_running, R.id.tv_biking,
            R.id.tv_hiking, R.id.tv_runindoor, R.id.tv_trailrun, R.id.iv_back, R.id.iv_gspPage,
            R.id.rlay_start, R.id.rlay_setGoal, 2131296740})
    public void onViewClicked(View view) {
        // One handler serves the back, map, record, goal and start controls and the six sport
        // tabs, each chosen by view id.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_gspPage://跳往地图页
                Intent intent = new Intent(this, AppGpsMapShowActivity.class);
                startActivity(intent);
                break;
            case R.id.rlay_record://记录详情页
                // The detail screen opens only for a loaded record with a non-null id. Otherwise
                // the tap is ignored.
                if (currentRecord != null&&currentRecord.getId()!= null) {
                    Intent intent1 = new Intent(this, SportDetailActivity.class);
                    intent1.putExtra(PrefKeys.KEY_SPORT_RECORD, currentRecord);
                    startActivity(intent1);
                }
                break;
            case R.id.rlay_setGoal://目标设定页
                if (!navigating) {
                    navigating = true;
                    Intent intent1 = new Intent(this, AppGpsGoalsSettingActivity.class);
                    // The goal screen gets the sport type as its int value, not as the enum.
                    intent1.putExtra(PrefKeys.KEY_SPORT_TYPE, sportType.value());
                    startActivity(intent1);
                }
                break;
            case R.id.rlay_start: {//跳往开始界面
                    if (!navigating) {
                        navigating = true;
                        // The start screen gets a goal built from the current type and fixed
                        // values, plus setting type 0 under key_setting_type.
                        SportGoal goal = new SportGoal(sportType.value(), true, 0, 1.0f);
                        Intent intent2 = new Intent(this, StartAppGpsSportActivity.class);
                        intent2.putExtra("data", goal);
                        intent2.putExtra("key_setting_type",0);
                        startActivity(intent2);
                    }
                }
                break;
            case R.id.tv_walking:
                // Tapping the tab that is already selected does nothing, so no restyle or record
                // load runs. Every tab case below follows the same pattern.
                if (selectedTabId != R.id.tv_walking) {
                    applySportType(SportType.WALK);
                    selectedTabId = R.id.tv_walking;
                }
                break;
            case R.id.tv_running:
                if (selectedTabId != R.id.tv_running) {
                    applySportType(SportType.RUN);
                    selectedTabId = R.id.tv_running;
                }
                break;
            case R.id.tv_biking:
                if (selectedTabId != R.id.tv_biking) {
                    applySportType(SportType.BIKE);
                    selectedTabId = R.id.tv_biking;
                }
                break;
            case R.id.tv_hiking:
                if (selectedTabId != R.id.tv_hiking) {
                    applySportType(SportType.HIKE);
                    selectedTabId = R.id.tv_hiking;
                }
                break;
            case R.id.tv_runindoor:
                if (selectedTabId != R.id.tv_runindoor) {
                    applySportType(SportType.RUNINDOOR);
                    selectedTabId = R.id.tv_runindoor;
                }
                break;
            case R.id.tv_trailrun:
                if (selectedTabId != R.id.tv_trailrun) {
                    applySportType(SportType.TRAILRUN);
                    selectedTabId = R.id.tv_trailrun;
                }
                break;
        }
    }

    private void initDefaults() {
        tvSetup.setVisibility(View.GONE);
        // Matches the initial sportType WALK, so a first tap on the walking tab is ignored.
        selectedTabId = R.id.tv_walking;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again on return from any screen launched here. The type
        // is restyled and its latest record reloaded each time the screen comes back.
        applySportType(sportType);
        // Cleared here so the goal and start controls work again after returning from them.
        navigating = false;
    }

    /**
     * Switch to the given sport type: title, images, start button color, tab highlight and stats.
     */
    private void applySportType(SportType type) {
        // Assigned first because the loadRecord thread reads this field, not the parameter.
        sportType = type;
        switch (type) {
            case WALK:
                tvTitle.setText(getString(R.string.commonSport_walking));
                ivSportType.setImageResource(R.drawable.gps_walking_bg);
                ivStart.setImageResource(R.drawable.gps_walking_start_bth);
                rlayStart.setBackground(createRoundBackground(getResources().getColor(R.color.gps_sport_color_walk)));
                break;
            case HIKE:
                tvTitle.setText(getString(R.string.commonSport_hiking));
                ivSportType.setImageResource(R.drawable.gps_hiking_bg);
                ivStart.setImageResource(R.drawable.gps_biking_start_bth);
                rlayStart.setBackground(createRoundBackground(getResources().getColor(R.color.gps_sport_color_hiking)));
                break;
            case RUN:
                tvTitle.setText(getString(R.string.commonSport_running));
                ivSportType.setImageResource(R.drawable.gps_running_bg);
                ivStart.setImageResource(R.drawable.gps_running_start_bth);
                rlayStart.setBackground(createRoundBackground(getResources().getColor(R.color.gps_sport_color_run)));
                break;
            case BIKE:
                tvTitle.setText(getString(R.string.commonSport_biking));
                ivSportType.setImageResource(R.drawable.gps_biking_bg);
                ivStart.setImageResource(R.drawable.gps_hiking_start_bth);
                rlayStart.setBackground(createRoundBackground(getResources().getColor(R.color.gps_sport_color_biking)));
                break;
            case RUNINDOOR:
                tvTitle.setText(getString(R.string.commonSport_runIndoor));
                ivSportType.setImageResource(R.drawable.gps_runlndoor_bg);
                ivStart.setImageResource(R.drawable.gps_runlndoor_start_bth);
                rlayStart.setBackground(createRoundBackground(getResources().getColor(R.color.gps_sport_color_run_indoor)));
                break;
            case TRAILRUN:
                tvTitle.setText(getString(R.string.commonSport_trailRun));
                ivSportType.setImageResource(R.drawable.gps_trailrun_bg);
                ivStart.setImageResource(R.drawable.gps_trailrun_start_bth);
                rlayStart.setBackground(createRoundBackground(getResources().getColor(R.color.gps_sport_color_trail)));
                break;
        }
        // The order matters. Styling comes first, then resetValues sets placeholders, then the
        // asynchronous load overwrites the values when its message arrives.
        highlightTab(type);
        resetValues(type);
        loadRecord();
    }


    /**
     * Highlight the tab of the given sport type, the others are mainGray
     */
    void highlightTab(SportType sportType) {
        // Each tab is compared to the given type, so exactly one tab ends up white and the other
        // five gray.
        tvWalking.setTextColor(sportType == SportType.WALK ?
                getResources().getColor(R.color.mainWhite) :
                getResources().getColor(R.color.mainGray));
        tvRunning.setTextColor(sportType == SportType.RUN ?
                getResources().getColor(R.color.mainWhite) :
                getResources().getColor(R.color.mainGray));
        tvBiking.setTextColor(sportType == SportType.BIKE ?
                getResources().getColor(R.color.mainWhite) :
                getResources().getColor(R.color.mainGray));
        tvHiking.setTextColor(sportType == SportType.HIKE ?
                getResources().getColor(R.color.mainWhite) :
                getResources().getColor(R.color.mainGray));
        tvRunindoor.setTextColor(sportType == SportType.RUNINDOOR ?
                getResources().getColor(R.color.mainWhite) :
                getResources().getColor(R.color.mainGray));
        tvTrailrun.setTextColor(sportType == SportType.TRAILRUN ?
                getResources().getColor(R.color.mainWhite) :
                getResources().getColor(R.color.mainGray));
    }

    /**
     * Create a rounded background drawable
     */
    GradientDrawable createRoundBackground(@ColorInt int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        // A radius of 35dp is half the 70dp intrinsic width and height, so at that size the shape
        // is a circle.
        gradientDrawable.setCornerRadius(DensityUtils.dpToPx(35.0f, this));
        gradientDrawable.setSize(DensityUtils.dpToPx(70.0f, this), DensityUtils.dpToPx(70.0f, this));
        return gradientDrawable;
    }

    /**
     * Load the latest record of the current sport type on a background thread and post it to the UI handler.
     */
    void loadRecord() {
        // Each call starts its own thread, so the database query runs off the UI thread. Results
        // are applied in the order their messages reach the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SportRecord sport = DatabaseManager.getInstance()
                        .findLastPhoneSportOfType(sportType.value());
                // With no stored record of this type, an empty record with only the type set is
                // posted, so the stats area still shows that type's layout.
                if (sport == null) {
                    // No historical record
                    sport = new SportRecord();
                    sport.setSportType(sportType.value());
                    Log.d("dorlebex0727","sport == null");
                }
                Log.d("dorlebex0727",""+sport.getSportType() );
                // Message.obtain takes a message from the shared pool instead of allocating a new
                // one.
                Message msg = Message.obtain();
                msg.what = 1001;
                msg.obj = sport;
                uiHandler.sendMessage(msg);
            }
        }).start();
    }

    /*
    Update values
     */
    private void updateStats(SportRecord sport) {

        // The stored type value is used as an index into SportType.values(), so it must equal the
        // enum ordinal. A value outside the range throws ArrayIndexOutOfBoundsException.
        SportType stype = SportType.values()[sport.getSportType()];
        Log.d("dorlebex0727", "updateUI\t" + stype);
        // Walk and hike show steps as the main value and distance as the third. The other types
        // show distance as the main value, and speed or pace as the third.
        switch (stype) {
            case WALK:
            case HIKE:
                Log.d("dorlebex0727", "updateUI\t" + String.valueOf(sport.getTotalSteps()));
                tvMainValue.setText(String.valueOf(sport.getTotalSteps()));
                // Distance is divided by 1000 before unit conversion, so 2500 becomes 2.5. It is
                // then passed to CommonUtils.roundOrDefault with 2 and 0.0.
                tvThirdValue.setText(String.valueOf(CommonUtils.roundOrDefault(UnitConverter.convertUnit(sport.getTotalDistance() / 1000.0f, 6), 2, 0.0)));
                break;
            default:
                Log.d("dorlebex0727", "updateUI\t" + CommonUtils.formatRounded(2, UnitConverter.convertUnit(sport.getTotalDistance() / 1000.0f, 6), RoundMode.ROUND_UP, PrefKeys.NUMBER_FORMAT));
                // Distance is scaled by 1000 in the same way, then formatted to 2 places with
                // ROUND_UP, using the shared number format.
                tvMainValue.setText(CommonUtils.formatRounded(2, UnitConverter.convertUnit(sport.getTotalDistance() / 1000.0f, 6), RoundMode.ROUND_UP, PrefKeys.NUMBER_FORMAT));
                // For bike, avgPace is divided by 1000 and converted like distance, then shown
                // under the speed unit. The other types convert it per user distance unit and
                // format it as pace, matching the "/" unit that resetValues set.
                tvThirdValue.setText(stype == SportType.BIKE ? String.valueOf(CommonUtils.roundOrDefault(UnitConverter.convertUnit(sport.getAvgPace() / 1000.0f, 6), 2, 0.0)) : DateUtils.formatPace(UnitConverter.perKmToPerUserDistance(sport.getAvgPace())));
                break;
        }
        // The cast to int drops the fraction, so 12.9 calories shows as 12.
        tvFirstValue.setText(String.valueOf((int) sport.getTotalCalorie()));
        tvSecondValue.setText(DateUtils.formatSportTime(sport.getSportTime()));
    }

    /**
     * Placeholders and units are set at once, so the previous type's numbers are not shown while
     * the worker thread is still loading.
     */
    private void resetValues(SportType sportType) {

        Log.d("dorlebex0727", "setData\t" + sportType);
        switch (sportType) {
            case WALK:
            case HIKE:
                tvMainValue.setText(getString(R.string.commonUI_defaultValue));
                Log.d("dorlebex0727", "setData\t" + getString(R.string.commonUI_defaultValue));
                tvMainUnit.setText(getString(R.string.commonUnit_step));
                tvThirdUnit.setText(UnitConverter.getDistanceUnit());
                ivThirdIcon.setImageResource(R.drawable.gps_km_icon);
                break;
            default:
                tvMainValue.setText(getString(R.string.commonUI_defaultValueFloat2));
                Log.d("dorlebex0727", "setData\t" + getString(R.string.commonUI_defaultValueFloat2));
                tvMainUnit.setText(UnitConverter.getDistanceUnit());
                // Bike shows a speed unit. The other default types show "/" plus the distance
                // unit, because their third value is a pace.
                tvThirdUnit.setText(sportType == SportType.BIKE ? UnitConverter.getSpeedUnit() : "/" + UnitConverter.getDistanceUnit());
                ivThirdIcon.setImageResource(R.drawable.gps_time_speed);
                break;
        }
    }

    /**
     * Check activity recognition permission
     */
    private void checkActivityPermission() {
        // The check runs only on API level 28 or higher, and only when the permission is not yet
        // granted. Otherwise nothing happens.
        if (Build.VERSION.SDK_INT >= 28 &&
                ContextCompat.checkSelfPermission(this, "android.permission.ACTIVITY_RECOGNITION")
                        != PackageManager.PERMISSION_GRANTED) {
            // A true rationale means the user has denied before, so a dialog pointing to system
            // settings is shown instead of a new request. Otherwise the system prompt is requested
            // directly with request code 1.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACTIVITY_RECOGNITION")) {
                if (permissionDialog == null) {
                    permissionDialog = new TipDialog2(this);
                }
                permissionDialog.setTailText(getString(R.string.step_count_request));
                permissionDialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionDialog.dismiss();
                        // Opens the general system settings screen, not the app's own permission
                        // page.
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                });
                // Cancelling the dialog only logs. No permission request follows.
                permissionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.d("dorlebex0723", "cancel");
                    }
                });
                permissionDialog.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACTIVITY_RECOGNITION"}, 1);
                Log.d("tempcan", "[权限]ACTIVITY_RECOGNITION 未彻底拒绝拒绝，请求用户同意");
            }
        }
    }
}
