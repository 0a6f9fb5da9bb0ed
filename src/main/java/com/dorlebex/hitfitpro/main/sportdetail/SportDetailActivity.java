/*
 * Builds the detail screen for one record. onCreate reads the record from the intent, finds the
 * views, fills the totals, asks for the map asynchronously, and starts a worker thread. That
 * thread reads the segments and runs SportStatsProcessor, which posts its results to the
 * main-looper handler; the handler routes each message code to a chart, the route fields or the
 * section visibility. The route is drawn from both onMapReady and message 1010, because either the
 * map or the route may arrive first. Sharing goes through ChangeGPSBGActivity, then
 * onActivityResult, then share.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.model.SportSegment;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.common.widget.dialog2.BitmapLoader;
import com.dorlebex.hitfitpro.main.heartrate.HeartRateChart;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdetail.ui.SpeedPreKmBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Detail of one sport record: its totals, the route on the map, the pace and altitude curves, the
 * per-km splits and the heart-rate zones, worked out from its segments by SportStatsProcessor.
 * Share asks ChangeGPSBGActivity for a background, composes the share images and opens
 * ShareSportActivity.
 */
public class SportDetailActivity extends BaseActivity {

    /**
     * Lets onActivityResult tell the background-picker result apart from any other result.
     */
    private static final int REQUEST_CHANGE_BACKGROUND = 1;
    /**
     * Sent by loadSegments itself after processing, so it must stay distinct from the codes 1003
     * to 1012 that the handler already routes.
     */
    private static final int WHAT_SECTIONS = 1013;

    SportRecord record;
    GoogleMap googleMap;
    /**
     * Starts empty so that drawRoute and the share click work before the route arrives. Message
     * 1009 replaces it.
     */
    List<LatLng> routePoints = new ArrayList<>();
    /**
     * Null until message 1010 arrives; drawRoute then centres on the first route point instead.
     */
    LatLng cameraCenter;
    /**
     * Used until message 1011 supplies a zoom level worked out from the route.
     */
    int zoomLevel = 15;

    TextView tvTitle;
    TextView tvDate;
    TextView tvDistance;
    TextView tvDistanceUnit;
    TextView tvTime;
    TextView tvPace;
    TextView tvPaceUnit;
    TextView tvCalorie;
    TextView tvSteps;
    TextView tvAltitude;
    TextView tvHeartRate;
    SpeedAltitudeChart speedAltitudeChart;
    SpeedPreKmBarView speedPreKmBarView;
    HeartRateChart heartRateChart;
    HeartRateTimeZoneView heartRateTimeZoneView;
    View titleLayout;
    View totalsLayout;
    View chartsLayout;

