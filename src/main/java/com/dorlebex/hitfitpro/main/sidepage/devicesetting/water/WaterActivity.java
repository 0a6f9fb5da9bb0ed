/*
 * Shows and edits the drink-water reminder settings. An on/off switch is kept in PrefsStore, seven
 * weekday buttons toggle a boolean array that is saved on each tap, and a label shows the reminder
 * window read from preferences. DeviceManager.isGroupOne picks two things: whether the window is
 * stored as whole hours or as half-hour slots, and which dialog edits it. The dialog gets this
 * activity as its RefreshAlarmListener. onStart registers with EventBus and reloads everything,
 * and onStop unregisters. An EmptyMarker event re-reads only the switch state.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.water;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.dorlebex.hitfitpro.common.event.EmptyMarker;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.RefreshAlarmListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaterActivity extends BaseActivity implements RefreshAlarmListener {

    /**
     * Indexed 0 = Sunday through 6 = Saturday, the same indexes as btnSel and the toggleDay
     * arguments in onViewClicked.
     */
    private List<Button> buttonList = new ArrayList<>();   // 按钮数组
    /**
     * All-false default. It is cloned rather than assigned when nothing is saved, so toggles never
     * change this array.
     */
    private boolean[] btnOri={false,false,false,false,false,false,false};
    /**
     * Current day selection. loadSettings replaces it with the stored array, and toggleDay saves
     * the whole array after each change.
     */
    private   boolean[] btnSel={false,false,false,false,false,false,false};
    /**
     * A new dialog object is created each time showDialog runs, and only one of these two fields
     * is used per device group.
     */
    DrinkWaterSlotDialog timeDia;
    DrinkWaterWindowDialog cycleDia;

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
    @BindView(R.id.swbtn_setting)
    SwitchButton swbtnSetting;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water);
        ButterKnife.bind(this);
        textViewTitle.setText(getString(R.string.deviceCenter_drinkWaterSetting));
        textViewSetup.setVisibility(View.GONE);
        // The order of these adds sets the index-to-day mapping that btnSel and toggleDay rely on.
        buttonList.add(btnSun);
        buttonList.add(btnMon);
        buttonList.add(btnTue);
        buttonList.add(btnWed);
        buttonList.add(btnThu);
        buttonList.add(btnFri);
        buttonList.add(btnSat);
        // false is used when the switch has never been saved.
        boolean switchOn = PrefsStore.getBoolean(context, PrefKeys.DRINK_WATER_ON,false);
        swbtnSetting.setChecked(switchOn);
        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not go through it.
        swbtnSetting.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                PrefsStore.saveBoolean(WaterActivity.this.context,PrefKeys.DRINK_WATER_ON,isChecked);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber is registered twice, so registration is paired
        // with the unregister in onStop.
        EventBus.getDefault().register(this);
        // Reloading on every start picks up window and day values changed while this screen was
        // stopped.
        loadSettings();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSetting(EmptyMarker marker) {
        // The event already arrives on the main thread, and the switch read is posted to the main
        // looper to run after the current message.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean switchOn = PrefsStore.getBoolean(context, PrefKeys.DRINK_WATER_ON,false);
                swbtnSetting.setChecked(switchOn);
            }
        });
    }

    @OnClick({R.id.rlay_drinking_water_setting, R.id.btn_sun, R.id.btn_mon, R.id.btn_tue,
            R.id.btn_wed, R.id.btn_thu, R.id.btn_fri, R.id.btn_sat,R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlay_drinking_water_setting:
                Log.d("vendor0418water","click");
                showDialog();
                break;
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
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Flips one day. When it was on, the button gets the white-stroke drawable and black text and
     * the entry becomes false. Otherwise it gets the red-fill drawable and white text and becomes
     * true. For example, tapping Monday while btnSel[1] is false gives a red button and btnSel[1]
     * == true.
     */
    private void toggleDay(int idx) {
        if(btnSel[idx]==true) {
            buttonList.get(idx).setBackground(getDrawable(R.drawable.shape_circyle_white_stroke));
            btnSel[idx]=false;
            if("com.vendor.client2".contains("client2")){
                buttonList.get(idx).setTextColor(getResources().getColor(R.color.mainBlack));
            }
        }
        else {
            buttonList.get(idx).setBackground(getDrawable(R.drawable.shape_circyle_red_fill));
            btnSel[idx]=true;
            if("com.vendor.client2".contains("client2")){
                buttonList.get(idx).setTextColor(getResources().getColor(R.color.timex_mainWhite));
            }
        }
        // The whole seven-entry array is stored under one key, and loadSettings reads it back.
        PrefsStore.saveObject(this, PrefKeys.DRINK_WATER_DAYS,btnSel);
    }

    private void loadSettings() {
        String time = null;
        if(DeviceManager.getInstance().isGroupOne()) {
            // Hour mode reads start and end hours with defaults 0 and 23. The end is shown as
            // endHour + 1, so the defaults show hour 0 to hour 24 and the label covers the whole
            // last hour.
            int startTime = PrefsStore.getInt(context, PrefKeys.DRINK_WATER_START_HOUR, 0);
            int endTime = PrefsStore.getInt(context, PrefKeys.DRINK_WATER_END_HOUR, 23);
            time = DateUtils.toTwoDigits(startTime) + ":" + DateUtils.toTwoDigits(0) + "-" + DateUtils.toTwoDigits(endTime+1) + ":" + DateUtils.toTwoDigits(0);
        }else{
            // Slot mode counts half hours, so the hour is slot / 2 and the minute is (slot % 2) *
            // 30. The stored end slot plus one gives that slot's end time. For example, start 17
            // shows 08:30, and a stored end of 35 becomes 36, which shows 18:00. The defaults 0
            // and 0 give 00:00-00:30.
            int startTime= PrefsStore.getInt(context, PrefKeys.DRINK_WATER_START_SLOT,0);
            int endTime = PrefsStore.getInt(context, PrefKeys.DRINK_WATER_END_SLOT,0)+1;
            time=DateUtils.toTwoDigits(startTime/2)+":"+DateUtils.toTwoDigits((startTime%2)*30)+"-"+DateUtils.toTwoDigits(endTime/2)+":"+DateUtils.toTwoDigits((endTime%2)*30);
        }
        tvDrinkingWaterSetting.setText(time);

        // getObject gives null when nothing was saved, and that null case falls back to a copy of
        // btnOri.
        btnSel=(boolean[]) PrefsStore.getObject(this, PrefKeys.DRINK_WATER_DAYS);
        if(btnSel ==null) {
            btnSel =btnOri.clone();
        }
        // The loop expects seven entries, matching the stored array written by toggleDay and the
        // seven buttons.
        for (int i = 0; i < 7; i++) {
            if (btnSel[i] ==true) {
                buttonList.get(i).setBackground(getDrawable(R.drawable.shape_circyle_red_fill));
                if("com.vendor.client2".contains("client2")){
                    buttonList.get(i).setTextColor(getResources().getColor(R.color.timex_mainWhite));
                }
            } else {
                buttonList.get(i).setBackground(getDrawable(R.drawable.shape_circyle_white_stroke));
                if("com.vendor.client2".contains("client2")){
                    buttonList.get(i).setTextColor(getResources().getColor(R.color.mainBlack));
                }
            }
        }
    }

    private void showDialog() {
        Log.d("vendor0418device","water");
        if(DeviceManager.getInstance().isGroupOne()) {
            // The activity is passed as the listener so the dialog can call refreshAlarmTime.
            cycleDia = new DrinkWaterWindowDialog(this, R.style.Dialog, this);
            cycleDia.show();
        }
        else {
            timeDia = new DrinkWaterSlotDialog(this, R.style.Dialog, this);
            timeDia.show();
        }
    }

    @Override
    public void refreshAlarmTime() {
        String time = null;
        if(DeviceManager.getInstance().isGroupOne()) {
            int startTime = PrefsStore.getInt(context, PrefKeys.DRINK_WATER_START_HOUR, 0);
            int endTime = PrefsStore.getInt(context, PrefKeys.DRINK_WATER_END_HOUR, 23);
            time = DateUtils.toTwoDigits(startTime) + ":" + DateUtils.toTwoDigits(0) + "-" + DateUtils.toTwoDigits(endTime+1) + ":" + DateUtils.toTwoDigits(0);
        }else{
            boolean open = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.DRINK_WATER_ON,false);
            int startTime= PrefsStore.getInt(context, PrefKeys.DRINK_WATER_START_SLOT,0);
            int endTime = PrefsStore.getInt(context, PrefKeys.DRINK_WATER_END_SLOT,0)+1;
            time=DateUtils.toTwoDigits(startTime/2)+":"+DateUtils.toTwoDigits((startTime%2)*30)+"-"+DateUtils.toTwoDigits(endTime/2)+":"+DateUtils.toTwoDigits((endTime%2)*30);
        }
        tvDrinkingWaterSetting.setText(time);
    }


    @Override
    protected void onDestroy() {
        // Each time the activity is destroyed, the device IO connection is opened and a success
        // toast is shown, whatever was changed.
        WatchManager.getInstance().getDeviceIo().openConnection();
        Toast.makeText(this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
        super.onDestroy();
    }
}
