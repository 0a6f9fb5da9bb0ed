/*
 * Shows one week of workouts measured against the user's sport goals: a per-day calorie breakdown,
 * one card per goal sport type, and a three-level intensity rating. Each load starts from a week
 * time and sets the date labels on the UI thread. A background thread then reads the goals and
 * that week's records from DatabaseManager, groups them, and posts message 1001 so the main-thread
 * handler redraws everything. The goal list, the day-indexed record map, the summary list and the
 * long-session count are shared by that thread and the handler, and both hold dataLock while using
 * them. onResume always reloads the current week, and the arrows and the calendar dialog move
 * selectedTime and reload.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.enums.RoundMode;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal.WeeklyGoalsSettingActivity;
import com.dorlebex.hitfitpro.main.sportdetail.SportDetailActivity;
import com.dorlebex.hitfitpro.main.weeklyexercise.calendar.CalendarDialog;
import com.dorlebex.hitfitpro.main.weeklyexercise.view.WeekCalorieView;
import com.dorlebex.hitfitpro.main.weeklyexercise.view.WeeklyCalorieBottomView;
import com.dorlebex.hitfitpro.main.weeklyexercise.view.WeeklySportSummary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Activity whose views are bound by ButterKnife in onCreate, so the bound fields can be used only
 * after that call.
 */
