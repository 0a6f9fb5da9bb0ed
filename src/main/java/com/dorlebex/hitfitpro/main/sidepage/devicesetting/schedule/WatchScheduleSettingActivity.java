/*
 * Creates a new alarm, or edits one passed in the intent, from a date and an hour-minute chosen
 * through two picker dialogs. The pickers report back through TimeSelectListener. Their values are
 * kept in year/month/day/hour/minute, and the dateSet/timeSet flags record that each part has been
 * chosen. Saving needs both flags; otherwise a confirm dialog offers to leave without saving.
 * persistAlarm turns the fields into a reminder time in seconds, writes a new or updated alarm,
 * and syncs the schedules to the watch. The back key also goes through this save path.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.ConfirmDialog;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;

import java.util.Calendar;
import java.util.List;

public class WatchScheduleSettingActivity extends BaseActivity implements TimeSelectListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.tv_dateTime)
    NormalTextView tvDateTime;
    @BindView(R.id.iv_dateTime)
    ImageView ivDateTime;
    @BindView(R.id.tv_dateValue)
    NormalTextView tvDateValue;
    @BindView(R.id.rlay_date_method)
    RelativeLayout rlayDateMethod;
    @BindView(R.id.tv_hourOrMinTime)
    NormalTextView tvHourOrMinTime;
    @BindView(R.id.iv_hourOrMinTime)
    ImageView ivHourOrMinTime;
    @BindView(R.id.tv_hourOrMinValue)
    NormalTextView tvHourOrMinValue;
    @BindView(R.id.rlay_hourOrMin_method)
    RelativeLayout rlayHourOrMinMethod;
    @BindView(R.id.rl_schedule_save)
    RelativeLayout relativeLayoutSave;

    /**
     * Each dialog is built once, on first open, with the field values of that moment. Later opens
     * show the same instance.
     */
    BirthdayPickerDialog dateDialog;
    HourMinutePickerDialog timeDialog;

    /**
     * Both flags are false for a new alarm. showAlarmValues sets both to true when an existing
     * alarm is loaded.
     */
    boolean dateSet = false;
    boolean timeSet = false;

    int year;
    /**
     * Holds a month from 1 to 12, unlike Calendar.MONTH, which starts at 0. It is used directly as
     * the month-name index plus one.
     */
    int month;
    int day;

    int hour;
    int minute;

    /**
     * A null alarm means create mode. Otherwise the alarm came from the intent and persistAlarm
     * updates it in place.
     */
    Alarm2 alarm;
    ConfirmDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_schedule_setting);
        ButterKnife.bind(this);
        tvSetup.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.deviceCenter_scheduleSetting));
        readAlarmFromIntent();
    }

    private void readAlarmFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        try {
            // If the extra is missing or the cast fails, alarm stays null and the screen stays in
            // create mode.
            alarm = (Alarm2) intent.getSerializableExtra(PrefKeys.KEY_ALARM);
            if (alarm != null) {
                showAlarmValues();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAlarmValues() {
        dateSet = timeSet = true;
        Calendar calendar = Calendar.getInstance();
        // Reminder time is in seconds, held as a long, so the product in milliseconds cannot
        // overflow int.
        calendar.setTimeInMillis(alarm.getReminderTime() * 1000);
        year = calendar.get(Calendar.YEAR);
        // Converts Calendar's 0-based month to the 1-based field. For example, Calendar.MONTH 0
        // becomes month 1, which reads array entry 0.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        // The text is the month name, a space, the day, a comma and the year. For example, month 3
        // and day 7 give the array's third name followed by " 7," and the year.
        String dateValue = getResources().getStringArray(R.array.month_full_first_cap)[month - 1] + " " + day
                + "," + year;
        tvDateValue.setText(dateValue);

        String timeValue = DateUtils.formatTwoDigits(hour) + ":" + DateUtils.formatTwoDigits(minute);
        tvHourOrMinValue.setText(timeValue);
    }

    private void showDatePicker() {
        if (dateDialog == null) {
            // For a new alarm these fields are still 0, because nothing has set them before the
            // first open.
            dateDialog = new BirthdayPickerDialog(this, R.style.Dialog, this, year, month, day);
        }
        dateDialog.show();
    }

    private void showTimePicker() {
        if (timeDialog == null) {
            // Passes whether an alarm was loaded from the intent, along with the current hour and
            // minute.
            timeDialog = new HourMinutePickerDialog(this, R.style.Dialog, this, alarm != null, hour, minute);
        }
        timeDialog.show();
    }

    @OnClick({R.id.iv_back, R.id.rlay_date_method, R.id.rlay_hourOrMin_method, R.id.rl_schedule_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlay_date_method:
                showDatePicker();
                break;
            case R.id.rlay_hourOrMin_method:
                showTimePicker();
                break;
            case R.id.rl_schedule_save:
                saveAlarm();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateCallBack(int year, int month, int day) {
        dateSet = true;
        this.year = year;
        this.month = month;
        this.day = day;
        // month - 1 indexes the name array, so the dialog must report months as 1 to 12.
        String dateValue = getResources().getStringArray(R.array.month_full_first_cap)[month - 1] + " " + day
                + "," + year;
        tvDateValue.setText(dateValue);
        Log.d("ScheduleLog", "onDateCallBack: " + year + " " + month + " " + day);
    }

    @Override
    public void onMinCallBack(int hour, int minute) {
        timeSet = true;
        this.hour = hour;
        this.minute = minute;
        Log.d("ScheduleLog", "onMinCallBack: " + hour + " " + minute);
        String timeValue = DateUtils.formatTwoDigits(hour) + ":" + DateUtils.formatTwoDigits(minute);
        tvHourOrMinValue.setText(timeValue);
    }

    void saveAlarm() {
        // Both a date and a time must have been chosen. For an edited alarm they are set from the
        // start, so saving always proceeds.
        if (dateSet && timeSet) {
            persistAlarm();
            Toast.makeText(HitFitApplication.getInstance(), R.string.commonUI_success, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            if (exitDialog == null) {
                // The dialog is created once and reused on later incomplete saves.
                exitDialog = new ConfirmDialog(context);
                exitDialog.setMessage(getString(R.string.schedule_exitConfirm));
                exitDialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming leaves the screen without writing anything.
                        finish();
                    }
                });
            }
            exitDialog.show();
        }
    }

    private void persistAlarm() {
        // reminder time is stored in seconds
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // month - 1 converts back to Calendar's 0-based month. The fields left unset keep the
        // values from Calendar.getInstance.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        if (alarm == null) {
            // The reminder time is stored in seconds, so the calendar's milliseconds are divided
            // by 1000. The last three arguments are all the current time in milliseconds.
            Alarm2 newAlarm = new Alarm2(DatabaseManager.getInstance().getCurrentUserId(),
                    BoundDeviceManager.getInstance().getDeviceAddress(), "", calendar.getTimeInMillis() / 1000, 1, true, "",
                    "", "",
                    System.currentTimeMillis(), System.currentTimeMillis(), System.currentTimeMillis());

            Alarm2 maxAlarm = null;
            // if an alarm already exists at the same minute, reuse its alarm id
            List<Alarm2> alarms = DatabaseManager.getInstance().findInactiveAlarms();
            // Times are compared to the minute by formatting both as "yyyy-MM-dd HH:mm". For
            // example, 08:30:15 and 08:30:50 on the same day give equal strings.
            String d1 = DateUtils.formatDate(newAlarm.getReminderTime() * 1000, "yyyy-MM-dd HH:mm");
            for (Alarm2 existing : alarms) {
                String d2 = DateUtils.formatDate(existing.getReminderTime() * 1000, "yyyy-MM-dd HH:mm");
                if (d1.equals(d2)) {
                    maxAlarm = existing;
                    break;
                }
            }
            if (maxAlarm != null) {
                // The new alarm takes the id of the first stored alarm at the same minute. With no
                // match, the id is left as the constructor set it.
                newAlarm.setAlarmId(maxAlarm.getAlarmId());
            }
            DatabaseManager.getInstance().saveAlarm(newAlarm);
        } else {
            // The edit path changes only the reminder time and keeps every other field of the
            // loaded alarm.
            alarm.setReminderTime(calendar.getTimeInMillis() / 1000);
            DatabaseManager.getInstance().saveAlarm(alarm);
        }
        // The sync runs after either branch, so the watch receives the new or changed alarm at
        // once.
        WatchManager.getInstance().getDeviceIo().syncSchedules();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back leaves only through saveAlarm: after a successful save, or
        // after the user confirms the exit dialog.
        saveAlarm();
    }
}
