/*
 * Fills the home dashboard and side drawer from the local database, preferences and the device
 * managers, and redraws them whenever the screen resumes or an EventBus event arrives. onCreate
 * binds the views, registers for events and wires pull-to-refresh. onResume calls the four show
 * methods, each of which reads its data fresh rather than caching it. Taps go through
 * onViewClicked, which opens another screen through open, picks one by device family through
 * byDevice, or flips a unit preference and redraws. A sync starts only while a watch is connected,
 * and its animation stays visible until a progress event reports 100.
 */
package com.dorlebex.hitfitpro.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBluetoothIOActivity;
import com.dorlebex.hitfitpro.bindingdevice.BindiningDeviceActivity;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.BluetoothConnection;
import com.dorlebex.hitfitpro.common.event.BubbleMessage;
import com.dorlebex.hitfitpro.common.event.DataRequest;
import com.dorlebex.hitfitpro.common.event.StringWrapper;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.model.Device;
import com.dorlebex.hitfitpro.common.model.HeartRateRecord;
import com.dorlebex.hitfitpro.common.model.SleepRecord;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DefaultFlags;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.common.widget.mainpage.ActiveView;
import com.dorlebex.hitfitpro.common.widget.mainpage.TargetStepView;
import com.dorlebex.hitfitpro.common.widget.mainpage.TextViewMarquee;
import com.dorlebex.hitfitpro.common.widget.normal.NormalDrawerlayout;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.login.LoginAct;
import com.dorlebex.hitfitpro.main.blood.BloodPressureOxygenActivity;
import com.dorlebex.hitfitpro.main.heartrate.HeartRateActivity;
import com.dorlebex.hitfitpro.main.sidepage.AboutUsActivity;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity019Mini;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity027F;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivityM1;
import com.dorlebex.hitfitpro.main.sidepage.FAQActivity;
import com.dorlebex.hitfitpro.main.sidepage.alarm.ui.AlarmListActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.CheckFirmware019MiniActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.CheckFirmwareActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.CheckFirmwareHTActivity;
import com.dorlebex.hitfitpro.main.sidepage.menstruation.MenstruationActivity;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.PersonalizedialActivity;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.Personalizedial026Activity;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.PersonalizedialM1Activity;
import com.dorlebex.hitfitpro.main.sidepage.privacypolicy.AuthorizationDetailAct;
import com.dorlebex.hitfitpro.main.sidepage.rank.FriendActivity;
import com.dorlebex.hitfitpro.main.sidepage.rank.RankActivity;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui.MyCenterActivity;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui.MyMedalListActivity;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui.UserInfoActivity;
import com.dorlebex.hitfitpro.main.sleep.SleepActivity;
import com.dorlebex.hitfitpro.main.sportdatacenter.DataCenterActivity;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.ui.SportTimeLineAllActivity;
import com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal.WeeklyGoalsSettingActivity;
import com.dorlebex.hitfitpro.main.sportdetail.GPSSportListActivity;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.AppGpsSportSettingActivity;
import com.dorlebex.hitfitpro.main.weeklyexercise.WeeklyShowActivity;
import com.dorlebex.hitfitpro.weather.WeatherCodeMap;
import com.dorlebex.hitfitpro.weather.model.CurrentWeather;
import com.liaoinstan.springview.widget.SpringView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Locale;

import butterknife.ButterKnife;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The main screen: today's figures from the local database on the dashboard cards, the user and
 * the settings in the side drawer, pull-to-sync with the watch, and the marquee of bubble
 * messages. Each card and drawer row opens the screen its id names.
 */
public class MainActivity extends BaseActivity {

    /** Shows the developer row (rlay_back_door_yo); set by DefaultFlags.applyFlags. */
    public static boolean DOOR_PERMISSION;

    /** End pause of a bubble message, in ms. */
    private static final int BUBBLE_PAUSE = 3000;

