/*
 * Runs one live GPS workout screen. It lays out the views from the SportGoal passed in the intent,
 * plays a start countdown, and then talks to the tracker only through EventBus: it posts numbered
 * SportEvent commands and receives SportStats, GpsUpdate, LogEvent and SportEvent back. Incoming
 * data is routed through mainHandler, which updates the goal, progress and stat views and redraws
 * the whole route on the Google map. A LocationManager subscription, held only between onResume
 * and onPause, moves a live marker and the camera. Finishing posts event type 2 and waits for a
 * type 7 event carrying a task id, then snapshots the map and closes, with a 5-second fallback.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cunoraz.gifview.library.GifView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdetail.SportShareImageBuilder;
import com.dorlebex.hitfitpro.main.sportdetail.SportStatsProcessor;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.entity.GoalType;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.entity.SportStats;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.entity.SportEvent;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.entity.SportGoal;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.entity.GpsUpdate;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.entity.LogEvent;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.manager.SportTracker;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.view.GpsOverView;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.view.GpsProgressView;
import com.dorlebex.hitfitpro.main.sportdetail.geofence.GcjPoint;
import com.dorlebex.hitfitpro.main.sportdetail.geofence.WgsPoint;
import com.dorlebex.hitfitpro.main.sportdetail.ui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as a LocationListener for the pre-start live position, and as the GpsOverView listener
 * whose onComplete callback ends the session.
 */