    /**
     * Receives the results of SportStatsProcessor.processSegments on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Of the route messages, only 1010 triggers a draw. Messages 1009 and 1011 only store
            // a value, so they must arrive before 1010 for their values to be used in that draw.
            switch (msg.what) {
                case 1003:
                    // arg1 and arg2 carry the range the chart is drawn against.
                    heartRateChart.setDataWithRange((List<Integer>) msg.obj, msg.arg1, msg.arg2);
                    break;
                case 1005:
                    speedAltitudeChart.setDatas((Map) msg.obj);
                    break;
                case 1007:
                    tvHeartRate.setText(String.valueOf(msg.arg1));
                    break;
                case 1008:
                    heartRateTimeZoneView.setData((float[]) msg.obj);
                    break;
                case 1009:
                    routePoints = (List<LatLng>) msg.obj;
                    break;
                case 1010:
                    cameraCenter = (LatLng) msg.obj;
                    drawRoute();
                    break;
                case 1011:
                    // obj must be a boxed Double; the cast unboxes it, and any other type throws
                    // ClassCastException.
                    zoomLevel = SportStatsProcessor.getInstance().scaleLevel((double) msg.obj);
                    break;
                case 1012:
                    showSplits(msg.obj);
                    break;
                case WHAT_SECTIONS:
                    showSections((int[]) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_detail);
        // The intent must carry the record under this key, because every later step dereferences
        // it.
        record = (SportRecord) getIntent().getSerializableExtra(PrefKeys.SPORT_RECORD);
        // Runs before showTotals and before the handler can fire, since both write into these
        // views.
        findViews();
        showTotals();
        initMap();
        // Runs last, so the views are already in place when results start arriving.
        loadSegments();
    }

    private void findViews() {
        tvTitle = findViewById(R.id.tv_title);
        tvDate = findViewById(R.id.tv_date);
        tvDistance = findViewById(R.id.tv_distance);
        tvDistanceUnit = findViewById(R.id.tv_distanceUnit);
        tvTime = findViewById(R.id.tv_time);
        tvPace = findViewById(R.id.tv_pace);
        tvPaceUnit = findViewById(R.id.tv_paceUnit);
        tvCalorie = findViewById(R.id.tv_calorie);
        tvSteps = findViewById(R.id.tv_steps);
        tvAltitude = findViewById(R.id.tv_altitude);
        tvHeartRate = findViewById(R.id.tv_heartRate);
        speedAltitudeChart = findViewById(R.id.speed_altitude_chart);
        speedPreKmBarView = findViewById(R.id.speed_pre_km);
        heartRateChart = findViewById(R.id.heart_rate_chart);
        heartRateTimeZoneView = findViewById(R.id.heart_rate_zone);
        titleLayout = findViewById(R.id.layout_shareTitle);
        totalsLayout = findViewById(R.id.layout_totals);
        chartsLayout = findViewById(R.id.layout_charts);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SportDetailActivity.this, ChangeGPSBGActivity.class);
                // Sends a copy of the route as it stands at the click. A click before message 1009
                // sends an empty list.
                intent.putParcelableArrayListExtra(PrefKeys.EXTRA_ROUTE_POINTS, new ArrayList<>(routePoints));
                startActivityForResult(intent, REQUEST_CHANGE_BACKGROUND);
            }
        });
    }

    /**
     * Distance is stored in metres; bike and hike keep their average as a speed in metres per
     * hour, the other sports as a pace in seconds per kilometre.
     */
    private void showTotals() {
        tvTitle.setText(CommonUtils.getSportName(this, record.getSportType()));
        // The start time is stored in seconds. The 1000L keeps the product in long arithmetic,
        // because a time of 1,500,000,000 seconds times 1000 would overflow an int.
        tvDate.setText(DateUtils.formatDate(record.getStartTime() * 1000L, "yyyy-MM-dd HH:mm"));
        // Metres divided by 1000 give kilometres before unit conversion, rounded to two decimals
        // with 0.0 as the fallback. For example, 5234 m becomes 5.234 km, shown as 5.23.
        tvDistance.setText(String.valueOf(CommonUtils.roundOrDefault(UnitConverter.convertUnit(record.getTotalDistance() / 1000.0f, 6), 2, 0.0)));
        tvDistanceUnit.setText(UnitConverter.getDistanceUnit());
        tvTime.setText(DateUtils.formatSportTime(record.getSportTime()));
        if (record.getSportType() == SportType.BIKE.value() || record.getSportType() == SportType.HIKE.value()) {
            // The stored metres per hour divided by 1000 give km/h before unit conversion, so
            // 18000 becomes 18.0.
            tvPace.setText(String.valueOf(CommonUtils.roundOrDefault(UnitConverter.convertUnit(record.getAvgPace() / 1000.0f, 6), 2, 0.0)));
            tvPaceUnit.setText(UnitConverter.getSpeedUnit());
        } else {
            // The stored seconds per kilometre are converted to the user's distance unit before
            // being formatted.
            tvPace.setText(DateUtils.formatPace(UnitConverter.perKmToPerUserDistance(record.getAvgPace())));
            tvPaceUnit.setText("/" + UnitConverter.getDistanceUnit());
        }
        tvCalorie.setText(String.valueOf((int) record.getTotalCalorie()));
        tvSteps.setText(String.valueOf(record.getTotalSteps()));
        tvAltitude.setText(String.valueOf((int) record.getTotalAltitude()));
        tvHeartRate.setText(String.valueOf(record.getAvgHeartRate()));
    }