    ImageView ivMainDrawerNavBtn;
    GifView ivMainCardGps;
    NormalTextView tvWeatherCity;
    NormalTextView tvDate;
    NormalTextView tvTemperature;
    ImageView ivWeatherIcon;
    TextView tvMainTitle;
    ImageView ivMsgBtn;
    LinearLayout lyMsgBubble;
    ImageView ivCal;
    ImageView ivDistance;
    ImageView ivMin;
    NormalTextView tvExerciseOfWeek;
    ImageView ivMainCardWeeklyCalendarItem;
    TextView tvMainDrawerEnergyUnit;
    TextView tvMainDrawerEnergyDaily;
    TextView tvMainDrawerEnergyMaxinum;
    TextView tvRankValue;
    ImageView ivRankEnter;
    RelativeLayout rlyMainDrawerRank;
    TextView tvTargetValue;
    ImageView ivTargetEnter;
    RelativeLayout rlyMainDrawerGoalSetting;
    TextView tvEquipmentValue;
    ImageView ivEquipmentEnter;
    RelativeLayout rlyMainDrawerDevice;
    TextView tvUnitValue;
    ImageView ivUnitEnter;
    RelativeLayout rlyMainDrawerUnitSystemSwitch;
    ImageView ivAlarmEnter;
    ImageView ivStravaEnter;
    RelativeLayout rlyMainDrawerShare;
    TextView tvStravaValue;
    TextView tvPolicyValue;
    ImageView ivPolicyEnter;
    RelativeLayout rlyMainDrawerPrivacyPolicy;
    ImageView ivFaqEnter;
    RelativeLayout rlyMainDrawerFaq;
    TextView tvVersionValue;
    ImageView ivVersionEnter;
    RelativeLayout rlyVersion;
    LinearLayout liyFunctionList;
    FrameLayout flySide;
    NormalDrawerlayout drawrerLayout;
    LinearLayout lyDataCenter;
    RelativeLayout rlyWeeklyExercise;
    RelativeLayout rlayNavation;
    RelativeLayout rlyBackDoorYo;
    NormalTextView tvTargetStepValue;
    NormalTextView tvCompleteValue;
    TargetStepView targetStepView;
    NestedScrollView scrollviewLoading;
    SpringView springviewLoading;
    NormalTextView tvTotalCal;
    NormalTextView tvTotalDistance;
    NormalTextView tvSportTodayTime;
    NormalTextView tvStep;
    NormalTextView tvSleepHour;
    NormalTextView tvSleepMin;
    NormalTextView tvCalUnit;
    NormalTextView tvDistanceUnit;
    NormalTextView tvHeartRate;
    ActiveView activeView;
    NormalTextView tvTimeUnit;
    LinearLayout lySportIcon;
    CircleImageView ivHitfit;
    GifView gvSyncData;
    RelativeLayout lyActiveDegree;
    NormalTextView tvHourUnit;
    NormalTextView tvMinUnit;
    LinearLayout lySleep;
    NormalTextView tvHeartRateUnit;
    LinearLayout lyHeartRate;
    ImageView ivSyncData;
    RelativeLayout rlayConnectState;
    ImageView ivDialEnter;
    RelativeLayout rlyMainDrawerDial;
    NormalTextView tvWeather;
    NormalTextView activityViewTop;
    NormalTextView activityViewRight;
    NormalTextView activityViewBottom;
    NormalTextView activityViewLeft;
    LinearLayout sideUserInfoLayout;
    LinearLayout gpsLayout;
    ViewGroup layoutHead;
    ImageView ivTempEnter;
    RelativeLayout rlyMainTemperature;
    RelativeLayout rlyMainFindWatch;
    TextView tempValue;
    RelativeLayout rlayMyMedal;
    RelativeLayout rlyMainMenstruation;
    LinearLayout llAccountManage;
    LinearLayout llAccountLogin;
    NormalTextView tvUserName;
    TextView tvGender;
    TextView tvBirth;
    LinearLayout linearLayoutTotal;
    LinearLayout linearLayoutDaily;
    LinearLayout linearLayoutBest;
    NormalTextView tvPressure;
    NormalTextView tvPressureUnit;
    NormalTextView tvOxygen;
    NormalTextView tvOxygenUnit;
    LinearLayout lyBlood;
    TextViewMarquee tvMsgBubble;
    RelativeLayout rlyBlood019mini;
    NormalTextView mainSideDistanceValueUnit;
    NormalTextView mainProgressBar;
    RelativeLayout rlayProgressBar;
    TextView menstrualRed;
    RelativeLayout rlyFirmware;
    ImageView ivGpsIcon;
    ImageView ivCalIcon;
    ImageView ivDistanceIcon;
    ImageView ivTimeIcon;

