/*
 * Shows a horizontally scrolling history of daily step totals with a goal ring that follows
 * whichever day sits in the middle. onStart reads the step goal and the first page of DailySteps
 * records, fills calendar gaps with synthetic days, and builds StepHistoryEntry rows padded with
 * two blank rows at each end. A scroll listener finds the middle visible row on every scroll
 * event, marks it as middle, clears its neighbour in the scroll direction, and copies its steps
 * into the ring and the step text. The date helpers step backwards one day at a time using their
 * own month-length and leap-year rules.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.todaysteps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.dao.StepHistoryQuery;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shares loadedDays, totalDays and pageSize between onStart and the scroll listener, and stepGoal
 * plus the two colour resource ids between onStart and onScrolled.
 */
public class TodayStepsHistoryActivity extends BaseActivity {

    private StepHistoryAdapter adapter;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_setup)
    TextView tvSetup;
    @BindView(R.id.rv_steps_history)
    RecyclerView recyclerView;

    @BindView(R.id.step_history_ring)
    StepGoalRingView ringView;
    @BindView(R.id.step_history_step)
    TextView tvStep;
    @BindView(R.id.step_history_goal)
    TextView tvGoal;
    @BindView(R.id.step_history_best)
    TextView tvBest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_steps_history);
        ButterKnife.bind(this);

        tvTitle.setText(R.string.historySteps_title);
        // These hold resource ids, not colour values; onScrolled resolves them with getColor each
        // time it recolours the step text.
        goalReachedColor = R.color.timex_theme_color;
        belowGoalColor = R.color.timex_add_friend_btn_red;
        // The setup link is made visible here; onResume may later change its visibility.
        tvSetup.setVisibility(View.VISIBLE);
        tvSetup.setBackground(getDrawable(R.drawable.text_underline));
    }

    @Override
    public void onStart() {
        super.onStart();

        // fetch goal step from db
        if (DatabaseManager.getInstance().findDefaultGoal() != null) {
            stepGoal = DatabaseManager.getInstance().findDefaultGoal().getDayStep();
            tvGoal.setText(CommonUtils.formatIntWithComma(stepGoal));
        } else {
            stepGoal = 8000;
        }
        Log.d("devlog0319", "stepGoal=" + stepGoal);

        // first page load
        List<StepHistoryEntry> data = new ArrayList<>();
        // 2 blank items
        StepHistoryEntry blankEntry = new StepHistoryEntry("", 0, true);
        data.add(blankEntry);
        data.add(blankEntry);
        // fetch the first page from database
        StepHistoryQuery query = new StepHistoryQuery();
        // Paging restarts from offset 0 on every onStart, so returning to the activity reloads the
        // first page instead of continuing.
        loadedDays = 0;
        List<DailySteps> list = query.queryPage(loadedDays, pageSize);
        loadedDays += list.size();
        // queryAll runs twice, here for the day count used by isAllLoaded and again below for the
        // best-ever total.
        totalDays = query.queryAll().size();
        // current date for labeling "today"
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // find the max step
        int max = maxTotalSteps(query.queryAll());
        tvBest.setText(CommonUtils.formatIntWithComma(max));
        // find the earliest date
        String earliestDate = earliestDate(list);
        // earliestDate returns an empty string for an empty page, so the split only happens when
        // at least one record came back.
        if (!earliestDate.equals("")) {
            String[] split = earliestDate.split("-");
            int earliestYear = Integer.parseInt(split[0]);
            int earliestMonth = Integer.parseInt(split[1]);
            int earliestDay = Integer.parseInt(split[2]);
        }
        // fill missing day
        List<DailySteps> dailySteps = fillMissingDays(list);
        for (DailySteps dailyStep : dailySteps) {
            StepHistoryEntry stepHistoryEntry;
            // Only the row matching the device's current date is labelled with the "today" string;
            // every other row shows month/day without padding, such as 3/7.
            if (dailyStep.getYear() == currentYear &&
                    dailyStep.getMonth() == currentMonth &&
                    dailyStep.getDay() == currentDay) {
                stepHistoryEntry = new StepHistoryEntry(getResources().getString(R.string.historySteps_today), dailyStep.getTotalSteps(), false);
            } else {
                stepHistoryEntry = new StepHistoryEntry(dailyStep.getMonth() + "/" + dailyStep.getDay(), dailyStep.getTotalSteps(), false);
            }
            data.add(stepHistoryEntry);
        }
        // 2 blank items
        data.add(blankEntry);
        data.add(blankEntry);
        // set data
        adapter = new StepHistoryAdapter(this, data);
        // reverseLayout is true, so adapter position 0 is drawn at the right edge and older days
        // extend to the left.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Returning false always lets the RecyclerView handle the gesture itself; the only
                // effect here is logging when a finger is lifted.
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("devlog1009", "recycler view action up");
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // scroll listener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.d("devlog0920b", "changed");
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // find the middle item
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // index is the middle of the visible range by position, for example first 4 and
                // last 10 give index 7; with dx > 0 the neighbour on one side becomes target,
                // otherwise the other side.
                int index = -1;
                int target;
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    int firstPosition = llm.findFirstVisibleItemPosition();
                    int lastPosition = llm.findLastVisibleItemPosition();
                    index = (firstPosition + lastPosition) / 2;
                    if (dx > 0) {
                        target = index + 1;
                    } else {
                        target = index - 1;
                    }
                    if (recyclerView.findViewHolderForAdapterPosition(index).itemView instanceof RelativeLayout) {
                        String logX = "x\t" + recyclerView.findViewHolderForAdapterPosition(index).itemView.getX();
                        Log.d("devlog0319r", logX);
                        String logXS = "scroll\t" + recyclerView.findViewHolderForAdapterPosition(index).itemView.getScrollX();
                        Log.d("devlog0319r", logXS);

                        View middleView = recyclerView.findViewHolderForAdapterPosition(index).itemView;
                        // The window is 10% of the width on either side of the centre, for example
                        // a width of 1000 gives 400 to 600; both centred checks below only write
                        // log lines.
                        double adjacentThreshold = recyclerView.getWidth() * 0.1;
                        double middleItemCenterX = middleView.getX() + middleView.getPivotX();
                        Log.d("devlog0319rrrr", "hit xyz\t" + (recyclerView.getWidth() / 2d - adjacentThreshold) + "\t" + (middleItemCenterX) + "\t" + (recyclerView.getWidth() / 2d + adjacentThreshold));
                        if (recyclerView.getWidth() / 2d - adjacentThreshold < middleItemCenterX && middleItemCenterX < recyclerView.getWidth() / 2d + adjacentThreshold) {
                            Log.d("devlog0319rrr", "hit 0\t" + (recyclerView.getWidth() / 2d - adjacentThreshold) + "\t" + (middleItemCenterX) + "\t" + (recyclerView.getWidth() / 2d + adjacentThreshold));
                        }
                        if (recyclerView.getWidth() / 2d - middleView.getPivotX() < middleView.getX() && middleView.getX() < recyclerView.getWidth() / 2d + middleView.getPivotX()) {
                            Log.d("devlog0319rr", "hit 1");
                        }
                        // The neighbour that was highlighted before the move has its middle flag
                        // cleared and is redrawn, so only one row shows as middle.
                        if (recyclerView.findViewHolderForAdapterPosition(target).itemView.findViewById(R.id.item_view_dorlebex) != null) {
                            StepHistoryItemView tempView = recyclerView.findViewHolderForAdapterPosition(target).itemView.findViewById(R.id.item_view_dorlebex);
                            tempView.setMiddle(false);
                            tempView.invalidate();
                        }
                    }

                    // update the ring view
                    if (recyclerView.findViewHolderForAdapterPosition(index).itemView instanceof RelativeLayout && recyclerView.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.item_view_dorlebex) != null) {
                        StepHistoryItemView middleItemView = recyclerView.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.item_view_dorlebex);
                        ringView.setSteps(middleItemView.getSteps());
                        ringView.invalidate();
                        if (middleItemView.isFiller()) {
                            tvStep.setText(getString(R.string.commonUI_defaultValue));
                        } else {
                            tvStep.setText(CommonUtils.formatIntWithComma(middleItemView.getSteps()));
                        }
                        // The comparison is strict, so a day exactly equal to the goal is drawn in
                        // the below-goal colour.
                        if (middleItemView.getSteps() > stepGoal) {
                            tvStep.setTextColor(getResources().getColor(goalReachedColor));
                        } else {
                            tvStep.setTextColor(getResources().getColor(belowGoalColor));
                        }
                        middleItemView.setMiddle(true);
                        middleItemView.invalidate();
                    }
                }

                Log.d("devlog0920bb", "scrolled\tdx\t" + dx + "\tdy\t" + dy);
                int lastItem = TodayStepsHistoryActivity.this.layoutManager.findLastVisibleItemPosition();
                int itemCount = TodayStepsHistoryActivity.this.layoutManager.getItemCount();
                Log.d("devlog0920bb", "last visible item" + lastItem);
                Log.d("devlog0920bb", "total item count" + itemCount);
                // Within five rows of the end while scrolling with positive dx and with days still
                // unread, the only action is a short "Loading" toast; loadedDays is not advanced
                // here.
                if (lastItem >= itemCount - 5 && dx > 0 && !isAllLoaded()) {
                    Toast.makeText(HitFitApplication.getInstance(), "Loading", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The 75dp programmatic scroll fires onScrolled, which sets the first middle highlight and
        // the first ring value without a touch.
        recyclerView.smoothScrollBy(-DensityUtils.dpToPx(75f, this), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!"com.example.vendor2".contains("vendor")) {
            if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019_MINI || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019_PRO || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019 || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_M1 || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026P || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027) {
                tvSetup.setVisibility(View.VISIBLE);
            } else {
                tvSetup.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * True once the rows read from the first page reach the total record count; loadedDays counts
     * database rows, not the filler days added later.
     */
    private boolean isAllLoaded() {
        return loadedDays >= totalDays;
    }

    /**
     * Expects records ordered newest first. The first pass records, for each record, how many
     * calendar days are missing before the next one; the second pass inserts that many synthetic
     * days, each one day earlier than the last. For example, day D followed by day D−3 gives 3 − 1
     * = 2, so D−1 and D−2 are inserted. Finally a non-empty result shorter than pageSize is padded
     * with earlier days until it has pageSize rows.
     */
    private List<DailySteps> fillMissingDays(List<DailySteps> list) {
        List<DailySteps> result = new ArrayList<>();
        int[] differenceDays = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            DailySteps ds = list.get(i);
            int nextIndex = i + 1;
            // The last record is compared with itself, so its count stays at the array default of
            // 0 and nothing is inserted after it.
            nextIndex = nextIndex >= list.size() ? list.size() - 1 : nextIndex;
            DailySteps ds2 = list.get(nextIndex);
            if (nextIndex != i) {
                String next = ds2.getDate();
                String current = ds.getDate();
                String previous = previousDateString(ds);
                if (current.equals(next) && previous.equals(next)) {
                    differenceDays[i] = 0;
                } else {
                    // Two records with the same date give −1, so the inner loop adds nothing for
                    // duplicates.
                    differenceDays[i] = daysBetween(next, current);
                }
            }
            Log.d("devlog114steps", "\tdate=" + ds.getDate() + "\tday=" + ds.getDay() + "\tmonth=" + ds.getMonth() + "\tyear=" + ds.getYear());
        }
        for (int i = 0; i < list.size(); i++) {
            DailySteps ds = list.get(i);
            result.add(ds);
            String previous = previousDateString(ds);
            for (int j = 0; j < differenceDays[i]; j++) {
                ds = new DailySteps(previous);
                result.add(ds);
                previous = previousDateString(ds);
            }
        }
        int size = result.size();
        // Empty input stays empty; for example 25 rows gain 5 earlier filler days, starting the
        // day before the last row.
        if (size > 0 && size < pageSize) {
            DailySteps ds = new DailySteps(previousDateString(result.get(result.size() - 1)));
            String previous = previousDateString(ds);
            for (int k = 0; k < pageSize - size; k++) {
                result.add(ds);
                ds = new DailySteps(previous);
                previous = previousDateString(ds);
            }
        }
        return result;
    }

    /**
     * Returns the number of whole days strictly between the two dates: the millisecond difference
     * is divided by one day and truncated, then reduced by one so adjacent days give 0.
     */
    private int daysBetween(String next, String current) {
        int result = 0;

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = format.parse(next);//将字符串转为Date型
            Date date2 = format.parse(current);
            long diff = date2.getTime() - date1.getTime();//我这里是String类型转Date再转long
            long days = (diff / (1000 * 60 * 60 * 24));
            result = (int) days;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result - 1;
    }

    /**
     * Steps back one calendar day, moving to the last day of the previous month on day 1 and to
     * the end of December of the previous year on the first of January; month and day are
     * zero-padded, the year is not.
     */
    private String previousDateString(DailySteps ds) {
        int year = ds.getYear();
        int month = ds.getMonth();
        int day = ds.getDay();
        if (day > 1) {
            day--;
        } else {
            if (month == 1) {
                month = 12;
                day = 31;
                year--;
            } else {
                month--;
                day = daysInMonth(month, year);
            }
        }
        return year + "-" + twoDigits(month) + "-" + twoDigits(day);
    }

    private String twoDigits(int number) {
        // Pads single-digit values with a leading zero so the string matches the yyyy-MM-dd
        // pattern used by daysBetween.
        return number <= 9 ? "0" + number : number + "";
    }

    private int daysInMonth(int month, int year) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                return isLeapYear(year) ? 29 : 28;
            // Any month outside 1 to 12 yields 0, which previousDateString would then return as
            // day 00.
            default:
                return 0;
        }
    }

    /**
     * Century years are leap only when year / 100 is divisible by 4, which is the same as the year
     * being divisible by 400: 1900 gives 19 and is not leap, 2000 gives 20 and is.
     */
    private boolean isLeapYear(int year) {
        int century = year / 100;
        if (year % 100 == 0) {
            // century
            return century % 4 == 0;
        } else {
            return year % 4 == 0;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_title, R.id.tv_setup})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title:
                break;
            // Opens TodayStepsActivity and finishes this screen, so going back from there skips
            // the history.
            case R.id.tv_setup:
                Intent intent = new Intent(TodayStepsHistoryActivity.this, TodayStepsActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    private int totalDays;
    private int loadedDays = 0;
    /**
     * Rows requested per query and also the minimum row count fillMissingDays pads a non-empty
     * page up to.
     */
    private int pageSize = 30;

    private int stepGoal;
    int goalReachedColor = 0;
    int belowGoalColor = 0;

    /**
     * Returns 0 for a null or empty list, otherwise the largest totalSteps found by a single
     * linear scan.
     */
    private int maxTotalSteps(List<DailySteps> list) {
        int result = 0;
        if (list != null && list.size() != 0) {
            result = list.get(0).getTotalSteps();
            for (int i = 1; i < list.size(); i++) {
                DailySteps ds = list.get(i);
                if (ds.getTotalSteps() > result) {
                    result = ds.getTotalSteps();
                }
            }
        }
        return result;
    }

    /**
     * Compares year, then month, then day numerically, which works even when the stored parts are
     * not zero-padded; returns an unpadded "y-m-d" string, or an empty string for an empty list.
     */
    private String earliestDate(List<DailySteps> list) {
        String result = "";
        if (list.size() > 0) {
            String firstDS = list.get(0).getDate();
            String[] dateSplit = firstDS.split("-");
            int yearEarliest = Integer.parseInt(dateSplit[0]);
            int monthEarliest = Integer.parseInt(dateSplit[1]);
            int dayEarliest = Integer.parseInt(dateSplit[2]);
            if (list.size() > 1) {
                for (int i = 1; i < list.size(); i++) {
                    DailySteps ds = list.get(i);
                    String tempDS = ds.getDate();
                    String[] tempDateSplit = tempDS.split("-");
                    int yearTemp = Integer.parseInt(tempDateSplit[0]);
                    int monthTemp = Integer.parseInt(tempDateSplit[1]);
                    int dayTemp = Integer.parseInt(tempDateSplit[2]);
                    if (yearTemp < yearEarliest) {
                        yearEarliest = yearTemp;
                        monthEarliest = monthTemp;
                        dayEarliest = dayTemp;
                    } else if (yearTemp == yearEarliest && monthTemp < monthEarliest) {
                        monthEarliest = monthTemp;
                        dayEarliest = dayTemp;
                    } else if (yearTemp == yearEarliest && monthTemp == monthEarliest && dayTemp < dayEarliest) {
                        dayEarliest = dayTemp;
                    }
                }
            }
            result = yearEarliest + "-" + monthEarliest + "-" + dayEarliest;
        }
        return result;
    }

    /**
     * Picks a scroll target pushed past targetPos by half the visible span. For example, with rows
     * 10 to 16 visible the half span is 3: target 12 is nearer the first row and becomes 9, target
     * 20 becomes 23 and target 5 becomes 2. The result is then clamped to the range 0 to itemCount
     * − 1.
     */
    public int computePositionOffset(int targetPos) {
        int offset = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int firstPosition = -1, lastPosition = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            firstPosition = llm.findFirstVisibleItemPosition();
            lastPosition = llm.findLastVisibleItemPosition();
        }
        // These child-view positions replace the values read from the layout manager above, so the
        // attached children decide the visible range.
        firstPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        lastPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        Log.d("devlog", "");
        int scrollNum = adapter.getItemCount() - 1;
        offset = (lastPosition - firstPosition) / 2;
        if (firstPosition > targetPos) {
            targetPos -= offset;
        } else if (lastPosition < targetPos) {
            targetPos += offset;
        } else {
            if (lastPosition - targetPos > targetPos - firstPosition) {
                targetPos = targetPos - (lastPosition - firstPosition) / 2;
            } else {
                targetPos = targetPos + (lastPosition - firstPosition) / 2;
            }
        }
        if (targetPos < 0) {
            targetPos = 0;
        } else if (targetPos > scrollNum) {
            targetPos = scrollNum;
        }
        return targetPos;
    }
}
