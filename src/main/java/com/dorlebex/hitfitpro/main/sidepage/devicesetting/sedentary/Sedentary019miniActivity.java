/*
 * Screen for the sedentary reminder: an on/off switch, a reminder frequency, a daily time range
 * and the weekdays it repeats on. The settings live in PrefsStore under PrefKeys entries. The
 * switch and each weekday tap are written as soon as they change. The time range and frequency
 * rows open SedentaryTimeDialog and SedentaryFrequencyDialog. Both dialogs get this activity as
 * their RefreshAlarmListener, and refreshAlarmTime re-reads the stored values to redraw the text.
 * onStart reloads everything from storage and registers with EventBus, and onStop unregisters. The
 * save button closes the screen only when the reminder is off or at least one weekday is selected;
 * otherwise it shows a prompt.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.event.NameGetter;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.ConfirmDialog;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.RefreshAlarmListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 久坐提醒
 */
public class Sedentary019miniActivity extends BaseActivity implements RefreshAlarmListener {

    @BindView(R.id.rl_sedentary_save)
    RelativeLayout rlSave;
    @BindView(R.id.rlay_sedentary_setting)
    RelativeLayout rlaySedentarySetting;
    @BindView(R.id.tv_sedentary_setting)
    TextView tvSedentarySetting;

    @BindView(R.id.iv_back)
    ImageView imageViewBack;
    @BindView(R.id.tv_title)
    TextView textViewTitle;
    @BindView(R.id.tv_setup)
    TextView textViewSetup;