    /**
     * Created with the activity on the main thread, so the delayed steps BubbleManager posts to it
     * run on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The view fields stay null until this bind runs, so every line below that touches a view
        // depends on this order.
        ButterKnife.bind(this);
        // Registered for the whole lifetime of the activity rather than only while it is visible,
        // so sync, connection and weather events still update the views while it sits in the
        // background.
        EventBus.getDefault().register(this);
        // BubbleManager receives the views before any bubble message can reach onBubbleMessage.
        BubbleManager.getInstance().setViews(lyMsgBubble, ivMsgBtn, tvMsgBubble);
        // DOOR_PERMISSION is read only here, so changing it later has no effect until the activity
        // is created again.
        rlyBackDoorYo.setVisibility(DOOR_PERMISSION ? View.VISIBLE : View.GONE);
        // the drawer's alarm icon opens the phone's alarm clock
        ivAlarmEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(AlarmListActivity.class);
            }
        });
        springviewLoading.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The refresh header closes at once after the sync starts; ongoing sync progress
                // is shown by the gif that startSync reveals instead.
                startSync();
                springviewLoading.onFinishFreshAndLoad();
            }

            @Override
            public void onLoadmore() {
                // Load-more has no work to do, but it must still be closed, or the spring view
                // stays stretched.
                springviewLoading.onFinishFreshAndLoad();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each redraw reads the database and preferences again, so settings changed on other
        // screens show as soon as the user returns.
        showDashboard();
        showDrawer();
        showWeather();
        showConnectState();
        BubbleManager.getInstance().onMainResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Today's steps, distance, calories and sport time, last night's sleep, heart rate and blood values. */
    void showDashboard() {
        boolean imperial = UnitConverter.isImperial(this) == 1;
        DailySteps today = DatabaseManager.getInstance().findDailySteps(DateUtils.getToday());
        // With no record for today, every figure falls back to 0 instead of reading from a null
        // record.
        int steps = today == null ? 0 : today.getTotalSteps();
        int goal = DatabaseManager.getInstance().getDailyStepGoal();
        tvStep.setText(String.valueOf(steps));
        tvTargetStepValue.setText(String.valueOf(goal));
        // The percentage is capped and guarded: 7500 of 10000 gives 75, 12000 of 10000 gives 120
        // capped to 100, and a goal of 0 gives 0 instead of dividing by zero.
        int percent = goal > 0 ? Math.min(100, steps * 100 / goal) : 0;
        tvCompleteValue.setText(percent + "%");
        mainProgressBar.setText(percent + "%");
        // The stored distance is divided by 1000, so 3250 becomes 3.25, and it is converted only
        // in imperial mode.
        double km = today == null ? 0 : today.getTotalDistance() / 1000.0;
        // Locale.ENGLISH keeps the decimal point as '.' whatever the device language is.
        tvTotalDistance.setText(String.format(Locale.ENGLISH, "%.2f", imperial ? UnitConverter.kmToUserDistance(km) : km));
        tvDistanceUnit.setText(UnitConverter.getDistanceUnit());
        tvTotalCal.setText(String.valueOf(today == null ? 0 : Math.round(today.getTotalCalorie())));
        tvCalUnit.setText(getString(R.string.commonUnit_kcal));
        tvSportTodayTime.setText(String.valueOf(today == null ? 0 : today.getTotalActiveTime()));
        tvTimeUnit.setText(getString(R.string.commonUnit_min));

        SleepRecord sleep = DatabaseManager.getInstance().findSleepByDate(DateUtils.getToday());
        // Deep and light sleep are summed in minutes and then split: 455 becomes 7 hours and 35
        // minutes.
        int sleepMinutes = sleep == null ? 0 : sleep.getDeepSleepTime() + sleep.getLightSleepTime();
        tvSleepHour.setText(String.valueOf(sleepMinutes / 60));
        tvHourUnit.setText(getString(R.string.sleep_hour));
        tvSleepMin.setText(String.valueOf(sleepMinutes % 60));
        tvMinUnit.setText(getString(R.string.sleep_min));

        // At most one record is fetched, and it is shown only when its date string starts with
        // today's date; otherwise the default placeholder text is shown.
        List<HeartRateRecord> hearts = DatabaseManager.getInstance().findUnuploadedHeartRates(1);
        HeartRateRecord heartRate = hearts.isEmpty() || !hearts.get(0).getDate().startsWith(DateUtils.getToday()) ? null : hearts.get(0);
        tvHeartRate.setText(heartRate == null ? getString(R.string.commonUI_defaultValue) : String.valueOf(heartRate.getHeartRate()));
        tvHeartRateUnit.setText("bpm");

        Device pressure = DatabaseManager.getInstance().findLatestBloodType1();
        Device oxygen = DatabaseManager.getInstance().findLatestBloodType2();
        // Commas in the stored pressure value become slashes, so "120,80" is shown as "120/80".
        tvPressure.setText(pressure == null ? getString(R.string.commonUI_defaultValue) : pressure.getValue().replace(",", "/"));
        tvPressureUnit.setText("mmHg");
        tvOxygen.setText(oxygen == null ? getString(R.string.commonUI_defaultValue) : oxygen.getValue());
        tvOxygenUnit.setText("%");
    }

