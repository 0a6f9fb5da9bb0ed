/*
 * An activity for the drink-water reminder settings: an on/off switch, a reminder interval, a time
 * window and the days of the week. onCreate binds the views, collects the seven day buttons from
 * Sunday to Saturday, and wires switches that write DRINK_WATER_OPEN straight to prefs. onStart
 * calls loadSettings, which fills the window label, the interval text and the day buttons from
 * prefs. Tapping a day flips its flag and saves the whole array at once. The window and interval
 * rows open dialogs that receive this activity as their RefreshAlarmListener, and refreshAlarmTime
 * redraws both labels from prefs.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.water;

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
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.RefreshAlarmListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 饮水提醒设置
 */
public class Water019MiniActivity extends BaseActivity implements RefreshAlarmListener {

    @BindView(R.id.iv_back)
    ImageView imageViewBack;
    @BindView(R.id.tv_title)
    TextView textViewTitle;
    @BindView(R.id.tv_setup)
    TextView textViewSetup;
    @BindView(R.id.rlay_drinking_water_setting)
    RelativeLayout rlayDrinkWater;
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
    @BindView(R.id.tv_drinking_water_setting)
    TextView tvDrinkingWaterSetting;

    /**
     * These views are found by id in onCreate rather than bound by ButterKnife.
     */
    RelativeLayout sedentarySwitchLayout, frequencyLayout;
    DrinkWaterFrequencyDialog frequencyDialog;
    TextView sedentaryFrequencyText;
    SwitchButton closeAlarmSwitch;

    SwitchButton settingSwitch;
    @BindView(R.id.rl_water_save)
    RelativeLayout rlSave;
    /**
     * Day buttons are kept in the same order as selectedArray, with index 0 for Sunday.
     */
    private List<Button> list = new ArrayList<>();
    /**
     * An all-false template. It is cloned when nothing is saved, so later toggles never change the
     * template itself.
     */
    private boolean[] defaultArray = new boolean[]{false, false, false, false, false, false, false};
    private boolean[] selectedArray = new boolean[]{false, false, false, false, false, false, false};


