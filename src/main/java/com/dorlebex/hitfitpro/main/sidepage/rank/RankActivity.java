/*
 * Shows the current user's step ranking and a weekly sleep summary. onCreate binds the views and
 * calls loadData, which fills the header with steps, distance, rank and profile once, then calls
 * initWeekDates. From then on the shared weekDates list drives the sleep section. The previous and
 * next buttons replace weekDates with an adjacent week and then call updateWeekRangeText and
 * updateSleepData, so those two must run only after the list holds the new week. Every percentage
 * shown comes from fixed interpolation tables in this class.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.model.SleepRecord;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.enums.RoundMode;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.rank.entity.FriendEntity;
import com.dorlebex.hitfitpro.main.sidepage.rank.view.RankStepView;
import com.dorlebex.hitfitpro.main.sidepage.rank.view.SleepDetailsView;
import com.dorlebex.hitfitpro.main.sidepage.rank.view.SleepQualityView;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends BaseActivity {

    @BindView(R.id.iv_back)                 ImageView ivBack;

    @BindView(R.id.user_head)               ImageView userHead;
    @BindView(R.id.user_name)               NormalTextView userName;
    @BindView(R.id.today_distance)          NormalTextView todayDistance;

    @BindView(R.id.user_number)             NormalTextView userNumber;
    @BindView(R.id.today_step)              NormalTextView todayStep;
    @BindView(R.id.rank_step_view)          RankStepView rankStepView;
    @BindView(R.id.rank_step_text)          NormalTextView rankStepText;

    @BindView(R.id.btn_pre)                 ImageView btnPre;
    @BindView(R.id.week_start_date)         TextView weekStartDate;
    @BindView(R.id.btn_select_date)         LinearLayout btnSelectDate;
    @BindView(R.id.btn_next)                ImageView btnNext;
    @BindView(R.id.layout_date)             LinearLayout layoutDate;

    @BindView(R.id.sleep_detail_view)       SleepDetailsView sleepDetailView;
    @BindView(R.id.sleep_quality_view)      SleepQualityView sleepQualityView;
    @BindView(R.id.sleep_quality_text1)     NormalTextView sleepQualityText1;
    @BindView(R.id.sleep_quality_text2)     NormalTextView sleepQualityText2;

    @BindView(R.id.iv_top_icon)             ImageView ivTopIcon;
    @BindView(R.id.distance_unit)           NormalTextView distanceUnit;
    @BindView(R.id.sleep_tip)               NormalTextView sleepTip;


    /**
     * The shown week as date strings from DateUtils.getWeekDates, first day at index 0 and last
     * day at the end. updateSleepData indexes two seven-slot arrays by position in this list, so
     * it must never hold more than seven dates.
     */
    ArrayList<String> weekDates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        ButterKnife.bind(this);
        // bind must come first, because every view field stays null until it runs.
        loadData();
    }

    private void loadData() {

        UserProfile userProfile = DatabaseManager.getInstance().getCurrentUser();

        // Load today's steps data
        DailySteps dailySteps = DatabaseManager.getInstance().findLatestDailySteps();
        // Defaults keep the header at 0 when there is no daily record.
        int totalSteps = 0;
        float distance = 0;
        updateRankInfo(dailySteps);
        if (dailySteps != null) {
            totalSteps = dailySteps.getTotalSteps();
            distance = dailySteps.getTotalDistance();
        }
        todayStep.setText(String.valueOf(totalSteps));
        // The stored distance is divided by 1000 before unit conversion (a stored 2500 becomes
        // 2.5), then rounded up for display.
        todayDistance.setText(CommonUtils.formatRounded(2, UnitConverter.convertUnit(Float.parseFloat(String.valueOf(distance/1000)), 6), RoundMode.ROUND_UP, PrefKeys.DISTANCE_FORMAT));

        rankStepView.setValue(totalSteps);

        distanceUnit.setText(UnitConverter.getDistanceUnit());

        updateRankText(totalSteps);


        if (userProfile != null) {
            userName.setText(userProfile.getLastName());


            // Glide crops the avatar to a circle and shows the default portrait until the image
            // arrives.
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop())
                    .placeholder(R.drawable.main_drawer_default_portrait);

            Glide
                    .with(this)
                    .load(userProfile.getIconUrl())
                    .apply(options)
                    .into(userHead);

        }

        // Runs last, after the header is filled; it points weekDates at the current week and draws
        // the sleep section.
        initWeekDates();
    }


    private void initWeekDates() {
        weekDates.clear();
        weekDates.addAll(DateUtils.getWeekDates(DateUtils.formatDate(System.currentTimeMillis() ,"yyyy-MM-dd")));

        updateWeekRangeText();
        // Check if current week
        if (DateUtils.isCurrentWeek(weekDates.get(0))) {
            // Stops paging forward past the week that DateUtils reports as current.
            btnNext.setEnabled(false);
        }

        updateSleepData();

    }

    /**
     * Labels the range with the first and last dates reformatted as MM-dd; an empty weekDates
     * would make get(0) throw.
     */
    private void updateWeekRangeText() {
        String startDate = DateUtils.formatDate(DateUtils.parseDate(weekDates.get(0)), "MM-dd");
        String endDate = DateUtils.formatDate(DateUtils.parseDate(weekDates.get(weekDates.size()-1)), "MM-dd");
        weekStartDate.setText(startDate+" to "+endDate);
    }

    /**
     * Rank is the current user's position in the friend list stored in preferences, plus one. With
     * no list, or no matching id, index stays 0 and the user is shown as first. The loop never
     * stops early, so a repeated id takes its last position. Example: a five-entry list with the
     * user at position 3 shows 4 and hides the medal.
     */
    private void updateRankInfo(DailySteps dailySteps) {
        int todaySteps = dailySteps != null ? dailySteps.getTotalSteps() : 0;

        List<FriendEntity> list = (List<FriendEntity>) PrefsStore.getObject(HitFitApplication.getInstance(), "FRIEND_LIST");

        int index = 0;

        if (list != null) {
            for (int i=0; i<list.size(); i++) {
                FriendEntity friendEntity = list.get(i);
                if (friendEntity.getUserId().equals(DatabaseManager.getInstance().getCurrentUserId())) {
                    index = i;
                }
            }
        }

        userNumber.setText(String.valueOf(index+1));

        // Made visible first because an earlier call may have hidden it; ranks 1 to 3 get a medal
        // and any other rank hides it again.
        ivTopIcon.setVisibility(View.VISIBLE);
        if (index+1 == 1) {
            ivTopIcon.setImageResource(R.drawable.top1_icon);
        } else if (index+1 == 2) {
            ivTopIcon.setImageResource(R.drawable.top2_icon);
        } else if (index+1 == 3) {
            ivTopIcon.setImageResource(R.drawable.top3_icon);
        } else {
            ivTopIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Maps steps to a percentage placed between the rank_moreThan and rank_ofUsers strings. It
     * interpolates linearly inside bands whose ends meet: 0 gives 0%, 3000 gives 50%, 4000 gives
     * 75%, 6000 gives 88%, 10000 gives 95% and 18000 gives 99%, with 99% above that. The cast
     * truncates, so 5000 steps gives 7.5, cut to 7, plus 75, which is 82%.
     */
    private void updateRankText(int step) {
        String percent = "0%";
        if (step > 18000) {
            percent = "99%";
        } else if (step < 3000) {
            percent = (int)(step/3000.0f*50) + "%";
        } else if (step>=3000 && step < 4000) {
            percent = (int)((step-3000)/1000.0f*25) +50+"%";
        } else if (step>=4000 && step < 6000) {
            percent = (int)((step-4000)/2000.0f*15) +75+"%";
        } else if (step>=6000 && step < 10000) {
            percent = (int)((step-6000)/4000.0f*7) +88+"%";
        } else {
            percent = (int)((step-10000)/8000.0f*4) +95+"%";
        }

        rankStepText.setText(getString(R.string.rank_moreThan)+" "+percent+" "+getString(R.string.rank_ofUsers));
    }

    @OnClick({R.id.btn_next, R.id.iv_back, R.id.btn_pre})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pre:
                if (weekDates.size() > 0) {
                    // First day of the shown week
                    String firstDay = weekDates.get(0);
                    // Clear and load previous week's dates
                    weekDates.clear();
                    // firstDay is read before the clear; getWeekDates builds the whole week around
                    // the shifted date.
                    weekDates.addAll(DateUtils.getWeekDates(DateUtils.shiftWeekBack(firstDay)));

                    // Update UI
                    updateWeekRangeText();
                    // A step back always leaves a later week, so next is re-enabled with its
                    // normal image.
                    btnNext.setEnabled(true);
                    btnNext.setImageResource(R.drawable.leaderboard_right_btn);

                    updateSleepData();
                }
                break;
            case R.id.btn_next:
                if (weekDates.size() > 0) {
                    // Last day of the shown week
                    String lastDay = weekDates.get(weekDates.size() - 1);

                    // Clear and load next week's dates
                    weekDates.clear();
                    weekDates.addAll(DateUtils.getWeekDates(DateUtils.shiftWeekForward(lastDay)));

                    // Check if reached current week
                    if (DateUtils.isCurrentWeek(weekDates.get(0))) {
                        btnNext.setEnabled(false);
                        // Both the flag and the drawable change, so the button also looks
                        // inactive.
                        btnNext.setImageResource(R.drawable.sleep_btn_right_disabled);
                    }

                    // Update UI
                    updateWeekRangeText();

                    updateSleepData();
                }
                break;
        }
    }

    /**
     * Looks up one SleepRecord per date and fills two seven-slot arrays for SleepQualityView: a
     * start-end label and whole hours slept. A night without a record gets 00:00-00:00 and 0. Only
     * nights with records add to the sums of deep and light minutes and of shifted start and end
     * times. The sums then give the deep-sleep share, the average minutes per night and the
     * average start.
     */
    private void updateSleepData() {
        String[] data =new String[7];
        int[] qualityArr = new int[7];
        int deepTimeLength = 0;
        int lightTimeLength = 0;
        int length = 0;
        int nightCount = 0;
        int startTimeTotal = 0;
        int endTimeTotal = 0;
        for (int i=0; i<weekDates.size(); i++) {

            SleepRecord sleepRecord = DatabaseManager.getInstance().findSleepByDate(weekDates.get(i));

            if (sleepRecord != null) {

                // Start and end are minutes after midnight, so 1410 becomes 23:30.
                String startHour = DateUtils.twoDigits(sleepRecord.getStartTime()/60);
                String startMinute = DateUtils.twoDigits(sleepRecord.getStartTime()%60);

                String endHour = DateUtils.twoDigits(sleepRecord.getEndTime()/60);
                String endMinute = DateUtils.twoDigits(sleepRecord.getEndTime()%60);

                data[i] = (startHour+":"+startMinute+"-"+endHour+":"+endMinute);

                // Integer division drops the remainder: 150 deep plus 250 light minutes gives 6.
                qualityArr[i] = ((sleepRecord.getDeepSleepTime() + sleepRecord.getLightSleepTime())/60);

                deepTimeLength += sleepRecord.getDeepSleepTime();
                lightTimeLength += sleepRecord.getLightSleepTime();
                length += (sleepRecord.getDeepSleepTime()+sleepRecord.getLightSleepTime());
                nightCount++;
                // Times before noon count as the following day
                startTimeTotal += sleepRecord.getStartTime() <720 ? sleepRecord.getStartTime()+24*60 : sleepRecord.getStartTime();
                // The shift keeps averages sensible across midnight: starts of 23:00 (1380) and
                // 01:00 (60, shifted to 1500) average to 1440.
                endTimeTotal += sleepRecord.getEndTime() <720 ? sleepRecord.getEndTime()+24*60 : sleepRecord.getEndTime();
            } else {
                data[i] = "00:00-00:00";
                qualityArr[i] = 0;
            }
        }

        double deepSleep = 0;
        int denominator = (deepTimeLength+lightTimeLength);

        // 0 when there was no sleep at all, otherwise deep over total, so 150 of 400 minutes gives
        // 0.375. With no deep sleep but some light sleep the expression evaluates to
        // 0.00001/denominator, a tiny positive value instead of exactly 0.
        if (denominator == 0) {
            deepSleep = 0;
        } else {
            if (deepTimeLength == 0) {
                deepSleep = deepTimeLength+0.00001/denominator*1.0;
            } else {
                deepSleep = (deepTimeLength*1.0)/denominator*1.0;
            }
        }
        sleepDetailView.setValue(deepSleep);
        sleepQualityView.setData(data, qualityArr);

        float sleepQuality = 0f;
        int startTime = 0;
        int endTime = 0;
        // Divides only by nights that have a record, so empty nights do not pull the averages
        // down; with no records all three stay 0.
        if(nightCount != 0) {
            sleepQuality = (length*1.0f)/nightCount*1.0f;
            startTime = startTimeTotal/nightCount;
            endTime = endTimeTotal/nightCount;
        }

        // Minutes are turned into hours for the table, so 390 minutes gives 6.5.
        sleepQualityText1.setText(getString(R.string.rank_sleepQuality)+" "+getSleepQualityPercent(sleepQuality/60f));

        // After the noon shift, an average start is either 0 (no records) or at least 720. The
        // under-400 branch therefore only turns the empty case into 1440, which
        // getSleepLaterPercent, given an endTime of 0, reports as 0%.
        sleepQualityText2.setText(getString(R.string.rank_sleepLater)+" "+getSleepLaterPercent(startTime <400 ? startTime+24*60 : startTime, endTime)+" "+getString(R.string.rank_ofUsers));

        // Bands are under 6 hours, 6 up to 7, and 7 or more; no records count as 0 hours and get
        // the first tip.
        if (sleepQuality/60f < 6f) {
            sleepTip.setText(getString(R.string.rank_sleepTipLew));
        } else if (sleepQuality/60f>=6f && sleepQuality/60f<7f) {
            sleepTip.setText(getString(R.string.rank_sleepTipAverage));
        } else {
            sleepTip.setText(getString(R.string.rank_sleepTipWell));
        }

    }


    /**
     * startTime is in minutes from the previous midnight, so 01:00 arrives as 1500. Starts after
     * 03:00 and before 10:00, at or past 28*60, or exactly 0 give 0%, and 10:00 up to 19:00 gives
     * 100%. From 19:00 up to 28*60 the value is interpolated in the hourly table: 23:30 is 1410,
     * hour 4.5, halfway between 50 and 30, giving 40%.
     */
    private String getSleepLaterPercent(int startTime, int endTime) {
        // This is how updateSleepData passes a week with no sleep records.
        if ((startTime==0 || startTime==24*60) && (endTime==0 || endTime==24*60)) {
            return "0%";
        }

        // Percentages for each hour from 19:00 up to 04:00 of the next day
        int[] percentData = new int[]{100, 98, 95, 80, 50, 30, 15, 5, 1, 0};
        if (startTime < 10*60 && startTime>3*60) {
            return "0%";
        } else if (startTime >=10*60 && startTime< 19*60) {
            return "100%";
        } else if (startTime >= 28*60 || startTime==0) {
            return "0%";
        } else {
            // Whole hours past 19:00; a start below 28*60 keeps decimal at 8 or less, so decimal+1
            // stays inside the ten entries.
            float hour = startTime/60f - 19f;
            int decimal = (int)hour;
            int left = percentData[decimal];
            int right = percentData[decimal+1];
            return (int)(left + (right-left)*(hour-decimal))+"%";
        }
    }

    /**
     * Under 2 hours gives 0% and 12 or more gives 100%. In between, the value is interpolated in
     * the table: 6.5 hours lies halfway between 20 and 50 and gives 35%.
     */
    private String getSleepQualityPercent(float hour) {
        if (hour < 2f) {
            return "0%";
        } else if (hour >= 12f) {
            return "100%";
        }

        // Percentages for each hour of sleep from 2 up to 12
        int[] percentData = new int[]{0, 1, 3, 5, 20, 50, 75, 90, 98, 99, 100};
        // hour is in [2, 12) here, so start runs from 0 to 9 and start+1 stays within the eleven
        // entries.
        int start = (int) (hour -2f);
        int left = percentData[start];
        int right = percentData[start+1];

        return (int)(left + (right-left)*(hour-2f-start))+"%";
    }
}
