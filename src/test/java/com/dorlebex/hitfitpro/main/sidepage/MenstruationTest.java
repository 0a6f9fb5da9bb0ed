/*
 * Checks the menstruation screen and MenstruationManager. The first test sets the period length,
 * the cycle length and the last start date through the pickers. It then opens the screen again to
 * see the phase shown for day 0. The second test stores a status directly under "MENSTRUAL3" and
 * reads back the phase type the manager computes for different day counts. It also checks that a
 * new cycle is written back and announced as a BubbleMessage.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.event.BubbleMessage;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.main.sidepage.menstruation.MenstruationActivity;
import com.dorlebex.hitfitpro.main.sidepage.menstruation.MenstruationManager;
import com.dorlebex.hitfitpro.main.sidepage.menstruation.model.MenstruationStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenstruationTest {

    @Test
    public void pickersSetTheCycleAndTheScreenShowsThePhase() {
        SidePageApp app = new SidePageApp().start();
        MenstruationActivity screen = app.open(R.id.rly_main_menstruation, MenstruationActivity.class);
        // The assertions below expect 4 picker turns to show 5 days and 27 turns to show 28 days.
        pick(screen, R.id.menstrual_layout, 4);
        pick(screen, R.id.period_layout, 27);
        // The date dialog is confirmed without turning anything, so the last start becomes today's
        // date.
        SidePageApp.click(screen.findViewById(R.id.last_layout));
        SidePageApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        SidePageApp.click(screen.findViewById(R.id.swbtn));
        assertEquals("5 " + screen.getString(R.string.commonUnit_day), text(screen, R.id.menstrual_length_value));
        assertEquals("28 " + screen.getString(R.string.commonUnit_day), text(screen, R.id.period_length_value));
        assertEquals(DateUtils.getCurrentDate(), text(screen, R.id.last_menstruation_value));

        // Opened again, the screen computes the phase: day 0 of a 5-day period
        MenstruationActivity again = app.open(R.id.rly_main_menstruation, MenstruationActivity.class);
        assertEquals(again.getString(R.string.menstruation_menstrualPeriodTip), text(again, R.id.tv_text1));
        assertEquals(R.drawable.menstrual_img, shadowOf(((ImageView) again.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, again.findViewById(R.id.start_layout).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.menstrual_red).getVisibility());
    }

    @Test
    public void phaseFollowsTheDaysSinceTheLastStartAndANewCycleIsAnnounced() {
        SidePageApp app = new SidePageApp();
        PrefsStore.saveBoolean(app.app, "MENSTRUAL_REMINDER", true);
        Bubbles listener = new Bubbles();
        List<BubbleMessage> bubbles = listener.messages;
        EventBus.getDefault().register(listener);

        // The cycle is 5 days of period in 28. Day 4 gives type 1, day 8 and day 20 give type 3,
        // and day 15 gives type 2.
        assertEquals(2, phaseAfter(app, 15));
        assertEquals(3, phaseAfter(app, 20));
        assertEquals(3, phaseAfter(app, 8));
        assertEquals(1, phaseAfter(app, 4));
        // Clears the bubbles collected so far so that only the message from the 30-day case is
        // checked.
        bubbles.clear();
        // 30 days into a 28-day cycle: a new period began 2 days ago
        assertEquals(1, phaseAfter(app, 30));
        // Loading at day 30 must rewrite the stored status: 30 minus 28 puts the new start 2 days
        // ago, marks it red, and posts bubble type 3. The reminder flag set before it is on.
        MenstruationStatus status = (MenstruationStatus) PrefsStore.getObject(app.app, "MENSTRUAL3");
        assertEquals(DateUtils.getDateDaysAgo(2), status.getLastDate());
        assertTrue(status.isRed());
        assertEquals(3, bubbles.get(0).getType());
        // Unregisters so the listener does not stay on the shared default bus for later tests.
        EventBus.getDefault().unregister(listener);
    }

    /** Keeps the bubble messages posted (EventBus calls only subscribers of public classes). */
    public static class Bubbles {
        /**
         * Package-private so the test reads the list directly; messages are kept in posting order.
         */
        final List<BubbleMessage> messages = new ArrayList<>();

        @Subscribe
        public void onBubble(BubbleMessage message) {
            messages.add(message);
        }
    }

    /** Phase of a 5-day period in a 28-day cycle whose last period began that many days ago. */
    private static int phaseAfter(SidePageApp app, int days) {
        // Each call overwrites the stored "MENSTRUAL3" status before loadStatus reads it, so calls
        // do not affect each other. Loading can still rewrite the stored status, as in the 30-day
        // case.
        MenstruationStatus status = new MenstruationStatus();
        status.setMenstrualLength(5);
        status.setPeriodLength(28);
        status.setLastDate(DateUtils.getDateDaysAgo(days));
        PrefsStore.saveObject(app.app, "MENSTRUAL3", status);
        return MenstruationManager.getInstance().loadStatus().getType();
    }

    /**
     * Opens the row's dialog, turns its picker the given number of rows, and confirms.
     */
    private static void pick(MenstruationActivity screen, int row, int rows) {
        SidePageApp.click(screen.findViewById(row));
        Dialog dialog = ShadowDialog.getLatestDialog();
        SidePageApp.turn(dialog.findViewById(R.id.picker_sedentary_time), rows);
        SidePageApp.click(dialog.findViewById(R.id.btn_confirm));
    }

    private static String text(MenstruationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
