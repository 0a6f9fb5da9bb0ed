/*
 * Shows the current week's exercise against the user's weekly goals. It draws a three-tab chart
 * (distance, time, calorie) and a list of matching sport records. Each onResume starts a
 * background thread that reads goals and records from DatabaseManager, groups the records by
 * weekday, and writes per-day goal flags and per-day totals into shared fields. The thread then
 * posts a Bundle to a main-looper Handler, which switches between the goal and no-goal panels,
 * rebuilds the record list and redraws the chart for the selected page. A tab change also redraws
 * the chart, but only after a load has filled the totals and flags.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.weeklyexerciseview.WeeklyExerciseView;
import com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal.WeeklyGoalsSettingActivity;
import com.dorlebex.hitfitpro.main.sportdetail.SportDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * @Description Title: 每周运动详情页界面
 */
public class WeeklyExerciseDetailActivity extends BaseActivity{
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tab_layout)
    XTabLayout tabLayout;
    @BindView(R.id.rlv_exerciseList)
    RecyclerView rlvExerciseList;
    @BindView(R.id.tv_setUptoWeeklyGoals)
    NormalTextView tvSetUptoWeeklyGoals;
    @BindView(R.id.ly_sporting)
    LinearLayout lySporting;
    @BindView(R.id.rlay_noSetingCoals)
    RelativeLayout rlayNoSetingCoals;
    @BindView(R.id.weeklyExerciseView)
    WeeklyExerciseView weeklyExerciseView;
    @BindView(R.id.tv_noSportData)
    NormalTextView tvNoSportData;
    private LinearLayoutManager layoutManager;
    private WeeklyExerciseAdapter adapter;
    /**
     * Backing list given to the adapter; showRecords clears and refills it, and item clicks index
     * into it by adapter position.
     */
    private List<SportRecord> sportRecords = new ArrayList<SportRecord>();

    /**
     * Goals read by the last load; initDayFlags iterates this list, so it must be assigned before
     * that call.
     */
    private List<SportGoal> weeklyGoals = new ArrayList<SportGoal>();
    /**
     * 每天的目标是否完成的标记
     */
    private List<Boolean> dayGoalMet = new ArrayList<>();
    /**
     * Keyed by chart type 0 (distance), 1 (time) and 2 (calorie), each holding seven per-day sums
     * in day order 0 to 6; filled by computeTotals and passed with dayGoalMet to the chart.
     */
    private HashMap<Integer, List<Float>> weeklyTotals = new HashMap<>();

    /**
     * Keyed by day index 0 to 6; a day that no goal names has no entry, so readers must handle a
     * null list.
     */
    private HashMap<Integer, List<SportRecord>> recordsByDay = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_exercise_detail);
        // Views must be bound before initTab and initView touch them; the data load is left to
        // onResume, which runs after onCreate.
        ButterKnife.bind(this);
        initTab();
        initView();
        getExtras();
    }

    private void initView() {
        // 初始化布局中控件状态
        tvTitle.setText(R.string.weeklyWorkouts_navigation);
        // Underlines the setup text so it reads as a link, with anti-aliasing turned on for the
        // same paint.
        tvSetup.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSetup.getPaint().setAntiAlias(true);
    }

    private void getExtras() {
        getIntent().getExtras();
    }

    /**
     * @param listWeek 将 listWeek 中的数据赋值给 sportRecords
     */
    private void showRecords(List<SportRecord> listWeek){
        sportRecords.clear();
        // Reverses the caller's list in place before copying, so the list shows records in the
        // reverse of their day-by-day collection order.
        Collections.reverse(listWeek);
        sportRecords.addAll(listWeek);
        // A new layout manager and adapter are built on every load rather than reusing the
        // previous ones.
        layoutManager = new LinearLayoutManager(this);
        rlvExerciseList.setLayoutManager(layoutManager);
        rlvExerciseList.setHasFixedSize(true);
        adapter = new WeeklyExerciseAdapter(sportRecords);
        rlvExerciseList.setAdapter(adapter);
        // An empty week, including the no-goal case where the handler passes an empty list, shows
        // the no-data text instead of a blank list.
        if(sportRecords.size() == 0){
            tvNoSportData.setText(R.string.weeklyWorkouts_noSportData);
            tvNoSportData.setVisibility(View.VISIBLE);
        }else{
            tvNoSportData.setVisibility(View.GONE);
        }
        adapter.setOnItemClickListener(new WeeklyExerciseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // For the listed bound device types a tap opens nothing; for any other type the
                // tapped record is sent to SportDetailActivity as a serializable extra, looked up
                // by adapter position in sportRecords.
                if(BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026 || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027C ||
                        BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019_MINI || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_M1 ||
                        BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026P){
                }else{
                    Intent intent = new Intent(WeeklyExerciseDetailActivity.this, SportDetailActivity.class);
                    intent.putExtra(PrefKeys.INTENT_SPORT_RECORD, (Serializable) sportRecords.get(position));
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Description 加载周数据
     */
    private void loadWeeklyData() {

        // Database reads run off the main thread; results reach the UI only through uiHandler,
        // which is bound to the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isGoalSet = DatabaseManager.getInstance().hasSportGoal();// 是否设置过周目标
                Bundle bundle = new Bundle();
                // The flag always goes into the bundle; listWeek is added only when a goal exists,
                // so the handler sees null otherwise.
                bundle.putBoolean("isGoalSet", isGoalSet);
                if (isGoalSet) {// 设置过目标
                    weeklyGoals = DatabaseManager.getInstance().getGoalsOfDay(System.currentTimeMillis());// 获取设置过了的周目标列表
                    // Order matters: computeTotals reads recordsByDay and initDayFlags reads
                    // weeklyGoals, so both must be assigned first.
                    recordsByDay = groupByDay(weeklyGoals);
                    initDayFlags();
                    computeTotals();
                    List<SportRecord> listWeek = new ArrayList<>();
                    // Collects records in day order 0 to 6; a record matched on several days or by
                    // several goals appears once per match.
                    for (int i = 0; i < 7; i++) {
                        List<SportRecord> sportRecords = recordsByDay.get(i);
                        if (sportRecords != null)
                            listWeek.addAll(sportRecords);
                    }
                    bundle.putSerializable("listWeek", (Serializable) listWeek);
                }

                Message message = Message.obtain();
                message.obj = bundle;
                uiHandler.sendMessage(message);
            }
        }).start();

    }

    /**
     * Description 按周分组
     */
    private HashMap<Integer, List<SportRecord>> groupByDay(List<SportGoal> goals) {
        HashMap<Integer, List<SportRecord>> result = new HashMap<>();
        if (goals == null)
            return result;

        // The day numbers from each goal index straight into this array, so it needs an entry for
        // every day a goal can name.
        String[] dates = DateUtils.getWeekNames(DateUtils.currentYear());

        for (SportGoal goal : goals) {
            // getDayOfWeek is a mask of the goal's weekdays, bit 0 being Sunday.
            for (int day : DateUtils.getDaysOfWeek(goal.getDayOfWeek())) {
                // Goals on the same day share one list, so their records accumulate; e.g. goals
                // with sport types A and B both on day 2 give day 2 its type A records followed by
                // its type B records.
                List<SportRecord> sportRecords = result.get(day);
                if (sportRecords == null)
                    sportRecords = new ArrayList<>();

                String date = dates[day];
                List<SportRecord> daySports = DatabaseManager.getInstance()
                        .findSportsByDateAndType(date, goal.getSportType());
                // A null query result leaves the day's list unchanged, but the day still gets an
                // entry, possibly an empty one.
                if (daySports != null)
                    sportRecords.addAll(daySports);

                result.put(day, sportRecords);
            }
        }

        return result;
    }

    /**
     * Description 标记每天的目标是否完成
     */
    private void initDayFlags(){
        dayGoalMet.clear();
        for (int i = 0; i < 7; i++) {
            // Each day starts as met, so a day without any goal counts as met; a day turns false
            // once any of its goals is not reached and never turns back.
            dayGoalMet.add(true);
        }
        for (SportGoal goal : weeklyGoals) {
            for (int day : DateUtils.getDaysOfWeek(goal.getDayOfWeek())) {
                if (isGoalReached(goal, day))
                    continue;

                dayGoalMet.set(day, false);
            }
        }
    }

    /**
     * Description 按距离、时间、卡路里统计每天的合计
     */
    private void computeTotals(){
        // The chart type order here matches the tab and page order: 0 distance, 1 time, 2 calorie.
        for (int chartType = 0; chartType < 3; chartType++) {
            List<Float> total = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                List<SportRecord> sportRecords = recordsByDay.get(i);
                float tmp = 0;
                if (sportRecords != null) {
                    for (SportRecord record : sportRecords) {
                        switch (chartType) {
                            case 0://distance
                                // Each record's distance is divided by 1000 before adding; e.g.
                                // records of 2500 and 1500 give 2.5 + 1.5 = 4.0 for that day.
                                tmp += record.getTotalDistance() / 1000f;
                                break;
                            case 1://time
                                // The division by 60 happens per record before adding; e.g. sport
                                // times of 120 and 300 add 2 + 5 = 7.
                                tmp += (record.getSportTime() / 60);
                                break;
                            case 2://Calorie
                                tmp += record.getTotalCalorie();
                                break;
                        }
                    }
                }
                // A day without records still adds 0, so each list always holds exactly seven
                // values.
                total.add(tmp);
            }
            // Replaces the previous load's list for the same chart type.
            weeklyTotals.put(chartType, total);
        }
    }

    /**
     * Description 判断 SportGoal是否完成
     *
     * @param goal
     * @return 为真，即已经完成任务
     */
    private boolean isGoalReached(SportGoal goal, int day) {
        // Only records of the goal's day whose sport type matches the goal's type are summed.
        List<SportRecord> sportRecords = DatabaseManager.getInstance()
                .findSportsByDateAndType(DateUtils.getWeekNames(DateUtils.currentYear())[day], goal.getSportType());
        // 没有记录，说明没做该任动，未完成任务
        if (sportRecords == null)
            return false;

        // The unit code picks which quantity is summed over the day's records before it is
        // compared with the goal value; reaching the value exactly counts as reached, and an
        // unknown unit returns false.
        switch (goal.getUnit()) {
            // 按时间设置
            case 0:
                int time = 0;
                for (SportRecord record : sportRecords) {
                    time += record.getSportTime();
                }
                // e.g. times of 600 and 1200 sum to 1800, which reaches a goal value of 1800.
                if (time >= goal.getValue())
                    return true;

                break;
            // 按距离设置
            case 1:
                // Distances are summed into an int and divided only afterwards, so 3200 and 2000
                // give 5200 / 1000 = 5.2, which reaches a goal of 5.
                int distance = 0;
                for (SportRecord record : sportRecords) {
                    distance += record.getTotalDistance();
                }
                // Distance is stored in metres and the goal is in km.
                if (distance / 1000f >= goal.getValue())
                    return true;

                break;
            // 按步数设置
            case 3:
                int step = 0;
                for (SportRecord record : sportRecords) {
                    step += record.getTotalSteps();
                }
                if (step >= goal.getValue())
                    return true;

                break;
            // 按卡里设置
            case 2:
                float calorie = 0;
                for (SportRecord record : sportRecords) {
                    calorie += record.getTotalCalorie();
                }
                if (calorie >= goal.getValue())
                    return true;

                break;
            default:
                break;
        }

        return false;
    }

    /**
     * @Description Title: 初始化 Tab
     */
    private void initTab() {
        // The three string resources come in the order distance, time, calorie, which matches the
        // chart type index in weeklyTotals and the page order of WeeklyExercisePagerAdapter.
        tabLayout.a(tabLayout.a().c(R.string.weeklyWorkouts_distance));
        tabLayout.a(tabLayout.a().c(R.string.weeklyWorkouts_time));
        tabLayout.a(tabLayout.a().c(R.string.weeklyWorkouts_calorie));

        // The page count is taken from the tab count, so the pager has one page per tab.
        WeeklyExercisePagerAdapter viewPagerAdapter = new WeeklyExercisePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewpager.setAdapter(viewPagerAdapter);
        // Swiping between pages updates the tab strip through this listener.
        viewpager.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.a(new XTabLayout.a_2() {
            @Override
            public void a(XTabLayout.d_2 tab) {
                viewpager.setCurrentItem(tab.d());
                // Before the first load finishes both collections are empty, so the chart is not
                // drawn; after that, each tab change redraws it using the same value that selected
                // the pager page.
                if ((dayGoalMet.size() == 0) || (weeklyTotals.size() == 0))
                    return;

                weeklyExerciseView.setData(weeklyTotals, dayGoalMet, tab.d());
            }

            @Override
            public void b(XTabLayout.d_2 tab) {

            }

            @Override
            public void c(XTabLayout.d_2 tab) {

            }
        });
    }


    @OnClick({R.id.iv_back, R.id.tv_setup, R.id.tv_setUptoWeeklyGoals})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.iv_back:
                finish();
                break;
            // 设置周目标
            case R.id.tv_setup:
                // This path passes goal-setting flag 1 and closes this screen; the other setup
                // link omits the flag and leaves this screen open, so onResume reloads the data on
                // return.
                Intent intent = new Intent(WeeklyExerciseDetailActivity.this, WeeklyGoalsSettingActivity.class);
                intent.putExtra(PrefKeys.INTENT_GOAL_SETTING_FLAG, 1);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_setUptoWeeklyGoals:
                startActivity(new Intent(WeeklyExerciseDetailActivity.this, WeeklyGoalsSettingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 更新 weeklyExerciseView
     */
    private void updateChart(){
        // Keeps the chart blank until a load has filled both collections; only the goal-set branch
        // of loadWeeklyData fills them.
        if ((dayGoalMet.size() == 0) || (weeklyTotals.size() == 0))
            return;

        // A reload draws the chart type of the currently selected page.
        weeklyExerciseView.setData(weeklyTotals, dayGoalMet, viewpager.getCurrentItem());
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = (Bundle) msg.obj;
            List<SportRecord> listWeek = (List<SportRecord>) bundle.get("listWeek");
            // loadWeeklyData always puts this flag, so the unboxing has a value, while listWeek
            // may be absent.
            boolean isGoalSet = (Boolean) bundle.get("isGoalSet");
            if (isGoalSet) {
                lySporting.setVisibility(View.VISIBLE);
                rlayNoSetingCoals.setVisibility(View.GONE);
                tvSetup.setVisibility(View.VISIBLE);
            } else {
                lySporting.setVisibility(View.GONE);
                rlayNoSetingCoals.setVisibility(View.VISIBLE);
                tvSetup.setVisibility(View.GONE);
            }

            if (listWeek == null)
                listWeek = new ArrayList<>();
            // updateChart reads dayGoalMet and weeklyTotals, which the background thread assigned
            // before sending this message.
            showRecords(listWeek);
            updateChart();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the goal settings screen, so changed
        // goals are shown.
        loadWeeklyData();
    }


}
