/*
 * Lets the user pick a date and a time for one meeting reminder, then saves it to the database and
 * syncs it to the watch. When opened with an Alarm2 extra, it edits that reminder: the fields are
 * pre-filled and both parts are marked as chosen. When opened without one, it creates a new
 * reminder. The picker dialogs report back through the TimeSelectListener callbacks, which update
 * year, month, day, hour and minute and their labels. Both the back arrow and the system back key
 * go through handleBack. It saves, syncs and finishes once a date and a time are both chosen, and
 * otherwise asks before discarding.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.sidepage.event.TipDialog2;

import java.util.Calendar;

public class WatchMeetingSettingActivity extends BaseActivity implements TimeSelectListener {
    BirthdayPickerDialog dateDialog;
    int day;
    TipDialog2 exitDialog;
    int hour;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_dateTime)
    ImageView ivDateTime;
    @BindView(R.id.iv_hourOrMinTime)
    ImageView ivHourOrMinTime;
    int minute;
    /**
     * month holds 1 to 12, not Calendar's zero-based value; it is converted whenever the Calendar
     * is read or written.
     */
    int month;
    @BindView(R.id.rlay_date_method)
    RelativeLayout rlayDateMethod;
    @BindView(R.id.rlay_hourOrMin_method)
    RelativeLayout rlayHourOrMinMethod;
    /**
     * Non-null only when editing; saveReminder then updates this object instead of creating a new
     * one.
     */
    Alarm2 reminderBean;
    @BindView(R.id.tv_dateTime)
    NormalTextView tvDateTime;
    @BindView(R.id.tv_dateValue)
    NormalTextView tvDateValue;
    @BindView(R.id.tv_hourOrMinTime)
    NormalTextView tvHourOrMinTime;
    @BindView(R.id.tv_hourOrMinValue)
    NormalTextView tvHourOrMinValue;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    HourMinutePickerDialog timeDialog;
    int year;
    /**
     * handleBack saves only when both flags are true. fillFields sets both when editing, and each
     * picker callback sets its own.
     */
    boolean dateSelected = false;
    boolean timeSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_schedule_setting);
        ButterKnife.bind(this);
        this.tvSetup.setVisibility(View.GONE);
        this.tvTitle.setText(getString(R.string.deviceCenter_meeting_Reminder));
        readIntent();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // A missing extra gives null and leaves every field at its default. A failed cast
                // is caught and printed, which also leaves the screen in new-reminder state.
                this.reminderBean = (Alarm2) intent.getSerializableExtra(PrefKeys.KEY_REMINDER);
                if (this.reminderBean != null) {
                    fillFields();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void fillFields() {
        this.timeSelected = true;
        this.dateSelected = true;
        Calendar instance = Calendar.getInstance();
        // The stored time is in seconds, so it is scaled to milliseconds; for example, 90 becomes
        // 90,000.
        instance.setTimeInMillis(this.reminderBean.getReminderTime() * 1000L);
        // The Calendar fields read here are 1 for YEAR, 2 for MONTH, 5 for DAY_OF_MONTH, 11 for
        // HOUR_OF_DAY (0 to 23) and 12 for MINUTE.
        this.year = instance.get(1);
        // Calendar.MONTH is zero-based, so March gives 2 and month becomes 3. The label below then
        // indexes the month names with month - 1, which is 2 again.
        this.month = instance.get(2) + 1;
        this.day = instance.get(5);
        this.hour = instance.get(11);
        this.minute = instance.get(12);
        String[] stringArray = getResources().getStringArray(R.array.month_full_first_cap);
        this.tvDateValue.setText(stringArray[this.month - 1] + " " + this.day + "," + this.year);
        this.tvHourOrMinValue.setText(DateUtils.padTwoDigits(this.hour) + ":" + DateUtils.padTwoDigits(this.minute));
    }

    private void showDateDialog() {
        if (this.dateDialog == null) {
            // The dialog is built once and then reused, so the year, month and day passed here are
            // only the values at first creation. For a new reminder they are still 0 at that
            // point.
            this.dateDialog = new BirthdayPickerDialog(this, R.style.Dialog, this, this.year, this.month, this.day);
        }
        this.dateDialog.show();
    }

    private void showTimeDialog() {
        if (this.timeDialog == null) {
            // The boolean tells the dialog whether an existing reminder is being edited. Like the
            // date dialog, it is built once, with the hour and minute current at that moment.
            this.timeDialog = new HourMinutePickerDialog(this, R.style.Dialog, this, this.reminderBean != null, this.hour, this.minute);
        }
        this.timeDialog.show();
    }

    @OnClick({R.id.iv_back, R.id.rlay_date_method, R.id.rlay_hourOrMin_method})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id != R.id.iv_back) {
            if (id == R.id.rlay_date_method) {
                showDateDialog();
            } else if (id == R.id.rlay_hourOrMin_method) {
                showTimeDialog();
            }
        } else {
           handleBack();
        }
    }

    @Override
    public void onDateCallBack(int i, int i2, int i3) {
        this.dateSelected = true;
        this.year = i;
        this.month = i2;
        this.day = i3;
        NormalTextView textView = this.tvDateValue;
        StringBuilder sb = new StringBuilder();
        // i2 is treated as a 1-based month here, matching fillFields, so the callback must deliver
        // 1 to 12.
        sb.append(getResources().getStringArray(R.array.month_full_first_cap)[i2 - 1]);
        sb.append(" ");
        sb.append(i3);
        sb.append(",");
        sb.append(i);
        textView.setText(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("onDateCallBack: ");
        sb2.append(i);
        sb2.append(" ");
        sb2.append(i2);
        sb2.append(" ");
        sb2.append(i3);
        Log.d("ReminderLog", sb2.toString());
    }

    @Override
    public void onMinCallBack(int i, int i2) {
        this.timeSelected = true;
        this.hour = i;
        this.minute = i2;
        StringBuilder sb = new StringBuilder();
        sb.append("onMinCallBack: ");
        sb.append(i);
        sb.append(" ");
        sb.append(i2);
        Log.d("ReminderLog", sb.toString());
        this.tvHourOrMinValue.setText(DateUtils.padTwoDigits(i) + ":" + DateUtils.padTwoDigits(i2));
    }

    void handleBack() {
        // If either part is still unchosen, nothing is saved. The confirmation dialog is shown
        // instead, and only its confirm button finishes the screen, without saving.
        if (!this.dateSelected || !this.timeSelected) {
            if (this.exitDialog == null) {
                // Built on first use and reshown on later back presses.
                this.exitDialog = new TipDialog2(this.context);
                TipDialog2 tipDialog2 = this.exitDialog;
                tipDialog2.setTailText(getString(R.string.meeting_exitInfo));
                this.exitDialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WatchMeetingSettingActivity.this.finish();
                    }
                });
            }
            this.exitDialog.show();
            return;
        }
        // Reached only when both parts are chosen, so the reminder is saved and synced before the
        // screen closes.
        saveReminder();
        finish();
    }

    private void saveReminder() {
        Calendar instance = Calendar.getInstance();
        // The fields are set on a Calendar holding the current moment, and month is turned back to
        // zero-based (3 becomes 2). The result in milliseconds is later divided by 1000 to match
        // the seconds used when reading.
        instance.set(1, this.year);
        instance.set(2, this.month - 1);
        instance.set(5, this.day);
        instance.set(11, this.hour);
        instance.set(12, this.minute);
        if (this.reminderBean != null) {
            this.reminderBean.setReminderTime(instance.getTimeInMillis() / 1000);
            DatabaseManager.getInstance().saveAlarm(this.reminderBean);
        } else {
            // A new reminder gets the current user id, the bound device's address and the chosen
            // time in seconds. The three trailing arguments are each the current time in
            // milliseconds.
            Alarm2 reminder = new Alarm2(DatabaseManager.getInstance().getCurrentUserId(), BoundDeviceManager.getInstance().getDeviceAddress(), "",
                    Long.valueOf(instance.getTimeInMillis() / 1000), 1,
                    true, "", "", "", System.currentTimeMillis(), System.currentTimeMillis(),
                    System.currentTimeMillis());
            DatabaseManager.getInstance().saveAlarm(reminder);  //save to local db
        }
        // Runs after either branch, so the watch gets the reminder that was just saved.
        WatchManager.getInstance().getDeviceIo().syncSchedules();
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same check instead of the default finish.
        handleBack();
    }
}
