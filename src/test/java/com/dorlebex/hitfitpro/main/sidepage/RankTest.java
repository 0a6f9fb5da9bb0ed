/*
 * Seeds today's steps, a night's sleep and a three-entry friend list for the logged-in user, then
 * starts the app and reads the figures shown by the drawer's rank screen. The friend list is
 * stored under the preference key "FRIEND_LIST" before start(), so the screen can find it when it
 * opens.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.model.SleepRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.sidepage.rank.RankActivity;
import com.dorlebex.hitfitpro.main.sidepage.rank.entity.FriendEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RankTest {

    @Test
    public void myRankStepsShareAndWeekOfSleep() {
        SidePageApp app = new SidePageApp();
        // Steps and sleep are stored under the address BoundDeviceManager reports; it is fetched
        // after SidePageApp has reset that singleton.
        String device = BoundDeviceManager.getInstance().getDeviceAddress();
        String today = DateUtils.getCurrentDate();
        DatabaseManager.getInstance().saveDailySteps(new DailySteps(SidePageApp.USER, device, today, 2026, 1, 1, 3500, 150f, 2500, 3000));
        // 23:30 to 07:00 with 7.5 h of deep and light sleep
        DatabaseManager.getInstance().saveSleep(new SleepRecord(SidePageApp.USER, device, 1410, 420, 450, 180, 270, 0, today, 2026, 1, 1));
        List<FriendEntity> ranking = new ArrayList<>();
        // The logged-in user is second of the three entries, which is why the rank shown is "2".
        for (String id : new String[]{"alice@example.com", SidePageApp.USER, "bob@example.com"}) {
            FriendEntity friend = new FriendEntity();
            friend.setUserId(id);
            ranking.add(friend);
        }
        PrefsStore.saveObject(app.app, "FRIEND_LIST", ranking);
        app.start();

        RankActivity rank = app.open(R.id.rly_main_drawer_rank, RankActivity.class);
        assertEquals("3500", text(rank, R.id.today_step));
        assertEquals("2.50", text(rank, R.id.today_distance));
        assertEquals("2", text(rank, R.id.user_number));
        assertEquals("More than 62% Of users", text(rank, R.id.rank_step_text));
        // 7.5 h lies halfway between 7 h (50%) and 8 h (75%); a 23:30 start halfway between 23:00 (50%) and 24:00 (30%)
        assertEquals("Sleep quality 62%", text(rank, R.id.sleep_quality_text1));
        // Likewise, 40% is halfway between 50% and 30%; the 62% above is the halfway value of
        // 62.5% shown as a whole number.
        assertEquals("Sleep later 40% Of users", text(rank, R.id.sleep_quality_text2));
        assertEquals(rank.getString(R.string.rank_sleepTipWell), text(rank, R.id.sleep_tip));
    }

    private static String text(RankActivity activity, int id) {
        // The cast fails for any view at that id that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