    /** The user, the bound watch and the settings in the side drawer. */
    void showDrawer() {
        UserProfile user = DatabaseManager.getInstance().getCurrentUser();
        // A user whose id equals the default id counts as a guest, and this decides which of the
        // two account rows is visible.
        boolean guest = PrefKeys.DEFAULT_USER_ID.equals(user.getUserId());
        tvUserName.setText(user.getLastName());
        tvGender.setText(getString(user.getGender() ? R.string.commonPeople_genderM : R.string.commonPeople_genderF));
        tvBirth.setText(user.getBirthday() == null ? "" : DateUtils.formatDate(user.getBirthday()));
        // The account-management row and the login row are toggled in opposite ways, so exactly
        // one of them is ever visible.
        llAccountManage.setVisibility(guest ? View.GONE : View.VISIBLE);
        llAccountLogin.setVisibility(guest ? View.VISIBLE : View.GONE);
        // With no bound watch the row is blanked, so an old code does not linger after unbinding.
        tvEquipmentValue.setText(BoundDeviceManager.getInstance().isBound() ? BoundDeviceManager.getInstance().getBindedCode() : "");
        tvUnitValue.setText(UnitConverter.getDistanceUnit());
        // The temperature unit shares its preference key and default with the toggle in
        // onViewClicked, so the label and the toggle always agree.
        tempValue.setText(PrefsStore.getBoolean(this, PrefKeys.SETTING_UNIT_TEMP, DefaultFlags.FAHRENHEIT_DEFAULT) ? "°F" : "°C");
        tvTargetValue.setText(String.valueOf(DatabaseManager.getInstance().getDailyStepGoal()));
        tvVersionValue.setText(getVersionName());
    }

    /** City, temperature and condition of the last weather sync. */
    void showWeather() {
        tvDate.setText(DateUtils.getToday());
        // The cached value is used only when it is a CurrentWeather; with nothing cached, the
        // weather views keep whatever they showed before, and only the date is updated.
        Object cached = PrefsStore.getObject(this, PrefKeys.CURRENT_WEATHER);
        if (cached instanceof CurrentWeather) {
            CurrentWeather weather = (CurrentWeather) cached;
            tvWeatherCity.setText(weather.getCity());
            tvTemperature.setText(UnitConverter.getTemperatureText(weather.getNowTemp()));
            Integer type = WeatherCodeMap.getInstance().weatherCode020Map().get(weather.getWeatherCode());
            // A code missing from the map falls back to the last entry of weather_types, and that
            // same index drives both the icon level and the label.
            int level = type == null ? getResources().getStringArray(R.array.weather_types).length - 1 : type;
            ivWeatherIcon.setImageLevel(level);
            tvWeather.setText(getResources().getStringArray(R.array.weather_types)[level]);
        }
    }

