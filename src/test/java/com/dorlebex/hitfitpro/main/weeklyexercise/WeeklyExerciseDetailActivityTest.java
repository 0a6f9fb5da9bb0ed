/*
 * Syncs a bound watch's weekly goals and this week's sport records, opens the weekly exercise
 * detail screen, and reads its private dayGoalMet list through reflection. Each of the seven
 * entries is checked against that day's records in km. Days on which no goal falls count as met,
 * and a goal is met only by records of its own sport type.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.main.SyncedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeeklyExerciseDetailActivityTest {

    @Test
    public void eachWeekdayOfAGoalIsCheckedAgainstThatDaysRecordsInKm() {
        SyncedData.bindWatch();
        // run 5 km on Monday and Wednesday (weekday mask 2 + 8); Monday brings 3 km, Tuesday 6 km
        SyncedData.weeklyGoal(1, 5, 2 + 8);
        List<String> week = DateUtils.getWeekDates(DateUtils.getToday());
        // Monday's 3000 m is 3 km, short of the 5 km goal, so index 1 is false. Tuesday's 6 km
        // falls on a day with no goal, so index 2 stays true.
        SyncedData.sport(week.get(1), 8, 1, 4000, 3000, 1200, 150f);
        SyncedData.sport(week.get(2), 8, 1, 8000, 6000, 2400, 300f);

        WeeklyExerciseDetailActivity screen = Robolectric.buildActivity(WeeklyExerciseDetailActivity.class).setup().get();
        RecyclerView records = screen.findViewById(R.id.rlv_exerciseList);
        SyncedData.until(() -> records.getAdapter() != null);

        assertEquals(1, records.getAdapter().getItemCount());
        // One entry per weekday in getWeekDates order. Wednesday, at index 3, has a goal but no
        // record, so it is false.
        List<Boolean> met = ReflectionHelpers.getField(screen, "dayGoalMet");
        assertEquals(Arrays.asList(true, false, true, false, true, true, true), met);
    }

    @Test
    public void aRideDoesNotMeetTheRunGoalOfTheSameDay() {
        SyncedData.bindWatch();
        // run 5 km and ride 5 km on Monday; only a 6 km ride is done
        SyncedData.weeklyGoal(1, 5, 2);
        SyncedData.weeklyGoal(2, 5, 2);
        List<String> week = DateUtils.getWeekDates(DateUtils.getToday());
        // Only a ride of type 2 is stored; the run goal of type 1 on the same Monday stays unmet,
        // so index 1 is false even though the ride goal is met.
        SyncedData.sport(week.get(1), 8, 2, 0, 6000, 1200, 150f);

        WeeklyExerciseDetailActivity screen = Robolectric.buildActivity(WeeklyExerciseDetailActivity.class).setup().get();
        RecyclerView records = screen.findViewById(R.id.rlv_exerciseList);
        SyncedData.until(() -> records.getAdapter() != null);

        List<Boolean> met = ReflectionHelpers.getField(screen, "dayGoalMet");
        assertEquals(Arrays.asList(true, false, true, true, true, true, true), met);
    }
}
