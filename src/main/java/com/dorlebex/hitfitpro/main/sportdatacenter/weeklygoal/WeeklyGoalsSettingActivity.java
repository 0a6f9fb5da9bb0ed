/*
 * Shows one row per weekly goal with a met or not-met state, plus the week's calorie total. Each
 * onResume starts loadRecords, whose background thread queries records and type-2 goals, sorts the
 * records into per-sport lists and builds one WeeklySportItem per goal. It posts that list to
 * uiHandler, which installs a fresh adapter and sums calories on the main thread. The record and
 * goal lists are fields reused by every load, and the synchronized block keeps overlapping loads
 * from clearing and refilling them at once.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: 周目标
 */
public class WeeklyGoalsSettingActivity extends BaseActivity implements TargetRecordRecyclerAdapter.ItemClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_setup)
    TextView tvSetup;
    @BindView(R.id.rlay_weekly_goals_free_setting)
    RelativeLayout weeklyGoalsFreeSetting;
    @BindView(R.id.rlay_weekly_goals_recommend_settings)
    RelativeLayout weeklyGoalsRecommendSettings;
    @BindView(R.id.tv_totalCal)
    NormalTextView tvTotalCal;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.recylv_target_record)
    RecyclerView recylvTargetRecord;

    private int tabIndex = 0;
    private TargetRecordRecyclerAdapter recordAdapter;

    private List<SportRecord> walkRecords = new ArrayList<>();
    private List<SportRecord> runRecords = new ArrayList<>();
    private List<SportRecord> bikeRecords = new ArrayList<>();
    private List<SportRecord> hikeRecords = new ArrayList<>();
    private List<SportRecord> trailRunRecords = new ArrayList<>();
    private List<SportRecord> indoorRunRecords = new ArrayList<>();
    private List<SportRecord> otherRecords = new ArrayList<>();
    /**
     * Replaced by a new list at the start of each load rather than cleared, so a later load does
     * not change a list already posted to uiHandler and held by an adapter.
     */
    private List<WeeklySportItem> sportItems = new ArrayList<>();
    private List<SportGoal> goals = new ArrayList<>();

    private final String goalListKey = "GOAL_LIST";
    private final String sportListKey = "SPORT_LIST";
    private float targetValue = 0;
    /**
     * Read once when the activity is created, then passed with 6 to findSportsInPeriod on every
     * load.
     */
    private String currentYear = DateUtils.currentYear();
    //运动名字
    private int[] sportNameResIds = new int[]{
            R.string.commonSport_walking,
            R.string.commonSport_running,
            R.string.commonSport_biking,
            R.string.commonSport_hiking,
            R.string.commonSport_runIndoor,
            R.string.commonSport_trailRun,
    };

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and may touch views; the
     * loader thread only sends what 1, with a List<WeeklySportItem> as obj.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                List<WeeklySportItem> items = (List<WeeklySportItem>) msg.obj;
                setupRecordList(items);
                // Each item's calorie is truncated to int before it is added, so items with 120.7
                // and 80.9 show 200, not 201.
                int sumCalorie = 0;
                for (WeeklySportItem item : items) {
                    sumCalorie += (int) item.getCalorie();
                }
                tvTotalCal.setText(String.valueOf(sumCalorie));
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_goals_setting);
        // Must follow setContentView so the bound ids exist in the inflated layout; the view
        // fields stay null until this runs.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.weekGoal_navigation);
        tvSetup.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onStart() {
        super.onStart();
        org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from either setting screen started below, so
        // the list reflects the database at that moment.
        loadRecords();
    }

    /**
     * One handler serves three ids; the listeners that call it are attached in
     * WeeklyGoalsSettingActivity_ViewBinding.
     */
    @OnClick({R.id.iv_back,R.id.rlay_weekly_goals_free_setting, R.id.rlay_weekly_goals_recommend_settings})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlay_weekly_goals_free_setting:
                Intent intent = new Intent(WeeklyGoalsSettingActivity.this, WeekGoalFreeSetAct.class);
                startActivity(intent);
                break;
            case R.id.rlay_weekly_goals_recommend_settings:
                Intent intent2 = new Intent(WeeklyGoalsSettingActivity.this, WeeklyGoalRecommendActivity.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Builds a new adapter on every load instead of updating the old one. The adapter receives the
     * list built by that load.
     */
    private void setupRecordList(List<WeeklySportItem> sportItems) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recylvTargetRecord.setLayoutManager(layoutManager);
        recylvTargetRecord.setHasFixedSize(true);
        recordAdapter = new TargetRecordRecyclerAdapter(this, sportItems);
        recordAdapter.setItemClickListener(this);
        recylvTargetRecord.setAdapter(recordAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    private void loadRecords() {
        // A new thread per call keeps the two database queries off the main thread; the results
        // reach the views only through uiHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Locks on the activity, so a second resume's load waits instead of clearing the
                // shared lists while the first load is still grouping or building.
                synchronized (WeeklyGoalsSettingActivity.this) {
                    sportItems = new ArrayList<>();
                    // Queried before the lists are cleared. A null result skips the grouping
                    // below, which leaves every per-sport list empty.
                    List<SportRecord> sportRecords = DatabaseManager.getInstance().findSportsInPeriod(6, currentYear);
                    goals.clear();
                    walkRecords.clear();
                    hikeRecords.clear();
                    indoorRunRecords.clear();
                    runRecords.clear();
                    trailRunRecords.clear();
                    bikeRecords.clear();

                    // Only goals of type 2 are loaded. A null result leaves goals empty, so no
                    // items are built and an empty list is posted, which shows 0 calories.
                    List<SportGoal> tempGoals = DatabaseManager.getInstance().findGoalsOfType(2);//周目标
                    if (tempGoals != null) {
                        goals.addAll(tempGoals);
                    }

                    if (sportRecords != null) {
                        groupRecordsByType(sportRecords);//根据类型分组
                    }
                    // Must run after goals is filled and the records are grouped, since it reads
                    // both.
                    buildSportItems();

                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = sportItems;
                    uiHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * 根据类型分组
     */
    private void groupRecordsByType(List<SportRecord> sportRecords) {
        // Records with a sport type outside 0–5 fall through the switch and are not counted
        // anywhere.
        for (int i = 0; i < sportRecords.size(); i++) {
            switch (sportRecords.get(i).getSportType()) {
                case 0:
                    walkRecords.add(sportRecords.get(i));
                    break;
                case 1:
                    runRecords.add(sportRecords.get(i));
                    break;
                case 2:
                    bikeRecords.add(sportRecords.get(i));
                    break;
                case 3:
                    hikeRecords.add(sportRecords.get(i));
                    break;
                case 4:
                    indoorRunRecords.add(sportRecords.get(i));
                    break;
                case 5:
                    trailRunRecords.add(sportRecords.get(i));
                    break;
            }
        }
    }

    private void buildSportItems() {
        // Each goal of type 0–5 yields one item, in goal order. Two goals of the same type both
        // read the same record list, and goals of other types yield no row.
        if (goals.size() != 0) {
            for (int i = 0; i < goals.size(); i++) {
                switch (goals.get(i).getSportType()) {
                    case 0://走路
                        sportItems.add(buildSportItem(goals.get(i), walkRecords));
                        break;
                    case 1://跑步
                        sportItems.add(buildSportItem(goals.get(i), runRecords));
                        break;
                    case 2://骑行
                        sportItems.add(buildSportItem(goals.get(i), bikeRecords));
                        break;
                    case 3://徒步
                        sportItems.add(buildSportItem(goals.get(i), hikeRecords));
                        break;
                    case 4://室内跑
                        sportItems.add(buildSportItem(goals.get(i), indoorRunRecords));
                        break;
                    case 5://野跑
                        sportItems.add(buildSportItem(goals.get(i), trailRunRecords));
                        break;
                }
            }
        }
    }

    /**
     * 获取运动状态
     */
    private WeeklySportItem buildSportItem(SportGoal goal, List<SportRecord> records) {
        WeeklySportItem sportItem = new WeeklySportItem();
        //运动类型
        int sportType = goal.getSportType();
        //目标值
        int targetValue = (int) goal.getValue();
        //总步数或者总距离
        int sumValue = 0;
        //总卡路里
        float calorie = 0;

        //遍历每条运动记录
        if (records.size() != 0) {
            // Types 0 and 3 total steps and the rest total distance; whatever the getter returns,
            // += narrows each running total back to int.
            for (int i = 0; i < records.size(); i++) {
                if (sportType == 0 || sportType == 3) {
                    sumValue += records.get(i).getTotalSteps();//总步数
                } else {//0：走路，1：跑步 2：骑行，3：徒步，4：室内跑，5：野跑
                    sumValue += records.get(i).getTotalDistance(); //总距离
                }
                // Calories are summed for every record in the list, whichever branch above ran.
                calorie += records.get(i).getTotalCalorie();//总卡路里
            }
        }

        //判断状态
        int btnState = targetValue >= (sportType == 0 || sportType == 3 ? sumValue : new BigDecimal(sumValue / 1000).setScale(0, BigDecimal.ROUND_DOWN).intValue()) ? 0 : 1;

        sportItem.setCalorie(calorie);
        // btnState, computed above, is 0 when the goal value cast to int is at least the total,
        // and 1 otherwise. Steps compare directly: a goal of 10000 against 12000 steps gives 1.
        // Distance is first divided by 1000 in integer arithmetic, so 12500 becomes 12; a goal of
        // 12 then gives 0 because ties count, and a goal of 11 gives 1. An empty record list sums
        // to 0, so any goal of 0 or more gives 0.
        sportItem.setStates(btnState);
        // sportType indexes the six names in sportNameResIds; buildSportItems calls this only for
        // types 0–5, which keeps the index in range.
        sportItem.setSportWeekTime(getResources().getString(sportNameResIds[sportType]));
        return sportItem;
    }


    @Override
    protected void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this);
        super.onDestroy();
    }

}
