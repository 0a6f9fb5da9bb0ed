/*
 * Shows the sedentary reminder settings: a time-window label and seven day toggles, Sunday first.
 * onCreate collects the day buttons in index order, onStart registers with EventBus and repaints
 * the label and buttons from PrefsStore, and onStop unregisters. A day click flips one entry of
 * daySelection, repaints that button and writes the whole array back under SEDENTARY_DAYS. A click
 * on the setting row opens a dialog that is handed this activity as its RefreshAlarmListener, and
 * refreshAlarmTime re-reads the stored window and redraws the label.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.RefreshAlarmListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SedentaryActivity extends BaseActivity implements RefreshAlarmListener {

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

    /**
     * Created on the first click of the setting row and reused on later clicks, so the same dialog
     * instance is shown each time.
     */
    DisturbTimeDialog sedentaryDialog;
    @BindView(R.id.tv_sedentary_setting)
    TextView tvSedentarySetting;


    /**
     * Filled in onCreate in Sunday-to-Saturday order; position i must match daySelection[i] and
     * the index passed to toggleDay.
     */
    private List<Button> dayButtons = new ArrayList<>();

    /**
     * Fallback when nothing is stored yet; refreshDaySelection clones it, so later toggles never
     * change this array itself.
     */
    private boolean[] defaultDaySelection = new boolean[]{false, false, false, false, false, false, false};
    /**
     * Live day flags, index 0 Sunday to 6 Saturday; refreshDaySelection replaces this array with
     * the stored one on every onStart.
     */
    private boolean[] daySelection = new boolean[]{false, false, false, false, false, false, false};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sedentary);
        ButterKnife.bind(this);

        textViewTitle.setText(getString(R.string.deviceCenter_sedentarySetting));
        textViewSetup.setVisibility(View.GONE);

        // The order of these adds fixes the day index that toggleDay and refreshDaySelection use,
        // so Sunday must stay first.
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
        // Registered here and unregistered in onStop so the pair stays balanced across restarts;
        // EventBus rejects a second register of the same subscriber.
        EventBus.getDefault().register(this);
        // Runs on every start, so values saved while the activity was stopped show when it comes
        // back.
        refreshDaySelection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hands the watch manager's device IO an empty string each time the screen stops, before
        // leaving the event bus.
        WatchManager.getInstance().getDeviceIo().setObject("");
        EventBus.getDefault().unregister(this);
    }

    /*
     * 显示久坐提醒dialog
     * */
    private void showSedentaryDialog() {
        if (sedentaryDialog == null) {
            // The activity goes in as the listener argument; it satisfies RefreshAlarmListener
            // through refreshAlarmTime.
            sedentaryDialog = new DisturbTimeDialog(this, R.style.Dialog, this);
        }
        sedentaryDialog.show();
    }


    @OnClick({R.id.iv_back, R.id.btn_sun, R.id.btn_mon, R.id.btn_tue, R.id.btn_wed, R.id.btn_thu, R.id.btn_fri, R.id.btn_sat, R.id.rlay_sedentary_setting})
    public void onViewClicked(View view) {
        // Day buttons map to indices 0 (Sunday) to 6 (Saturday); the setting row opens the time
        // dialog and the back icon closes the screen.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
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
            case R.id.rlay_sedentary_setting:
                Log.d("acme0418sedentary", "click");
                showSedentaryDialog();
                break;
        }
    }

    /**
     * A selected day turns to the white outlined circle with dark text, an unselected one to the
     * red filled circle with white text. The full seven-entry array is saved on each click, e.g.
     * tapping Tuesday with all days off stores index 2 as true and the rest false.
     */
    private void toggleDay(int day) {
        if (daySelection[day]) {
            dayButtons.get(day).setBackground(getDrawable(R.drawable.shape_circyle_white_stroke));
            daySelection[day] = false;
            if ("com.acme.brandx2".contains("brandx2")) {
                dayButtons.get(day).setTextColor(getResources().getColor(R.color.mainBlack));
            }
        } else {
            dayButtons.get(day).setBackground(getDrawable(R.drawable.shape_circyle_red_fill));
            daySelection[day] = true;
            if ("com.acme.brandx2".contains("brandx2")) {
                dayButtons.get(day).setTextColor(getResources().getColor(R.color.timex_mainWhite));
            }
        }
        PrefsStore.saveObject(this, PrefKeys.SEDENTARY_DAYS, daySelection);
    }

    /**
     * Repaints the window label and all seven buttons from PrefsStore.
     */
    private void refreshDaySelection() {

        // Stored values count half-hour steps: the hour is value/2 and the minutes are 30 when the
        // value is odd, so 17 reads 08:30.
        int startMinutes = PrefsStore.getInt(context, PrefKeys.SEDENTARY_START, 0);
        // One is added to the stored end before splitting, so a stored 35 becomes 36 and reads
        // 18:00.
        int endMinutes = PrefsStore.getInt(context, PrefKeys.SEDENTARY_END, 0) + 1;
        String startHour = DateUtils.toTwoDigits(startMinutes / 2);
        String endHour = DateUtils.toTwoDigits(endMinutes / 2);
        String startMin = DateUtils.toTwoDigits(startMinutes % 2 * 30);
        String endMin = DateUtils.toTwoDigits(endMinutes % 2 * 30);
        String s = startHour + ":" + startMin + "-" + endHour + ":" + endMin;

        tvSedentarySetting.setText(s);

        // A missing entry falls back to a clone of the all-false default; the loop below reads
        // exactly seven entries.
        daySelection = (boolean[]) PrefsStore.getObject(this, PrefKeys.SEDENTARY_DAYS);
        if (daySelection == null) {
            daySelection = defaultDaySelection.clone();
        }
        for (int i = 0; i < 7; i++) {
            if (daySelection[i]) {
                dayButtons.get(i).setBackground(getDrawable(R.drawable.shape_circyle_red_fill));
                if ("com.acme.brandx2".contains("brandx2")) {
                    dayButtons.get(i).setTextColor(getResources().getColor(R.color.timex_mainWhite));
                }
            } else {
                dayButtons.get(i).setBackground(getDrawable(R.drawable.shape_circyle_white_stroke));
                if ("com.acme.brandx2".contains("brandx2")) {
                    dayButtons.get(i).setTextColor(getResources().getColor(R.color.mainBlack));
                }
            }
        }
    }

    @Override
    public void refreshAlarmTime() {
        int startMinutes = PrefsStore.getInt(context, PrefKeys.SEDENTARY_START, 0);
        int endMinutes = PrefsStore.getInt(context, PrefKeys.SEDENTARY_END, 0) + 1;
        String startHour = DateUtils.toTwoDigits(startMinutes / 2);
        String endHour = DateUtils.toTwoDigits(endMinutes / 2);
        String startMin = DateUtils.toTwoDigits(startMinutes % 2 * 30);
        String endMin = DateUtils.toTwoDigits(endMinutes % 2 * 30);
        String s = startHour + ":" + startMin + "-" + endHour + ":" + endMin;
        tvSedentarySetting.setText(s);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSedntaryMessage(NameGetter nameGetter) {
        nameGetter.getName();
    }


}
