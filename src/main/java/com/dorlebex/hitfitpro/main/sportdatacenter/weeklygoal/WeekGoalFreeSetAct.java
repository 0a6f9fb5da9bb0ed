/*
 * Lets the user set one weekly goal per sport type: the arrows cycle through the sport types, a
 * step picker (walking, hiking) or a kilometre picker (other types) sets the target, and seven
 * buttons choose the days. Database reads run on short-lived thread pools and post their results
 * to a main-looper handler. A message with what 1 carries the week's goals, which feed the tab
 * strip and the form; what 0 carries the goals of one sport type. The saveMode flag, set before
 * each type query, decides whether a what-0 result only refreshes the form or goes on to save,
 * with an overwrite prompt first if a goal of that type exists. EventBus messages from other
 * screens trigger reloads, deletion or selection of a goal.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.FlagHolder;
import com.dorlebex.hitfitpro.common.event.LongHolder;
import com.dorlebex.hitfitpro.common.event.LongValue;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.common.thread.CountingThreadFactory;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The form's state lives partly in fields (sportType, dayChecked) and partly in the picker
 * positions, and saving reads all of them back, so every path that shows a goal has to update them
 * together.
 */
public class WeekGoalFreeSetAct extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sport_type)
    TextView tvSportType;

    @BindView(R.id.tv_setup)
    TextView tvSetup;
    @BindView(R.id.btn_sun)
    Button btnSun;
    @BindView(R.id.btn_mon)
    Button btnMon;
    @BindView(R.id.btn_tue)
    Button btnTue;
    @BindView(R.id.btn_wed)
    Button btnWed;
    @BindView(R.id.btn_thu)
    Button btnThu;
    @BindView(R.id.btn_fri)
    Button btnFri;
    @BindView(R.id.btn_sat)
    Button btnSat;


    /**
     * Indexed directly by the sport type value, in the same order as sportIcons; nextSportType and
     * previousSportType keep sportType inside the range these arrays cover.
     */
    private int[] sportNames = {R.string.commonSport_walking,
                                R.string.commonSport_running,
                                R.string.commonSport_biking,
                                R.string.commonSport_hiking,
                                R.string.commonSport_runIndoor,
                                R.string.commonSport_trailRun};

    private int[] sportIcons = {R.drawable.freesetting_img_walking,
                                R.drawable.freesetting_img_running,
                                R.drawable.freesetting_img_biking,
                                R.drawable.freesetting_img_hiking,
                                R.drawable.freesetting_img_runlndoor,
                                R.drawable.freesetting_img_trailrun};

    /**
     * Filled in initViews in Sunday-to-Saturday order, so index i matches dayChecked[i] and bit
     * 2^i of the saved day mask.
     */
    private List<Button> dayButtons = new ArrayList<>();
    private OnRecordActionListener sportTypeListener = null;
    /**
     * Goals of the shown sport type from the last what-0 query; saveGoal reuses the id of the
     * first one, so saving replaces it instead of adding another record.
     */
    private List<SportGoal> currentGoals = new ArrayList<>();

    /**
     * Goals of the latest day as loaded by loadGoals; goalTabs is built from this list in the same
     * order, which editGoal relies on when it reads both lists with one index.
     */
    private List<SportGoal> weekGoals = new ArrayList<>();
    private List<GoalSetting> goalTabs = new ArrayList<>();

    @BindView(R.id.iv_free_setting_sport_type)
    ImageView ivFreeSetSportType;
    @BindView(R.id.iv_pre_sport_type)
    ImageView ivPreSportType;
    @BindView(R.id.iv_next_sport_type)
    ImageView ivNextSportType;
    @BindView(R.id.picker_step)
    NumberPickerView pickerStep;
    @BindView(R.id.picker_distance)
    NumberPickerView pickerDistance;
    @BindView(R.id.free_setting_goals_done)
    RecyclerView rvGoalsDone;
    @BindView(R.id.free_setting_save_setting)
    Button btnSaveSet;

    /**
     * Current sport type; it is also the index into sportNames and sportIcons and decides between
     * the step and distance pickers.
     */
    private int sportType = 0;
    private boolean[] dayChecked = {false, false, false, false, false, false, false};

    /**
     * Written by readPickerValue just before saveGoal copies them into the new goal; unit 1 means
     * kilometres and 3 means steps, the same codes valueToPickerIndex reads.
     */
    float goalValue;
    int goalUnit;

    /**
     * Sized to exactly the counts initPickerValues produces, so toArray fills these arrays in
     * place.
     */
    private String[] stepValues = new String[95];
    private String[] distanceValues = new String[50];

    private CustomDialog exitDialog;
    private CustomDialog noWeekdayDialog;
    private WeekSportGoalAdapter goalAdapter;
    private boolean saveMode = true;        //false的时候是切换目标
    /**
     * Bound to the main looper so the database results posted by worker threads can touch views
     * and fields without locking.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Result for one sport type. With saveMode set, an existing goal leads to a prompt
                // before overwriting, and no goal means the form is saved at once and the week
                // reloaded. Otherwise the form is reset for the newly chosen type and filled from
                // its existing goal, if there is one.
                case 0: {
                    currentGoals.clear();
                    List<SportGoal> sportGoals = toGoalList(msg.obj);
                    currentGoals = sportGoals;
                    if (currentGoals.size() != 0) {
                        if (saveMode) {
                            showExitDialog();
                        } else {
                            // Days must be cleared before applyGoal, because applyDayOfWeek
                            // toggles each day instead of setting it.
                            clearDayChecks();
                            updatePickerVisibility();
                            applyGoal(currentGoals.get(0));
                        }
                    } else {
                        if (saveMode) {
                            saveGoal(sportType);
                            loadGoals();
                        } else {
                            clearDayChecks();
                            updatePickerVisibility();
                        }
                    }
                    break;
                }
                // Result for the week. The tabs are rebuilt first because refreshGoalList marks
                // the first tab selected and hands goalTabs to a new adapter.
                case 1: {
                    weekGoals.clear();
                    if (msg.obj instanceof List<?>) {
                        weekGoals = toGoalList(msg.obj);
                        buildGoalTabs(weekGoals);
                        refreshGoalList(weekGoals);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Reloads the week so the tabs and the form show what the database now holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteGoalFromDetail(FlagHolder flagHolder) {
        loadGoals();
    }

    /**
     * Deletes the goal with the posted id on the main thread, then reloads the week's goals in the
     * background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteGoalFromDisplay(LongHolder longHolder) {
        long goalId = longHolder.getValue();
        DatabaseManager.getInstance().removeGoal(goalId);
        loadGoals();
    }


    /**
     * Selects the tab whose goal id matches and fills the form from the goal at the same index of
     * weekGoals. If no id matches, every tab ends up unselected, the form is left as it was and
     * the list scrolls to position 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editGoal(LongValue value) {
        long goalId = value.getValue();
        int position = 0;
        for (int i = 0; i < goalTabs.size(); i++) {
            GoalSetting goalSetting = goalTabs.get(i);
            SportGoal goal = weekGoals.get(i);
            if (goalSetting.getGoalId() == goalId) {
                goalSetting.setSelected(true);
                goalTabs.set(i, goalSetting);
                position = i;
            } else {
                goalSetting.setSelected(false);
                goalTabs.set(i, goalSetting);
            }
            // Reads weekGoals at the tab's index, so it depends on both lists having the length
            // and order that buildGoalTabs gives them.
            if(goal.getGoalId() == goalId){
                clearDayChecks();
                applyGoal(goal);
            }
        }
        if (goalAdapter != null) {
            goalAdapter.notifyDataSetChanged();
        }
        rvGoalsDone.smoothScrollToPosition(position);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_goal_free_setting);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard keeps a repeated onStart from registering twice; registration lasts until
        // onDestroy, so events also arrive while the activity is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.iv_back, R.id.iv_pre_sport_type, R.id.iv_next_sport_type,
        R.id.btn_sun,R.id.btn_mon, R.id.btn_tue, R.id.btn_wed, R.id.btn_thu, R.id.btn_fri, R.id.btn_sat, R.id.free_setting_save_setting,
        R.id.tv_setup})
    public void onViewClicked(final View view) {
        // The arrows switch type with saveMode cleared, so the query's reply only refreshes the
        // form. The save button sets saveMode and queries the current type, so the handler can
        // decide whether to prompt before saving.
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.iv_pre_sport_type: {
                saveMode = false;
                previousSportType();
                break;
            }
            case R.id.iv_next_sport_type: {
                saveMode = false;
                nextSportType();
                break;
            }
            case R.id.btn_sun: {
                //星期日
                toggleDay(0);
                break;
            }
            case R.id.btn_mon: {
                //星期一
                toggleDay(1);
                break;
            }
            case R.id.btn_tue: {
                //星期二
                toggleDay(2);
                break;
            }
            case R.id.btn_wed: {
                //星期三
                toggleDay(3);
                break;
            }
            case R.id.btn_thu: {
                //星期四
                toggleDay(4);
                break;
            }
            case R.id.btn_fri: {
                //星期五
                toggleDay(5);
                break;
            }
            case R.id.btn_sat: {
                //星期六
                toggleDay(6);
                break;
            }
            case R.id.free_setting_save_setting: {
                saveMode = true;
                loadGoalsForSportType(sportType);
                break;
            }
            case R.id.tv_setup: {
                Intent intent = new Intent(WeekGoalFreeSetAct.this, WeekGoalDetailAct.class);
                // Passes the whole week list as one extra; the cast needs the list held in
                // weekGoals to be serializable.
                intent.putExtra(PrefKeys.EXTRA_WEEK_GOALS, (Serializable) weekGoals);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Registers the seven day buttons in index order, styles both pickers and fills them from the
     * value arrays. It then starts the first load of the week's goals, whose reply drives the rest
     * of the initial screen.
     */
    private void initViews() {
        dayButtons.add(btnSun);
        dayButtons.add(btnMon);
        dayButtons.add(btnTue);
        dayButtons.add(btnWed);
        dayButtons.add(btnThu);
        dayButtons.add(btnFri);
        dayButtons.add(btnSat);
        tvTitle.setText(getResources().getString(R.string.commonSport_walking));
        tvSportType.setText(R.string.weeklyGoalFree_exerciseTime);
        tvSetup.setVisibility(View.VISIBLE);
        tvSetup.setText(R.string.weeklyGoalFree_details);
        //添加下划线
        tvSetup.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);



        pickerStep.setDividerColor(ContextCompat.getColor(this,R.color.mainBg));
        pickerStep.setNormalTextColor(ContextCompat.getColor(this,R.color.mainGray));
        pickerStep.setSelectedTextColor(ContextCompat.getColor(this,R.color.mainWhite));

        pickerDistance.setDividerColor(ContextCompat.getColor(this,R.color.mainBg));
        pickerDistance.setNormalTextColor(ContextCompat.getColor(this,R.color.mainGray));
        pickerDistance.setSelectedTextColor(ContextCompat.getColor(this,R.color.mainWhite));

        initPickerValues();
        pickerStep.setDisplayedValues(stepValues);
        pickerStep.setMinValue(0);
        pickerStep.setMaxValue(stepValues.length - 1);
        pickerDistance.setDisplayedValues(distanceValues);
        pickerDistance.setMinValue(0);
        pickerDistance.setMaxValue(distanceValues.length - 1);
        loadGoals();
    }

    /**
     * Builds the step labels 3000, 3500, … up to 3000 + 94 * 500 = 50000, and the distance labels
     * 1 to 50, each followed by the localized kilometre unit, which readPickerValue strips off
     * again.
     */
    private void initPickerValues() {
        List<String> stepList = new ArrayList<>();
        List<String> distanceList = new ArrayList<>();
        for (int t = 0; t < 95; t++) {
            stepList.add(String.valueOf((t * 500) + 3000));
        }
        int count = 0;
        while (count < 50) {
            count++;
            distanceList.add(String.valueOf(count) + getResources().getString(R.string.commonUnit_km));
        }
        stepValues = stepList.toArray(stepValues);
        distanceValues = distanceList.toArray(distanceValues);
    }


    /**
     * With no goals the screen falls back to the first sport type, with the list and the details
     * link hidden. Otherwise the first goal is shown and a new adapter is attached over goalTabs.
     */
    private void refreshGoalList(List<SportGoal> goals) {
        clearDayChecks();
        if (goals.size() == 0) {
            sportType = 0;
            rvGoalsDone.setVisibility(View.GONE);
            ivFreeSetSportType.setImageResource(R.drawable.freesetting_img_walking);
            tvSetup.setVisibility(View.GONE);
            tvTitle.setText(sportNames[sportType]);
            updatePickerVisibility();
        } else {
            rvGoalsDone.setVisibility(View.VISIBLE);
            applyGoal(goals.get(0));
            goalTabs.get(0).setSelected(true);
            setupGoalList(goalTabs);
            tvSetup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * applySportType runs first because it sets sportType, which then decides whether the index
     * goes to the step picker or the distance picker. Example: a goal of 10000 steps gives index
     * 14, the label 10000.
     */
    private void applyGoal(SportGoal goal) {
        int unit = goal.getUnit();
        float goalVal = goal.getValue();
        applySportType(goal);
        int position = valueToPickerIndex(unit, goalVal);
        if (sportType == SportType.WALK.value() || sportType == SportType.HIKE.value()) {
            pickerStep.setValue(position);
        } else {
            pickerDistance.setValue(position);
        }
        applyDayOfWeek(goal);
    }

    /**
     * Steps forward one type and wraps from TRAILRUN back to WALK, then queries the new type.
     * saveMode was cleared by the click, so the reply only refreshes the form.
     */
    private void nextSportType() {
        if(sportType < SportType.TRAILRUN.value()){
            sportType ++;
            ivFreeSetSportType.setImageDrawable(getDrawable(sportIcons[sportType]));
            tvTitle.setText(getString(sportNames[sportType]));
        }else if(sportType == SportType.TRAILRUN.value()){
            sportType = SportType.WALK.value();
            ivFreeSetSportType.setImageDrawable(getDrawable(sportIcons[sportType]));
            tvTitle.setText(getString(sportNames[sportType]));
        }
        if (sportTypeListener != null) {
            sportTypeListener.onSportTypeChanged(sportType);
        }
        loadGoalsForSportType(sportType);
        selectGoalTab(sportType);
    }

    /**
     * Selects every tab whose sport type matches and scrolls to the last match, or to 0 if none
     * matches. Does nothing before the first adapter exists.
     */
    private void selectGoalTab(int sportType) {
        if(goalAdapter != null){
            int position = 0;
            for(int i=0; i<goalTabs.size();i++){
                GoalSetting goalSetting = goalTabs.get(i);
                if(goalSetting.getSportType() == sportType){
                    goalSetting.setSelected(true);
                    position = i;
                }else{
                    goalSetting.setSelected(false);
                }
            }
            goalAdapter.notifyDataSetChanged();
            rvGoalsDone.smoothScrollToPosition(position);
        }


    }

    /**
     * Mirror of nextSportType, wrapping from WALK back to TRAILRUN.
     */
    private void previousSportType() {
        if(sportType > SportType.WALK.value()){
            sportType--;
            ivFreeSetSportType.setImageDrawable(getDrawable(sportIcons[sportType]));
            tvTitle.setText(getString(sportNames[sportType]));
        }else if(sportType == SportType.WALK.value()){
            sportType = SportType.TRAILRUN.value();
            ivFreeSetSportType.setImageDrawable(getDrawable(sportIcons[sportType]));
            tvTitle.setText(getString(sportNames[sportType]));
        }
        loadGoalsForSportType(sportType);
        selectGoalTab(sportType);
    }

    /**
     * Walking and hiking goals are set in steps and all other types in kilometres. Only one picker
     * is visible at a time, and readPickerValue reads the same one.
     */
    private void updatePickerVisibility() {
        if (sportType == SportType.WALK.value() || sportType == SportType.HIKE.value()) {
            pickerStep.setVisibility(View.VISIBLE);
            pickerDistance.setVisibility(View.GONE);
        } else {
            pickerDistance.setVisibility(View.VISIBLE);
            pickerStep.setVisibility(View.GONE);
        }
    }
    public RecyclerView getRvGoalsDone() {
        return rvGoalsDone;
    }

    private void setupGoalList(List<GoalSetting> goalSettings) {
        // Orientation 0 makes the goal strip horizontal. A new adapter is created on each call, so
        // editGoal and selectGoalTab notify the latest one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,0,false);
        layoutManager.setStackFromEnd(false);
        rvGoalsDone.setLayoutManager(layoutManager);
        goalAdapter = new WeekSportGoalAdapter(this, goalSettings);
        rvGoalsDone.setAdapter(goalAdapter);
        rvGoalsDone.smoothScrollToPosition(0);
    }

    /**
     * Indexes the icon and name arrays with the goal's stored type, so that type has to lie within
     * their range.
     */
    private void applySportType(SportGoal goal) {
        int type = goal.getSportType();
        ivFreeSetSportType.setImageResource(sportIcons[type]);
        tvTitle.setText(sportNames[type]);
        sportType = type;
        updatePickerVisibility();
    }

    /**
     * Toggles each index returned for the goal's day field, so the caller must clear the days
     * first or a day already checked would be turned off.
     */
    private void applyDayOfWeek(SportGoal goal) {
        List<Integer> sortList = DateUtils.getDaysOfWeek(goal.getDayOfWeek());
        for (int i = 0; i < sortList.size(); i++) {
            int index = sortList.get(i);
            toggleDay(index);
        }
    }

    /**
     * Flips one day, 0 for Sunday through 6 for Saturday, keeping the button background and
     * dayChecked in step.
     */
    private void toggleDay(int position) {
        if (dayChecked[position]) {
            dayButtons.get(position).setBackground(getDrawable(R.drawable.shape_circyle_white_stroke));
            dayChecked[position] = false;
        } else {
            dayButtons.get(position).setBackground(getDrawable(R.drawable.shape_circyle_red_fill));
            dayChecked[position] = true;
        }
    }




    /**
     * Each call builds its own pool for a single task and shuts it down at once; shutdown lets the
     * queued task finish, and then the threads end. The result is posted as what 1.
     */
    private void loadGoals() {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(5, 10,
            60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new CountingThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long selectTime = System.currentTimeMillis();
                List<SportGoal> sportGoals = DatabaseManager.getInstance().findGoalsOfLatestDay(selectTime);
                Message message = Message.obtain();
                message.what = 1;
                // A first goal with sport type -1 is treated as no goals, so the handler gets an
                // empty list instead of that record.
                if (sportGoals != null && sportGoals.size() > 0 && sportGoals.get(0).getSportType() == -1) {
                    message.obj = new ArrayList<>();
                    uiHandler.sendMessage(message);
                    return;
                } else {
                    message.obj = sportGoals;
                    uiHandler.sendMessage(message);
                }
            }
        });
        threadPoolExecutor.shutdown();
    }

    /**
     * Same pattern as loadGoals but for one sport type, posted as what 0. The handler's reaction
     * depends on saveMode as it stands when the message arrives, not when the query started.
     */
    private void loadGoalsForSportType(int goalSportType) {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(5, 10,
            60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new CountingThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 0;
                long selectTime = System.currentTimeMillis();
                List<SportGoal> sportGoals = DatabaseManager.getInstance().findGoalsByType(goalSportType, selectTime);
                if (sportGoals != null && sportGoals.size() > 0 && sportGoals.get(0).getSportType() == -1) {
                    message.obj = new ArrayList<>();
                    uiHandler.sendMessage(message);
                    return;
                } else {
                    message.obj = sportGoals;
                    uiHandler.sendMessage(message);
                }
            }
        });
        threadPoolExecutor.shutdown();
    }

    /**
     * Sets bit i for each checked day i. Example: Sunday and Wednesday checked give 1 + 8 = 9. A
     * result of 0 means no day is checked, which saveGoal refuses to store.
     */
    private int computeDayMask(){
        int dayOfWeek = 0;
        for (int i = 0; i < 7; i++) {
            if (dayChecked[i]) {
                // Math.pow returns a double, and the compound assignment narrows the sum back to
                // int.
                dayOfWeek += Math.pow(2, i);
            }
        }
        BigDecimal bigDecimal = new BigDecimal(dayOfWeek).setScale(0, BigDecimal.ROUND_DOWN);
        return bigDecimal.intValue();
    }

    /**
     * Builds a goal of type 2 from the form, reusing the id of the current goal of this type if
     * one was found, and stamps the create and update times with today's date.
     */
    private void saveGoal(int goalSportType) {
        final SportGoal sportGoal = new SportGoal();
        String userId = DatabaseManager.getInstance().getCurrentUserId();
        long timeSelect = Long.valueOf(DateUtils.dateToTimestamp(DateUtils.getCurrentDate()));
        int dayOfWeek = computeDayMask();
        readPickerValue();
        if (currentGoals.size() != 0) {
            sportGoal.setGoalId(currentGoals.get(0).getGoalId());
        }
        sportGoal.setUserId(userId);
        sportGoal.setGoalType(2);
        sportGoal.setSportType(goalSportType);
        sportGoal.setUnit(goalUnit);
        sportGoal.setValue(goalValue);
        sportGoal.setDayOfWeek(dayOfWeek);
        sportGoal.setCreateTime(timeSelect);
        sportGoal.setUpdateTime(timeSelect);

        //保存之前检查星期几的字段是否为空
        if (dayOfWeek == 0) {
            showNoWeekdayDialog();
        } else {
            // Removes every goal of the same sport type from weekGoals, walking backwards so
            // removals don't shift items not yet visited. It then replaces the stored goals with
            // the rest plus the new one. The in-memory list is changed here, before loadGoals
            // refreshes it.
            for (int i = weekGoals.size() - 1; i >= 0; i--) {
                SportGoal weekGoal = weekGoals.get(i);
                if (sportGoal.getSportType() == weekGoal.getSportType()) {
                    weekGoals.remove(weekGoal);
                }
            }
            ArrayList<SportGoal> tempWeekGoals = new ArrayList<>();
            tempWeekGoals.addAll(weekGoals);
            tempWeekGoals.add(sportGoal);
            DatabaseManager.getInstance().replaceGoals(tempWeekGoals);
        }
    }

    /**
     * Reads the label of the picker for the current type. A label holding the kilometre unit is
     * parsed as kilometres with unit 1, so 5 with the unit gives 5.0. Any other label is parsed as
     * steps with unit 3, so "10000" gives 10000.0.
     */
    private void readPickerValue() {
        String text = "";
        if (sportType == SportType.WALK.value() || sportType == SportType.HIKE.value()) {
            text = stepValues[pickerStep.getValue()];
        } else {
            text = distanceValues[pickerDistance.getValue()];
        }
        if (text.contains(getString(R.string.commonUnit_km))) {
            String val = text.replace(getString(R.string.commonUnit_km), "");
            goalValue = Float.parseFloat(val);
            goalUnit = 1;
        } else {
            String val = text.replace(getString(R.string.commonUnit_step), "");
            goalValue = Float.parseFloat(val);
            goalUnit = 3;
        }
    }

    /**
     * Asks before overwriting an existing goal of the current type. Confirm saves and reloads the
     * week; cancel leaves the form and the database unchanged.
     */
    private void showExitDialog() {
        exitDialog = new CustomDialog.Builder(this)
            .setTheme(R.style.Dialog)
            .setHeight(R.dimen.common_dialog_height)
            .setWidth(R.dimen.common_dialog_width)
            .setContentView2(R.layout.commondialog)
            .setText2(R.id.tv_tipMessageMain,
                getString(R.string.weeklyGoalFree_weeklyGoalExitTip))
            .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    exitDialog.dismiss();
                    saveGoal(sportType);
                    loadGoals();
                }
            })
            .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    exitDialog.dismiss();
                }
            })
            .create();
        exitDialog.show();
    }

    /**
     * Has only a confirm button; the unsaved form stays as it is, so the user can pick days and
     * save again.
     */
    private void showNoWeekdayDialog() {
        noWeekdayDialog = new CustomDialog.Builder(this)
            .setTheme(R.style.Dialog)
            .setHeight(R.dimen.common_dialog_height)
            .setWidth(R.dimen.common_dialog_width)
            .setContentView2(R.layout.commondialog)
            .setText2(R.id.tv_tipMessageMain, getString(R.string.weeklyGoalFree_withoutWeekday))
            .setLayoutVisible(R.id.rlay_cancel,false)
            .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    noWeekdayDialog.dismiss();
                }
            })
            .create();
        noWeekdayDialog.show();
    }

    /**
     * Unchecks all seven days and resets their backgrounds. It runs before any goal is applied,
     * because applyDayOfWeek sets days by toggling.
     */
    private void clearDayChecks() {
        //清除星期几的设置
        for (int i = 0; i < dayChecked.length; i++) {
            dayChecked[i] = false;
            dayButtons.get(i).setBackground(getDrawable(R.drawable.shape_circyle_white_stroke));
        }
    }

    /**
     * Inverts the picker labels: steps use (value - 3000) / 500 and kilometres use value - 1,
     * truncated toward zero. Example: 12500 steps give 19 and 7 km give 6.
     */
    private int valueToPickerIndex(int unit, float value) {
        double position = 0;
        if (unit == 3) {
            position = (value - 3000) / 500;
        } else {
            position = (value - 1) / 1;
        }
        BigDecimal bigDecimal = new BigDecimal(position).setScale(0, BigDecimal.ROUND_DOWN);
        return bigDecimal.intValue();
    }

    /**
     * Makes one tab per goal in the same order, with only the first selected, to match
     * refreshGoalList, which shows the first goal.
     */
    private void buildGoalTabs(List<SportGoal> weekGoals) {
        goalTabs.clear();
        for(int i = 0 ; i<weekGoals.size(); i++){
            SportGoal sportGoal = weekGoals.get(i);
            long goalId = sportGoal.getGoalId();
            int sportType = sportGoal.getSportType();
            boolean selected = (i == 0) ? true : false;
            GoalSetting goalSetting = new GoalSetting(sportType,goalId,selected);
            goalTabs.add(goalSetting);
        }
        Log.d("fitdev0606","week goal tab init");
    }

    /**
     * The cast checks only that the object is a List, since element types are erased; any other
     * object is caught and gives null.
     */
    private static List<SportGoal> toGoalList(Object o) {
        List<SportGoal> result = null;
        try {
            result = (List<SportGoal>) o;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return result;
    }
}
