/*
 * Lets the user create or edit one watch alarm. The alarm either comes from the launching intent
 * or is built fresh for the next minute, then is unpacked into hour and minute pickers, seven day
 * toggles and a label choice. Picker listeners and click handlers keep the chosen time, day flags
 * and label type in fields. Saving packs them back into the alarm, stores it in the database and
 * pushes it to the watch. readIntent must run before the null check in onCreate, and populateViews
 * only once the alarm exists; the static parseRepeate separately turns a weekday bitmask into a
 * comma list of day numbers.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.main.sidepage.event.StateChangeListener;
import com.dorlebex.hitfitpro.main.sidepage.event.TipDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WatchAlarmSettingActivity extends BaseActivity {
    //ui控件
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.num_picker_hour)
    NumberPickerView numPickerHour;
    @BindView(R.id.num_picker_minute)
    NumberPickerView numPickerMinute;
    @BindView(R.id.rlay_timePicker)
    RelativeLayout rlayTimePicker;
    @BindView(R.id.btn_sun)
    NormalButton btnSun;
    @BindView(R.id.btn_mon)
    NormalButton btnMon;
    @BindView(R.id.btn_tue)
    NormalButton btnTue;
    @BindView(R.id.btn_wed)
    NormalButton btnWed;
    @BindView(R.id.btn_thu)
    NormalButton btnThu;
    @BindView(R.id.btn_fri)
    NormalButton btnFri;
    @BindView(R.id.btn_sat)
    NormalButton btnSat;
    @BindView(R.id.ly_datePicker)
    LinearLayout lyDatePicker;
    @BindView(R.id.iv_labelEnter)
    ImageView ivLabelEnter;
    @BindView(R.id.tv_label)
    NormalTextView tvLabel;
    @BindView(R.id.rlay_label)
    RelativeLayout rlayLabel;
    @BindView(R.id.btn_addTo)
    NormalButton btnAddTo;
    /**
     * Alarm being edited or created; assigned in onCreate, either from the intent or as a new one,
     * and filled from the screen state in saveAlarm before it is stored and sent.
     */
    Alarm2 alarm;

    //变量
    private boolean firstLoad = true;
    /**
     * Set when the intent carried an alarm; it switches the button text to the update label and
     * stops saveAlarm from taking the id of a matching enabled alarm.
     */
    private boolean editingExisting = false;

    /**
     * Day-on flags from Sunday to Saturday, matching positions 0 to 6 of the repeat string;
     * applyRepeat fills them, clicks flip them and buildRepeat reads them back.
     */
    private boolean sunOn;
    private boolean monOn;
    private boolean tueOn;
    private boolean wedOn;
    private boolean thuOn;
    private boolean friOn;
    private boolean satOn;
    int repeatBit1 = 1;
    int repeatBit2 = 1 << 1;
    int repeatBit4 = 1 << 2;
    int repeatBit8 = 1 << 3;
    int repeatBit16 = 1 << 4;
    int repeatBit32 = 1 << 5;
    int repeatBit64 = 1 << 6;
    int repeatBit128 = 1 << 7;
    int repeatNone = 0;
    private TipDialog labelDialog;
    /**
     * Picker indexes; since the options run 00..23 and 00..59 in order, an index equals the hour
     * or minute it shows, and saveAlarm turns them into seconds.
     */
    private int hourValue;
    private int minuteValue;
    private List<String> hourOptions = new ArrayList<>();
    private List<String> minuteOptions = new ArrayList<>();
    private String hourText = "00";
    private String minuteText = "00";
    private int hourMinutes = 0;
    private int minuteParsed = 0;
    int spareOffset = 0;
    private int unusedType = 1;
    /**
     * 0 selects the clock label (stored as CLOCK), 1 the meeting label (stored as MEETING).
     */
    private int labelType = 1;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_alarm_setting);
        ButterKnife.bind(this);
        // Must come before the null test below, which decides between building a new alarm and
        // editing the one passed in.
        readIntent();
        if (alarm == null) {
            // A fresh alarm is enabled, of type 0, with no repeat days (seven zeros) and both time
            // stamps set to now.
            alarm = new Alarm2(DatabaseManager.getInstance().getCurrentUserId(), BoundDeviceManager.getInstance().getDeviceAddress(),
                    "", 0L, 0, true, "0000000", "",
                    "", System.currentTimeMillis(), System.currentTimeMillis(), 0L);

            Calendar calendar = Calendar.getInstance();
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int m = calendar.get(Calendar.MINUTE);
            // Default time is the next whole minute in seconds since midnight: at 14:30 this gives
            // 14*3600 + 31*60 = 52260.
            alarm.setReminderTime(h * 60 * 60 + (m + 1) * 60);
            btnAddTo.setText(R.string.alarmCenter_addTo);
        } else {
            editingExisting = true;
            btnAddTo.setText(R.string.alarmCenter_updateAlarm);
        }
        populateViews();

    }


    /**
     * Unpacks the alarm into the screen: splits the reminder time into hour and minute, maps the
     * stored message to labelType and restores the day toggles. It then fills both pickers with
     * zero-padded options, hooks their change listeners, and shows or hides the label row by
     * device type. Called from onCreate after the alarm is set and the views are bound.
     */
    private void populateViews() {
        // reminder time is stored as seconds since midnight
        hourValue = (int) (alarm.getReminderTime() / 3600);
        int mulHour = hourValue * 3600;
        // Remainder after whole hours, in minutes: 52260 gives hour 14, then (52260 - 50400) / 60
        // = 31.
        minuteValue = (int) ((alarm.getReminderTime() - mulHour) / 60);
        String label = alarm.getMessage();
        // A blank message counts as meeting; any non-blank text other than MEETING, such as the
        // CLOCK that saveAlarm writes, selects the clock label.
        labelType = 1;
        if (!CommonUtils.isBlank(label)) {
            if (label.equals("MEETING")) {
                labelType = 1;
            } else {
                labelType = 0;
            }
        }
        // Styles the bound day buttons, so it relies on ButterKnife.bind having run in onCreate.
        applyRepeat(alarm.getRepeat());
        // Values below 10 get a leading zero, so the minute list reads 00..59 and the hour list
        // 00..23.
        for (int i = 0; i < 60; i++) {
            if (i <= 9) {
                minuteOptions.add(String.valueOf("0" + i));
            } else {
                minuteOptions.add(String.valueOf(i));
            }

        }
        for (int i = 0; i < 24; i++) {
            if (i <= 9) {
                hourOptions.add(String.valueOf("0" + i));
            } else {
                hourOptions.add(String.valueOf(i));
            }
        }
        String[] arrays = new String[hourOptions.size()];
        String[] minuteArrays = new String[minuteOptions.size()];
        tvTitle.setText(getResources().getString(R.string.alarmCenter_alarmClock));
        tvSetup.setText("");

        numPickerMinute.setDisplayedValues(minuteOptions.toArray(minuteArrays));
        numPickerMinute.setMinValue(0);
        numPickerMinute.setMaxValue(minuteArrays.length - 1);
        numPickerMinute.setValue(minuteValue);

        numPickerHour.setDisplayedValues(hourOptions.toArray(arrays));
        numPickerHour.setMaxValue(arrays.length - 1);
        numPickerHour.setMinValue(0);
        numPickerHour.setValue(hourValue);

        // Keeps minuteValue in step with the wheel, which saveAlarm reads; the shown text is also
        // stored and parsed, with a leading zero dropped so 07 parses as 7.
        numPickerMinute.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                String[] texts = numPickerMinute.getDisplayedValues();
                minuteText = texts[newVal];
                minuteValue = newVal;
                if (!minuteText.startsWith("0")) {
                    minuteParsed = Integer.parseInt(minuteText);
                } else {
                    minuteParsed = Integer.parseInt(minuteText.substring(1));
                }
            }
        });

        // Same pattern for the hour wheel; hourMinutes holds the hour times 60, so 09 gives 540.
        numPickerHour.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                String[] texts = numPickerHour.getDisplayedValues();
                hourText = texts[newVal];
                hourValue = newVal;
                if (!hourText.startsWith("0")) {
                    hourMinutes = Integer.parseInt(hourText) * 60;
                } else {
                    hourMinutes = Integer.parseInt(hourText.substring(1)) * 60;
                }
            }
        });

        // labelType 0 shows the clock text and anything else the meeting text; the label dialog
        // later updates both together.
        tvLabel.setText(labelType == 0 ? "Alarm clock" : "Meeting");


        // On these four device types the label row is hidden, so the label keeps the value derived
        // from the stored message.
        if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019_MINI
                || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027F
                || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026P
                || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_M1) {
            rlayLabel.setVisibility(View.GONE);
        } else {
            rlayLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads one char per day from index 0 (Sunday) to 6 (Saturday), treating only '1' as on, and
     * styles each button. Strings shorter than seven chars are ignored, leaving every day off; the
     * string must not be null, since toCharArray would throw.
     */
    private void applyRepeat(String repeat) {
        char[] chars = repeat.toCharArray();
        if (chars.length > 6) {
            sunOn = String.valueOf(chars[0]).equals("1");
            setDayState(sunOn, btnSun);
            monOn = String.valueOf(chars[1]).equals("1");
            setDayState(monOn, btnMon);
            tueOn = String.valueOf(chars[2]).equals("1");
            setDayState(tueOn, btnTue);
            wedOn = String.valueOf(chars[3]).equals("1");
            setDayState(wedOn, btnWed);
            thuOn = String.valueOf(chars[4]).equals("1");
            setDayState(thuOn, btnThu);
            friOn = String.valueOf(chars[5]).equals("1");
            setDayState(friOn, btnFri);
            satOn = String.valueOf(chars[6]).equals("1");
            setDayState(satOn, btnSat);
        }

    }


    /**
     * Single handler for every clickable view, wired by the binding class. Day buttons flip their
     * flag and restyle at once; the flags only reach the alarm when the add button calls
     * saveAlarm.
     */
    @OnClick({R.id.rlay_label, R.id.btn_sun, R.id.btn_mon,
            R.id.btn_tue, R.id.btn_wed, R.id.btn_thu,
            R.id.btn_fri, R.id.btn_sat, R.id.btn_addTo, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlay_label:
                showLabelDialog();
                break;
            case R.id.btn_sun:
                sunOn = !sunOn;
                setDayState(sunOn, btnSun);
                break;
            case R.id.btn_mon:
                monOn = !monOn;
                setDayState(monOn, btnMon);
                break;
            case R.id.btn_tue:
                tueOn = !tueOn;
                setDayState(tueOn, btnTue);
                break;
            case R.id.btn_wed:
                wedOn = !wedOn;
                setDayState(wedOn, btnWed);
                break;
            case R.id.btn_thu:
                thuOn = !thuOn;
                setDayState(thuOn, btnThu);
                break;
            case R.id.btn_fri:
                friOn = !friOn;
                setDayState(friOn, btnFri);
                break;
            case R.id.btn_sat:
                satOn = !satOn;
                setDayState(satOn, btnSat);
                break;
            case R.id.btn_addTo:
                saveAlarm();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Packs the day flags into a seven-char string, Sunday first, in the same layout applyRepeat
     * reads: Monday and Friday on give 0100010.
     */
    private String buildRepeat() {
        StringBuilder repeateStringBuilder = new StringBuilder();
        if (sunOn) {
            repeateStringBuilder.append("1");
        } else {
            repeateStringBuilder.append("0");
        }
        if (monOn) {
            repeateStringBuilder.append("1");
        } else {
            repeateStringBuilder.append("0");
        }
        if (tueOn) {
            repeateStringBuilder.append("1");
        } else {
            repeateStringBuilder.append("0");
        }
        if (wedOn) {
            repeateStringBuilder.append("1");
        } else {
            repeateStringBuilder.append("0");
        }
        if (thuOn) {
            repeateStringBuilder.append("1");
        } else {
            repeateStringBuilder.append("0");
        }
        if (friOn) {
            repeateStringBuilder.append("1");
        } else {
            repeateStringBuilder.append("0");
        }
        if (satOn) {
            repeateStringBuilder.append("1");
        } else {
            repeateStringBuilder.append("0");
        }
        return repeateStringBuilder.toString();
    }


    /**
     * Copies the screen state into the alarm, always enabling it and setting type 0. It then
     * stores it, sends the same object to the watch, shows a success toast and closes the screen.
     */
    private void saveAlarm() {
        alarm.setStatus(true);
        alarm.setRepeat(buildRepeat());
        alarm.setAlarmType(0);
        alarm.setMessage(labelType == 0 ? "CLOCK" : "MEETING");
        // Seconds since midnight from the picker indexes: 7 and 5 give 7*3600 + 5*60 = 25500; the
        // long literals make the sum a long.
        long mul = hourValue * 3600L + minuteValue * 60L;
        alarm.setReminderTime(mul);
        alarm.setUpdateTime(System.currentTimeMillis());
        List<Alarm2> alarmList = DatabaseManager.getInstance().getEnabledAlarms();
        // If an enabled alarm already has the same repeat string and time, a new alarm takes its
        // id, so the save should update that record instead of adding a duplicate. Only the first
        // match is used. An edited alarm keeps its own id.
        for (int i = 0; !editingExisting && i < alarmList.size(); i++) {
            Alarm2 item = alarmList.get(i);
            if (item.getRepeat().equals(alarm.getRepeat()) && item.getReminderTime() == alarm.getReminderTime()) {
                alarm.setAlarmId(item.getAlarmId());
                break;
            }
        }
        DatabaseManager.getInstance().saveAlarm(alarm);
        //将闹钟发送到手表
        WatchManager.getInstance().getDeviceIo().syncAlarms(alarm);
        Toast.makeText(this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
        Log.d("dorlebex1", "saveAlarm: " + alarm);
        finish();
    }


    /**
     * Takes the alarm passed under PrefKeys.KEY_ALARM. A missing extra leaves alarm null, and a
     * failed cast is caught and printed, which also leaves it null, so onCreate then builds a new
     * alarm.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                alarm = (Alarm2) intent.getSerializableExtra(PrefKeys.KEY_ALARM);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Turns a weekday bitmask into a comma list of day numbers 1 to 7, with bit 0 giving 1 and bit
     * 6 giving 7; zero is treated as 127, meaning all seven days. Each test isolates one bit by
     * remainder: for 5, 5 % 2 = 1 adds 1, 5 % 4 = 1 skips 2, and 5 % 8 = 5 adds 3, giving 1,3.
     */
    public static String parseRepeate(int repeat) {
        String str = "";
        if (repeat == 0) {
            repeat = 127;
        }
        if (repeat % 2 == 1) {
            str = str + "1";
        }
        if (repeat % 4 >= 2) {
            if ("".equals(str)) {
                str = str + "2";
            } else {
                str = str + ",2";
            }
        }
        if (repeat % 8 >= 4) {
            if ("".equals(str)) {
                str = str + "3";
            } else {
                str = str + ",3";
            }
        }
        if (repeat % 16 >= 8) {
            if ("".equals(str)) {
                str = str + "4";
            } else {
                str = str + ",4";
            }
        }
        if (repeat % 32 >= 16) {
            if ("".equals(str)) {
                str = str + "5";
            } else {
                str = str + ",5";
            }
        }
        if (repeat % 64 >= 32) {
            if ("".equals(str)) {
                str = str + "6";
            } else {
                str = str + ",6";
            }
        }
        // Day 7 is added only when repeat / 64 is exactly 1, that is for values 64 to 127.
        if (repeat / 64 == 1) {
            if ("".equals(str)) {
                str = str + "7";
            } else {
                str = str + ",7";
            }
        }
        return str;
    }

    /**
     * Shows a toggle as on with a red filled circle and white text, or as off with a white
     * outlined circle and black text.
     */
    private void setDayState(boolean isChecked, NormalButton button) {
        if (isChecked) {
            button.setBackground(getResources().getDrawable(R.drawable.shape_circyle_red_fill));
            if ("com.dorlebex.timex2".contains("timex2")) {
                button.setTextColor(getResources().getColor(R.color.timex_mainWhite));
            }
        } else {
            button.setBackground(getResources().getDrawable(R.drawable.shape_circyle_white_stroke));
            if ("com.dorlebex.timex2".contains("timex2")) {
                button.setTextColor(getResources().getColor(R.color.mainBlack));
            }
        }
    }


    /**
     * Builds the two-choice dialog once and reuses it, replacing its listener on each open. A
     * checked state picks the clock label (labelType 0), otherwise meeting (1), and the row text
     * is updated to match.
     */
    private void showLabelDialog() {
        if (labelDialog == null) {
            labelDialog = new TipDialog(context, R.style.Dialog, "Alarm clock", "Meeting");
        }
        labelDialog.setListener(new StateChangeListener() {
            @Override
            public void onStateChanged(boolean isChecked) {
                labelType = isChecked ? 0 : 1;
                tvLabel.setText(isChecked ? "Alarm clock" : "Meeting");
            }
        });
        labelDialog.show();
    }

}
