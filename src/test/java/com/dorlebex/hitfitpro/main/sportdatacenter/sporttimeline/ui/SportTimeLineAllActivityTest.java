/*
 * Robolectric tests for the sport timeline screen opened from the dashboard. Records are seeded
 * through SyncedData before the screen opens. Pages of its date pager are then fetched as
 * fragments, and their text views are compared with sums derived from the seeded values. Pages 0
 * and 3 are the ones read, and page 3 is selected and SyncedData.idle called before it is read.
 * One test draws the day chart onto a canvas that records line starts, and another only checks
 * that destroying the screen mid-load lets idling finish without throwing.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.sporttimelineview.SportDayDataView;
import com.dorlebex.hitfitpro.main.SyncedData;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.adapter.TimelineBaseAdapter;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportSummary;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportTypeWrapper;
import com.dorlebex.hitfitpro.main.sportdetail.SportDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SportTimeLineAllActivityTest {

    @Before
    public void sync() {
        SyncedData.bindWatch();
    }

    @Test
    public void dayTabSumsTodayAndTotalTabGroupsTheRecordsByMonth() {
        // The first record lies 70 days back, which is always an earlier calendar month than
        // today's two records, so the total tab's list is expected to hold two groups.
        SyncedData.sport(SyncedData.daysAgo(70), 8, 2, 0, 20000, 3600, 500f);
        SyncedData.sport(SyncedData.daysAgo(0), 7, 1, 5000, 5200, 1800, 300.6f);
        SyncedData.sport(SyncedData.daysAgo(0), 18, 0, 3000, 2100, 1500, 120.2f);

        SportTimeLineAllActivity screen = SyncedData.openFromDashboard(R.id.ly_active_degree, SportTimeLineAllActivity.class);

        Fragment day = page(screen, 0);
        // Values fill in after the screen opens, so the test waits until the first value is
        // non-empty; reading at once could see empty text.
        SyncedData.until(() -> !text(day, R.id.tv_firstValue).isEmpty());
        // The sixth arguments of today's two records, 1800 and 1500, sum to 3300, and 3300 / 60 =
        // 55. The 1500 is read back as getSportTime at the end. The record from 70 days ago is
        // left out of the day tab.
        assertEquals("55", text(day, R.id.tv_firstValue));
        // Two records fall on today.
        assertEquals("2", text(day, R.id.tv_thirdValue));
        assertEquals("420", text(day, R.id.tv_forthValue));

        ((ViewPager) screen.findViewById(R.id.viewpager_date)).setCurrentItem(3);
        SyncedData.idle();
        Fragment total = page(screen, 3);
        assertEquals("3", text(total, R.id.tv_firstValue));
        assertEquals("2", text(total, R.id.tv_secondValue));
        // All three sixth arguments give 3600 + 1800 + 1500 = 6900, and 6900 / 60 = 115; the 60
        // below is the largest single one, 3600 / 60.
        assertEquals("115", text(total, R.id.tv_secondValueToal));
        assertEquals("60", text(total, R.id.tv_thirdValueToal));
        TimelineBaseAdapter list = (TimelineBaseAdapter) ((RecyclerView) total.getView().findViewById(R.id.rlv_sportList)).getAdapter();
        assertEquals(2, list.getGroupCount());
        assertEquals(2, list.g(0));

        // a tap on a record opens its detail
        RecyclerView records = total.getView().findViewById(R.id.rlv_sportList);
        // Position 1 must already be laid out for findViewHolderForAdapterPosition to return a
        // holder. The assertions below expect that item to open the record whose sport time is
        // 1500.
        SyncedData.click(records.findViewHolderForAdapterPosition(1).itemView);
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(SportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1500, ((SportRecord) detail.getSerializableExtra(PrefKeys.SPORT_RECORD)).getSportTime());
    }

    @Test
    public void aSwimDayWithoutCaloriesDrawsOnlyTheLowBar() {
        // The chart is built without any activity and given its data directly: a mutable list
        // holding one summary for today.
        SportDayDataView chart = new SportDayDataView(RuntimeEnvironment.getApplication());
        chart.setSportType(SportType.SWIM.value());
        chart.setSportShowParamType(1);
        chart.setSportTimeType(0);
        chart.setTimelineData(new ArrayList<>(Collections.singletonList(new SportSummary(SyncedData.daysAgo(0), 1.5, 0, 0, 1500))), 0, 0, 1, 1);
        // layout gives the view its 1080 by 900 bounds, since no parent measures it before draw.
        chart.layout(0, 0, 1080, 900);
        List<Float> barTops = new ArrayList<>();

        // The anonymous Canvas draws nothing in drawLine and only keeps each call's startY, so
        // barTops ends up listing the top of every line the chart draws.
        chart.draw(new Canvas(Bitmap.createBitmap(1080, 900, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                barTops.add(startY);
            }
        });
        // Exactly one line is expected, starting 153 dp down. It is converted with the chart's own
        // dpToPx, so the check holds at any density.
        assertEquals(Collections.singletonList((float) chart.dpToPx(chart.getContext(), 153)), barTops);
    }

    @Test
    public void aRunTotalInMilesShowsTheFastestPacePerMile() {
        // Both settings are written before the screen opens, so it starts in imperial units with
        // running selected.
        PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.KEY_IMPERIAL_UNIT, true);
        PrefsStore.saveInt(HitFitApplication.getInstance(), PrefKeys.SPORT_TYPE, SportType.RUN.value());
        SyncedData.sport(SyncedData.daysAgo(0), 7, 1, 5000, 5000, 1500, 300f);

        // The run's pace is 300 s a km, and 300 × 1.609344 = 482.8 s a mile. The expected 8'2" is
        // that value cut to 482 s, which is 8 minutes and 2 seconds.
        Fragment total = totalTab(SyncedData.openFromDashboard(R.id.ly_active_degree, SportTimeLineAllActivity.class));
        // 300 s a km is 483 s a mile
        assertEquals("8'2\"", text(total, R.id.tv_thirdValueToal));
    }

    @Test
    public void aTypeChosenAfterSwimShowsTheBoxesThatSwimHid() {
        PrefsStore.saveInt(HitFitApplication.getInstance(), PrefKeys.SPORT_TYPE, SportType.SWIM.value());
        SportTimeLineAllActivity screen = SyncedData.openFromDashboard(R.id.ly_active_degree, SportTimeLineAllActivity.class);
        Fragment day = page(screen, 0);
        // With swimming stored, the day page hides its second box.
        assertEquals(View.GONE, day.getView().findViewById(R.id.rlay_second).getVisibility());

        // as the sport type list does: the type goes out on the bus and into the settings
        EventBus.getDefault().post(new SportTypeWrapper(SportType.RUN));
        // Here the event is posted before the setting is saved, while the switch back to swimming
        // below saves first and posts second, so both orders are exercised.
        PrefsStore.saveInt(HitFitApplication.getInstance(), PrefKeys.SPORT_TYPE, SportType.RUN.value());
        // Idling lets the change reach the page's views before they are checked.
        SyncedData.idle();
        assertEquals(View.VISIBLE, day.getView().findViewById(R.id.rlay_second).getVisibility());
        assertEquals(View.VISIBLE, day.getView().findViewById(R.id.tv_secondValue).getVisibility());

        PrefsStore.saveInt(HitFitApplication.getInstance(), PrefKeys.SPORT_TYPE, SportType.SWIM.value());
        EventBus.getDefault().post(new SportTypeWrapper(SportType.SWIM));
        Fragment total = totalTab(screen);
        assertEquals(View.GONE, total.getView().findViewById(R.id.ly_firstToal).getVisibility());
        // The setting still says swimming at this point, so the total page's boxes returning
        // depends on the posted event alone.
        EventBus.getDefault().post(new SportTypeWrapper(SportType.RUN));
        SyncedData.idle();
        assertEquals(View.VISIBLE, total.getView().findViewById(R.id.ly_firstToal).getVisibility());
        assertEquals(View.VISIBLE, total.getView().findViewById(R.id.rlay_third).getVisibility());
    }

    @Test
    public void aTotalThatFinishesLoadingAfterTheScreenClosedIsDropped() {
        // setup() takes the activity through create, start, resume and visible. Selecting page 3
        // and tearing the activity down at once leaves that page's work pending. There is no
        // assertion: the test passes as long as idling afterwards throws nothing.
        ActivityController<SportTimeLineAllActivity> screen = Robolectric.buildActivity(SportTimeLineAllActivity.class).setup();
        ((ViewPager) screen.get().findViewById(R.id.viewpager_date)).setCurrentItem(3);
        screen.pause().stop().destroy();
        SyncedData.idle();
    }

    /**
     * Selects page 3 and idles so that page exists before it is fetched.
     */
    private static Fragment totalTab(SportTimeLineAllActivity screen) {
        ((ViewPager) screen.findViewById(R.id.viewpager_date)).setCurrentItem(3);
        SyncedData.idle();
        return page(screen, 3);
    }

    private static Fragment page(SportTimeLineAllActivity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.viewpager_date);
        // The cast assumes the adapter's page object at that index is a support Fragment.
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    private static String text(Fragment fragment, int id) {
        // Fails if the fragment has no view yet or the id is not found in it.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