    @BindView(R.id.btn_sun)
    Button btnSun;
    @BindView(R.id.btn_mon)
    Button btnMon;
    @BindView(R.id.btn_tue)
    Button btnTue;
    @BindView(R.id.btn_wed)
    Button btnWed;
    @BindView(R.id.btn_thu)
    Button btnThu;
    @BindView(R.id.btn_fri)
    Button btnFri;
    @BindView(R.id.btn_sat)
    Button btnSat;
    /**
     * Filled in onCreate in Sunday-to-Saturday order, so a button's list index matches its slot in
     * selectedDays and the toggleDay argument.
     */
    private List<Button> dayButtons = new ArrayList<>();
    /**
     * All-false template used when no repeat days are stored; refreshSavedState copies it rather
     * than sharing it.
     */
    private boolean[] defaultDays = new boolean[]{false, false, false, false, false, false, false};
    /**
     * Repeat flags, indexes 0 (Sunday) through 6 (Saturday). refreshSavedState replaces this array
     * in onStart with the stored or default one.
     */
    private boolean[] selectedDays = new boolean[]{false, false, false, false, false, false, false};
    private ConfirmDialog fillDataDialog;
    // 关闭（打开）久坐提醒
    private SwitchButton settingSwitch;
    SedentaryTimeDialog timeRangeDialog;
    // 久坐提醒次设置
    RelativeLayout switchSettingLayout;
    RelativeLayout frequencySettingLayout;
    SwitchButton alarmSwitch;
    TextView frequencyText;
    SedentaryFrequencyDialog frequencyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sedentary);
        ButterKnife.bind(this);
        textViewTitle.setText(getString(R.string.deviceCenter_sedentarySetting));
        textViewSetup.setVisibility(View.GONE);
        dayButtons.add(btnSun);
        dayButtons.add(btnMon);
        dayButtons.add(btnTue);
        dayButtons.add(btnWed);
        dayButtons.add(btnThu);
        dayButtons.add(btnFri);
        dayButtons.add(btnSat);

        // The literal here contains "timex", so this branch finds the alarm switch, frequency row
        // and frequency text. refreshSavedState, refreshAlarmTime and the save handler read these
        // views later.
        if ("com.dorlebex.timex2".contains("timex")) {
            // 初始化久坐提醒设置布局
            // 关闭（打开）久坐提醒
            alarmSwitch = (SwitchButton) findViewById(R.id.swbtn_closeAlarm);
            switchSettingLayout = (RelativeLayout) findViewById(R.id.rlay_sedentary_switch_setting);
            frequencySettingLayout = (RelativeLayout) findViewById(R.id.rlay_sedentary_frequency_setting);
            frequencyText = (TextView) findViewById(R.id.tv_sedentary_frequency_setting);
            alarmSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    // Each flip of the switch is saved under SEDENTARY_SWITCH straight away, with
                    // a success toast. The save button only reads the switch's current state.
                    Toast.makeText(context, context.getResources().getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
                    PrefsStore.saveBoolean(context, PrefKeys.SEDENTARY_SWITCH, isChecked);
                }
            });
            frequencySettingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFrequencyDialog();
                }
            });
        } else {
            settingSwitch = (SwitchButton) findViewById(R.id.swbtn_setting);
            settingSwitch.setChecked(PrefsStore.getBoolean(context, PrefKeys.SEDENTARY_SWITCH, false));
            settingSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    Toast.makeText(context, context.getResources().getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
                    PrefsStore.saveBoolean(context, PrefKeys.SEDENTARY_SWITCH, isChecked);
                }
            });
        }
    }

    private void showFrequencyDialog() {
        // Built once on first use and then shown again. The time range dialog, by contrast, is
        // rebuilt on every tap.
        if (null == frequencyDialog){
            frequencyDialog = new SedentaryFrequencyDialog(this, R.style.Dialog, this);
        }
        frequencyDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration in onStart is paired with unregistration in onStop, so events arrive only
        // while the screen is started. refreshSavedState runs on every start, including a return
        // from another screen.
        EventBus.getDefault().register(this);
        refreshSavedState();
    }


    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void showTimeRangeDialog(){
        timeRangeDialog = new SedentaryTimeDialog(this, R.style.Dialog, Sedentary019miniActivity.this);
        timeRangeDialog.show();
    }

    @OnClick({R.id.btn_sun, R.id.btn_mon, R.id.btn_fri, R.id.btn_sat, R.id.btn_thu, R.id.btn_tue, R.id.btn_wed, R.id.rl_sedentary_save, R.id.iv_back, R.id.rlay_sedentary_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sun:
                toggleDay(0);
                break;
            case R.id.btn_mon:
                toggleDay(1);
                break;
            case R.id.btn_tue:
                toggleDay(2);
                break;
            case R.id.btn_wed:
                toggleDay(3);
                break;
            case R.id.btn_thu:
                toggleDay(4);
                break;
            case R.id.btn_fri:
                toggleDay(5);
                break;
            case R.id.btn_sat:
                toggleDay(6);
                break;
            case R.id.rlay_sedentary_setting:
                Log.d("watchapp0418sedentary", "click");
                showTimeRangeDialog();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_sedentary_save:
                // This device IO call runs on every save tap, before the switch is checked and
                // whether or not the screen then closes.
                WatchManager.getInstance().getDeviceIo().setObject("");
                if (alarmSwitch.isChecked()) {
                    boolean hasDays = false;
                    // On the first selected day found, the handler shows a toast, calls finish and
                    // stops the loop. finish only schedules the close, so hasDays must be set to
                    // keep the prompt below from showing.
                    for (int i = 0; i < selectedDays.length; i++) {
                        if (selectedDays[i]) {
                            Toast.makeText(this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
                            finish();
                            hasDays = true;
                            break;
                        }
                    }
                    if (!hasDays) {
                        // The prompt is created once and reused. Its confirm listener is set again
                        // on each show and only hides the dialog.
                        if (null == fillDataDialog) {
                            fillDataDialog = new ConfirmDialog(this);
                        }
                        fillDataDialog.setMessage(getString(R.string.alarm_fill_all_data));
                        fillDataDialog.show();
                        fillDataDialog.setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fillDataDialog.hide();
                            }
                        });
                    }
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Flips one day and swaps its button between the red-filled and white-outlined look, with
     * matching text colour. It then saves the whole array under SEDENTARY_REPEAT_DAYS, so every
     * tap is persisted with no need to press save.
     */
    private void toggleDay(int day) {
        if (selectedDays[day]) {
            dayButtons.get(day).setBackground(getDrawable(R.drawable.shape_circyle_white_stroke));
            selectedDays[day] = false;
            if ("com.dorlebex.timex2".contains("timex2")) {
                dayButtons.get(day).setTextColor(getResources().getColor(R.color.mainBlack));
            }
        } else {
            dayButtons.get(day).setBackground(getDrawable(R.drawable.shape_circyle_red_fill));
            selectedDays[day] = true;
            if ("com.dorlebex.timex2".contains("timex2")) {
                dayButtons.get(day).setTextColor(getResources().getColor(R.color.timex_mainWhite));
            }
        }
        PrefsStore.saveObject(this, PrefKeys.SEDENTARY_REPEAT_DAYS, selectedDays);
    }

    /**
     * Redraws the screen from stored preferences. It relies on onCreate having already found
     * alarmSwitch and frequencyText. When no frequency is stored, 30 is shown as "30 min".
     */
    private void refreshSavedState() {
        if ("com.dorlebex.timex2".contains("timex2")) {
            // 初始化开关及频率设置的界面更新
            alarmSwitch.setChecked(PrefsStore.getBoolean(context, PrefKeys.SEDENTARY_SWITCH, false));
            frequencyText.setText(String.valueOf(PrefsStore.getInt(context, PrefKeys.SEDENTARY_FREQUENCY, 30) + " min"));
        }
        // 初始化久坐时间段（以半小时为单位存储）
        int from = PrefsStore.getInt(context, PrefKeys.SEDENTARY_START, 0);
        // Both ends are stored as half-hour slots, and the end slot is shown one hour later. For
        // example, start 3 and end 5 give from = 3 and to = 7, and the text reads 1 and 30 for the
        // start and 3 and 30 for the end, each part padded by DateUtils.padZero.
        int to = PrefsStore.getInt(context, PrefKeys.SEDENTARY_END, 0) + 2;
        String time = DateUtils.padZero(from / 2) + ":" + DateUtils.padZero((from % 2) * 30) +
                "-" + DateUtils.padZero(to / 2) + ":" + DateUtils.padZero((to % 2) * 30);
        tvSedentarySetting.setText(time);
        // 初始化星期重复
        selectedDays = (boolean[]) PrefsStore.getObject(this, PrefKeys.SEDENTARY_REPEAT_DAYS);
        if (selectedDays == null) {
            selectedDays = defaultDays.clone();
        }
        for (int i = 0; i < 7; i++) {
            if (selectedDays[i]) {
                dayButtons.get(i).setBackground(getDrawable(R.drawable.shape_circyle_red_fill));
                if ("com.dorlebex.timex2".contains("timex2")) {
                    dayButtons.get(i).setTextColor(getResources().getColor(R.color.timex_mainWhite));
                }
            } else {
                dayButtons.get(i).setBackground(getDrawable(R.drawable.shape_circyle_white_stroke));
                if ("com.dorlebex.timex2".contains("timex2")) {
                    dayButtons.get(i).setTextColor(getResources().getColor(R.color.mainBlack));
                }
            }
        }
    }

    /**
     * Called back by the time range and frequency dialogs. It rebuilds the range text the same way
     * refreshSavedState does and updates the frequency label, but leaves the day buttons and the
     * switch untouched.
     */
    @Override
    public void refreshAlarmTime() {
        // 更新页面数据
        int from = PrefsStore.getInt(context, PrefKeys.SEDENTARY_START, 0);
        int to = PrefsStore.getInt(context, PrefKeys.SEDENTARY_END, 0) + 2;
        String time = DateUtils.padZero(from / 2) + ":" + DateUtils.padZero((from % 2) * 30) +
                "-" + DateUtils.padZero(to / 2) + ":" + DateUtils.padZero((to % 2) * 30);
        tvSedentarySetting.setText(time);
        if ("com.dorlebex.timex2".contains("timex2")) {
            frequencyText.setText(String.valueOf(PrefsStore.getInt(context, PrefKeys.SEDENTARY_FREQUENCY, 30) + " min"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSedntaryMessage(NameGetter data) {
        data.getName();
    }

    @Override
    protected void onDestroy() {
        if (!"com.dorlebex.timex2".contains("timex2")) {
            WatchManager.getInstance().getDeviceIo().setObject("");
            Toast.makeText(this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
        }
        super.onDestroy();
    }
}
