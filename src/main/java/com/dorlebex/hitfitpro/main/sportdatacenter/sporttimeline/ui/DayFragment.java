/*
 * Shows one sport's statistics over a timeline of days, weeks or months. When the view is first
 * built, it labels the stat panels for the sport type stored in preferences. It then starts a
 * worker thread that reads that sport's recorded dates from DatabaseManager, splits the span into
 * date ranges according to the period type in the fragment arguments, queries a fixed set of
 * statistics for each range, and turns each range into a SportSummary. The list is posted to a
 * main-looper Handler, which feeds SportDayDataView, binds the last entry to the panels and sets
 * the date title. Scrolling the timeline rebinds the panels, and a sport-type event relabels and
 * reloads while EventBus is registered between onStart and onStop.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.enums.CalendarUnit;
import com.dorlebex.hitfitpro.common.enums.RoundMode;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.common.widget.goalssleeppicker.GoalChangedEvent;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.common.widget.sporttimelineview.SportDayDataView;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportIndex;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportStatType;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportSummary;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportTypeWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 天，周，月 fragmentS
 *
 */
public class DayFragment extends Fragment implements View.OnClickListener {

    /**
     * Title above the timeline, set to the formatTitle text of the entry being shown.
     */
    @BindView(R.id.tv_date)
    NormalTextView tvDate;

    /**
     * Timeline view; it receives the summary list from the handler and reports the scroll position
     * through valueListener.
     */
    @BindView(R.id.sport_day_line)
    SportDayDataView sportDayLine;

    /**
     * Each of the four panels has a value, a unit and a caption; bindSummary writes the values and
     * setupLabels writes the units and captions.
     */
    @BindView(R.id.tv_firstValue)
    NormalTextViewHal tvFirstValue;
    @BindView(R.id.tv_firstUnit)
    NormalTextView tvFirstUnit;
    @BindView(R.id.tv_firstMsg)
    NormalTextView tvFirstMsg;

    @BindView(R.id.tv_secondValue)
    NormalTextViewHal tvSecondValue;
    @BindView(R.id.tv_secondUnit)
    NormalTextView tvSecondUnit;
    @BindView(R.id.tv_secondMsg)
    NormalTextView tvSecondMsg;

    @BindView(R.id.tv_thirdValue)
    NormalTextViewHal tvThirdValue;
    @BindView(R.id.tv_thirdUnit)
    NormalTextView tvThirdUnit;
    @BindView(R.id.tv_thirdMsg)
    NormalTextView tvThirdMsg;

    @BindView(R.id.tv_forthValue)
    NormalTextViewHal tvForthValue;
    @BindView(R.id.tv_forthUnit)
    NormalTextView tvForthUnit;
    @BindView(R.id.tv_forthMsg)
    NormalTextView tvForthMsg;