public class StartAppGpsSportActivity extends BaseActivity implements LocationListener, GpsOverView.OverViewListener {
    private static final int WHAT_INIT_MAP = 1;
    private static final int WHAT_SHOW_LOADING = 1001;
    private static final int WHAT_SPORT_UPDATE = 1002;
    private static final int WHAT_ROUTE_UPDATE = 1003;
    private static final int WHAT_CLOSE_PAGE = 1004;
    /**
     * The countdown overlay stays up for 3500 ms, 500 ms longer than PAUSE_POST_DELAY_MS, so the
     * session has already started before the overlay disappears.
     */
    private static final long PAUSE_DELAY_MS = 3500;
    /**
     * Delay after which startSport runs and countdownFinished becomes true.
     */
    private static final long PAUSE_POST_DELAY_MS = 3000;
    /**
     * Set only when ACTION_DOWN lands on the slider thumb, and cleared on UP or CANCEL. MOVE
     * events are ignored unless it is set.
     */
    boolean unlockDragging;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_back_map)
    ImageView ivBackMap;
    @BindView(R.id.content_layout)
    RelativeLayout contentLayout;
    @BindView(R.id.sport_over_view)
    GpsOverView sportOverView;
    @BindView(R.id.btn_pause)
    ImageView btnPause;
    @BindView(R.id.btn_re_start)
    ImageView btnReStart;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.map_content)
    FrameLayout mapContent;
    @BindView(R.id.map_content_layout)
    RelativeLayout mapContentLayout;
    @BindView(R.id.progress_icon)
    ImageView progressIcon;
    @BindView(R.id.progress_bottom_text)
    NormalTextView progressBottomText;
    @BindView(R.id.progress_mid_mid)
    NormalTextView progressMidMid;
    @BindView(R.id.progress_mid_no_start)
    NormalTextView progressMidNoStart;
    @BindView(R.id.progress_mid_right)
    NormalTextView progressMidRight;
    @BindView(R.id.progress_layout)
    RelativeLayout progressLayout;
    @BindView(R.id.common_1_icon)
    ImageView common1Icon;
    @BindView(R.id.common_1_unit)
    NormalTextView common1Unit;
    @BindView(R.id.common_1_value)
    NormalTextView common1Value;
    @BindView(R.id.common_2_icon)
    ImageView common2Icon;
    @BindView(R.id.common_2_unit)
    NormalTextView common2Unit;
    @BindView(R.id.common_2_value)
    NormalTextView common2Value;
    @BindView(R.id.common_3_icon)
    ImageView common3Icon;
    @BindView(R.id.common_3_unit)
    NormalTextView common3Unit;
    @BindView(R.id.common_3_value)
    NormalTextView common3Value;
    @BindView(R.id.data_layout)
    LinearLayout dataLayout;
    @BindView(R.id.start_gps_layout)
    RelativeLayout startGpsLayout;
    @BindView(R.id.pause_layout)
    LinearLayout pauseLayout;
    @BindView(R.id.re_start_layout)
    LinearLayout reStartLayout;
    @BindView(R.id.start_sport_mid)
    LinearLayout startSportMid;
    @BindView(R.id.free_layout_icon)
    ImageView freeLayoutIcon;
    @BindView(R.id.free_mid_value)
    NormalTextView freeMidValue;
    @BindView(R.id.free_mid_unit)
    NormalTextView freeMidUnit;
    @BindView(R.id.free_layout)
    RelativeLayout freeLayout;
    @BindView(R.id.rlay_start)
    RelativeLayout rlayStart;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.progress_mid_left)
    NormalTextView progressMidLeft;
    @BindView(R.id.gps_progress)
    GpsProgressView gpsProgress;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.gif_layout)
    LinearLayout gifLayout;
    @BindView(R.id.prepare_sport)
    GifView prepareSport;
    @BindView(R.id.btn_layout)
    RelativeLayout btnLayout;
    @BindView(R.id.gps_lbs_bth)
    ImageView gpsLbsBth;
    @BindView(R.id.btn_location)
    ImageView btnLocation;
    @BindView(R.id.run_indoor_wear_layout)
    RelativeLayout runIndoorWearLayout;
    @BindView(R.id.gps_sport_lock)
    ImageView gpsSportLock;
    @BindView(R.id.layout_lock)
    RelativeLayout layoutLock;
    @BindView(R.id.gps_sport_unlock)
    ImageView gpsSportUnlock;
    @BindView(R.id.layout_unlock)
    RelativeLayout layoutUnlock;
    @BindView(R.id.layout_pause)
    LinearLayout layoutPause;
    @BindView(R.id.over_tip_layout)
    LinearLayout overTipLayout;
    @BindView(R.id.testMode_layout)
    RelativeLayout testModeLayout;
    @BindView(R.id.testMode_text)
    TextView testModeText;
    @BindView(R.id.top)
    TextView top;
    @BindView(R.id.mid)
    TextView mid;
    @BindView(R.id.mid_layout)
    RelativeLayout midLayout;
    private SupportMapFragment mapFragment;
    private CustomDialog exitDialog;
    /**
     * Shared by drawRoute and updateStartMarker. Whichever ran last owns the marker, so a location
     * fix can move the start marker away from the route's first point until the next route redraw.
     */
    Marker startMarker;
    Marker endMarker;
    private GoogleMap googleMap;
    /**
     * Last position from onLocationChanged, after toRawLatLng. It stays null until the first fix,
     * and moveCameraToCurrent does nothing until then.
     */
    LatLng currentLatLng;

    /**
     * True while the map covers the screen, after gps_lbs_bth is tapped. onBackPressed checks it
     * so that back leaves map mode first instead of prompting to exit.
     */
    private boolean mapMode;
    /**
     * Drives refreshStartState: false shows the start button and target text, true shows the
     * running layout.
     */
    boolean sportStarted;
    boolean pausedByUser = false;

    /**
     * Guards the pause_layout click, so that tap does nothing until the 3000 ms countdown callback
     * has run.
     */
    boolean countdownFinished = false;
    /**
     * Accumulates every GpsUpdate point, each converted by transformPointer, for the life of the
     * screen. drawRoute redraws all of it, and saveSnapshot saves a bitmap only when it is
     * non-empty.
     */
    List<LatLng> routePoints = new ArrayList<>();

    /**
     * Latest distance from SportStats. onComplete and finishSport compare it with 0.1 to decide
     * between the exit dialog and a real finish.
     */
    double distance;
    int goalProgressValue;

    /**
     * Kept in a field so onPause can remove the updates that onResume registered.
     */
    LocationManager locationManager;

    /**
     * Serialises UI work on the main looper. EventBus subscribers and timers post here rather than
     * touching views directly, so all updates queue in arrival order.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SPORT_UPDATE:
                    SportStats stats = (SportStats) msg.obj;


                    // The distance is cached before the views are updated so onComplete sees the
                    // newest value.
                    distance = stats.getDistance();

                    goalProgressValue = stats.getDuration();
                    updateSportData(stats);
                    break;
                case WHAT_ROUTE_UPDATE: {
                    GpsUpdate update = (GpsUpdate) msg.obj;
                     // Each point is converted with transformPointer before it is stored, and the
                     // entire list is then redrawn, not just the new segment.
                     routePoints.add(transformPointer(update.getLatLng()));
                    drawRoute(routePoints);
                }
                break;
                // Reached from saveSnapshot, its timeout, or a type 7 event with task id -1.
                // Whichever comes first closes the page.
                case WHAT_CLOSE_PAGE: {
                    dismissLoading();
                    finish();
                }
                break;
                case WHAT_SHOW_LOADING: {
                    showLoading();
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_app_gps_witch_goal);
        // Must run before any view field is touched. The setupSportType call below uses the bound
        // views and relies on the @OnClick wiring for performClick.
        ButterKnife.bind(this);

        // The check keeps a recreated instance from registering twice, which would raise an
        // exception in EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        sportOverView.setListener(this);

        // Sets tracker state 2 before any countdown. Only states 1 and 3 make back and iv_back
        // show the exit dialog, so leaving at this point just finishes.
        SportTracker.getInstance().setState(2);

        // swallows clicks while the countdown is shown
        gifLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // When the "data" extra is absent, the views keep their layout defaults and
        // updateSportData skips its work. The start_gps_layout click path still reads sportConfig
        // without a check.
        sportConfig = (SportGoal) getIntent().getSerializableExtra("data");
        if (sportConfig != null) {
            setupSportType();
        }
        initMap();
        // Posts a type 5 SportEvent 600 ms after creation, giving the tracker a delayed notice
        // that this screen exists.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                SportEvent event = new SportEvent(5);
                EventBus.getDefault().post(event);
            }
        }, 600);

        tvSetup.setVisibility(View.GONE);

        // Shows the debug text panel only when the "logcat_helper" preference is true.
        // updateGps(LogEvent) checks the same flag again before writing to it.
        testModel();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers location updates on every resume. onPause removes them, so the live marker
        // only moves while the screen is visible.
        requestLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Holds the goal from the intent. The sport type and goal type are both read by ordinal, and
     * the goal value feeds the target text and the progress percentage.
     */
    SportGoal sportConfig;

    /**
     * Configures the screen from sportConfig in a fixed order: free versus goal layout, indoor
     * extras, an optional auto-start, sport-specific icons and strings, then the goal views and
     * unlock slider.
     */
    private void setupSportType() {

        if (sportConfig.isFree()) {
            freeLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
        // getSportType() is used as an index into SportType.values(). A value outside the enum's
        // range throws ArrayIndexOutOfBoundsException here and at every other such lookup.
        SportType sportType = SportType.values()[sportConfig.getSportType()];

        if (sportType == SportType.RUNINDOOR) {
            runIndoorWearLayout.setVisibility(View.VISIBLE);
            gpsLbsBth.setVisibility(View.GONE);
        }

        // Free outdoor sessions start the countdown at once by simulating a tap on rlayStart,
        // which goes through onViewClicked to playStartCountdown. Indoor runs wait for
        // start_gps_layout instead.
        if (sportConfig.isFree() && sportType != SportType.RUNINDOOR) {
            rlayStart.performClick();
        }


        switch (sportType) {
            case WALK: {

                progressIcon.setImageResource(R.drawable.gps_wallking_start_icon);
                freeLayoutIcon.setImageResource(R.drawable.gps_wallking_start_icon);
                ivStart.setImageResource(R.drawable.gps_walking_start_bth);
                common3Icon.setImageResource(R.drawable.gps_step_icon);
                common3Unit.setText(getString(R.string.gpsSport_gpsSportStep));
                tvTitle.setText(getString(R.string.commonSport_walking));
            }
            break;
            case HIKE: {

                progressIcon.setImageResource(R.drawable.gps_hiking_start_icon);
                freeLayoutIcon.setImageResource(R.drawable.gps_hiking_start_icon);
                ivStart.setImageResource(R.drawable.gps_biking_start_bth);
                common3Icon.setImageResource(R.drawable.gps_step_icon);
                common3Unit.setText(getString(R.string.gpsSport_gpsSportStep));
                tvTitle.setText(getString(R.string.commonSport_hiking));
            }
            break;
            case BIKE: {

                progressIcon.setImageResource(R.drawable.gps_biking_start_icon);
                freeLayoutIcon.setImageResource(R.drawable.gps_biking_start_icon);
                ivStart.setImageResource(R.drawable.gps_hiking_start_bth);
                common3Icon.setImageResource(R.drawable.gps_time_speed);
                common3Unit.setText("/" + UnitConverter.getDistanceUnit());
                tvTitle.setText(getString(R.string.commonSport_biking));
            }
            break;
            case RUN: {

                progressIcon.setImageResource(R.drawable.gps_running_start_icon);
                freeLayoutIcon.setImageResource(R.drawable.gps_running_start_icon);
                ivStart.setImageResource(R.drawable.gps_running_start_bth);
                common3Icon.setImageResource(R.drawable.gps_time_speed);
                common3Unit.setText("/" + UnitConverter.getDistanceUnit());
                tvTitle.setText(getString(R.string.commonSport_running));
            }
            break;
            case RUNINDOOR: {

                progressIcon.setImageResource(R.drawable.gps_runlndoor_start_icon);
                freeLayoutIcon.setImageResource(R.drawable.gps_runlndoor_start_icon);
                ivStart.setImageResource(R.drawable.gps_runlndoor_start_bth);
                common3Icon.setImageResource(R.drawable.gps_time_speed);
                common3Unit.setText("/" + UnitConverter.getDistanceUnit());
                tvTitle.setText(getString(R.string.commonSport_runIndoor));
            }
            break;
            case TRAILRUN: {

                progressIcon.setImageResource(R.drawable.gps_trailrun_start_icon);
                freeLayoutIcon.setImageResource(R.drawable.gps_trailrun_start_icon);
                ivStart.setImageResource(R.drawable.gps_trailrun_start_bth);
                common3Icon.setImageResource(R.drawable.gps_time_speed);
                common3Unit.setText("/" + UnitConverter.getDistanceUnit());
                tvTitle.setText(getString(R.string.commonSport_trailRun));
            }
            break;
            default:
                break;
        }
        // setupGoalView ends by calling refreshStartState. For an auto-started session this runs
        // while the countdown is playing, so the start button shows again until startSport hides
        // it at 3000 ms.
        setupGoalView(sportConfig.getGoalType());
        setupUnlockSlider();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupUnlockSlider() {
        layoutUnlock.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("tempcan", "onTouch: " + layoutUnlock.getWidth() + " " + gpsSportUnlock.getWidth());
                        // Only a press within the thumb's own width from the track's left edge
                        // starts a drag. With the thumb at x 0, that is the thumb itself.
                        if (event.getX() > 0 && event.getX() < gpsSportUnlock.getWidth()) {


                            unlockDragging = true;
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (unlockDragging) {
                            // The thumb follows the finger only while x stays between 0 and the
                            // track width minus the thumb width. Any x outside that range places
                            // it at the far right.
                            if (event.getX() > 0 && event.getX() <= layoutUnlock.getWidth() - gpsSportUnlock.getWidth()) {


                                gpsSportUnlock.setX(event.getX());
                            } else {


                                // Example: with a 600 px track and a 100 px thumb, an x of 650
                                // puts the thumb at 500. The check below unlocks once the thumb's
                                // x is at least 490.
                                gpsSportUnlock.setX(layoutUnlock.getWidth() - gpsSportUnlock.getWidth());
                            }
                            // slider reached the end: unlock the controls
                            if (gpsSportUnlock.getX() >= layoutUnlock.getWidth() - gpsSportUnlock.getWidth() - 10) {
                                // Unlocking hides the lock overlay, resets the thumb and brings
                                // back btnLayout, which the gps_sport_lock click had hidden.
                                layoutLock.setVisibility(View.GONE);
                                gpsSportUnlock.setX(0);

                                btnLayout.setVisibility(View.VISIBLE);


                            }
                        }
                        Log.d("tempcan", "onTouch: move " + event.getRawX() + " " + event.getX());
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:

                        // Any release that has not reached the threshold returns the thumb to the
                        // start.
                        gpsSportUnlock.setX(0);
                        unlockDragging = false;
                        break;
                    default:
                        break;
                }
                // Returning true consumes every event, including the first DOWN; without this the
                // view would not receive the MOVE and UP events the drag depends on.
                return true;
            }
        });
    }

    /**
     * Toggles between the not-started layout (target text and a circular start button in the sport
     * colour) and the running layout. It does nothing when sportConfig is null.
     */
    private void refreshStartState() {
        if (sportConfig != null) {
            SportType sportType = SportType.values()[sportConfig.getSportType()];
            if (sportStarted) {
                progressMidNoStart.setVisibility(View.GONE);
                startSportMid.setVisibility(View.VISIBLE);
                progressBottomText.setTextColor(getResources().getColor(R.color.mainWhite));
                rlayStart.setVisibility(View.GONE);


                if ("com.sportco.brandx2".contains("brandx")) {
                    progressMidMid.setTextColor(getResources().getColor(R.color.mainBlack));
                } else {
                    progressMidMid.setTextColor(getSportColor(sportType));
                }
                // Resets the bottom figure to 0 in the goal's format and shows the goal in the
                // middle, until the first SportStats arrives through updateSportData.
                updateBottomText(0);
                updateMidTarget();

            } else {
                progressMidNoStart.setVisibility(View.VISIBLE);
                startSportMid.setVisibility(View.GONE);
                rlayStart.setVisibility(View.VISIBLE);
                if ("com.sportco.brandx2".contains("brandx")) {
                    progressBottomText.setTextColor(getResources().getColor(R.color.mainBlack));
                } else {
                    progressBottomText.setTextColor(getSportColor(sportType));
                }
                // The start button background is a circle tinted with the sport colour built by
                // createCircleDrawable.
                rlayStart.setBackground(createCircleDrawable(getSportColor(sportType)));
            }
        }
    }

    /**
     * Formats a current value for the bottom text by goal type. TIME goes through
     * DateUtils.formatDuration, while DISTANCE and CALORIE show the raw integer.
     */
    private void updateBottomText(int value) {

        GoalType goalType = GoalType.values()[sportConfig.getGoalType()];

        switch (goalType) {
            case TIME:
                // A goal type with no case here leaves the bottom text unchanged.
                progressBottomText.setText(DateUtils.formatDuration((double) value));
                break;
            case DISTANCE:
            case CALORIE:
                progressBottomText.setText(String.valueOf(value));
                break;

            default:
                break;
        }
    }

    /**
     * Writes the goal value into progressMidMid. The DISTANCE case converts it with
     * UnitConverter.convertUnit(value, 6) and then CommonUtils.roundOrDefault(…, 2, 0), the same
     * chain updateSportData uses for live distance.
     */
    private void updateMidTarget() {
        GoalType goalType = GoalType.values()[sportConfig.getGoalType()];
        switch (goalType) {

            case TIME:
                progressMidMid.setText(DateUtils.formatDuration(sportConfig.getGoalValue()));
                break;
            case DISTANCE:
                progressMidMid.setText("" + CommonUtils.roundOrDefault(UnitConverter.convertUnit(sportConfig.getGoalValue(), 6), 2, 0));
                break;

            case CALORIE:
                progressMidMid.setText(String.valueOf((sportConfig.getGoalValue())));
                break;

            default:
                break;
        }
    }

    // colors are chosen by the ordinal of the sport type
    private int getSportColor(SportType sportType) {

        // Picks the colour from the enum ordinal, not the constant. Ordinal 3, and any ordinal
        // above 5, falls to the hiking colour, so reordering SportType changes these colours.
        switch (sportType.ordinal()) {
            case 0:
                return getResources().getColor(R.color.gps_sport_color_walk);

            case 1:
                return getResources().getColor(R.color.gps_sport_color_run);

            case 2:
                return getResources().getColor(R.color.gps_sport_color_biking);

            case 4:
                return getResources().getColor(R.color.gps_sport_color_run_indoor);

            case 5:
                return getResources().getColor(R.color.gps_sport_color_trail);

            default:
                return getResources().getColor(R.color.gps_sport_color_hiking);
        }
    }

    /**
     * Maps one SportStats onto the views according to the goal type. The goal metric goes to the
     * bottom text and the progress ring, the other two metrics go to common1 and common2 in the
     * slots setupGoalView labelled, and common3 shows steps or pace depending on the sport.
     */
    void updateSportData(SportStats sportStats) {
        if (sportConfig != null) {
            GoalType goalType = GoalType.values()[sportConfig.getGoalType()];
            SportType sportType = SportType.values()[sportConfig.getSportType()];


            // A goal type with no case here leaves the bottom text, common1, common2 and the
            // progress ring unchanged. Only the common3 update below still runs.
            switch (goalType) {


                case DISTANCE:
                    progressBottomText.setText(String.valueOf(CommonUtils.roundOrDefault(UnitConverter.convertUnit(sportStats.getDistance(), 6), 2, 0)));
                    common1Value.setText(String.valueOf(((int) sportStats.getCalorie())));
                    common2Value.setText(DateUtils.formatDuration((double) sportStats.getDuration()));
                    // Progress is the metric times 100 divided by the goal, cast to int. For
                    // example, a distance of 2500 against a goal of 5000 gives 50. The free-mode
                    // figures below are refreshed only in this DISTANCE case.
                    gpsProgress.setProgress((int) (sportStats.getDistance() * 100 / sportConfig.getGoalValue()), getSportColor(sportType));

                     /*
                         free view
                         */
                    freeMidValue.setText(String.valueOf(CommonUtils.roundOrDefault(UnitConverter.convertUnit(sportStats.getDistance(), 6), 2, 0)));
                    freeMidUnit.setText(UnitConverter.getDistanceUnit());
                    break;


                case CALORIE:
                    progressBottomText.setText(String.valueOf((int) sportStats.getCalorie()));
                    common1Value.setText(String.valueOf(CommonUtils.roundOrDefault(UnitConverter.convertUnit(sportStats.getDistance(), 6), 2, 0)));
                    common2Value.setText(DateUtils.formatDuration((double) sportStats.getDuration()));
                    gpsProgress.setProgress((int) (sportStats.getCalorie() * 100 / sportConfig.getGoalValue()), getSportColor(sportType));

                    break;

                case TIME:

                    progressBottomText.setText(DateUtils.formatDuration((double) sportStats.getDuration()));
                    common1Value.setText(String.valueOf((int) sportStats.getCalorie()));
                    common2Value.setText(String.valueOf(CommonUtils.roundOrDefault(UnitConverter.convertUnit(sportStats.getDistance(), 6), 2, 0)));
                    gpsProgress.setProgress((int) (sportStats.getDuration() * 100 / sportConfig.getGoalValue()), getSportColor(sportType));

                    break;
                default:
                    break;
            }


            // WALK and HIKE show the step count. Every other sport shows pace in the distance unit
            // from UnitConverter.getDistanceUnit, which setupSportType placed next to this value.
            switch (sportType) {
                case WALK:
                case HIKE:
                    common3Value.setText(String.valueOf(sportStats.getStep()));
                    break;
                default:
                    // Pace values of 30 or less, and 3600 or more, show the "no data" string
                    // instead. For example, a pace of 0 before any movement shows no data, while
                    // 300 is formatted.
                    if (sportStats.getPace() > 30 && sportStats.getPace() < 3600) {
                        common3Value.setText(DateUtils.formatPace(UnitConverter.perKmToPerUserDistance(sportStats.getPace())));

                    } else {
                        common3Value.setText(getString(R.string.commonUI_noData));
                    }
            }


        }
    }

    /**
     * Labels the two secondary stat slots and the goal text so they line up with updateSportData.
     * TIME puts distance in common2, DISTANCE puts time in common2, and CALORIE puts distance in
     * common1 and time in common2.
     */
    private void setupGoalView(int goalType) {


        // No default case exists, so any other goal type keeps the layout's default labels.
        // refreshStartState still runs afterwards.
        switch (GoalType.values()[goalType]) {
            case TIME:
                common2Icon.setImageResource(R.drawable.gps_km_icon);

                common2Unit.setText(UnitConverter.getDistanceUnit());

                progressBottomText.setText(DateUtils.formatDuration(sportConfig.getGoalValue()));
                progressMidNoStart.setText(getString(R.string.gpsSport_gpsSportTargetTime));
                progressMidRight.setText(getString(R.string.gpsSport_gpsSportTime));

                break;
            case DISTANCE:
                common2Icon.setImageResource(R.drawable.gps_time_icon);
                common2Unit.setText(R.string.gpsSport_gpsSportTime);

                progressBottomText.setText(String.valueOf(CommonUtils.roundOrDefault(UnitConverter.convertUnit(sportConfig.getGoalValue(), 6), 2, 0)));
                if (UnitConverter.isImperial(this) == 1) {
                    progressMidNoStart.setText(getString(R.string.gpsSport_gpsSportTargetDistanceMi));
                } else {
                    progressMidNoStart.setText(getString(R.string.gpsSport_gpsSportTargetDistance));
                }
                progressMidRight.setText(UnitConverter.getDistanceUnit());

                break;
            case CALORIE:
                common2Icon.setImageResource(R.drawable.gps_time_icon);
                common1Icon.setImageResource(R.drawable.gps_km_icon);

                common2Unit.setText(R.string.gpsSport_gpsSportTime);
                common1Unit.setText(UnitConverter.getDistanceUnit());

                progressBottomText.setText(String.valueOf((int) sportConfig.getGoalValue()));
                progressMidNoStart.setText(getString(R.string.gpsSport_gpsSportTargetCal));
                progressMidRight.setText(getString(R.string.commonUnit_kcal));
                break;
        }

        // Run last, so the started or not-started styling overrides the text colours set above.
        refreshStartState();
    }


    /**
     * One handler for every button, bound by ButterKnife in onCreate.
     */
    @OnClick({R.id.rlay_start, R.id.iv_back, R.id.re_start_layout, R.id.pause_layout, R.id.start_gps_layout, R.id.iv_back_map, R.id.btn_location, R.id.gps_lbs_bth, R.id.gps_sport_lock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                // Tracker states 1 and 3 show the exit dialog. Any other state, including the
                // state 2 set in onCreate, finishes the screen straight away.
                if (SportTracker.getInstance().getState() == 1 || SportTracker.getInstance().getState() == 3) {
                    showExitDialog();
                } else {
                    finish();
                }

            }
            break;
            case R.id.iv_back_map: {
                hideMapMode();
            }
            break;
            case R.id.gps_lbs_bth: {
                // Map mode hides the title bar and the data panel, leaving the map visible.
                // iv_back_map or back restores them through hideMapMode.
                mapMode = true;
                layoutTitle.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
            }
            break;
            // re_start_layout calls pauseSport, which posts type 4. The exit dialog's cancel
            // button also reaches this path through performClick when the tracker is in state 3.
            case R.id.re_start_layout:
                pauseSport();
                break;
            case R.id.pause_layout:
                // Taps that come before the countdown's 3000 ms callback are ignored, so no type 3
                // event reaches the tracker before the type 1 start.
                if (!countdownFinished) {
                    return;
                }
                resumeSport();
                break;
            case R.id.start_gps_layout:
                runIndoorWearLayout.setVisibility(View.GONE);
                // The "key_setting_type" extra must be present. Unboxing a missing (null) Integer
                // throws NullPointerException.
                int setting_type = (Integer) getIntent().getSerializableExtra("key_setting_type");
                SportType sportType = SportType.values()[sportConfig.getSportType()];
                // With setting type 1, an indoor run only hides the indoor panel and does not
                // start. Any other combination falls through to the countdown below.
                if (setting_type == 1 && sportType == SportType.RUNINDOOR) {
                    return;
                }
                // falls through to start the countdown
            case R.id.rlay_start: {
                playStartCountdown();
            }
            break;
            case R.id.btn_location: {
                moveCameraToCurrent();
            }
            break;
            case R.id.gps_sport_lock: {
                btnLayout.setVisibility(View.GONE);
                layoutLock.setVisibility(View.VISIBLE);
            }
            break;
        }


    }

    /**
     * Undoes the map mode set by the gps_lbs_bth click.
     */
    private void hideMapMode() {
        mapMode = false;
        contentLayout.setVisibility(View.VISIBLE);
        layoutTitle.setVisibility(View.VISIBLE);
    }


    /**
     * Shows pauseLayout and the lock button, hides layoutPause and the tip row, then posts a type
     * 4 SportEvent to the tracker.
     */
    private void pauseSport() {
        pauseLayout.setVisibility(View.VISIBLE);
        gpsSportLock.setVisibility(View.VISIBLE);
        layoutPause.setVisibility(View.GONE);
        overTipLayout.setVisibility(View.GONE);
        SportEvent event = new SportEvent(4);
        EventBus.getDefault().post(event);

        Log.d("sportco1", "startSport: 3" + countdownFinished);

    }

    /**
     * The mirror of pauseSport. It restores layoutPause and the tip row, hides pauseLayout and the
     * lock button, and posts a type 3 SportEvent.
     */
    private void resumeSport() {
        pauseLayout.setVisibility(View.GONE);
        gpsSportLock.setVisibility(View.GONE);
        layoutPause.setVisibility(View.VISIBLE);
        overTipLayout.setVisibility(View.VISIBLE);
        SportEvent event = new SportEvent(3);
        EventBus.getDefault().post(event);

    }

    /**
     * Called by GpsOverView. For example, a distance of 0.05 opens the exit dialog, while 2.3
     * posts the type 2 finish and shows the loading dialog until a type 7 event closes the page.
     */
    @Override
    public void onComplete() {
        if (distance <= 0.1) {
            showExitDialog();
        } else {
            finishSport();
            mainHandler.sendEmptyMessage(WHAT_SHOW_LOADING);
        }
    }

    /**
     * Posts a type 2 SportEvent. With a distance of 0.1 or less it also finishes immediately, so
     * no type 7 result is awaited. This is the branch taken from the exit dialog's confirm button
     * on a short session.
     */
    private void finishSport() {
        SportEvent event = new SportEvent(2);
        EventBus.getDefault().post(event);

        if (distance <= 0.1) {
            finish();
        }
        Log.d("tempcan", "onComplete: ");


    }


    /**
     * A 70 dp square with a 35 dp corner radius, exactly half its side, which draws as a circle.
     */
    GradientDrawable createCircleDrawable(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(DensityUtils.dpToPx(35, this));
        shape.setSize(DensityUtils.dpToPx(70, this), DensityUtils.dpToPx(70, this));
        return shape;
    }


    /**
     * Shows the countdown overlay and schedules two callbacks: startSport at 3000 ms and overlay
     * removal at 3500 ms.
     */
    void playStartCountdown() {

        // A visible overlay means a countdown is already running. Returning here keeps a second
        // tap, or the automatic performClick, from scheduling a second startSport.
        if (gifLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        Log.d("sportco1", "playGif:  * ");
        gifLayout.setVisibility(View.VISIBLE);


        prepareSport.b();
        // Hides the overlay after PAUSE_DELAY_MS. Until then, the empty click listener set on
        // gifLayout in onCreate swallows taps on the screen beneath it.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gifLayout.setVisibility(View.GONE);
                if (prepareSport.a()) {
                    prepareSport.c();
                }

            }
        }, PAUSE_DELAY_MS);
        // Sets countdownFinished only after startSport has posted type 1, so the pause_layout
        // guard opens after the start.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startSport();

                countdownFinished = true;
            }
        }, PAUSE_POST_DELAY_MS);

    }


    /**
     * Switches the UI to the running layout and posts a type 1 SportEvent carrying the sport type
     * from sportConfig.
     */
    private void startSport() {


        rlayStart.setVisibility(View.GONE);
        pauseLayout.setVisibility(View.VISIBLE);
        gpsSportLock.setVisibility(View.VISIBLE);
        sportStarted = true;
        // sportStarted must be true before this call, or refreshStartState would show the start
        // button again.
        refreshStartState();


        // Sends the sport type with the start command.
        SportEvent event = new SportEvent(1, sportConfig.getSportType());
        EventBus.getDefault().post(event);


        Log.d("sportco1", "startSport: 2" + countdownFinished);

    }


    /**
     * Cancels pending work before tearing down. Otherwise delayed callbacks, such as the countdown
     * start or the snapshot timeout, could run on a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mainHandler.removeCallbacks(timeoutRunnable);
        // A null token removes every pending message and runnable on this handler, including the
        // countdown callbacks and any queued route or stats updates.
        mainHandler.removeCallbacksAndMessages(null);
        dismissExitDialog();


        // Posts the type 6 event while still registered. Only the post happens inside this check,
        // so it runs once per registration.
        if (EventBus.getDefault().isRegistered(this)) {
            SportEvent event = new SportEvent(6);
            EventBus.getDefault().post(event);
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Receives stats from the tracker and passes them to the handler as WHAT_SPORT_UPDATE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startGpsSport(SportStats stats) {

        // Stats are dropped unless the tracker is in state 1. The distance and the views keep
        // their last values in any other state.
        if (SportTracker.getInstance().getState() == 1) {
            Message message = Message.obtain();
            message.obj = stats;
            message.what = WHAT_SPORT_UPDATE;
            mainHandler.sendMessage(message);
        }


    }


    /**
     * Every GpsUpdate is queued as WHAT_ROUTE_UPDATE, in whatever tracker state arrives, so
     * routePoints grows with each fix received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGps(GpsUpdate location) {
        Message message = Message.obtain();
        message.obj = location;
        message.what = WHAT_ROUTE_UPDATE;
        mainHandler.sendMessage(message);
    }


    /**
     * Only type 7 events that carry data are handled. They carry a Long task id after a finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startGpsSport(SportEvent event) {

        if (event.getType() == 7 && event.getData() != null) {

            // The data must be a Long. Any other type throws ClassCastException in this
            // subscriber.
            long taskId = (Long) event.getData();
            // A task id of -1 closes the page without a snapshot. Any other id first snapshots the
            // map so it can be saved under that id.
            if (taskId == -1) {

                mainHandler.sendEmptyMessage(WHAT_CLOSE_PAGE);

            } else {
                saveSnapshot(taskId);
            }


        }
    }


    /**
     * Created lazily on the first showLoading and reused. WHAT_CLOSE_PAGE dismisses it before
     * finishing.
     */
    LoadingDialog loadingDialog;

    /**
     * Reached only through WHAT_SHOW_LOADING, which onComplete sends after a real finish.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Builds a new, non-cancelable dialog on every showExitDialog and replaces the exitDialog
     * reference. dismissExitDialog therefore only dismisses the most recent one.
     */
    private void createExitDialog() {
        exitDialog = new CustomDialog.Builder(this).setTheme(R.style.Dialog).setHeight(R.dimen.common_dialog_height).setWidth(R.dimen.common_dialog_width).setCancelable(false).setContentView2(R.layout.commondialog).setText2(R.id.tv_confirm, "Over").setText2(R.id.tv_cancel, "Continue sport").setText2(R.id.tv_tipMessageMain, getString(R.string.gpsSport_saveGpsData)).setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the tracker is in state 3, "Continue sport" simulates a re_start_layout
                // tap, which runs pauseSport and posts type 4.
                if (SportTracker.getInstance().getState() == 3) {
                    reStartLayout.performClick();
                }
                exitDialog.dismiss();

            }
        }).setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // "Over" goes through finishSport. A distance of 0.1 or less closes the screen at
                // once. A longer one leaves it open until the type 7 event arrives, without
                // showing the loading dialog that onComplete shows.
                finishSport();

                exitDialog.dismiss();

            }
        }).create();
    }

    /**
     * Always rebuilds the dialog before showing it.
     */
    private void showExitDialog() {

        createExitDialog();

        exitDialog.show();
    }

    private void dismissExitDialog() {
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }


    /**
     * Redraws the whole route from scratch: it clears the map, recentres on currentLatLng, draws
     * the line, and adds start and end markers at the first and last points.
     */
    private void drawRoute(List<LatLng> latLngs) {
        Log.d("sportco gps", "drawMapLine: " + latLngs.size());

        try {
            if (latLngs.size() > 0) {
                // clear() also removes the live marker added by updateStartMarker, so during a
                // session the only markers are the two added here.
                googleMap.clear();
                moveCameraToCurrent();
                // One point has no line to draw, so only the markers appear, both at the same
                // position.
                if (latLngs.size() > 1) {
                    PolylineOptions polylineOptions = new PolylineOptions()
                            .addAll(latLngs)
                            .color(getResources().getColor(R.color.mainBlue))
                            .width(DensityUtils.dpToPx(6, this))
                            .zIndex(1);
                    googleMap.addPolyline(polylineOptions);
                }
                // If googleMap is still null at the clear() call above, the NullPointerException
                // is caught below and this update is only logged.
                if (startMarker != null) {
                    startMarker.remove();
                }
                if (endMarker != null) {
                    endMarker.remove();
                }
                MarkerOptions options = new MarkerOptions();
                options.icon(BitmapDescriptorFactory.fromBitmap(SportStatsProcessor.drawableToBitmap(getDrawable(R.drawable.local_start))));
                options.title("Start");
                // The start marker takes the first recorded point, and the end marker the newest
                // one.
                options.position(latLngs.get(0));
                options.anchor(0.5f, 0.5f);
                startMarker = googleMap.addMarker(options);


                MarkerOptions end = new MarkerOptions();
                end.icon(BitmapDescriptorFactory.fromBitmap(SportStatsProcessor.drawableToBitmap(getDrawable(R.drawable.location_finish))));
                end.title("End");
                end.position(latLngs.get(latLngs.size() - 1));
                end.anchor(0.5f, 0.5f);
                endMarker = googleMap.addMarker(end);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Does nothing until both the map and a location fix exist. Otherwise it jumps the camera to
     * zoom level 15 on currentLatLng.
     */
    private void moveCameraToCurrent() {
        if (googleMap == null) {
            return;
        }
        if (currentLatLng != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 15));
        }
    }

    /**
     * Held in a field so saveSnapshot's callback and onDestroy can cancel it by identity.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            mainHandler.sendEmptyMessage(WHAT_CLOSE_PAGE);
        }
    };

    /**
     * Arms the 5000 ms timeout first, then asks the map for a snapshot. The snapshot callback
     * saves the bitmap under taskId and closes the page. Either the callback or the timeout sends
     * WHAT_CLOSE_PAGE.
     */
    private void saveSnapshot(final long taskId) {
        try {
            //超时


            mainHandler.postDelayed(timeoutRunnable, 5000);


            // When there is no map, no snapshot is taken, and only the 5000 ms timer closes the page.
            if (googleMap != null) {
                googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        // Empty bitmaps, and sessions with no route points, skip saving but still
                        // close the page.
                        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0 && routePoints.size() > 0) {
                            SportShareImageBuilder.getInstance().saveBitmapAsync(StartAppGpsSportActivity.this, bitmap, taskId, true);
                        }
                        // Cancelling the timeout here keeps WHAT_CLOSE_PAGE from being sent a
                        // second time after this callback.
                        mainHandler.removeCallbacks(timeoutRunnable);
                        mainHandler.sendEmptyMessage(WHAT_CLOSE_PAGE);
                    }
                });
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Leaves map mode first. Otherwise it follows the same state 1/3 rule as the iv_back button.
     */
    @Override
    public void onBackPressed() {
        if (mapMode) {
            hideMapMode();
        } else {
            if (SportTracker.getInstance().getState() == 1 || SportTracker.getInstance().getState() == 3) {
                showExitDialog();
            } else {
                finish();
            }
        }

    }

    /**
     * Converts a route point by building a WgsPoint and calling toGcj02 on it. The returned
     * GcjPoint's latitude and longitude become the LatLng stored in routePoints.
     */
    public LatLng transformPointer(LatLng pointer) {
        GcjPoint pGcj02 = new WgsPoint(pointer.latitude, pointer.longitude).toGcj02();
        return new LatLng(pGcj02.getLatitude(), pGcj02.getLongitude());

    }

    /**
     * Reads the "logcat_helper" preference, defaulting to false, to show or hide the debug panel.
     */
    public void testModel() {
        boolean aBoolean = PrefsStore.getBoolean(HitFitApplication.getInstance(), "logcat_helper", false);
        testModeLayout.setVisibility(aBoolean ? View.VISIBLE : View.GONE);

    }


    /**
     * Appends each tracker log message to the debug panel, along with the current number of route
     * points.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGps(final LogEvent logEvent) {


        // Posting defers the append to a later loop pass, so the route point count reflects any
        // route updates already queued on mainHandler.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                if (PrefsStore.getBoolean(HitFitApplication.getInstance(), "logcat_helper", false)) {
                    testModeText.append(logEvent.getMessage() + "       ");
                    testModeText.append("    latLngs.size()=" + routePoints.size());
                }
            }
        });

    }

    /**
     * Picks the best enabled provider for coarse, low-power fixes with no altitude or bearing,
     * then subscribes this activity.
     */
    private void requestLocation() {


        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);


        criteria.setBearingRequired(false);
        // The second argument true limits the choice to enabled providers. The result is null when
        // none matches, which the check below handles.
        String provider = locationManager.getBestProvider(criteria, true);

        // Either the fine or the coarse permission is enough. With neither, no updates are
        // registered until a later onResume finds one granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        if (provider == null) {
            return;
        }
        // Asks for updates no more often than every 1000 ms and only after at least 2 m of
        // movement.
        locationManager.requestLocationUpdates(provider, 1000, 2, this);
    }

    /**
     * Loads the map fragment once. The GoogleMap arrives later through onMapReady, and every map
     * use elsewhere must cope with googleMap being null before then.
     */
    private void initMap() {
        if (googleMap == null) {
            // Requires a SupportMapFragment with id map in the layout set in onCreate.
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    googleMap = map;
                    googleMap.setIndoorEnabled(true);

                    // Asks for the fine location permission with request code 10001 when it is
                    // missing. Location updates start at the next requestLocation call after it is
                    // granted.
                    if (ContextCompat.checkSelfPermission(StartAppGpsSportActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(StartAppGpsSportActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10001);
                    }
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message message = Message.obtain();
                            message.what = WHAT_INIT_MAP;
                            mainHandler.sendMessage(message);
                        }
                    }, 500);
                }
            });
        }
    }


    /**
     * Updates only the live marker and the camera. The recorded route comes from GpsUpdate events,
     * not from this listener.
     */
    @Override
    public void onLocationChanged(Location location) {
        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());

        // The fix is passed through SportStatsProcessor.toRawLatLng before use, so the marker and
        // camera use the converted coordinates.
        currentLatLng = SportStatsProcessor.getInstance().toRawLatLng(currentLatLng);

        updateStartMarker(currentLatLng);

        moveCameraToCurrent();
    }

    /**
     * Replaces the single start marker with one at the given position. If googleMap is null, the
     * exception from addMarker is caught and logged.
     */
    private void updateStartMarker(LatLng latLng) {
        if (startMarker != null && googleMap != null) {
            startMarker.remove();

        }
        try {
            MarkerOptions options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory.fromBitmap(SportStatsProcessor.drawableToBitmap(getDrawable(R.drawable.local_start))));

            options.position(latLng);
            options.anchor(0.5f, 0.5f);

            // Overwrites the startMarker field that drawRoute also uses, so the next route redraw
            // removes this marker and places its own.
            startMarker = googleMap.addMarker(options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Status and provider changes are not handled. If the provider is turned off, updates simply
     * stop until onResume registers again.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