    private void initMap() {
        // The map fragment must be declared in the layout under R.id.map, or the next line throws.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                drawRoute();
            }
        });
    }

    private void loadSegments() {
        // Keeps the database read and the processing off the main thread. All results reach the
        // views through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SportSegment> segments = DatabaseManager.getInstance().findSportSegmentsById(record.getId());
                // processSegments posts its chart and route messages to the handler while it runs,
                // and returns the section heights.
                int[] sections = SportStatsProcessor.getInstance().processSegments(segments, record.getSportType(), handler, false);
                // Queued after everything processSegments posted, so the sections message reaches
                // the handler last.
                SportStatsProcessor.getInstance().sendMessage(WHAT_SECTIONS, sections, handler);
            }
        }).start();
    }

    /**
     * Draws once both the map and the route have arrived, whichever comes last.
     */
    private void drawRoute() {
        if (googleMap == null || routePoints.isEmpty()) {
            return;
        }
        // Removes the earlier polyline and markers, so a second call from the other trigger does
        // not draw everything twice.
        googleMap.clear();
        // A polyline needs at least two points. With a single point, the start and end markers sit
        // on the same spot.
        if (routePoints.size() > 1) {
            googleMap.addPolyline(new PolylineOptions()
                    .addAll(routePoints)
                    .color(getResources().getColor(R.color.mainBlue))
                    .width(DensityUtils.dpToPx(6, this))
                    .zIndex(1));
        }
        addMarker(routePoints.get(0), R.drawable.local_start, "Start");
        addMarker(routePoints.get(routePoints.size() - 1), R.drawable.location_finish, "End");
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraCenter != null ? cameraCenter : routePoints.get(0), zoomLevel));
    }

    private void addMarker(LatLng position, int iconId, String title) {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromBitmap(SportStatsProcessor.drawableToBitmap(getDrawable(iconId))));
        options.title(title);
        options.position(position);
        // Centres the icon on the point instead of hanging it above the point.
        options.anchor(0.5f, 0.5f);
        googleMap.addMarker(options);
    }

    /**
     * The split times arrive in seconds and are drawn in minutes per kilometre.
     */
    private void showSplits(Object data) {
        if (!(data instanceof Map)) {
            return;
        }
        Map map = (Map) data;
        List<Long> speedPreKm = (List<Long>) map.get("speedPreKm");
        List<String> leftText = (List<String>) map.get("leftText");
        List<String> rightText = (List<String>) map.get("rightText");
        // Each split time in seconds is divided by 60, so 330 s becomes a 5.5 min bar.
        float[] values = new float[speedPreKm.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = speedPreKm.get(i) / 60f;
        }
        speedPreKmBarView.setData(values, leftText.toArray(new String[0]), rightText.toArray(new String[0]));
        speedPreKmBarView.requestLayout();
    }

    /**
     * A section height of 0 hides its section; the order is heart rate, distance, splits, pace.
     */
    private void showSections(int[] sections) {
        // Only indexes 0, 2 and 3 are read here; the distance height at index 1 changes no view.
        findViewById(R.id.layout_heartRate).setVisibility(sections[0] > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_split).setVisibility(sections[2] > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_pace).setVisibility(sections[3] > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or the result of any other request, shares nothing.
        if (requestCode != REQUEST_CHANGE_BACKGROUND || resultCode != PrefKeys.RESULT_CODE_CHANGE_BACKGROUND) {
            return;
        }
        // An empty path means the map itself is the background.
        Bitmap background = BitmapLoader.loadBitmap(data.getStringExtra(PrefKeys.EXTRA_BACKGROUND_RESULT), this);
        if (background != null) {
            share(background);
        } else if (googleMap != null) {
            googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    share(bitmap);
                }
            });
        }
    }

    /**
     * Writes the poster (background, totals, charts and date title) as share way 0 and the charts
     * alone as way 1, then opens the share preview.
     */
    private void share(Bitmap background) {
        // The views are captured as they are laid out now, so the charts show only the data that
        // has arrived by this point.
        Bitmap title = SportShareImageBuilder.captureView(titleLayout);
        Bitmap totals = SportShareImageBuilder.captureView(totalsLayout);
        Bitmap charts = SportShareImageBuilder.captureView(chartsLayout);
        // The route's point count, and whether it is empty, are passed so the poster can lay
        // itself out around the route.
        Bitmap poster = SportShareImageBuilder.composePoster(true, background, totals, charts, title, 0, routePoints.size(), routePoints.isEmpty());
        // Both images are saved under the record's id with way 0 and way 1, where
        // ShareSportActivity is given that same id.
        SportShareImageBuilder.saveBitmap(poster, SportShareImageBuilder.getShareFile(this, record.getId(), 0));
        SportShareImageBuilder.saveBitmap(charts, SportShareImageBuilder.getShareFile(this, record.getId(), 1));
        Intent intent = new Intent(this, ShareSportActivity.class);
        // The id is a boxed Long, unboxed here because a long extra is expected.
        intent.putExtra(PrefKeys.SPORT_ID, record.getId().longValue());
        intent.putExtra(PrefKeys.SPORT_TYPE, record.getSportType());
        intent.putExtra(PrefKeys.SHOW_DETAIL_SHARE, true);
        startActivity(intent);
    }
}