    void showConnectState() {
        boolean connected = DeviceManager.getInstance().isConnected();
        // The sync icon is dimmed rather than hidden while no watch is connected.
        ivSyncData.setAlpha(connected ? 1f : 0.4f);
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private void startSync() {
        // With no connected watch nothing happens, yet a pull-to-refresh still closes normally.
        if (DeviceManager.getInstance().isConnected()) {
            // The gif is hidden again only by onSyncProgress once a count of 100 or more arrives.
            gvSyncData.setVisibility(View.VISIBLE);
            WatchManager.getInstance().syncData(true);
        }
    }

    /** The device-family code decides which device centre, firmware screen and dial screen open. */
    private Class<?> byDevice(Class<?> mini019, Class<?> f027, Class<?> band, Class<?> other) {
        // Codes 2 and 15 pick the first class, 5 the second, 4 and 16 the third, and every other
        // code, including an unbound state, the last.
        switch (DeviceManager.getInstance().getDeviceCode()) {
            case 2:
            case 15:
                return mini019;
            case 5:
                return f027;
            case 4:
            case 16:
                return band;
            default:
                return other;
        }
    }

    private void open(Class<?> screen) {
        // A null screen is ignored, so callers can pass a choice that yields nothing without
        // checking it first.
        if (screen != null) {
            startActivity(new Intent(this, screen));
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_main_drawer_nav_btn:
                drawrerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.iv_msg_btn:
            case R.id.ly_msg_bubble:
                tvMsgBubble.openMessageTarget();
                break;
            case R.id.sport_gif:
            case R.id.gps_layout:
                open(AppGpsSportSettingActivity.class);
                break;
            case R.id.ly_sportIcon:
                open(GPSSportListActivity.class);
                break;
            case R.id.rly_main_drawer_rank:
                open(RankActivity.class);
                break;
            case R.id.rly_main_drawer_friend:
                open(FriendActivity.class);
                break;
            case R.id.rly_main_drawer_goal_setting:
                open(WeeklyGoalsSettingActivity.class);
                break;
            case R.id.rly_main_drawer_device:
                // A bound watch opens the settings screen for its family; with no bound watch the
                // user is sent to binding instead.
                open(BoundDeviceManager.getInstance().isBound()
                        ? byDevice(DeviceSettingActivity019Mini.class, DeviceSettingActivity027F.class,
                        DeviceSettingActivityM1.class, DeviceSettingActivity.class)
                        : BindiningDeviceActivity.class);
                break;
            case R.id.rly_firmware:
                // The second and fourth choices are the same class, so only the first and third
                // families get their own firmware screen.
                open(byDevice(CheckFirmware019MiniActivity.class, CheckFirmwareActivity.class,
                        CheckFirmwareHTActivity.class, CheckFirmwareActivity.class));
                break;
            case R.id.rly_main_drawer_dial:
                // Code 16 is tested before byDevice, so it opens Personalizedial026Activity even
                // though byDevice would send it to the band class.
                open(DeviceManager.getInstance().getDeviceCode() == 16 ? Personalizedial026Activity.class
                        : byDevice(PersonalizedialActivity.class, PersonalizedialActivity.class,
                        PersonalizedialM1Activity.class, PersonalizedialActivity.class));
                break;
            case R.id.rly_main_drawer_unit_system_switch: {
                // The current setting is inverted: a metric user gets true, meaning imperial, and
                // an imperial user gets false.
                boolean imperial = UnitConverter.isImperial(this) != 1;
                PrefsStore.saveBoolean(this, PrefKeys.SETTING_UNIT, imperial);
                if (DeviceManager.getInstance().isConnected()) {
                    // The watch is told of the new unit only while connected; otherwise only the
                    // phone preference changes.
                    WatchManager.getInstance().getDeviceIo().queryFlag(imperial);
                }
                // Both views are redrawn because the dashboard distance and the drawer unit label
                // depend on the setting.
                showDashboard();
                showDrawer();
                break;
            }
            case R.id.rly_main_temperature:
                // The toggle reads with the same default that showDrawer uses, so the first tap
                // always flips the value the user sees.
                PrefsStore.saveBoolean(this, PrefKeys.SETTING_UNIT_TEMP,
                        !PrefsStore.getBoolean(this, PrefKeys.SETTING_UNIT_TEMP, DefaultFlags.FAHRENHEIT_DEFAULT));
                showDrawer();
                // The weather is redrawn as well, because its temperature text depends on this
                // setting.
                showWeather();
                break;
            case R.id.rly_main_drawer_share: {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The shared text holds the step count as currently displayed, so it matches the
                // last dashboard redraw.
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + ": " + tvStep.getText());
                startActivity(Intent.createChooser(share, getString(R.string.app_name)));
                break;
            }
            case R.id.rly_main_drawer_privacy_policy:
                open(AuthorizationDetailAct.class);
                break;
            case R.id.rly_main_drawer_faq:
                open(FAQActivity.class);
                break;
            case R.id.rly_version:
                open(AboutUsActivity.class);
                break;
            case R.id.ly_dataCenter:
                open(DataCenterActivity.class);
                break;
            case R.id.rly_weeklyExercise:
                open(WeeklyShowActivity.class);
                break;
            case R.id.ly_active_degree:
                open(SportTimeLineAllActivity.class);
                break;
            case R.id.rlay_back_door_yo:
                open(TestBluetoothIOActivity.class);
                break;
            case R.id.iv_hitfit:
            case R.id.side_user_info_layout:
            case R.id.layout_head:
                open(MyCenterActivity.class);
                break;
            case R.id.ll_account_management:
                open(UserInfoActivity.class);
                break;
            case R.id.ll_account_login:
                open(LoginAct.class);
                break;
            case R.id.gv_syncData:
                startSync();
                break;
            case R.id.ly_sleep:
                open(SleepActivity.class);
                break;
            case R.id.ly_heart_rate:
                open(HeartRateActivity.class);
                break;
            case R.id.ly_blood:
            case R.id.rly_blood_019mini:
                open(BloodPressureOxygenActivity.class);
                break;
            case R.id.rlay_connectState:
                // An unbound watch leads to binding, a bound but disconnected one is reconnected,
                // and a connected one does nothing.
                if (!BoundDeviceManager.getInstance().isBound()) {
                    open(BindiningDeviceActivity.class);
                } else if (!DeviceManager.getInstance().isConnected()) {
                    DeviceManager.getInstance().connectSavedDevice();
                }
                break;
            case R.id.rly_main_find_watch:
                // The find request goes out only while connected; a tap while disconnected is
                // silently ignored.
                if (DeviceManager.getInstance().isConnected()) {
                    WatchManager.getInstance().getDeviceIo().findDevice();
                }
                break;
            case R.id.rlay_myMedal:
                open(MyMedalListActivity.class);
                break;
            case R.id.rly_main_menstruation:
                open(MenstruationActivity.class);
                break;
            case R.id.ll_kcal_total:
            case R.id.ll_kcal_daily:
            case R.id.ll_kcal_best:
                // Each tab is selected only when it is the clicked one, so exactly one of the
                // three stays selected.
                linearLayoutTotal.setSelected(view.getId() == R.id.ll_kcal_total);
                linearLayoutDaily.setSelected(view.getId() == R.id.ll_kcal_daily);
                linearLayoutBest.setSelected(view.getId() == R.id.ll_kcal_best);
                break;
            default:
                break;
        }
    }

    /** Marquee messages that BubbleManager posts after a sync. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBubbleMessage(BubbleMessage message) {
        // The activity's main-thread handler and the pause length are passed along, so the manager
        // times its pauses on the UI thread.
        BubbleManager.getInstance().handleEventBusMsg(message, handler, BUBBLE_PAUSE);
    }

    /** Sync progress: at the end the figures are read again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncProgress(DataRequest progress) {
        // Counts below 100 are ignored; only completion hides the gif and reloads the figures the
        // sync has written.
        if (progress.getCount() >= 100) {
            gvSyncData.setVisibility(View.GONE);
            showDashboard();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnection(BluetoothConnection connection) {
        // The drawer is redrawn too, since the bound-watch code shown there can change together
        // with the connection.
        showConnectState();
        showDrawer();
    }

    /** WeatherService posts "0" once the weather is cached. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeather(StringWrapper wrapper) {
        // The content of the wrapper is not checked, so any StringWrapper event triggers a redraw
        // from the cached weather.
        showWeather();
    }
}
