/*
 * Edits one alarm through hour and minute pickers, seven day buttons, a repeat switch, and rows
 * that open the label and ringtone screens. After each change the current state is copied into a
 * draft Alarm2 stored on HitFitApplication.alarmSession. The label and ringtone screens can write
 * into that draft, and onResume reads it back through loadDraft. In add mode, the add button turns
 * the day choices into a seven-bit mask and then, through parseRepeate, into a list of day
 * numbers. It saves one Alarm2 through DatabaseManager and asks AlarmScheduler for one alarm per
 * listed day; back and add both clear the draft before finishing.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.main.sidepage.alarm.service.AlarmScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class AlarmSettingActivity.
 *
 * @title 闹钟设置界面
 */
public class AlarmSettingActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.btn_sun)
    NormalButton btnSun;
    @BindView(R.id.btn_mon)
    NormalButton btnMon;
    @BindView(R.id.btn_tue)
    NormalButton btnTue;
    @BindView(R.id.btn_wed)
    NormalButton btnWed;
    @BindView(R.id.btn_thu)
    NormalButton btnThr;
    @BindView(R.id.btn_fri)
    NormalButton btnFri;
    @BindView(R.id.btn_sat)
    NormalButton btnSat;
    @BindView(R.id.rlay_label)
    RelativeLayout rlayLabel;
    @BindView(R.id.rlay_ringtone)
    RelativeLayout rlayRingtone;
    @BindView(R.id.btn_addTo)
    NormalButton btnAddTo;
    @BindView(R.id.ly_datePicker)
    LinearLayout lyDatePicker;
    @BindView(R.id.iv_labelEnter)
    ImageView ivLabelEnter;
    @BindView(R.id.iv_ringtoneEnter)
    ImageView ivRingtoneEnter;
    @BindView(R.id.num_picker_hour)
    NumberPickerView numPickerHour;
    @BindView(R.id.num_picker_minute)
    NumberPickerView numPickerMinute;
    @BindView(R.id.swbtn_alarmRecycle)
    SwitchButton swbtnAlarmRecycle;
    @BindView(R.id.tv_label)
    NormalTextView tvLabel;
    @BindView(R.id.tv_ringTitle)
    NormalTextView tvRingTitle;


    /**
     * Day toggles, all true at the start. onViewClicked paints a button from the value before
     * flipping it, so a red button goes with false. saveDraft stores the negation, so in the draft
     * true means a highlighted day.
     */
    private boolean repeatMon = true;
    private boolean repeatSun = true;
    private boolean repeatSat = true;
    private boolean repeatFri = true;
    private boolean repeatTue = true;
    private boolean repeatThu = true;
    private boolean repeatWed = true;


    /**
     * Picker positions. The lists start at 00, so a position equals the hour (0..23) or the minute
     * (0..59), and saveDraft stores it unchanged.
     */
    private int hourIndex;
    private int minuteIndex;

    /**
     * Day flags read from the draft by loadDraft, where true means highlighted. Whenever a draft
     * exists, submitAlarm builds its mask from these fields instead of the repeat fields.
     */
    private boolean sessionMon;
    private boolean sessionSun;
    private boolean sessionSat;
    private boolean sessionFri;
    private boolean sessionTue;
    private boolean sessionThu;
    private boolean sessionWed;

    /**
     * Repeat switch state, mirrored in recycleMode (2 when on, 0 when off), which submitAlarm
     * passes to AlarmScheduler. The draft carries this state in its vibrate flag.
     */
    private boolean recycleEnabled = true;

    /**
     * Label and ringtone title. The draft carries them in its ringtone-name and ringtone-URI
     * slots, which is how LabelActivity's text gets back to this screen.
     */
    private String labelText;
    private String ringtoneTitle;

    /**
     * One bit per day for the mask builders: 1 Monday, 2 Tuesday, 4 Wednesday, 8 Thursday, 16
     * Friday, 32 Saturday, 64 Sunday.
     */
    int flagValue1 = 0x00000001;
    int flagValue2 = 0x00000002;
    int flagValue4 = 0x00000004;
    int flagValue8 = 0x00000008;
    int flagValue16 = 0x00000010;
    int flagValue32 = 0x00000020;
    int flagValue64 = 0x00000040;
    int flagValue128 = 0x00000080;
    int flagNone = 0x00000000;

    private List<String> hourLabels = new ArrayList<>();
    private List<String> minuteLabels = new ArrayList<>();

    /**
     * Text of the chosen hour and minute. submitAlarm parses these with Integer.parseInt, so they
     * must stay numeric.
     */
    private String hourText = "00";
    private String minuteText = "00";

    private int hourMinutes = 0;

    private int minuteValue = 0;
    private String action;

    int spareIndex = 0;
    private int recycleMode = 2;

    /**
     * A single draft object reused by every saveDraft call. Publishing it on the application
     * shares it by reference with the label and ringtone screens.
     */
    Alarm2 alarmDraft = new Alarm2();

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on return from the label or ringtone screen, pulling their
        // edits from the shared draft into the fields, pickers and buttons.
        loadDraft();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        ButterKnife.bind(this);
        // readIntent must come before initPickers, because initPickers calls equals on action to
        // choose the button caption.
        readIntent();
        initPickers();
        // Switch changes go into the draft at once, so they survive a trip to the label or
        // ringtone screen.
        swbtnAlarmRecycle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean checked) {
                if (checked) {
                    recycleMode = 2;
                    recycleEnabled = true;
                } else {
                    recycleMode = 0;
                    recycleEnabled = false;
                }
                saveDraft();

            }
        });
    }

    /**
     * Copies the screen state into alarmDraft and publishes it. It is called after each edit and
     * before a child screen opens, so that screen finds a non-null draft.
     */
    private void saveDraft() {
        alarmDraft.setHour(hourIndex);
        alarmDraft.setMinute(minuteIndex);
        alarmDraft.setMonday(!repeatMon);
        alarmDraft.setTuesday(!repeatTue);
        alarmDraft.setWednesday(!repeatWed);
        alarmDraft.setThursday(!repeatThu);
        alarmDraft.setFriday(!repeatFri);
        alarmDraft.setSaturday(!repeatSat);
        alarmDraft.setSunday(!repeatSun);
        alarmDraft.setRingtoneName(labelText);
        alarmDraft.setRingtoneUri(ringtoneTitle);
        alarmDraft.setVibrate(recycleEnabled);
        HitFitApplication.getInstance().alarmSession = alarmDraft;
    }

    /**
     * Inits the pickers.
     */
    private void initPickers() {
        // action sets only the caption; any other value keeps the caption from the layout.
        if (action.equals(PrefKeys.ALARM_ACTION_ADD)) {
            btnAddTo.setText(R.string.alarmCenter_addTo);
        } else if (action.equals(PrefKeys.ALARM_ACTION_UPDATE)) {
            btnAddTo.setText(R.string.alarmCenter_updateAlarm);
        }
        //分钟数据源
        for (int i = 0; i < 60; i++) {
            // Pads 0..9 with a leading zero, so the lists read 00..59 and 00..23 and each position
            // equals its number.
            if (i <= 9) {
                minuteLabels.add(String.valueOf("0" + i));
            } else {
                minuteLabels.add(String.valueOf(i));
            }
        }
        //小时数据源
        for (int i = 0; i < 24; i++) {
            if (i <= 9) {
                hourLabels.add(String.valueOf("0" + i));
            } else {
                hourLabels.add(String.valueOf(i));
            }

        }
        // Presized arrays that toArray fills and returns. Their lengths fix the picker maximum
        // positions at 23 and 59.
        String[] values = new String[hourLabels.size()];
        String[] minuteLabs = new String[minuteLabels.size()];
        //初始化标题
        tvTitle.setText(getResources().getString(R.string.alarmCenter_alarmClock));
        tvSetup.setText("");
        //关联分钟显示
        numPickerMinute.setDisplayedValues(minuteLabels.toArray(minuteLabs));
        numPickerMinute.setMinValue(0);
        numPickerMinute.setMaxValue(minuteLabs.length - 1);
        //关联小时显示
        numPickerHour.setDisplayedValues(hourLabels.toArray(values));
        numPickerHour.setMaxValue(values.length - 1);
        numPickerHour.setMinValue(0);
        //分钟变化监听器
        numPickerMinute.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView numberPickerView, int oldValue, int newValue) {
                // Takes the label at the new position, keeps both its text and its index, and
                // saves the draft right away.
                String[] min = numPickerMinute.getDisplayedValues();
                minuteText = min[newValue];
                minuteIndex = newValue;
                saveDraft();
                if (!minuteText.startsWith("0")) {
                    minuteValue = Integer.parseInt(minuteText);
                } else {
                    minuteValue = Integer.parseInt(minuteText.substring(0, minuteText.length() - 1));
                }
            }
        });
        //小时变化监听器
        numPickerHour.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView numberPickerView, int oldValue, int newValue) {
                String[] hour = numPickerHour.getDisplayedValues();
                hourText = hour[newValue];
                hourIndex = newValue;
                saveDraft();
                if (!hourText.startsWith("0")) {
                    hourMinutes = Integer.parseInt(hourText) * 60;
                } else {
                    hourMinutes = Integer.parseInt(hourText.substring(0, hourText.length() - 1)) * 60;
                }

            }
        });
        // The label and ringtone title start as the layout's text until a draft replaces them in
        // loadDraft.
        labelText = tvLabel.getText().toString();
        ringtoneTitle = tvRingTitle.getText().toString();
    }

    /**
     * On view clicked.
     *
     * @param view the view
     */
    @OnClick({R.id.btn_addTo, R.id.iv_back, R.id.rlay_label, R.id.rlay_ringtone, R.id.btn_mon, R.id.btn_tue, R.id.btn_wed, R.id.btn_thu, R.id.btn_fri, R.id.btn_sat, R.id.btn_sun})
    public void onViewClicked(View view) {
        // Each day case paints its button from the value before the flip, then flips the value and
        // saves, so button colour and draft stay in step.
        switch (view.getId()) {
            case R.id.btn_mon:
                updateDayButton(repeatMon, btnMon);
                repeatMon = !repeatMon;
                saveDraft();
                break;
            case R.id.btn_tue:
                updateDayButton(repeatTue, btnTue);
                repeatTue = !repeatTue;
                saveDraft();
                break;
            case R.id.btn_wed:
                updateDayButton(repeatWed, btnWed);
                repeatWed = !repeatWed;
                saveDraft();
                break;
            case R.id.btn_thu:
                updateDayButton(repeatThu, btnThr);
                repeatThu = !repeatThu;
                saveDraft();
                break;
            case R.id.btn_fri:
                updateDayButton(repeatFri, btnFri);
                repeatFri = !repeatFri;
                saveDraft();
                break;
            case R.id.btn_sat:
                updateDayButton(repeatSat, btnSat);
                repeatSat = !repeatSat;
                saveDraft();
                break;
            case R.id.btn_sun:
                updateDayButton(repeatSun, btnSun);
                repeatSun = !repeatSun;
                saveDraft();
                break;
            // Re-reads the label from its text view. Only the add action stores anything here; for
            // any other action the button just clears the draft and closes, like back.
            case R.id.btn_addTo:
                labelText = tvLabel.getText().toString();
                if (action.equals(PrefKeys.ALARM_ACTION_ADD)) {
                    submitAlarm();
                }
                // Clearing the draft keeps a later opening of this screen from loading these
                // values in onResume.
                HitFitApplication.getInstance().alarmSession = null;
                finish();

                break;
            case R.id.iv_back:
                HitFitApplication.getInstance().alarmSession = null;
                finish();
                break;
            case R.id.rlay_label:
                // The draft is saved first because LabelActivity calls setRingtoneName on
                // alarmSession, which would throw NullPointerException if it were null.
                saveDraft();
                startActivity(new Intent(this, LabelActivity.class));
                break;
            case R.id.rlay_ringtone:
                saveDraft();
                startActivity(new Intent(this, RingtoneActivity.class));
                break;
        }
    }

    /**
     * 提交新闹钟数据
     *
     */
    private void submitAlarm() {
        // Nothing is stored if either time text is blank.
        if (CommonUtils.isBlank(hourText) || CommonUtils.isBlank(minuteText)) {
            return;
        } else {
            String repeatDays = null;
            // Refreshes the fields from the draft first, so time, label, ringtone and repeat mode
            // reflect the latest edits from every screen.
            loadDraft();
            // With no draft the mask comes from the repeat fields, otherwise from the draft's day
            // flags. Either way an empty mask becomes every day inside parseRepeate.
            if (HitFitApplication.getInstance().alarmSession == null) {
                repeatDays = parseRepeate(buildRepeatMask());
            } else {
                repeatDays = parseRepeate(buildSessionRepeatMask());
            }
            // parseRepeate returns day numbers in ascending order, e.g. "1,3,5"; the loop below
            // schedules one alarm per entry.
            String[] daysSpare = repeatDays.split(",");
            long now = System.currentTimeMillis();
            // The time is stored as seconds after midnight: 07:30 gives 7*3600 + 30*60 = 27000.
            // Integer.parseInt accepts the leading zero in "07".
            Alarm2 alarm = new Alarm2(DatabaseManager.getInstance().getCurrentUserId(), "", labelText, Integer.parseInt(hourText) * 3600 + Integer.parseInt(minuteText) * 60, 2, true, repeatDays, ringtoneTitle, null, now, now, 0);
            DatabaseManager.getInstance().saveAlarm(alarm);
            for (int i = 0; i < daysSpare.length; i++) {
                // Request code alarmId*7 + i, with i from 0 to 6, gives each day of one alarm its
                // own code, e.g. alarm 3 with days 1,3,5 uses 21, 22 and 23. Codes of different
                // alarms do not overlap, since a list holds at most seven days.
                AlarmScheduler.schedule(AlarmSettingActivity.this, recycleMode, Integer.parseInt(hourText), Integer.parseInt(minuteText), alarm.getAlarmId().intValue() * 7 + i, Integer.parseInt(daysSpare[i]), labelText, 2);
            }
            Toast.makeText(AlarmSettingActivity.this, getResources().getString(R.string.alarmCenter_addAlarmSuccess), Toast.LENGTH_SHORT).show();
            HitFitApplication.getInstance().getSession();
        }
    }

    /**
     * Restore data from default instance.
     */
    private void loadDraft() {
        // Does nothing without a draft, so a screen with no saved edits keeps its defaults.
        if (HitFitApplication.getInstance().alarmSession != null) {
            Alarm2 lastSession = HitFitApplication.getInstance().alarmSession;
            hourIndex = lastSession.getHour();
            minuteIndex = lastSession.getMinute();
            // Pads the hour to two digits to match the picker text. The minute text is left
            // unpadded, which parses to the same number.
            if (hourIndex <= 9) {
                hourText = String.valueOf("0" + hourIndex);
            } else {
                hourText = String.valueOf(hourIndex);
            }
            if (minuteIndex <= 9) {
                minuteText = String.valueOf(minuteIndex);
            } else {
                minuteText = String.valueOf(minuteIndex);
            }
            // Moves the pickers to the stored positions, which equal the stored values.
            numPickerHour.setValue(hourIndex);
            numPickerMinute.setValue(minuteIndex);
            sessionMon = lastSession.isMonday();
            sessionTue = lastSession.isTuesday();
            sessionWed = lastSession.isWednesday();
            sessionThu = lastSession.isThursday();
            sessionFri = lastSession.isFriday();
            sessionSat = lastSession.isSaturday();
            sessionSun = lastSession.isSunday();
            //闹钟周期按钮初始化
            updateDayButton(sessionSun, btnSun);
            updateDayButton(sessionMon, btnMon);
            updateDayButton(sessionTue, btnTue);
            updateDayButton(sessionWed, btnWed);
            updateDayButton(sessionThu, btnThr);
            updateDayButton(sessionFri, btnFri);
            updateDayButton(sessionSat, btnSat);
            labelText = lastSession.getRingtoneName();
            ringtoneTitle = lastSession.getRingtoneUri();
            tvLabel.setText(labelText);
            tvRingTitle.setText(ringtoneTitle);
            // Restores recycleMode from the vibrate flag that the switch listener stored.
            recycleEnabled = lastSession.isVibrate();
            if (recycleEnabled) {
                recycleMode = 2;
            } else {
                recycleMode = 0;
            }
        }

    }


    /**
     * Reads the action that opened the screen; getStringExtra returns null when the extra is
     * missing.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                action = intent.getStringExtra(PrefKeys.ALARM_ACTION);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the repeat mask.
     *
     * @return the int
     */
    private int buildRepeatMask() {
        // Adds one bit for each repeat field that is true. All seven true gives 127; none true
        // gives 0.
        int mask = 0;
        mask += repeatMon ? flagValue1 : 0;
        mask += repeatTue ? flagValue2 : 0;
        mask += repeatWed ? flagValue4 : 0;
        mask += repeatThu ? flagValue8 : 0;
        mask += repeatFri ? flagValue16 : 0;
        mask += repeatSat ? flagValue32 : 0;
        mask += repeatSun ? flagValue64 : 0;
        return mask;
    }

    /**
     * Builds the repeat mask.
     *
     * @return the int
     */
    private int buildSessionRepeatMask() {
        // The same sum over the draft's day flags. With no day highlighted it is 0, which
        // parseRepeate widens to every day.
        int mask = 0;
        mask += sessionMon ? flagValue1 : 0;
        mask += sessionTue ? flagValue2 : 0;
        mask += sessionWed ? flagValue4 : 0;
        mask += sessionThu ? flagValue8 : 0;
        mask += sessionFri ? flagValue16 : 0;
        mask += sessionSat ? flagValue32 : 0;
        mask += sessionSun ? flagValue64 : 0;
        return mask;
    }

    /**
     * Parses the repeate from Session to calendar.
     *
     * @param repeatMask origin data
     * @return the day spare of week
     */
    public static String parseRepeate(int repeatMask) {
        // Turns a mask of 0..127 into a comma list of day numbers, from 1 for the Monday bit to 7
        // for the Sunday bit. Each test isolates one bit by remainder. For mask 21: 21%2=1 gives
        // 1, 21%8=5 gives 3, 21%32=21 gives 5, and the other tests fail, so the result is "1,3,5".
        String dayValue = "";
        // An empty mask means every day, treated as 127.
        if (repeatMask == 0) {
            repeatMask = 127;
        }
        if (repeatMask % 2 == 1) {
            dayValue = "1";
        }
        if (repeatMask % 4 >= 2) {
            // The first day found starts the string; each later day is added with a comma before
            // it.
            if ("".equals(dayValue)) {
                dayValue = "2";
            } else {
                dayValue += ",2";
            }
        }
        if (repeatMask % 8 >= 4) {
            if ("".equals(dayValue)) {
                dayValue = "3";
            } else {
                dayValue += ",3";
            }
        }
        if (repeatMask % 16 >= 8) {
            if ("".equals(dayValue)) {
                dayValue = "4";
            } else {
                dayValue += ",4";
            }
        }
        if (repeatMask % 32 >= 16) {
            if ("".equals(dayValue)) {
                dayValue = "5";
            } else {
                dayValue += ",5";
            }
        }
        if (repeatMask % 64 >= 32) {
            if ("".equals(dayValue)) {
                dayValue = "6";
            } else {
                dayValue += ",6";
            }
        }
        // For a mask of at most 127, dividing by 64 gives 1 exactly when the Sunday bit is set.
        if (repeatMask / 64 == 1) {
            if ("".equals(dayValue)) {
                dayValue = "7";
            } else {
                dayValue += ",7";
            }

        }
        return dayValue;
    }


    /**
     * Red fill for true, white outline for false.
     */
    private void updateDayButton(boolean repeatFlag, NormalButton button) {
        if (repeatFlag) {
            button.setBackground(getResources().getDrawable(R.drawable.shape_circyle_red_fill));
        } else {
            button.setBackground(getResources().getDrawable(R.drawable.shape_circyle_white_stroke));
        }
    }
}