    DrinkWaterHourDialog sedentaryDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water);
        ButterKnife.bind(this);
        textViewTitle.setText(R.string.deviceCenter_drinkWaterSetting);
        textViewSetup.setVisibility(View.GONE);

        // The order of these adds must match the indices passed to toggleDay and used in
        // loadSettings.
        list.add(btnSun);
        list.add(btnMon);
        list.add(btnTue);
        list.add(btnWed);
        list.add(btnThu);
        list.add(btnFri);
        list.add(btnSat);

        // Finds the extra on/off switch and the interval row, and makes the interval row open the
        // frequency dialog.
        if ("com.acme.brandx2".contains("brandx")) {
            closeAlarmSwitch = findViewById(R.id.swbtn_closeAlarm);
            sedentarySwitchLayout = findViewById(R.id.rlay_sedentary_switch_setting);
            frequencyLayout = findViewById(R.id.rlay_sedentary_frequency_setting);
            sedentaryFrequencyText = findViewById(R.id.tv_sedentary_frequency_setting);
            closeAlarmSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton v, boolean isChecked) {
                    // The flag is saved on every toggle, without waiting for Save.
                    PrefsStore.saveBoolean(context, PrefKeys.DRINK_WATER_OPEN, isChecked);

                }
            });
            frequencyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFrequencyDialog();
                }
            });
        } else {
            settingSwitch = (SwitchButton) findViewById(R.id.swbtn_setting);
            boolean enabled = PrefsStore.getBoolean(context, PrefKeys.DRINK_WATER_OPEN, false);
            settingSwitch.setChecked(enabled);
            settingSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton v, boolean isChecked) {
                    PrefsStore.saveBoolean(context, PrefKeys.DRINK_WATER_OPEN, isChecked);

                }
            });
        }

    }

    private void showFrequencyDialog() {
        // The frequency dialog is created once and reused on later taps.
        if (frequencyDialog == null) {
            frequencyDialog = new DrinkWaterFrequencyDialog(this, R.style.Dialog, this);
        }
        frequencyDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Settings are reloaded each time the activity becomes visible, so the labels follow any
        // values saved while it was in the background.
        loadSettings();
    }


    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.iv_back, R.id.btn_sun, R.id.btn_mon, R.id.btn_tue, R.id.btn_wed, R.id.btn_thu, R.id.btn_fri, R.id.btn_sat, R.id.rl_water_save, R.id.rlay_drinking_water_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sun:
                // The day index runs from 0 for Sunday to 6 for Saturday.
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
            case R.id.rl_water_save:
                    // Save only opens the device connection, shows a toast and closes, because the
                    // days and the switch were already saved as they changed.
                    WatchManager.getInstance().getDeviceIo().openConnection();
                    Toast.makeText(this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
                    finish();
                break;
            case R.id.rlay_drinking_water_setting:
                //饮水提醒设置
                Log.d("acme0418water", "click");
                showSedentaryDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Flips the flag for one day and swaps its background: red fill means selected and white
     * outline means not selected. The text colour changes to match.
     */
    private void toggleDay(int index) {
        if (selectedArray[index]) {
            list.get(index).setBackground(getDrawable(R.drawable.shape_circyle_white_stroke));
            selectedArray[index] = false;
            if ("com.acme.brandx2".contains("brandx2")) {
                list.get(index).setTextColor(getResources().getColor(R.color.mainBlack));
            }
        } else {
            list.get(index).setBackground(getDrawable(R.drawable.shape_circyle_red_fill));
            selectedArray[index] = true;
            if ("com.acme.brandx2".contains("brandx2")) {
                list.get(index).setTextColor(getResources().getColor(R.color.timex_mainWhite));
            }
        }
        // The whole seven-element array is stored as one object after each tap.
        PrefsStore.saveObject(this, PrefKeys.DRINK_WATER_WEEK_DAYS, selectedArray);

    }

    private void loadSettings() {
        if ("com.acme.brandx2".contains("brandx2")) {
            closeAlarmSwitch.setChecked(PrefsStore.getBoolean(context, PrefKeys.DRINK_WATER_OPEN, false));
            // The interval defaults to 30 minutes when nothing is saved.
            sedentaryFrequencyText.setText(String.valueOf(PrefsStore.getInt(context, PrefKeys.DRINK_WATER_FREQUENCY, 30)+" min"));
        }
        int start = PrefsStore.getInt(context, PrefKeys.DRINK_WATER_START_INDEX, 0);
        // The end index is shifted by two half-hours here. For example, start 16 gives 08:00, and
        // a stored end of 20 becomes 22, which gives 11:00, so the label is "08:00-11:00".
        int end = PrefsStore.getInt(context, PrefKeys.DRINK_WATER_END_INDEX, 0) + 2;
        String startHStr = DateUtils.formatTwoDigits(start/2);
        int startMinute = start%2*30;
        String startMStr = DateUtils.formatTwoDigits(startMinute);
        String endHStr = DateUtils.formatTwoDigits(end/2);
        int endMinute = end%2*30;
        String endMStr = DateUtils.formatTwoDigits(endMinute);
        String finalStr = startHStr+":"+startMStr+"-"+endHStr+":"+endMStr;
        tvDrinkingWaterSetting.setText(finalStr);
        // Reads back the array saved by toggleDay; the result is null when nothing has been saved
        // yet.
        selectedArray = (boolean[]) PrefsStore.getObject(this, PrefKeys.DRINK_WATER_WEEK_DAYS);
        if (selectedArray == null) {
            selectedArray = defaultArray.clone();
        }
        // Paints each of the seven buttons from its flag, using the same styles as toggleDay.
        for (int i = 0; i < 7; i++) {
            if (selectedArray[i]) {
                list.get(i).setBackground(getDrawable(R.drawable.shape_circyle_red_fill));
                if ("com.acme.brandx2".contains("brandx2")) {
                    list.get(i).setTextColor(getResources().getColor(R.color.timex_mainWhite));
                }
            } else {
                list.get(i).setBackground(getDrawable(R.drawable.shape_circyle_white_stroke));
                if ("com.acme.brandx2".contains("brandx2")) {
                    list.get(i).setTextColor(getResources().getColor(R.color.mainBlack));
                }
            }
        }
    }


    // 饮水提醒设置的时间dialog
    private void showSedentaryDialog() {
            Log.d("acme0418device", "water");
            // A new hour dialog is built on every tap, unlike the frequency dialog, which is
            // reused.
            sedentaryDialog = new DrinkWaterHourDialog(this, R.style.Dialog, this);

            sedentaryDialog.show();

    }

    @Override
    public void refreshAlarmTime() {
        boolean isOpen = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.DRINK_WATER_OPEN, true);

        int start = PrefsStore.getInt(context, PrefKeys.DRINK_WATER_START_INDEX, 0);
        //单位为半小时、从0开始递增
        int end = PrefsStore.getInt(context, PrefKeys.DRINK_WATER_END_INDEX, 0) + 2;
        String hStartStr = DateUtils.formatTwoDigits(start/2);
        int minuteStart = start%2*30;
        String minuteStartStr = DateUtils.formatTwoDigits(minuteStart);
        String hEndStr = DateUtils.formatTwoDigits(end/2);
        int minuteEnd = end%2*30;
        String minuteEndStr = DateUtils.formatTwoDigits(minuteEnd);
        String timeZone = hStartStr + ":" + minuteStartStr+"-"+hEndStr+":"+minuteEndStr;

        tvDrinkingWaterSetting.setText(timeZone);
        if ("com.acme.brandx2".contains("brandx2")) {
            // Redraws the interval text from the saved frequency, which defaults to 30 minutes.
            int sedentaryTime = PrefsStore.getInt(context, PrefKeys.DRINK_WATER_FREQUENCY, 30);
            sedentaryFrequencyText.setText(sedentaryTime + " min");
        }

    }

    @Override
    protected void onDestroy() {
        if (!"com.acme.brandx2".contains("brandx2")) {
            WatchManager.getInstance().getDeviceIo().openConnection();
            int success = R.string.commonUI_success;
            Toast.makeText(this, getString(success), Toast.LENGTH_SHORT).show();
        }
        super.onDestroy();
    }
}
