/*
 * Shows and edits the sedentary reminder settings: an on/off switch, an hour range and seven
 * repeat-day toggles, all kept in PrefsStore. onCreate binds the views and orders the day buttons
 * Sunday to Saturday, so list index, array index and day agree. onStart subscribes to EventBus and
 * loads the stored values, and onStop unsubscribes. Day taps flip selectedDays and save the whole
 * array, switch changes are saved immediately, and the hour range is edited in
 * SedentaryTimeDefaultDialog, with refreshAlarmTime redrawing the range text. The EmptyMarker
 * event re-reads the switch state from preferences.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary;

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
import com.dorlebex.hitfitpro.common.event.EmptyMarker;
import com.dorlebex.hitfitpro.common.event.NameGetter;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.RefreshAlarmListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Sedentary020Activity extends BaseActivity implements RefreshAlarmListener{

    /**
     * Created on first use by showTimeDialog and reused afterwards.
     */
    SedentaryTimeDefaultDialog timeDialog;

    @BindView(R.id.iv_back)
    ImageView imageViewBack;
    @BindView(R.id.tv_title)
    TextView textViewTitle;
    @BindView(R.id.tv_setup)
    TextView textViewSetup;
    @BindView(R.id.rlay_sedentary_setting)
    RelativeLayout rlaySedentarySetting;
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

    @BindView(R.id.tv_sedentary_setting)
    TextView tvSedentarySetting;
    @BindView(R.id.swbtn_setting)
    SwitchButton swbtnSetting;

    /**
     * Index 0 is Sunday through index 6 for Saturday, matching the indices that toggleDay and
     * loadSettings use.
     */
    private List<Button> dayButtons = new ArrayList<>();
    /**
     * Fallback pattern with every day off; loadSettings clones it when nothing is stored, so later
     * edits never change it.
     */
    private boolean defaultDays[] = new boolean[]{false, false, false, false, false, false, false};
    /**
     * Replaced by the stored array in loadSettings; toggleDay flips and writes back this same
     * array.
     */
    private boolean selectedDays[] = new boolean[]{false, false, false, false, false, false, false};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sedentary020);
        ButterKnife.bind(this);

        textViewTitle.setText(getString(R.string.deviceCenter_sedentarySetting));
        textViewSetup.setVisibility(View.GONE);

        // The order of these adds fixes the index-to-day mapping. loadSettings, called from
        // onStart, relies on this list being filled here first.
        dayButtons.add(btnSun);
        dayButtons.add(btnMon);
        dayButtons.add(btnTue);
        dayButtons.add(btnWed);
        dayButtons.add(btnThu);
        dayButtons.add(btnFri);
        dayButtons.add(btnSat);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so each visible period subscribes exactly once;
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        loadSettings();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, including after the back icon; the toast is shown whether or not
        // anything changed.
        WatchManager.getInstance().getDeviceIo().setObject("");
        Toast.makeText(this,getString(R.string.commonUI_success),Toast.LENGTH_SHORT).show();
        EventBus.getDefault().unregister(this);
    }

    private void showTimeDialog() {
        if (null == timeDialog) {
            // The third argument is this activity in its role as RefreshAlarmListener.
            timeDialog = new SedentaryTimeDefaultDialog(this, R.style.Dialog,this);
        }
        timeDialog.show();
    }

    /**
     * Ids of the nine tappable views. Each day button maps to its index in dayButtons and
     * selectedDays.
     */
    @OnClick({R.id.iv_back, R.id.rlay_sedentary_setting, R.id.btn_sun, R.id.btn_mon, R.id.btn_tue, R.id.btn_wed, R.id.btn_thu, R.id.btn_fri, R.id.btn_sat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlay_sedentary_setting:
                Log.d("devtag0418sedentary", "click");
                showTimeDialog();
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
        }
    }

    /**
     * Flips the day at index num (0 Sunday to 6 Saturday), swapping between the red filled and
     * white outlined circles, then saves the full array. For example, tapping Tuesday with nothing
     * selected sets selectedDays[2] to true and stores an array with only that slot true. A num
     * outside 0 to 6 would throw.
     */
    private void toggleDay(int num){

        if(selectedDays[num]){
            dayButtons.get(num).setBackground(getDrawable(R.drawable.shape_circyle_white_stroke));
            // Build-flavour check, fixed at build time
            if("com.example.brand2".startsWith("com.example.brand")){
                dayButtons.get(num).setTextColor(getResources().getColor(R.color.mainWhite));
            }
            selectedDays[num] = false;
        }else{
            dayButtons.get(num).setBackground(getDrawable(R.drawable.shape_circyle_red_fill));
            if("com.example.brand2".startsWith("com.example.brand")){
                dayButtons.get(num).setTextColor(getResources().getColor(R.color.timex_mainWhite));
            }
            selectedDays[num] = true;
        }
        // Saved on every tap, so leaving the screen needs no separate save step for the days.
        PrefsStore.saveObject(this,PrefKeys.SEDENTARY_REPEAT_DAYS,selectedDays);
    }

    /**
     * Called from each onStart, so returning to the screen redraws the switch, the range and the
     * days from preferences.
     */
    private void loadSettings(){
        boolean isChecked = PrefsStore.getBoolean(this.context, PrefKeys.SEDENTARY_SWITCH, false);
        Log.d("devtag_device_sed","get"+"\t"+isChecked);
        // The stored state is restored before this call attaches the listener; each later toggle
        // writes straight to SEDENTARY_SWITCH.
        swbtnSetting.setChecked(isChecked);
        swbtnSetting.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                PrefsStore.saveBoolean(Sedentary020Activity.this.context, PrefKeys.SEDENTARY_SWITCH, isChecked);
                Log.d("devtag_device_sed","put"+"\t"+isChecked);
            }
        });

        int startHour = PrefsStore.getInt(this.context, PrefKeys.SEDENTARY_START_HOUR, 0);
        // The stored end hour is shown one higher, as the end of that hour. With the defaults 0
        // and 23 the text is formatTime(0)+":"+formatTime(0)+"-"+formatTime(24)+":"+formatTime(0);
        // the minutes are always formatTime(0).
        int endHour = PrefsStore.getInt(this.context,PrefKeys.SEDENTARY_END_HOUR,23)+1;
        String time = DateUtils.formatTime(startHour)+":"+DateUtils.formatTime(0)+"-"+DateUtils.formatTime(endHour)+":"+DateUtils.formatTime(0);

        tvSedentarySetting.setText(time);

        // The cast assumes the value stored under this key is a boolean array, which is what
        // toggleDay writes.
        selectedDays = (boolean[]) PrefsStore.getObject(this,PrefKeys.SEDENTARY_REPEAT_DAYS);
        if(selectedDays == null){
            selectedDays = defaultDays.clone();
        }
        // Only backgrounds are redrawn here; text colours are set only in toggleDay.
        for(int i=0;i<7;i++){
            if(selectedDays[i]){
                dayButtons.get(i).setBackground(getDrawable(R.drawable.shape_circyle_red_fill));
            }else{
                dayButtons.get(i).setBackground(getDrawable(R.drawable.shape_circyle_white_stroke));
            }
        }

    }


    @Override
    public void refreshAlarmTime() {

        int startHour = PrefsStore.getInt(context, PrefKeys.SEDENTARY_START_HOUR, 0);
        int endHour = PrefsStore.getInt(context,PrefKeys.SEDENTARY_END_HOUR,23)+1;
        String time = DateUtils.formatTime(startHour)+":"+DateUtils.formatTime(0)+"-"+DateUtils.formatTime(endHour)+":"+DateUtils.formatTime(0);

        tvSedentarySetting.setText(time);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSedntaryMessage(NameGetter nameGetter){
        // Runs on the main thread for each posted NameGetter and only calls getName on it.
        nameGetter.getName();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSetting(EmptyMarker emptyMarker){

        // Delivery is already on the main thread; posting to the main looper defers the switch
        // refresh until the current message finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean isChecked = PrefsStore.getBoolean(Sedentary020Activity.this.context, PrefKeys.SEDENTARY_SWITCH, false);
                Log.d("devtag_device_sed","updateSetting get"+"\t"+isChecked);
                swbtnSetting.setChecked(isChecked);
            }
        });



    }
}