public class WeeklyShowActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.week_start_date)
    TextView weekStartDate;
    @BindView(R.id.btn_pre)
    ImageView btnPre;
    @BindView(R.id.week_end_date)
    TextView weekEndDate;
    @BindView(R.id.btn_next)
    ImageView btnNext;
    @BindView(R.id.layout_cal_all)
    LinearLayout layoutCalAll;
    @BindView(R.id.week_cal_view)
    WeekCalorieView weekCalView;
    @BindView(R.id.week_only_layout)
    RelativeLayout weekOnlyLayout;
    @BindView(R.id.week_grid_layout)
    GridLayout weekGridLayout;
    @BindView(R.id.rlay_noSetingCoals)
    RelativeLayout rlayNoSetingCoals;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.layout_weekly_set_up)
    RelativeLayout layoutWeeklySetUp;
    @BindView(R.id.warm_suggestion_text)
    NormalTextView warmSuggestionText;
    @BindView(R.id.weekly_high_icon)
    ImageView weeklyHighIcon;
    @BindView(R.id.weekly_moderate_icon)
    ImageView weeklyModerateIcon;
    @BindView(R.id.weekly_lower_icon)
    ImageView weeklyLowerIcon;
    @BindView(R.id.weekly_intensity_type)
    NormalTextView weeklyIntensityType;
    @BindView(R.id.weekly_sport_layout)
    LinearLayout weeklySportLayout;
    @BindView(R.id.btn_select_date)
    LinearLayout btnSelectDate;
    @BindView(R.id.llay_pre_next)
    LinearLayout lLayoutPreNext;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.tv_setUptoWeeklyGoals)
    NormalTextView tvSetUptoWeeklyGoals;
    /**
     * 累计的当天的运动目标
     */
    List<SportGoal> dailySports = new ArrayList<SportGoal>();
    /**
     * 本周的运动记录
     */
    HashMap<Integer, List<SportRecord>> dailyRecordsByDay = new HashMap<>();
    /**
     * 按运动类型分类的运动记录
     */
    List<WeeklySportSummary> sportSummaries = new ArrayList<>();
    /**
     * Reset to zero in loadWeekRecords and raised once per record of 1800 seconds or more, so two
     * long sessions on the same day count as two; updateIntensityIcons turns it into the lower,
     * moderate or high rating.
     */
    int workoutDays;//本周运动时间不少于30分钟的次数
    //当前日期的时间
    long currentTime;
    //选择的日期的时间
    long selectedTime;
    /**
     * Monitor shared by the load thread and the handler's redraw; a load holds it from clearing
     * the lists until it has posted 1001, so a redraw waits rather than reading half-filled
     * collections.
     */
    private final Object dataLock = new Object();
    /**
     * Bound to the main looper, so every view change the load thread asks for runs on the UI
     * thread; codes 1002 and 1003 switch between the no-goals panel and tvSetup, and 1001 redraws
     * the data.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001: {
                    // Held here because all three calls read collections a load thread clears and
                    // refills, and refreshSportViews also appends to sportSummaries.
                    synchronized (dataLock) {
                        updateCalorieChart();
                        refreshSportViews();
                        updateIntensityIcons();
                    }
                }
                break;

                case 1002: {
                    // No goal was found for the loaded week time, so the prompt to set weekly
                    // goals is shown and tvSetup is hidden; 1003 reverses both.
                    rlayNoSetingCoals.setVisibility(View.VISIBLE);
                    tvSetup.setVisibility(View.GONE);
                }
                break;
                case 1003: {
                    rlayNoSetingCoals.setVisibility(View.GONE);
                    tvSetup.setVisibility(View.VISIBLE);
                }
                break;

            }
        }
    };

    /**
     * 运动的安全强度
     */
    private void updateIntensityIcons() {
        // All three icons go back to their unselected drawables first, so only the level picked
        // below is shown pressed after a reload.
        weeklyLowerIcon.setImageResource(R.drawable.weekly_less_icon_null);
        weeklyModerateIcon.setImageResource(R.drawable.weekly_moderate_icon_null);
        weeklyHighIcon.setImageResource(R.drawable.weekly_many_icon_null);
        // Example: workoutDays of 0, 1 or 2 gives the lower level, exactly 3 gives moderate, and 4
        // or more gives high, each with its own suggestion text.
        if (workoutDays < 3) {
            weeklyLowerIcon.setImageResource(R.drawable.weekly_less_icon_pressed);
            warmSuggestionText.setText(getString(R.string.weeklyWorkouts_warmSuggestionLower));
            weeklyIntensityType.setText(getString(R.string.weeklyWorkouts_lower));
        } else if (workoutDays == 3) {
            weeklyModerateIcon.setImageResource(R.drawable.weekly_moderate__pressed);
            warmSuggestionText.setText(getString(R.string.weeklyWorkouts_warmSuggestionModerate));
            weeklyIntensityType.setText(getString(R.string.weeklyWorkouts_moderate));
        } else {
            weeklyHighIcon.setImageResource(R.drawable.weekly_high_icon_pressed);
            warmSuggestionText.setText(getString(R.string.weeklyWorkouts_warmSuggestionHigh));
            weeklyIntensityType.setText(getString(R.string.weeklyWorkouts_high));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_show);
        // Binding must follow setContentView, because ButterKnife looks the annotated views up in
        // the inflated layout.
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.weeklyWorkouts_title));
    }

    /***
     * 获取指定周的
     * 热量分布
     *
     * @param weekStart
     */
    private void loadWeek(final Long weekStart) {
        // Runs on the calling thread before the worker starts, so the date labels and the
        // next-arrow state change at once while the data is still loading.
        updateWeekRange(weekStart);
        // Each call starts a new thread that clears and refills the shared collections. Overlapping
        // loads and the redraw are serialised on dataLock.
        new Thread(new Runnable() {
            @Override
            public void run() {
              // The whole load holds dataLock, so two quick week changes run one after the other
              // instead of interleaving their clear and refill steps.
              synchronized (dataLock) {
                // 读取运动目标
                dailySports.clear();
                sportSummaries.clear();
                // The sorted goal list also fixes the order of getSportTypes, and so the types
                // queried for records and the order of cards added for sports without records.
                List<SportGoal> goals = DatabaseManager.getInstance().getGoalsOfDay(weekStart.longValue());
                if (goals == null || goals.size() == 0) {
                    // Sent before the records are read, so the no-goals panel can appear before
                    // the data redraw.
                    handler.sendEmptyMessage(1002);
                } else {
                    handler.sendEmptyMessage(1003);
                    //排序，按照SportType升序排列
                    Collections.sort(goals, new Comparator<SportGoal>() {
                        @Override
                        public int compare(SportGoal o1, SportGoal o2) {
                            return compareSportTypes(o1, o2);
                        }

                        public int compareSportTypes(SportGoal s1, SportGoal s2) {
                            // Subtracting the integer type codes sorts goals ascending by sport
                            // type; goals with types 3, 1, 2 come out as 1, 2, 3.
                            return s1.getSportType() - s2.getSportType();
                        }
                    });
                    // Goals must be in place before loadWeekRecords runs, because it queries only
                    // the sport types found in dailySports.
                    dailySports.addAll(goals);
                }
                // 查找指定日期的运动数据
                loadWeekRecords(weekStart);
                // Must follow loadWeekRecords, since it groups the day map that call has just
                // refilled.
                buildSportSummaries();
                //-------------------UI----------------------
                handler.sendEmptyMessage(1001);
              }
            }
        }).start();
    }
    /**
     * Sets the start and end labels for the week containing weekStart and decides whether paging
     * forward is allowed.
     */
    private void updateWeekRange(Long weekStart) {
        // getWeekDates takes the week time as a yyyy-MM-dd string and returns that week's date
        // strings in order; the first entry becomes the start label.
        ArrayList<String> calendarList = DateUtils.getWeekDates(DateUtils.formatDate(weekStart.longValue(),"yyyy-MM-dd"));
        if (calendarList.size() > 0) {
            weekStartDate.setText(DateUtils.toDisplayDate(calendarList.get(0)));
            // A week time at or after currentTime is treated as the current week: the next arrow
            // is greyed and disabled, the goal set-up entry is shown, and the end label stops at
            // today instead of the week's last day.
            if (weekStart >= currentTime){
                btnNext.setImageResource(R.drawable.sleep_btn_right_disabled);
                btnNext.setEnabled(false);
                layoutWeeklySetUp.setVisibility(View.VISIBLE);
                //显示当前周的日期
                int dayOfWeeks = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                weekEndDate.setText(DateUtils.toDisplayDate(calendarList.get(dayOfWeeks-1)));
            }else {
                btnNext.setImageResource(R.drawable.sleep_btn_right);
                btnNext.setEnabled(true);
                layoutWeeklySetUp.setVisibility(View.GONE);
                // A past week shows its last listed date as the end label and re-enables the next
                // arrow.
                weekEndDate.setText(DateUtils.toDisplayDate(calendarList.get(calendarList.size() - 1)));
            }

        }
    }
    /**
     * 刷新运动统计列表
     */
    private void refreshSportViews() {
        // Goal types without records are appended first, so every goal gets a card even in a week
        // with no such sport.
        addMissingSportSummaries();
        // Cards are rebuilt from scratch on each redraw; without removeAllViews a reload would
        // stack new cards under the old ones.
        weeklySportLayout.removeAllViews();
        for (int i=0; i<sportSummaries.size(); i++) {
            WeeklySportSummary n = sportSummaries.get(i);
            weeklySportLayout.addView(createSportItemView(n));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // currentTime is refreshed on every resume, and selectedTime follows it to the shown week.
        currentTime = System.currentTimeMillis();
        selectedTime = currentTime;
        loadWeek(currentTime);
    }

    /***
     * 创建运动项
     *
     * @param sportSummary
     * @return
     */
    private View createSportItemView(final WeeklySportSummary sportSummary) {
        // 获取布局
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.layout_weekly_sport, null);

        NormalTextView sportTypeText = view.findViewById(R.id.sport_type_text);
        NormalTextViewHal currentValueView = view.findViewById(R.id.current_value);
        NormalTextViewHal targetValue = view.findViewById(R.id.target_value);
        //运动单位
        NormalTextView unit_text = view.findViewById(R.id.tv_unit);
        //总热量
        NormalTextViewHal total_cal = view.findViewById(R.id.total_cal);
        //总时间
        NormalTextViewHal total_time = view.findViewById(R.id.total_time);
        //最远距离
        NormalTextViewHal max_left_value = view.findViewById(R.id.max_left_value);
        //配速
        NormalTextViewHal max_right_value = view.findViewById(R.id.max_right_value);
        //单位
        NormalTextView max_left_unit = view.findViewById(R.id.max_left_unit);
        //显示柱状图
        TextView tv_color_bar = view.findViewById(R.id.tv_color_bar);
        ListView sportListView = view.findViewById(R.id.sport_listView);
        // ---------------显示柱状图 长度--------------------------
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_color_bar.getLayoutParams();
        // Screen width in pixels is read for each card; both the progress bar and the record list
        // span that width less 15dp on each side.
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        //左右边距的各15dp
        // 柱状比例 = 1 - 当前值 / 目标值
        double parentWidthRatio = Math.max(0d, 1 - (sportSummary.getCurrentValue()/ sportSummary.getTargetValue()));
        // Example: on a 1080 px wide screen where 30dp is 90 px, 990 px remain; with 3 of a 5 km
        // goal done the ratio is 1 - 0.6 = 0.4, so the bar is 396 px wide, and the max with 0
        // keeps it at 0 once the goal is reached or passed.
        params.width = (int) ((displayMetrics.widthPixels - DensityUtils.dpToPx(30,this)) * parentWidthRatio);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        tv_color_bar.setLayoutParams(params);
        // ---------------显示值--------------------------
        // 标题
        sportTypeText.setText(getSportName(sportSummary.getSportType()));
        //当前值
        if (SportType.valueOf(sportSummary.getSportType()) == SportType.WALK || SportType.valueOf(sportSummary.getSportType() )== SportType.HIKE){
            unit_text.setText(getResources().getString(R.string.commonUnit_step));
            currentValueView.setText(String.valueOf((int) sportSummary.getCurrentValue()));
            targetValue.setText(String.valueOf((int) sportSummary.getTargetValue()));
       }else{
            unit_text.setText(String.valueOf(UnitConverter.getDistanceUnit()));
            currentValueView.setText(CommonUtils.formatRounded(2, UnitConverter.convertUnit((float) sportSummary.getCurrentValue(),6), RoundMode.ROUND_DOWN, PrefKeys.NUMBER_FORMAT));
            targetValue.setText(CommonUtils.formatRounded(2, UnitConverter.convertUnit((float) sportSummary.getTargetValue(),6), RoundMode.ROUND_DOWN, PrefKeys.NUMBER_FORMAT));
       }
        //总热量
        total_cal.setText(String.valueOf(sportSummary.getTotalCalorie()));
        //总时间
        total_time.setText(DateUtils.formatDuration(sportSummary.getTotalTime()));
        //最远距离
        max_left_value.setText(CommonUtils.formatRounded(2,UnitConverter.convertUnit((float) sportSummary.getLongestDistance()/1000,6), RoundMode.ROUND_DOWN, PrefKeys.NUMBER_FORMAT));
        max_left_unit.setText(UnitConverter.getDistanceUnit());
        //配速
        max_right_value.setText(DateUtils.formatPace(UnitConverter.perKmToPerUserDistance(sportSummary.getFastestPace())));
        // 添加GPS记录列表
        LinearLayout.LayoutParams paramsGps = (LinearLayout.LayoutParams) sportListView.getLayoutParams();
        // Each record row gets a fixed 150dp, so the list is tall enough to show all its rows at
        // once; with no records its height is 0 and the card shows only its totals.
        paramsGps.width = displayMetrics.widthPixels - DensityUtils.dpToPx(30,this);
        paramsGps.height = DensityUtils.dpToPx(150,this) * sportSummary.getRecords().size();
        sportListView.setLayoutParams(paramsGps);
        sportListView.setAdapter(new WeekSportGpsAdapter(sportSummary.getRecords(),this));
        sportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a click whose position lies beyond the summary's record list.
                if (sportSummary != null && sportSummary.getRecords() != null && sportSummary.getRecords().size() > position){
                    // For these bound device types a row click does nothing; for any other type
                    // the tapped record is passed to SportDetailActivity as a Serializable extra.
                    if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026 || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027C
                            || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_M1 || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026P
                            || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019_MINI)
                        return;

                    Intent intent = new Intent(WeeklyShowActivity.this, SportDetailActivity.class);
                    intent.putExtra(PrefKeys.EXTRA_SPORT_RECORD, (Serializable) sportSummary.getRecords().get(position));
                    startActivity(intent);

                }
            }
        });


        return view;
    }

    /***
     * 补充没有运动记录的项目
     * 因为如果本周没有该运动的记录，就不会将该运动作为项目在底部显示
     */

    private void addMissingSportSummaries() {
        // The types come out ascending because dailySports was sorted by type in loadWeek.
        List<Integer> sportTypes = getSportTypes();
        // 检查
        if (sportTypes.size() > sportSummaries.size()) {
            for (int i = 0; i < sportTypes.size(); i++) {
                boolean isNewType = true;
                for (WeeklySportSummary w: sportSummaries) {
                    if (w.getSportType()== sportTypes.get(i)){
                        isNewType = false;
                    }
                }
                if (isNewType) {
                    // A card for a goal type with no records has zero progress and totals, an
                    // empty record list and the summed goals as target; two walk goals of 5000 and
                    // 3000 steps give a 0 / 8000 card. These cards come after the ones built from
                    // records.
                    WeeklySportSummary sportSummary = new WeeklySportSummary(sportTypes.get(i), 0d, sumSportValue(sportTypes.get(i)), 0d, 0d, 0, 0, new ArrayList<SportRecord>());
                    sportSummaries.add(sportSummary);
                }
            }
        }
    }
    /**
     * 按运动类型分类记录数据
     */
    private void buildSportSummaries() {
        // 按分类存储
        HashMap<Integer, List<SportRecord>> records = new HashMap<>();
        // 从本周天记录中，分类获取运动记录
        if (dailyRecordsByDay != null && dailyRecordsByDay.size() > 0) {
            Set<Integer> set = dailyRecordsByDay.keySet();
            // Records from every stored day are merged by sport type, so a type done on two
            // different days ends up in one list.
            for (int day : set) {
                List<SportRecord> sportRecords = dailyRecordsByDay.get(day);
                // 分类获取
                for (SportRecord record : sportRecords) {
                    // Get-or-create of the list for this type; putting it back on each pass
                    // re-stores the same list after the first time.
                    List<SportRecord> items = records.get(record.getSportType());
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    items.add(record);
                    // 添加
                    records.put(record.getSportType(), items);
                }
            }
            // -------根据运动分类处理------
            if (records.size() > 0) {
                List<Integer> arrKeys = new ArrayList<>();
                arrKeys.addAll(records.keySet());
                // Type keys are sorted so cards built from records appear in ascending type order.
                Collections.sort(arrKeys);
                // 循环显示
                for (int sportType : arrKeys) {
                    addSportSummary(records.get(sportType), sportType);
                }
            }

        }
    }

    /***
     * 将计算的运动数据显示到列表中
     *
     * @param records
     * @param sportType
     */
    private void addSportSummary(List<SportRecord> records, int sportType) {
        // Totals one sport type's records of the week into a WeeklySportSummary and appends it to
        // sportSummaries, which the handler later turns into a card.
        int totalTime = 0;
        double totalDistance = 0;
        double longestDistance = 0;
        double fastestPace = 0;
        int totalCalorie = 0;
        for (SportRecord record : records) {
            // Example: two runs with distances 4200 and 5800 add 4.2 + 5.8 = 10.0 to the progress,
            // while two walks of 3000 and 4500 steps add 7500.
            if (SportType.valueOf(sportType) == SportType.WALK || SportType.valueOf(sportType) == SportType.HIKE) {
                totalDistance = totalDistance + (double) record.getTotalSteps();
            } else
                totalDistance = totalDistance + (double) (record.getTotalDistance() / 1000.0F);
            totalTime = totalTime + record.getSportTime();
            totalCalorie = totalCalorie + (int) (record.getTotalCalorie());
            // The raw distance is compared for every type, walks and hikes included, so step-based
            // cards still show a longest distance.
            if (record.getTotalDistance() > longestDistance) {
                longestDistance = record.getTotalDistance();
            }
            // The smallest avgPace value (seconds per km) is kept as the fastest pace.
            if (record.getAvgPace() > 0 && (fastestPace == 0 || record.getAvgPace() < fastestPace)) {
                fastestPace = record.getAvgPace();
            }
        }
        // The target is the sum of every goal of this type, the same value a card without records
        // gets.
        double targetValue = sumSportValue(sportType);
        // 显示运动分类
        WeeklySportSummary sportSummary = new WeeklySportSummary(sportType, totalDistance, targetValue, longestDistance,
                fastestPace, totalTime, totalCalorie, records);
        sportSummaries.add(sportSummary);
    }
    /***
     * 获取指定运动项的目标值
     * @param sportType
     * @return
     */
    private double sumSportValue(int sportType) {
        // Example: goals of types 1, 1 and 2 with values 5000, 3000 and 10 give 8000 for type 1,
        // 10 for type 2 and 0 for any other type.
        double value = 0;
        for (SportGoal goal : dailySports) {
            if (goal.getSportType() == sportType) {
                value = value + (double) goal.getValue();
            }
        }
        return value;
    }
    /**
     * 获取运动项列表
     *
     * @return
     */
    private List<Integer> getSportTypes() {
        // Collects the distinct goal types in first-seen order; since dailySports is sorted, that
        // order is ascending.
        List<Integer> types = new ArrayList<Integer>();
        for (SportGoal goal : dailySports) {
            if (!types.contains(goal.getSportType())) {
                types.add(goal.getSportType());
            }
        }
        return types;
    }
    /**
     * 显示热量情况
     */
    private void updateCalorieChart() {
        // With no records on any day the whole calorie section is hidden and the chart and bottom
        // views are left as they were.
        if(dailyRecordsByDay.size() == 0){
            layoutCalAll.setVisibility(View.GONE);
            return;
        }else {
            layoutCalAll.setVisibility(View.VISIBLE);
        }
        // getDailyCalories
        HashMap<Integer, Integer> dailyCalories = new HashMap<>();
        int totalCalorie = 0;
        if (dailyRecordsByDay != null && dailyRecordsByDay.size() > 0) {
            Set<Integer> set = dailyRecordsByDay.keySet();
            for (int day : set) {
                int calorie = 0;
                List<SportRecord> records = dailyRecordsByDay.get(day);
                if (records != null && records.size() > 0) {
                    for (SportRecord record : records) {
                        // 每天，总热量
                        calorie = calorie + (int) record.getTotalCalorie();
                    }
                }
                totalCalorie = totalCalorie + calorie;
                // Keys are the day positions 0 to 6 stored by loadWeekRecords; days without
                // records are absent, not zero.
                dailyCalories.put(day, calorie);
            }
        }
        // showCalorieBreakdown
        showCalorieBreakdown(totalCalorie, dailyCalories);
    }

    /***
     * 热量分解
     *
     * @param calorie 本周总热量
     * @param caloriesMap 。key:day；value:calorie
     */
    private void showCalorieBreakdown(int calorie, Map<Integer, Integer> caloriesMap) {
        if (caloriesMap != null && caloriesMap.size() > 0) {
            List<Integer> dailyIndexes = new ArrayList<>();
            dailyIndexes.addAll(caloriesMap.keySet());
            // Day indexes are sorted and the values list is built in the same order, so
            // values.get(i) always belongs to dailyIndexes.get(i) in both the chart and the bottom
            // views.
            Collections.sort(dailyIndexes);

            List<Integer> values = new ArrayList<>();
            for (int i : dailyIndexes) {
                values.add(caloriesMap.get(i));
            }
            // 显示饼图
            weekCalView.setData(values, dailyIndexes);
            // 显示底部的信息
            showCalorieBottomViews(calorie, values, dailyIndexes);
        }
    }

    /**
     * 显示底部的信息
     *
     * @param calorie
     */
    private void showCalorieBottomViews(int calorie, List<Integer> values, List<Integer> dailyIndexes) {
        // The weekly_color array is indexed by day position, so it needs a parsable colour for
        // every position 0 to 6.
        String[] stringArray = getResources().getStringArray(R.array.weekly_color);
        // 移除所有
        weekGridLayout.removeAllViews();
        weekOnlyLayout.removeAllViews();
        if (values != null && values.size() > 0) {
            int len = values.size();
            // 本周只有一天有运动记录
            if (len == 1) {
                // layout
                weekOnlyLayout.setVisibility(View.VISIBLE);
                weekGridLayout.setVisibility(View.GONE);

                // 初始化View
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.weekly_cal_bottom_layout, null);
                TextView progressText = layout.findViewById(R.id.cal_progress_text);
                TextView calText = layout.findViewById(R.id.cal_text);
                WeeklyCalorieBottomView calView = layout.findViewById(R.id.cal_bottom_view);
                // 设置显示值
                if (calorie == 0) {
                    progressText.setText("0%");
                } else {
                    // Integer percentage of the weekly total, rounded down: 250 of 1000 kcal gives
                    // 25%.
                    progressText.setText(values.get(0) * 100 / calorie + "%");
                }
                // calText
                calText.setText(getDayName(dailyIndexes.get(0)) + " "+ String.valueOf(values.get(0)) + "  " + getString(R.string.commonUnit_kcal));
                calText.setTextColor(Color.parseColor(stringArray[dailyIndexes.get(0)]));
                // calView
                calView.setIndex(dailyIndexes.get(0));
                // 添加View
                weekOnlyLayout.addView(layout);

            } else {
                // Two or more active days go into the grid, each cell with equal-weight row and
                // column specs so the entries share the space evenly.
                weekGridLayout.setVisibility(View.VISIBLE);
                weekOnlyLayout.setVisibility(View.GONE);
                // 初始化View
                for (int i = 0; i < values.size(); i++) {
                    LayoutInflater layoutInflater = LayoutInflater.from(this);
                    LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.weekly_cal_bottom_layout, null);
                    TextView progressText = layout.findViewById(R.id.cal_progress_text);
                    TextView calText = layout.findViewById(R.id.cal_text);
                    WeeklyCalorieBottomView calView = layout.findViewById(R.id.cal_bottom_view);
                    // 设置显示值
                    if (calorie == 0) {
                        progressText.setText("0%");
                    } else {
                        progressText.setText(values.get(i) * 100 / calorie + "%");
                    }
                    // calText
                    calText.setText(getDayName(dailyIndexes.get(i)) + " "+  String.valueOf(values.get(i))  + "  " + getString(R.string.commonUnit_kcal));
                    calText.setTextColor(Color.parseColor(stringArray[dailyIndexes.get(i)]));
                    // calView
                    calView.setIndex(dailyIndexes.get(i));

                    // 添加View
                    weekGridLayout.addView(layout);
                    // Even positions align to the start and odd positions to the end, so the
                    // second and fourth entries sit at the end side of their cells.
                    if (i % 2 != 0) {
                        layout.setGravity(Gravity.END);
                    } else {
                        layout.setGravity(Gravity.START);
                    }
                    GridLayout.LayoutParams param =new GridLayout.LayoutParams();
                    param.columnSpec =GridLayout.spec(GridLayout.UNDEFINED,1,1f);
                    param.rowSpec= GridLayout.spec(GridLayout.UNDEFINED,1,1f);
                    layout.setLayoutParams(param);
                }
            }

        }
    }

    /**
     * 获取周数据
     */
    private void loadWeekRecords(long weekStart) {
        // The map and the long-session count are reset here, so each load recounts from zero even
        // when no goals are found.
        dailyRecordsByDay.clear();
        workoutDays = 0;
        String userId = DatabaseManager.getInstance().getCurrentUserId();
        List<Integer> types = getSportTypes();
        // Without goals there are no types to query, so the map stays empty and updateCalorieChart
        // hides the calorie section.
        if (types != null && types.size() > 0) {
            int[] work = new int[types.size()];
            for (int i = 0; i < types.size(); i++) {
                work[i] = types.get(i);
            }
            if (dailySports.size() > 0) {
                // 查询该会员7天的运动数据
                List<String> weekDates = DateUtils.getWeekDates(DateUtils.formatDate(weekStart, "yyyy-MM-dd"));
                for (int day=0; day<7;day++){
                    // Date strings are compared as text; days of the shown week after today are
                    // skipped and never queried.
                    if (weekDates.get(day).compareTo(DateUtils.getToday()) <= 0){
                        // Records are looked up by the date of that weekday of the shown week, up
                        // to today. The list covers only the types present in the goals.
                        List<SportRecord> records = DatabaseManager.getInstance().findSportsByTypes(userId, work, weekDates.get(day));
                        // Only days with at least one record are stored, so the map size equals
                        // the number of active days and each key is that day's position in the
                        // week list.
                        if (records != null && records.size() > 0) {
                            // 统计次数
                            countLongSessions(records);
                            dailyRecordsByDay.put(day, records);
                        }
                    }
                }
            }
        }
    }

    /**
     * 统计锻炼次数
     *
     * @param records
     */
    private void countLongSessions(List<SportRecord> records) {
        // Adds one for each record of at least 1800 seconds; a day with a 40-minute and a
        // 35-minute session adds 2.
        for (SportRecord record : records) {
            // 运动时间>=30分钟
            if (record.getSportTime() >= 1800) {//second
                workoutDays = workoutDays + 1;
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_pre, R.id.btn_next, R.id.btn_select_date, R.id.tv_setup, R.id.layout_weekly_set_up, R.id.tv_setUptoWeeklyGoals})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pre:
                goToPreviousWeek();
                break;
            case R.id.btn_next:
                goToNextWeek();
                break;
            case R.id.btn_select_date:
                showWeekPicker();
                break;
            case R.id.tv_setup:
            case R.id.tv_setUptoWeeklyGoals:
            case R.id.layout_weekly_set_up:
                // All three set-up entries open the same goal settings screen with the same extra.
                Intent intent = new Intent(this, WeeklyGoalsSettingActivity.class);
                intent.putExtra(PrefKeys.EXTRA_GOAL_SETTING_FROM,2);//点击 WeeklyShowActivity 跳转页面
                startActivity(intent);
                break;
        }
    }

    private void goToNextWeek() {
        // Paging works from selectedTime, which onResume resets to the current week it shows.
        selectedTime = DateUtils.getNextWeekTime(selectedTime);
        // loadWeek redraws the labels and data for the new week; once the week reaches currentTime
        // the next arrow is disabled again.
        loadWeek(selectedTime);
    }

    private void goToPreviousWeek() {
        // Moves one week back from selectedTime; the shown code sets no lower limit, so older
        // weeks can be paged without end.
        selectedTime = DateUtils.getPreviousWeekTime(selectedTime);
        loadWeek(selectedTime);
    }

    private void showWeekPicker() {
        CalendarDialog weeklyCalendar = new CalendarDialog(WeeklyShowActivity.this);
        weeklyCalendar.setOnDateSelectListener(new CalendarDialog.DateSelectListener() {
            @Override
            public void onDateSelected(long dateTime) {
                // loadWeek calls updateWeekRange again, so the labels are set twice with the same
                // value.
                updateWeekRange(dateTime);
                loadWeek(dateTime);
                // selectedTime is updated after the load starts, so later arrow presses page from
                // the picked date.
                selectedTime=dateTime;
            }
        });
        weeklyCalendar.show();
    }

    /**
     * Maps a sport type code to its localized name; any type not listed gets an empty title.
     */
    String getSportName(int type) {
        SportType sportType = SportType.valueOf(type);
        switch (sportType) {
            case WALK:
                return getString(R.string.commonSport_walking);
            case RUN:
                return getString(R.string.commonSport_running);
            case BIKE:
                return getString( R.string.commonSport_biking);
            case HIKE:
                return getString( R.string.commonSport_hiking);
            case RUNINDOOR:
                return getString(R.string.commonSport_runIndoor);
            case TRAILRUN:
                return getString( R.string.commonSport_trailRun);
            case TENNIS:
                return getString( R.string.commonSport_tennis);
            case BASKETBALL:
                return getString( R.string.commonSport_basketball);
            case BADMINTON:
                return getString( R.string.commonSport_badminton);
            case ELLIPTICAL:
                return getString(R.string.commonSport_elliptical);
            case YOGA:
                return getString(R.string.commonSport_yoga);
            case FOOTBALL:
                return getString(R.string.commonSport_football);
            default:
                return "";
        }
    }

    /**
     * 获取星期名称
     *
     * @param day
     * @return
     */
    String getDayName(int day) {
       // day must be a valid index into days_up_case; here it comes from the 0 to 6 day positions
       // used as map keys.
       return getResources().getStringArray(R.array.days_up_case)[day];
    }
}
