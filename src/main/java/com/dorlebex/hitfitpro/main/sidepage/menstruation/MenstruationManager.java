/*
 * Works out which phase of the cycle today falls in from the stored status, then saves the result.
 * loadStatus reads "MENSTRUAL3"; updateStatus counts whole days since the last menstruation date,
 * wraps that count into the current cycle and picks a phase. saveStatus records the phase, sets
 * the red flag when something changes and, if the reminder switch is on, posts a BubbleMessage on
 * the default EventBus.
 */
package com.dorlebex.hitfitpro.main.sidepage.menstruation;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.BubbleMessage;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.main.sidepage.menstruation.model.MenstruationStatus;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

/**
 * method to calculate menstrual status
 * */
public class MenstruationManager {

    /**
     * Created on the first getInstance call and kept afterwards; it holds no other state.
     */
    private static MenstruationManager instance;

    public static MenstruationManager getInstance() {
        if (instance == null) {
            instance = new MenstruationManager();
        }
        return instance;
    }

    /**
     * get menstruation status
     * */
    public MenstruationStatus loadStatus() {
        // Null when the settings screen has never saved all three values, and then no phase is
        // computed.
        MenstruationStatus status = (MenstruationStatus) PrefsStore.getObject(HitFitApplication.getInstance(), "MENSTRUAL3");
        if (status != null) {
            return updateStatus(status);
        }
        return null;
    }

    // calculate status
    private MenstruationStatus updateStatus(MenstruationStatus status) {
        int period = status.getPeriodLength();
        int menstrual = status.getMenstrualLength();
        long last;
        last = DateUtils.parseDateMillis(status.getLastDate());

        long intervalDays;
        // less than a day since the last menstruation date
        if ((System.currentTimeMillis()-last) < 24*60*60*1000) {
            intervalDays = 0;
        } else {
            intervalDays = (System.currentTimeMillis()-last)/(24*60*60*1000);

        }
        // Wraps a finished cycle: with period 28 and 45 days elapsed, 45 % 28 = 17, and the last
        // date moves to 17 days before today; a count equal to the period is not wrapped.
        if (intervalDays > period) {
            intervalDays = intervalDays % period;
            saveStatus(status, 0, intervalDays);  // a new cycle began
        }
        // Day numbers start at 0, so with menstrual length 5 days 0 to 4 are menstrual; with
        // period 28, days 9 to 18 are ovulation, and anything else is safe.
        if ((intervalDays) < menstrual) {            // menstrual period
            saveStatus(status, 1, intervalDays);
        } else if ((period-19) <= intervalDays && (period-10) >= intervalDays) {    // ovulation period
            saveStatus(status, 2, intervalDays);
        } else {  // safe period
            saveStatus(status, 3, intervalDays);
        }
        return status;
    }

    private void saveStatus(MenstruationStatus status, int type, long intervalDays) {
        switch (type) {
            case 0:        // update last menstruation date and send menstruation flag
                status.setRed(true);
                sendReminderEvent();
                Calendar calendar = Calendar.getInstance();
                // The new last date is today minus the remaining days, and it is saved both on the
                // status and as "MENSTRUAL_LAST" for the settings screen.
                calendar.add(Calendar.DAY_OF_MONTH,-Integer.parseInt(String.valueOf(intervalDays)));
                status.setLastDate(DateUtils.formatDate(calendar.getTimeInMillis(), "yyyy-MM-dd"));
                PrefsStore.saveString(HitFitApplication.getInstance(), "MENSTRUAL_LAST", status.getLastDate());
                break;
            default:       // send flag when the status changes
                // The flag and the event fire only when the phase differs from the stored one.
                if (type != status.getType()) {
                    status.setRed(true);
                    sendReminderEvent();
                }
                status.setType(type);
                break;
        }
        // Every call persists, so a cycle wrap writes twice: once for type 0 and again for the
        // phase chosen right after.
        PrefsStore.saveObject(HitFitApplication.getInstance(), "MENSTRUAL3", status);
    }

    // send event of updated status
    private void sendReminderEvent() {
        // The reminder switch gates only the event; the red flag is set either way.
        boolean isMenstrualRemindOn = PrefsStore.getBoolean(HitFitApplication.getInstance(), "MENSTRUAL_REMINDER", false);
        if (isMenstrualRemindOn) { // if remind is on, send the flag
            BubbleMessage bm = new BubbleMessage("Have a new menstrual status");
            bm.setType(3);
            EventBus.getDefault().post(bm);
        }
    }


}