    /**
     * Caption for the timeline, set by setupLabels per sport and by onClick per tapped panel.
     */
    @BindView(R.id.tv_Msg)
    NormalTextView tvMsg;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.view_lineFirst)
    View viewLineFirst;
    @BindView(R.id.view_lineSecond)
    View viewLineSecond;

    /**
     * Tapping any of these four panels goes to onClick, which picks the parameter the timeline
     * displays.
     */
    @BindView(R.id.rlay_first)
    RelativeLayout rlayFirst;
    @BindView(R.id.rlay_second)
    RelativeLayout rlaySecond;
    @BindView(R.id.rlay_third)
    RelativeLayout rlayThird;
    @BindView(R.id.rlay_forth)
    RelativeLayout rlayForth;

    /**
     * Unbinder from the latest bind in onCreateView; it is released in onDestroyView.
     */
    Unbinder unbinder;
    int weekday;
    /**
     * Built on the worker thread in loadData and handed to the handler inside a message.
     */
    private List<SportSummary> summaries = new ArrayList<>();
    /**
     * The list last delivered to the handler; valueListener indexes into it by timeline position.
     */
    private List<SportSummary> sportSummaryList = new ArrayList<>();
    /**
     * Dates returned by DatabaseManager for the sport; only the first one is used, as the anchor
     * for the ranges.
     */
    private List<String> sportDates = new ArrayList<>();
    /**
     * One map of statistics per range, kept parallel to dateRanges so index i pairs a map with its
     * {start, end} range.
     */
    private List<HashMap<String, String>> statMaps = new ArrayList<>();
    List<String[]> dateRanges = new ArrayList<>();
    /**
     * Read once from preferences (default 6) when the fragment is constructed; onClick uses it as
     * the row into paramResIds.
     */
    private int sportType = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.SPORT_TYPE, 6);
    /**
     * Index 0 to 3 of the panel tapped last, passed to the timeline to choose what it plots.
     */
    private int paramType = 0;
    /**
     * onClick reads it as [sportType][paramType]; a failed lookup is caught there and only logged.
     */
    int[][] paramResIds = {};
    /**
     * Timeline position rounded to the nearest item index in valueListener.
     */
    int selectedIndex = 0;
    /**
     * Index bound most recently; starting at -1 guarantees the first reported position differs
     * from it.
     */
    float lastSelectedValue = -1;
    /**
     * Set from SportIndex events.
     */
    int sportIndex = 0;
    /**
     * Period type from the arguments (0 day, 1 week, 2 month); it selects the range builder, the
     * timeline spacing and the title format.
     */
    private int sportTimeType = 0;
    private final int dayType = 0;  //日 view
    private final int weekType = 1; //周 view
    private final int monthType = 2; //月 view
    private final int yearType = 3;
    /**
     * Prepended to each stat type's string form to build the statMap keys, which buildSummary
     * reads back with the same prefix.
     */
    private final String todayPrefix = "TODAY";
    private final String prevDayPrefix = "PREDAY";
    /**
     * Each of these is queried once per range in buildStatMap. buildSummary parses eight of them,
     * so dropping one of those eight leaves a null value and makes the parsing throw.
     */
    private List<SportStatType> statTypes = Arrays.asList(
            SportStatType.TOTAL_STEPS,
            SportStatType.TOTAL_DISTANCE,
            SportStatType.TOTAL_CALORIE,
            SportStatType.TOTAL_ALTITUDE,
            SportStatType.AVG_PACE,
            SportStatType.COUNT_SPORT,
            SportStatType.TOTAL_SPORT_TIME,
            SportStatType.MAX_DISTANCE,
            SportStatType.MAX_ALTITUDE,
            SportStatType.MAX_STEPS,
            SportStatType.MAX_SPORT_TIME,
            SportStatType.ACTIVE_DAY
    );
    private List<SportStatType> shortStatTypes = Arrays.asList(
            SportStatType.TOTAL_STEPS,
            SportStatType.TOTAL_DISTANCE,
            SportStatType.TOTAL_ALTITUDE,
            SportStatType.TOTAL_SPORT_TIME
    );
    View rootView;
    /**
     * Bound to the main looper so the worker thread's result touches views only on the UI thread.
     * Only what == 1 carries data; codes 0, 2 and 3 are just logged.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The sport type is read again from preferences at delivery time, not taken from the
            // load that produced the message.
            SportType sportType = SportType.valueOf(PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.SPORT_TYPE, 6));
            switch (msg.what) {
                case 0:
                    Log.d("dorlebex0304", "MSG_TYPE_SPORT_TIME");
                    break;
                case 2:
                    Log.d("dorlebex0304", "MSG_TYPE_DAY_CHANGE");
                    break;
                case 1:
                    Log.d("dorlebex0304", "MSG_TYPE_SPORT_DATA");
                    // Replaces the list that valueListener indexes, so scroll positions refer to
                    // the newest load.
                    sportSummaryList = (List<SportSummary>) msg.obj;
                    Log.d("dorlebex0304", "list\t" + (sportSummaryList == null) + "\t" + sportSummaryList.size());
                    if (sportDayLine != null) {
                        // The last index is passed twice, so the timeline starts at the end of the
                        // list, which is the newest range.
                        sportDayLine.setTimelineData(sportSummaryList, sportSummaryList.size() - 1, 0.0F, sportSummaryList.size() - 1, 1.0F);
                        sportDayLine.setOnValueChangeListener(valueListener);
                        // Only a non-empty list has an entry to bind.
                        if (sportSummaryList.size() > 0) {
                            bindSummary(sportType, sportSummaryList.get(sportSummaryList.size() - 1));
                        }
                    }
                    // The summary name is the end date of its range, so the title reflects the
                    // last range.
                    String todayFormattedDate = formatTitle(sportSummaryList.get(sportSummaryList.size() - 1).getName());
                    // ButterKnife's unbind sets bound fields to null, and a message can arrive
                    // after onDestroyView.
                    if (tvDate != null) {
                        tvDate.setText(todayFormattedDate);
                    }
                    break;
                case 3:
                    Log.d("dorlebex0304", "MSG_DAY_CHANGE");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance; the period type is also saved in preferences under the
        // same key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            sportTimeType = bundle.getInt("SPORT_TIME_TYPE");
            PrefsStore.saveInt(getActivity(), "SPORT_TIME_TYPE", sportTimeType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is recreated, the view inflated earlier is reused. It must be detached
        // from its old parent first, because adding a view that still has a parent throws, and on
        // this path the data is not reloaded.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_day, container, false);
            ButterKnife.bind(this, rootView);
            rlayFirst.setOnClickListener(this);
            rlaySecond.setOnClickListener(this);
            rlayThird.setOnClickListener(this);
            rlayForth.setOnClickListener(this);
            weekday = DateUtils.getTodayWeekday();
            viewLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // This must come after the bind, because setupLabels writes to the bound views before
            // the load starts.
            initSportData();
            createEmptySummaries();
            int sportType = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.SPORT_TYPE, 6);
            sportDayLine.setSportTimeType(sportTimeType);
            sportDayLine.setSportType(sportType);
            // Item spacing grows with the period: 35dp for day, 55dp for week and 75dp for month;
            // any other type keeps the view's own spacing.
            switch (sportTimeType) {
                case dayType:
                    int dayDataSpace = DensityUtils.dpToPx(35.0F, HitFitApplication.getInstance());
                    sportDayLine.setLineSpaceWidth(dayDataSpace);
                    break;
                case weekType:
                    int weekDataSpace = DensityUtils.dpToPx(55.0F, HitFitApplication.getInstance());
                    sportDayLine.setLineSpaceWidth(weekDataSpace);
                    break;
                case monthType:
                    int monthDataSpace = DensityUtils.dpToPx(75.0F, HitFitApplication.getInstance());
                    sportDayLine.setLineSpaceWidth(monthDataSpace);
                    break;
                default:
                    break;
            }
        }
        // Binding on every call refreshes the fields after an earlier unbind; on first creation
        // the view is bound twice and this Unbinder is the one kept.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields are cleared here, but rootView is kept so onCreateView can reuse it.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Pairs with the registration in onStart, so events are handled only while the fragment is
        // started.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /**
     * The period type is stored in the arguments, which the framework restores when it recreates
     * the fragment.
     */
    public static DayFragment newInstance(int sportTimeType) {
        DayFragment dayFragment = new DayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("SPORT_TIME_TYPE", sportTimeType);
        dayFragment.setArguments(bundle);
        return dayFragment;
    }


    /**
     * Reads the stored sport type (default 6); it must run on the main thread because setupLabels
     * changes views.
     */
    private void initSportData() {
        SportType sportType = SportType.valueOf(PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.SPORT_TYPE, 6));
        setupLabels(sportType);
        loadData(sportType);
    }

    /**
     * Queries run on a new thread, which reassigns the list fields there and delivers the result
     * only through the handler.
     */
    private void loadData(SportType sportType) {
        Log.d("dorlebex123", "initData: ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // start from empty lists so a reload does not mix in results of an earlier load
                statMaps = new ArrayList<>();
                summaries = new ArrayList<>();
                sportDates = DatabaseManager.getInstance().findSportDates(sportType);
                // From here the parameter is shadowed by the type re-read from preferences, so the
                // statistics and summaries follow the stored type, while the dates above came from
                // the argument.
                SportType sportType = SportType.valueOf(PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.SPORT_TYPE, 6));
                dateRanges = buildDateRanges(sportDates);
                for (int i = 0; i < dateRanges.size(); i++) {
                    String startDate = dateRanges.get(i)[0];
                    String endDate = dateRanges.get(i)[1];
                    HashMap<String, String> statMap = buildStatMap(sportType, startDate, endDate);
                    statMaps.add(statMap);
                }
                // One map is added per range, so the sizes match and index i refers to the same
                // range in both lists.
                if (statMaps.size() == dateRanges.size()) {
                    for (int i = 0; i < statMaps.size(); i++) {
                        HashMap<String, String> sportStat = statMaps.get(i);
                        // Each summary is named by its range's end date; for day ranges the start
                        // and end are the same date.
                        String date = dateRanges.get(i)[1];
                        SportSummary sportSummary = buildSummary(date, sportStat, sportType);
                        summaries.add(sportSummary);
                    }
                }
                // When nothing was built, no message is sent and the panels keep their previous
                // content.
                if (summaries.size() != 0) {
                    sendMessage(1, summaries);
                }
            }
        }).start();
    }

    /**
     * Runs one query per entry in statTypes over the given range, keyed as todayPrefix + stat
     * type. The cast expects the query to return a String.
     */
    private HashMap<String, String> buildStatMap(SportType sportType, String startDate, String endDate) {
        HashMap<String, String> statMap = new HashMap<>();
        for (SportStatType statType : statTypes) {
            String stat = (String) DatabaseManager.getInstance().queryStatistic(statType, sportType, startDate, endDate);
            statMap.put(todayPrefix + statType, stat);
        }
        return statMap;
    }


    /**
     * Resets all four values to the no-data text, then overwrites them for the given type; types
     * not listed keep that text. Distances for RUN, BIKE, RUNINDOOR and TRAILRUN, and calories for
     * WALK, go through UnitConverter mode 6 and are rounded up to 2 places. SWIM hides the second
     * value. ALL cuts the calories at the decimal point, so 245.8 shows as "245".
     */
    private void bindSummary(SportType type, SportSummary summary) {
        showNoData();
        double distance = summary.getDistance();
        double calorie = summary.getCalories();
        int steps = summary.getSteps();
        int sportTime = summary.getDuration();
        switch (type) {
            case WALK:
                tvFirstValue.setText(CommonUtils.formatDouble(distance));
                float tempSecMsg = (float) calorie;
                float calSecMsg = UnitConverter.convertUnit(tempSecMsg, 6);
                tvSecondValue.setText(
                        CommonUtils.formatRounded(2, calSecMsg, RoundMode.ROUND_UP, PrefKeys.ROUNDING_PRECISION));
                tvThirdValue.setText(CommonUtils.formatThousands(steps));
                tvForthValue.setText("" + sportTime);
                break;
            case RUN:
                float tempFirstMsg = (float) distance;
                float calFirstMsg = UnitConverter.convertUnit(tempFirstMsg, 6);
                tvFirstValue.setText(
                        CommonUtils.formatRounded(2, calFirstMsg, RoundMode.ROUND_UP, PrefKeys.ROUNDING_PRECISION));
                tvSecondValue.setText(String.valueOf(CommonUtils.formatDouble(calorie)));
                tvThirdValue.setText(CommonUtils.formatThousands(steps));
                tvForthValue.setText("" + sportTime);
                break;
            case BIKE:
                float tempBikeFirstMsg = (float) distance;
                float calBikeFirstMsg = UnitConverter.convertUnit(tempBikeFirstMsg, 6);
                tvFirstValue.setText(String.valueOf(
                        CommonUtils.formatRounded(2, calBikeFirstMsg, RoundMode.ROUND_UP, PrefKeys.ROUNDING_PRECISION)));
                tvSecondValue.setText(String.valueOf(CommonUtils.formatDouble(calorie)));
                tvThirdValue.setText(CommonUtils.formatThousands(steps));
                tvForthValue.setText("" + sportTime);
                break;
            case HIKE:
                tvFirstValue.setText(CommonUtils.formatDouble(distance));
                tvSecondValue.setText(CommonUtils.formatDouble(calorie));
                tvThirdValue.setText(CommonUtils.formatThousands(steps));
                tvForthValue.setText("" + sportTime);
                break;
            case RUNINDOOR:
                float tempRunInDoorFirstMsg = (float) distance;
                float calRunIndoorFirstMsg = UnitConverter.convertUnit(tempRunInDoorFirstMsg, 6);
                tvFirstValue.setText(String.valueOf(
                        CommonUtils.formatRounded(2, calRunIndoorFirstMsg, RoundMode.ROUND_UP, PrefKeys.ROUNDING_PRECISION)));
                tvSecondValue.setText(String.valueOf(CommonUtils.formatDouble(calorie)));
                tvThirdValue.setText(CommonUtils.formatThousands(steps));
                tvForthValue.setText("" + sportTime);
                break;
            case TRAILRUN:
                float tempTrailrunFirstMsg = (float) distance;
                float calTrailrunFirstMsg = UnitConverter.convertUnit(tempTrailrunFirstMsg, 6);
                tvFirstValue.setText(String.valueOf(
                        CommonUtils.formatRounded(2, calTrailrunFirstMsg, RoundMode.ROUND_UP, PrefKeys.ROUNDING_PRECISION)));
                tvSecondValue.setText(String.valueOf(CommonUtils.formatDouble(calorie)));
                tvThirdValue.setText(CommonUtils.formatThousands(steps));
                tvForthValue.setText("" + sportTime);
                break;
            case SWIM:
                tvFirstValue.setText(CommonUtils.formatDouble(distance));
                tvSecondValue.setVisibility(View.GONE);
                tvThirdValue.setText(String.valueOf(steps));
                tvForthValue.setText("" + sportTime);
                break;
            case ALL:
                String calString = String.valueOf(calorie);
                String calStringAll = calString.substring(0, calString.indexOf("."));
                tvFirstValue.setText(CommonUtils.formatDouble(distance));
                tvSecondValue.setText(calStringAll);
                tvThirdValue.setText(String.valueOf(steps));
                tvForthValue.setText("" + sportTime);
                break;
            default:
                break;
        }
    }

    /**
     * Only the first value's color is reset; the other values keep their current color.
     */
    private void showNoData() {
        tvFirstValue.setText(getString(R.string.commonUI_noData));
        tvFirstValue.setTextColor(getResources().getColor(R.color.mainWhite));
        tvSecondValue.setText(getString(R.string.commonUI_noData));
        tvThirdValue.setText(getString(R.string.commonUI_noData));
        tvForthValue.setText(getString(R.string.commonUI_noData));
    }

    private void setupLabels(SportType type) {
        // Swim hides the second panel and value; every type starts with them shown again.
        rlaySecond.setVisibility(View.VISIBLE);
        viewLineFirst.setVisibility(View.VISIBLE);
        tvSecondValue.setVisibility(View.VISIBLE);
        // Each case sets the units and captions of the first three panels; the fourth is never
        // labeled here. HIKE captions the first panel as altitude with a metre unit. SWIM changes
        // only tvMsg, so the earlier units and captions stay in place.
        switch (type) {
            case WALK:
                tvFirstUnit.setText(R.string.commonUnit_stepBracket);
                tvSecondUnit.setText("(" + UnitConverter.getDistanceUnit() + ")");
                tvThirdUnit.setText(R.string.commonUnit_minBracket);
                tvFirstMsg.setText(getResources().getString(R.string.sportDetail_accumulatedSteps));
                tvSecondMsg.setText(getResources().getString(R.string.sportDetail_walkingDistance));
                tvThirdMsg.setText(getResources().getString(R.string.sportDetail_accumulatedTime));
                tvMsg.setText(getResources().getString(R.string.sportDetail_accumulatedSteps));
                break;
            case RUN:
                tvFirstUnit.setText("(" + UnitConverter.getDistanceUnit() + ")");
                tvSecondUnit.setText(R.string.commonUnit_minBracket);
                tvThirdUnit.setText(R.string.commonUnit_timeBracket);
                tvFirstMsg.setText(getResources().getString(R.string.sportDetail_runningDistance));
                tvSecondMsg.setText(getResources().getString(R.string.sportDetail_accumulatedTime));
                tvThirdMsg.setText(getResources().getString(R.string.sportDetail_exerciseFrequency));
                tvMsg.setText(getResources().getString(R.string.sportDetail_runningDistance));
                break;
            case BIKE:
                tvFirstUnit.setText("(" + UnitConverter.getDistanceUnit() + ")");
                tvSecondUnit.setText(R.string.commonUnit_minBracket);
                tvThirdUnit.setText(R.string.commonUnit_timeBracket);
                tvFirstMsg.setText(getResources().getString(R.string.sportDetail_bikingDistance));
                tvSecondMsg.setText(getResources().getString(R.string.sportDetail_accumulatedTime));
                tvThirdMsg.setText(getResources().getString(R.string.sportDetail_exerciseFrequency));
                tvMsg.setText(getResources().getString(R.string.sportDetail_bikingDistance));
                break;
            case HIKE:
                tvFirstUnit.setText(R.string.commonUnit_mBracket);
                tvSecondUnit.setText(R.string.commonUnit_minBracket);
                tvThirdUnit.setText(R.string.commonUnit_timeBracket);
                tvSecondMsg.setText(getResources().getString(R.string.sportDetail_accumulatedTime));
                tvThirdMsg.setText(getResources().getString(R.string.sportDetail_exerciseFrequency));
                tvFirstMsg.setText(getResources().getString(R.string.gpsReport_upCaseAltitude));
                tvMsg.setText(getResources().getString(R.string.gpsReport_upCaseAltitude));
                break;
            case RUNINDOOR:
                tvFirstUnit.setText("(" + UnitConverter.getDistanceUnit() + ")");
                tvSecondUnit.setText(R.string.commonUnit_minBracket);
                tvThirdUnit.setText(R.string.commonUnit_timeBracket);
                tvFirstMsg.setText(getResources().getString(R.string.sportDetail_runningDistance));
                tvSecondMsg.setText(getResources().getString(R.string.sportDetail_accumulatedTime));
                tvThirdMsg.setText(getResources().getString(R.string.sportDetail_exerciseFrequency));
                tvMsg.setText(getResources().getString(R.string.sportDetail_runningDistance));
                break;
            case TRAILRUN:
                tvFirstUnit.setText("(" + UnitConverter.getDistanceUnit() + ")");
                tvSecondUnit.setText(R.string.commonUnit_minBracket);
                tvThirdUnit.setText(R.string.commonUnit_timeBracket);
                tvFirstMsg.setText(getResources().getString(R.string.sportDetail_runningDistance));
                tvSecondMsg.setText(getResources().getString(R.string.sportDetail_accumulatedTime));
                tvThirdMsg.setText(getResources().getString(R.string.sportDetail_exerciseFrequency));
                tvMsg.setText(getResources().getString(R.string.sportDetail_runningDistance));
                break;
            case SWIM:
                rlaySecond.setVisibility(View.GONE);
                viewLineFirst.setVisibility(View.GONE);
                tvMsg.setText(getResources().getString(R.string.sportDetail_accumulatedTime));
                break;
            case ALL:
                tvFirstUnit.setText(R.string.commonUnit_minBracket);
                tvSecondUnit.setText(R.string.commonUnit_dayBracket);
                tvThirdUnit.setText(R.string.commonUnit_timeBracket);
                // For ALL, the second panel (accumulated days) appears only in the week and month
                // views.
                if (sportTimeType == dayType) {
                    rlaySecond.setVisibility(View.GONE);
                    viewLineFirst.setVisibility(View.GONE);
                } else {
                    rlaySecond.setVisibility(View.VISIBLE);
                    viewLineFirst.setVisibility(View.VISIBLE);
                }
                tvFirstMsg.setText(getResources().getString(R.string.sportDetail_accumulatedTime));
                tvSecondMsg.setText(getResources().getString(R.string.sportDetail_accumulatedDay));
                tvThirdMsg.setText(getResources().getString(R.string.sportDetail_exerciseFrequency));
                tvMsg.setText(getResources().getString(R.string.sportDetail_accumulatedTime));
                break;
            default:
                break;
        }
    }


    /**
     * The first recorded date anchors the ranges, or today when there are none. Any period type
     * other than day, week or month yields an empty list, so no summaries are built and nothing is
     * posted.
     */
    private List<String[]> buildDateRanges(List<String> sportDates) {
        String latestDate = "";
        List<String[]> ranges = new ArrayList<>();
        if (sportDates.size() == 0) {
            latestDate = DateUtils.getToday();
        } else {
            latestDate = sportDates.get(0);
        }
        switch (sportTimeType) {
            case dayType:
                ranges = getDayRanges(latestDate);
                break;
            case weekType:
                ranges = getWeekRanges(latestDate);
                break;
            case monthType:
                ranges = getMonthRanges(latestDate);
                break;
            default:
                break;
        }
        return ranges;
    }

    /**
     * 日
     */
    public List<String[]> getDayRanges(String latestDate) {
        // Builds one single-day {date, date} range for each day from the
        // DateUtils.getDatePrefix(latestDate, 10) anchor up to today, in the order the date list
        // gives.
        List<String[]> ranges = new ArrayList<>();

        String today = DateUtils.getToday();
        List<String> datesList = DateUtils.getDateRange(DateUtils.getDatePrefix(latestDate, 10),
                today, "yyyy-MM-dd", CalendarUnit.DAY);
        for (int i = 0; i < datesList.size(); i++) {
            ranges.add(new String[]{datesList.get(i), datesList.get(i)});
        }
        return ranges;
    }

    /**
     * 周
     */

    public List<String[]> getWeekRanges(String latestDate) {
        // Builds {start, end} week ranges. First come the weeks of the ten dates from
        // getPastDates(latestDate), reversed; then one week per weekly step from latestDate to
        // today is appended.
        List<String> dayList = new ArrayList<>();
        List<String[]> ranges = new ArrayList<>();

        if (latestDate == null) {
            latestDate = DateUtils.getToday();
        }
        List<String> weekList = DateUtils.getPastDates(latestDate, 10, "yyyy-MM-dd");
        for (int i = 0; i < weekList.size(); i++) {
            ranges.add(DateUtils.toDateParts(DateUtils.getWeekDates(weekList.get(i))));
        }
        Collections.reverse(ranges);
        Log.e("", "" + ranges);
        List<String> weekLatestAll = DateUtils.getDateRange(latestDate, DateUtils.getToday(), "yyyy-MM-dd", CalendarUnit.WEEK);
        Log.e("第一周到当前", "" + weekLatestAll);
        for (int i = 0; i < weekLatestAll.size(); i++) {
            ranges.add(DateUtils.toDateParts(DateUtils.getWeekDates(weekLatestAll.get(i))));
        }
        Log.e("最终显示周日期", "" + ranges);
        // Drops the last range when its end is not the seventh date of today's week.
        if (!ranges.get(ranges.size() - 1)[1].equals(DateUtils.getWeekDates(DateUtils.getToday()).get(6))) {
            ranges.remove(ranges.size() - 1);
        }
        return ranges;
    }

    /**
     * 月
     */
    private List<String[]> getMonthRanges(String latestDate) {
        // Collects month-step dates from latestDate to today, appends today itself and removes
        // repeated months. That list, reversed, is prepended to the five recent dates from
        // getRecentDates; each entry becomes a month range, and the whole list is reversed at the
        // end.
        List<String[]> ranges = new ArrayList<>();

        List<String> monthList = new ArrayList<>();
        if (CommonUtils.isBlank(latestDate)) {
            latestDate = DateUtils.getToday();
        }
        String endMonthDay = DateUtils.getToday();
        List<String> monthListTemp = DateUtils.getRecentDates(latestDate, 5, "yyyy-MM-dd");
        List<String> monthListAll = DateUtils.getDateRange(latestDate, DateUtils.getToday(), "yyyy-MM-dd", CalendarUnit.MONTH);
        monthListAll.add(endMonthDay);
        for (int i1 = 0; i1 < monthListAll.size(); i1++) {
            for (int i = monthListAll.size() - 1; i > i1; i--) {
                // The key joins the first two dash-separated fields, so "yyyy-MM-dd" gives
                // "yyyyMM", and two dates match when they share a year and month.
                String top = monthListAll.get(i1).split("-")[0] + monthListAll.get(i1).split("-")[1];
                String next = monthListAll.get(i).split("-")[0] + monthListAll.get(i).split("-")[1];

                // The entry at i1 is removed when a later entry has the same key, which is how the
                // appended today removes a stepped date in the current month. A list with one
                // entry is never reduced.
                if (top.equals(next) && monthListAll.size() != 1) {
                    monthListAll.remove(i1);
                }
            }
        }

        Collections.reverse(monthListAll);
        monthListTemp.addAll(0, monthListAll);
        for (int i = 0; i < monthListTemp.size(); i++) {
            ranges.add(DateUtils.getMonthRange(monthListTemp.get(i)));
        }
        Collections.reverse(ranges);
        return ranges;
    }


    /**
     * Message.obtain takes a pooled message; it is safe to call from the worker thread because it
     * only posts to the main-looper handler.
     */
    private void sendMessage(int id, Object data) {
        Message message = Message.obtain();
        message.what = id;
        message.obj = data;
        handler.sendMessage(message);
    }


    /**
     * Parses the stat strings; an empty or missing value throws. Duration is divided by 60 with
     * integer division (150 gives 2), distance is divided by 1000 (2500 gives 2.5), and calories
     * are turned into a whole number with any comma grouping removed before Integer.valueOf. The
     * constructor arguments differ per sport, and types not listed return null.
     */
    private SportSummary buildSummary(String date, HashMap<String, String> stat, SportType sportType) {
        SportSummary summary = null;
        int steps = Integer.parseInt(stat.get(todayPrefix + SportStatType.TOTAL_STEPS));
        int duration = Integer.parseInt(stat.get(todayPrefix + SportStatType.TOTAL_SPORT_TIME)) / 60;
        float distance = Float.parseFloat(stat.get(todayPrefix + SportStatType.TOTAL_DISTANCE)) / 1000f;
        float calories = Float.parseFloat(stat.get(todayPrefix + SportStatType.TOTAL_CALORIE));
        float avgPace = Float.parseFloat(stat.get(todayPrefix + SportStatType.AVG_PACE));
        float altitude = Float.parseFloat(stat.get(todayPrefix + SportStatType.TOTAL_ALTITUDE));
        int sportCount = Integer.parseInt(stat.get(todayPrefix + SportStatType.COUNT_SPORT));
        int activeDay = Integer.parseInt(stat.get(todayPrefix + SportStatType.ACTIVE_DAY));
        String kcal = CommonUtils.formatIntegerPart(calories + "");
        String kcalResult = kcal.replace(",", "");
        int calInt = Integer.valueOf(kcalResult);
        switch (sportType) {
            case WALK:
                summary = new SportSummary(date, steps, distance, duration, calInt);
                break;
            case RUN:
                summary = new SportSummary(date, distance, duration, sportCount, calInt);
                break;
            case BIKE:
                summary = new SportSummary(date, distance, duration, sportCount, calInt);
                break;
            case HIKE:
                summary = new SportSummary(date, altitude, duration, sportCount, calInt);
                break;
            case RUNINDOOR:
                summary = new SportSummary(date, distance, duration, sportCount, calInt);
                break;
            case TRAILRUN:
                summary = new SportSummary(date, distance, duration, sportCount, calInt);
                break;
            case SWIM:
                summary = new SportSummary(date, duration, 0.0, sportCount, calInt);
                break;
            case ALL:
                summary = new SportSummary(date, duration, activeDay, sportCount, calInt);
                break;
            default:
                break;
        }
        return summary;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SportIndex data) {
        sportIndex = data.getIndex();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SportTypeWrapper event) {
        SportType sportType = event.getSportType();
        setupLabels(sportType);
        loadData(sportType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(GoalChangedEvent event) {
    }

    /**
     * Builds five placeholder summaries, each with the same fixed values of 30.
     */
    private List<SportSummary> createEmptySummaries() {
        List<SportSummary> summaries = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            SportSummary summary = new SportSummary("", 30.0, 30.0, 30, 30);
            if (i == 0) {
                summary = new SportSummary("", 30.0, 30.0, 30, 30);
            }
            summaries.add(summary);

        }
        return summaries;
    }

    /**
     * The value is a fractional timeline position, and -1 is ignored. The panels are rebound only
     * when the position lies within 0.1 of an integer index that differs from the last bound one.
     * For example, 3.95 rounds to 4 with an offset of 0.05 and rebinds item 4, while 3.8 rounds to
     * 4 with an offset of 0.2 and is skipped.
     */
    SportDayDataView.OnValueChangeListener valueListener = new SportDayDataView.OnValueChangeListener() {
        @Override
        public void onValueChanged(float value) {
            Log.e("DayFragment", "onValueChange: " + value);
            if (value == -1) {
                return;
            }
            int sportType = PrefsStore.getInt(getActivity(), PrefKeys.SPORT_TYPE, 6);
            Log.e("", "" + value);
            selectedIndex = Math.round(value);
            if (selectedIndex != lastSelectedValue) {
                float inc = Math.abs(value - selectedIndex);
                if (inc > 0.1) {
                    return;
                }
                // Updated only after a position is accepted, so a skipped value close to a new
                // index can still trigger a rebind later.
                lastSelectedValue = selectedIndex;
                // The reported position must fall inside the list the timeline was given.
                String dateString = sportSummaryList.get(selectedIndex).getName();
                String todayFormattedDate = formatTitle(dateString);
                if (tvDate != null) {
                    tvDate.setText(todayFormattedDate);
                }

                if (tvDate != null) {
                    tvDate.setText(todayFormattedDate);
                }
                bindSummary(SportType.valueOf(sportType), sportSummaryList.get(selectedIndex));
            }
        }

    };

    /**
     * Splits a "yyyy-MM-dd" name into parts, and Integer.valueOf drops leading zeros ("07" becomes
     * "7"). The day view gives the month name, two spaces and the day. The week view gives the
     * start and end of the date's week as "Month d - Month d". The month view gives the month
     * name, two spaces and the year. Other types give an empty string.
     */
    private String formatTitle(String latestDate) {
        String todayFormattedDate = "";
        String nowDate = latestDate;
        String[] tmp = nowDate.split("-");
        String sdd = "" + Integer.valueOf(tmp[2]);
        int smm = Integer.valueOf(tmp[1]);
        String syy = tmp[0];
        String month = DateUtils.getMonthName(smm) + "";

        String edd = "";
        String emm = "";
        String sddToWeek = "";
        String smmToWeek = "";
        if (sportTimeType == weekType) {
            // The week shown is computed again from the date through getWeekDates instead of being
            // taken from the stored range.
            String[] weekRange = DateUtils.toDateParts(DateUtils.getWeekDates(latestDate));
            String endDate = weekRange[1];
            String startDate = weekRange[0];
            String[] endDateParts = endDate.split("-");
            String[] startDateParts = startDate.split("-");
            edd = "" + Integer.valueOf(endDateParts[2]);
            emm = DateUtils.getMonthName(Integer.valueOf(endDateParts[1]));
            sddToWeek = "" + Integer.valueOf(startDateParts[2]);
            smmToWeek = DateUtils.getMonthName(Integer.valueOf(startDateParts[1]));
        }
        switch (sportTimeType) {
            case dayType:
                todayFormattedDate = month + "  " + sdd;
                break;
            case weekType:
                todayFormattedDate = smmToWeek + " " + sddToWeek + " - " + emm + " " + edd;
                break;
            case monthType:
                todayFormattedDate = month + "  " + syy;
                break;
            default:
                break;
        }
        Log.d("dorlebex0304", "day frag\t" + todayFormattedDate);
        return todayFormattedDate;
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.rlay_first:
                    Log.d("dorlebex0304", "first STEPS");
                    paramType = 0;
                    sportDayLine.setSportShowParamType(paramType);
                    int stepResId = paramResIds[sportType][paramType];
                    tvMsg.setText(getResources().getString(stepResId));
                    break;
                case R.id.rlay_second:
                    Log.d("dorlebex0304", "second DISTANCE");
                    paramType = 1;
                    sportDayLine.setSportShowParamType(paramType);
                    int distanceResId = paramResIds[sportType][paramType];
                    tvMsg.setText(getResources().getString(distanceResId));
                    break;
                case R.id.rlay_third:
                    Log.d("dorlebex0304", "third TIME");
                    paramType = 2;
                    sportDayLine.setSportShowParamType(paramType);
                    int timeResId = paramResIds[sportType][paramType];
                    tvMsg.setText(getResources().getString(timeResId));
                    break;
                case R.id.rlay_forth:
                    Log.d("dorlebex0304", "forth CALORIE");
                    paramType = 3;
                    sportDayLine.setSportShowParamType(paramType);
                    int calorieResId = paramResIds[sportType][paramType];
                    tvMsg.setText(getResources().getString(calorieResId));
                    break;

            }
        } catch (Exception e) {
            // This logs the current thread's call stack, not the exception's own trace; the
            // exception's message is logged after it.
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            for (StackTraceElement element : elements) {
                Log.d("dorlebex0425", "" + element.getClassName() + "" + element.getFileName() + ",  当前方法名字：" + element.getMethodName() + " , 当前代码是第几行：" + element.getLineNumber() + ", ");
            }
            Log.d("dorlebex0425","dayfragment onclick exception\t"+e.toString());
        }
    }



}
