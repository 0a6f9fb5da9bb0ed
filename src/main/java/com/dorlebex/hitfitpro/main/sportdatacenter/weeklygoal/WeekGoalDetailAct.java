/*
 * Shows the user's weekly goals with how much of each has been done, and lets the user delete them
 * all. The goals arrive as a serialized list in the launching Intent. onCreate binds the views,
 * reads the goals and their ids, then loads sport records on a worker thread. The records return
 * to the main thread in a Handler message and are sorted into per-sport lists. Each goal is then
 * matched to its sport's list to build a GoalProgress of summed steps or distance, calories and
 * time, and the resulting list feeds the RecyclerView adapter.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.FlagHolder;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.thread.CountingThreadFactory;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WeekGoalDetailAct extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.recycler_goalList)
    RecyclerView recyclerGoalList;

    /**
     * Gives outside code the goal list view; it is null until ButterKnife.bind runs in onCreate.
     */
    public RecyclerView getRecyclerViewGoalsDone() {
        return recyclerGoalList;
    }

    /**
     * Filled with each goal's id in initData; the delete dialog uses it only to check whether any
     * goals exist.
     */
    List<Long> goalIds = new ArrayList<>();
    List<SportGoal> goals = new ArrayList<>();
    /**
     * Holds one GoalProgress per goal with a handled sport type, built once the records load; this
     * same list is handed to the adapter and cleared on delete.
     */
    List<GoalProgress> goalItems = new ArrayList<>();
    /**
     * These per-sport buckets are filled by groupRecordsBySport, and each bucket is summed by
     * buildGoalItem for the goals of its sport.
     */
    List<SportRecord> walkRecords = new ArrayList<>();
    List<SportRecord> runRecords = new ArrayList<>();
    List<SportRecord> trailRunRecords = new ArrayList<>();
    List<SportRecord> runIndoorRecords = new ArrayList<>();
    List<SportRecord> hikeRecords = new ArrayList<>();
    List<SportRecord> bikeRecords = new ArrayList<>();
    private WeeklyGoalDetailAdapter adapter;
    private String userId = DateUtils.currentYear();
    /**
     * Every emptiness check in this class compares a size against this value.
     */
    final int emptyCount = 0;
    private CustomDialog dialog;

    /**
     * Puts each record in the bucket for its sport type; types outside the six cases match no
     * branch and are dropped. The buckets are appended to and never reset, so this depends on
     * running once, from the single load message.
     */
    private void groupRecordsBySport(List<SportRecord> sportRecords) {
        for (int i = 0; i < sportRecords.size(); i++) {
            int sportType = sportRecords.get(i).getSportType();

            switch (SportType.valueOf(sportType)) {
                case WALK:
                    walkRecords.add(sportRecords.get(i));
                    break;
                case RUN:
                    runRecords.add(sportRecords.get(i));
                    break;
                case RUNINDOOR:
                    runIndoorRecords.add(sportRecords.get(i));
                    break;
                case BIKE:
                    bikeRecords.add(sportRecords.get(i));
                    break;
                case HIKE:
                    hikeRecords.add(sportRecords.get(i));
                    break;
                case TRAILRUN:
                    trailRunRecords.add(sportRecords.get(i));
                    break;

            }

        }

    }

    /**
     * Pairs each goal with the bucket of the same sport. Two goals for one sport both get that
     * whole bucket's totals. Goals of other types add nothing, so goalItems can be shorter than
     * goals and its indexes need not line up with it.
     */
    private void buildGoalItems() {

        if (goals.size() == emptyCount) return;

        for (int i = 0; i < goals.size(); i++) {
            SportGoal goal = goals.get(i);

            switch (SportType.valueOf(goal.getSportType())) {
                case WALK:
                    goalItems.add(buildGoalItem(goal, walkRecords));
                    break;
                case RUN:
                    goalItems.add(buildGoalItem(goal, runRecords));
                    break;
                case RUNINDOOR:
                    goalItems.add(buildGoalItem(goal, runIndoorRecords));
                    break;
                case BIKE:
                    goalItems.add(buildGoalItem(goal,bikeRecords));
                    break;
                case HIKE:
                    goalItems.add(buildGoalItem(goal,hikeRecords));
                    break;
                case TRAILRUN:
                    goalItems.add(buildGoalItem(goal,trailRunRecords));
                    break;
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_goal_detail);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tvTitle.setText(getString(R.string.weeklyGoalFreeAll_navigation));
        tvSetup.setText(getString(R.string.weeklyGoalFreeAll_deleteAll));
        tvSetup.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSetup.getPaint().setAntiAlias(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerGoalList.setLayoutManager(layoutManager);
        recyclerGoalList.setHasFixedSize(true);
        // initData runs first, so goals is already set when the load message is handled and the
        // items are built from it.
        initData();
        loadRecords();

    }

    /**
     * Replaces the default empty goals list with the one from the Intent extra, then copies out
     * each goal's id in list order.
     */
    private void initData() {

        Intent intent = getIntent();

        if (intent != null) {
            goals = toGoalList(intent.getSerializableExtra(PrefKeys.KEY_WEEK_GOAL_LIST));
        }

        if (goals.size() == emptyCount) return;

        for (int j = 0; j < goals.size(); j++) {
            goalIds.add(goals.get(j).getGoalId());
        }

    }

    private void loadRecords() {

        // A new pool is made on every call and shut down after its task is queued; only one task is
        // submitted, so the core size of 5 is not reached.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(5, 10,
                60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new CountingThreadFactory(), new ThreadPoolExecutor.AbortPolicy());

        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The query runs off the main thread; its result travels to the main-thread
                // handler as message 0.
                List<SportRecord> sportRecords = DatabaseManager.getInstance().findSportsInPeriod(6, userId);
                Message message = Message.obtain();
                message.what = 0;
                message.obj = sportRecords;
                handler.sendMessage(message);
            }
        });
        threadPoolExecutor.shutdown();

    }

    /**
     * Bound to the main Looper, so grouping, building the items and attaching the adapter all
     * happen on the UI thread after the background query.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    List<SportRecord> sportRecords = toRecordList(msg.obj);
                    groupRecordsBySport(sportRecords);
                    buildGoalItems();

                    // The adapter gets the display together with both the progress items and the
                    // goals list.
                    Display display = getWindow().getWindowManager().getDefaultDisplay();
                    adapter = new WeeklyGoalDetailAdapter(WeekGoalDetailAct.this, goalItems, goals, display);
                    recyclerGoalList.setAdapter(adapter);
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick({R.id.iv_back, R.id.tv_setup, R.id.tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back opens WeekGoalFreeSetAct and finishes this screen so it is not left behind
                // it.
                startActivity(new Intent(WeekGoalDetailAct.this, WeekGoalFreeSetAct.class));
                finish();
                break;
            case R.id.tv_setup:
                showDeleteDialog();
                break;
            case R.id.tv_title:
                // The title is bound to this handler, but clicking it does nothing.
                break;
        }
    }

    /**
     * The dialog is kept in a field so both the confirm and cancel listeners can dismiss it.
     */
    private void showDeleteDialog() {

        dialog = new CustomDialog.Builder(this)
                .setTheme(R.style.Dialog)
                .setHeight(R.dimen.common_dialog_height)
                .setWidth(R.dimen.common_dialog_width)
                .setContentView2(R.layout.commondialog)
                .setText2(R.id.tv_tipMessageMain, getString(R.string.weeklyGoalFreeAll_deleteAllGoal))
                .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Skipped when there were no goals. adapter is set only after the records
                        // load, so before then it is not notified.
                        if (goalIds.size() != emptyCount) {
                            // The database reset runs before the FlagHolder(true) event is posted
                            // to EventBus subscribers and before the list is emptied.
                            clearGoalData();

                            FlagHolder flagHolder = new FlagHolder(true);
                            EventBus.getDefault().post(flagHolder);
                            goalItems.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        dialog.dismiss();
                    }
                })
                .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                })
                .create();

        dialog.show();
    }

    private void clearGoalData() {
        DatabaseManager.getInstance().deleteTodayGoals();
        DatabaseManager.getInstance().insertDefaultGoal();
    }

    @SuppressWarnings("unchecked")
    private static List<SportGoal> toGoalList(Object obj) {
        try {
            return (List<SportGoal>) obj;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<SportRecord> toRecordList(Object obj) {
        try {
            return (List<SportRecord>) obj;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sums the given records into a progress item for one goal. For example, a RUN goal with
     * records of distance 3000 and 2000, calories 150.5 and 100 and time 1200 and 900 gives
     * stepDistanceDone 5000, calorieDone 250.5, timeDone 2100 and distanceUnit 1. An empty list
     * leaves all three sums at zero.
     */
    private GoalProgress buildGoalItem(SportGoal goal, List<SportRecord> records) {
        float calorieDone = 0;
        int stepDistanceDone = 0;
        int timeDone = 0;
        int sportType = goal.getSportType();

        GoalProgress goalProgress = new GoalProgress();
        float distanceUnit = 1;
        // distanceUnit is 3 for walk and hike goals and stays 1 for every other sport; it is
        // passed to the item unchanged.
        if (sportType == SportType.WALK.value() || sportType == SportType.HIKE.value()) {
            distanceUnit = 3;
        }
        if (!records.isEmpty()) {
            for (int i = 0; i < records.size(); i++) {
                // Walk and hike goals count steps, the other sports count distance
                if (sportType == SportType.WALK.value() || sportType == SportType.HIKE.value()) {
                    stepDistanceDone += records.get(i).getTotalSteps();
                } else {
                    stepDistanceDone += records.get(i).getTotalDistance();
                }
                calorieDone += records.get(i).getTotalCalorie();
                timeDone += records.get(i).getSportTime();
            }
        }



        // The goal's id, target value and sport type are copied into the item alongside the
        // computed totals.
        goalProgress.setGoalId(goal.getGoalId());

        goalProgress.setCalorieDone(calorieDone);
        goalProgress.setStepDistanceDone(stepDistanceDone);
        goalProgress.setDistanceUnit(distanceUnit);
        goalProgress.setTimeDone(timeDone);
        goalProgress.setGoalValue(goal.getValue());
        goalProgress.setSportType(sportType);

        return goalProgress;
    }

}
