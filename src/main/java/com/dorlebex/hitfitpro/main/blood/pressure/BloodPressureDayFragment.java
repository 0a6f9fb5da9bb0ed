/*
 * Shows one day of blood-pressure readings as a chart, a list and two averages, lets the user step
 * back and forward by day, and starts or stops a measurement on the bound device. Changing the day
 * sets currentDate, updates the label and calls loadRecords, which queries the database on a new
 * thread and hands the result to a main-looper Handler that refreshes the adapter, chart and
 * averages. A measurement is toggled by click, stopped by a 60-second timeout, or ended by a
 * BloodEvent received through EventBus, which also saves the reading and reloads today's data.
 */
package com.dorlebex.hitfitpro.main.blood.pressure;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Device;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.main.blood.BloodPressureOxygenActivity;
import com.dorlebex.hitfitpro.main.blood.event.BloodEvent;
import com.neoon.blesdk.encapsulation.ble.SNBLEManager;
import com.neoon.blesdk.encapsulation.cmd.SNCMD;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BloodPressureDayFragment extends Fragment{
    @BindView(R.id.btn_pre)
    ImageView btnPre;
    @BindView(R.id.week_start_date)
    TextView weekStartDate;
    @BindView(R.id.btn_select_date)
    LinearLayout btnSelectDate;
    @BindView(R.id.btn_next)
    ImageView btnNext;
    @BindView(R.id.layout_date)
    LinearLayout layoutDate;
    @BindView(R.id.pressure_view)
    PressureViewDay pressureView;
    @BindView(R.id.avg_sbp)
    NormalTextViewHal avgSbp;
    @BindView(R.id.avg_dbp)
    NormalTextViewHal avgDbp;
    @BindView(R.id.blood_list)
    ListView bloodList;
    @BindView(R.id.btn_start)
    NormalButton btnStart;
    @BindView(R.id.tv_heart_start)
    TextView tvHeartStart;
    @BindView(R.id.start_layout)
    RelativeLayout startLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView to null the bound
     * views.
     */
    Unbinder unbinder;

    BloodPressureDayAdapter adapter;
    /**
     * Toggled on each start click and reset to false by the timeout and by a finished-measurement
     * event.
     */
    boolean measuring;
    /**
     * The same list instance is handed to the adapter, so the Handler must clear and refill it
     * rather than replace it.
     */
    List<Device> records = new ArrayList<>();
    /**
     * The day being shown, as a yyyy-MM-dd string; loadRecords reads it on its worker thread.
     */
    String currentDate;

    /**
     * Returns the list itself when it has seven or fewer items, otherwise a new list of the first
     * seven; with ten records, items 0 to 6 are kept.
     */
    private  List<Device> limitToSeven(List<Device> list) {
        List<Device> limitedList = new ArrayList<>();
        if (list.size() > 7) {
            for (int i = 0; i < 7; i++) {
                limitedList.add(list.get(i));
            }
            return limitedList;
        } else {
            return list;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blood_pressure_day_fragment, null);
        unbinder = ButterKnife.bind(this, view);
        // The check keeps a recreated view from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // For the DEVICE_026 type the measure-start area is hidden, so that device offers no
        // manual start here.
        if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026){
            startLayout.setVisibility(View.GONE);
        }else {
            startLayout.setVisibility(View.VISIBLE);
        }
        initView();
        return view;
    }

    private void initView() {
        // The view always opens on today, so there is no later day to step to.
        btnNext.setEnabled(false);
        // A new adapter over the shared records list replaces any earlier one, since initView also
        // runs again after a finished measurement.
        adapter = new BloodPressureDayAdapter(getContext(), records);
        bloodList.setAdapter(adapter);
        currentDate = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        updateWeekLabel();
        loadRecords();
    }

    private void updateWeekLabel() {
        // Field 1 minus one indexes the month-name array, so it must be 1-based, and field 2
        // follows it after a space.
        String start = getResources().getStringArray(R.array.month_full_first_cap)[DateUtils.getDateField(currentDate, 1) - 1] + " " + DateUtils.getDateField(currentDate, 2);
        // Guarded because a measurement event can call this after the views were unbound.
        if (weekStartDate != null) {
            weekStartDate.setText(start);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timeout is removed before unbinding, since running it afterwards would call
        // setMeasuring with btnStart already null.
        handler.removeCallbacks(timeoutRunnable);
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    @OnClick({R.id.btn_start, R.id.start_layout,R.id.btn_pre, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pre:
                currentDate = DateUtils.previousDay(currentDate);
                updateWeekLabel();
                // Stepping back from any day always leaves a later day, so next is enabled before
                // its icon is refreshed.
                btnNext.setEnabled(true);
                updateNextButton();
                loadRecords();
                break;
            case R.id.btn_next:
                currentDate = DateUtils.nextDay(currentDate);
                updateWeekLabel();
                if (currentDate.equals(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"))) {
                    // 如果是今天，禁用下一步按钮
                    btnNext.setEnabled(false);
                }
                updateNextButton();
                loadRecords();
                break;

            case R.id.btn_start:
            case R.id.start_layout:
                // The flag is flipped before use, so the first click sends start (true) and the
                // next sends stop (false).
                measuring = !measuring;
                setMeasuring(measuring);
                break;
        }
    }

    /**
     * Runs on the main thread because it is built on the main Looper, so the worker thread in
     * loadRecords can post results here and the views are touched only on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only messages carrying a list are handled; loadRecords is the one sender in this
            // class.
            if (msg.obj instanceof List) {
                List<Device> list = (List<Device>) msg.obj;
                records.clear();
                records.addAll(list);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (pressureView != null) {
                    // The list height follows the full record count, while the chart gets at most
                    // seven; list is reassigned here, so the averages below use the same limited
                    // items as the chart.
                    setListHeight(list.size());
                    list = limitToSeven(list);
                    pressureView.setData(list);
                    scrollView.requestLayout();
                }
                int dbp = 0;
                int sbp = 0;
                // Each value is split as in the adapter, with ps[1] summed as the systolic average
                // and ps[0] as the diastolic.
                for (Device plus : list) {
                    String[] ps = plus.getValue().split(",");
                    sbp += Integer.parseInt(ps[1]);
                    dbp += Integer.parseInt(ps[0]);
                }
                // Without records both sums stay 0 and are shown as 0, and the division is
                // skipped; with "118,76" and "131,80" the averages are (76+80)/2 = 78 and
                // (118+131)/2 = 124 using integer division.
                if (list.size() > 0){
                    dbp =dbp / list.size();
                    sbp = sbp / list.size();
                }
                if (avgSbp != null){
                    avgSbp.setText(String.valueOf(sbp));
                }
                if (avgDbp != null){
                    avgDbp.setText(String.valueOf(dbp));
                }
            }
        }
    };

    /**
     * Fires 60000 ms after a start unless setMeasuring(false) removes it first, then stops the
     * measurement and shows a tip toast.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            measuring = false;
            setMeasuring(false);
            if (getActivity() != null){
                Toast.makeText(getActivity(), getString(R.string.blood_tip), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Updates the loading indicator, the button text and the timeout, then sends the start or stop
     * command to the device. For the DEVICE_027F type it calls the bracelet service's
     * switchBloodPressure, which takes no flag; for every other type it builds a
     * setBloodPressureStatus command with the flag and sends it over BLE.
     */
    private void setMeasuring(boolean start) {
      try {
          if (start) {
              if (getActivity() != null){
                  ((BloodPressureOxygenActivity)getActivity()).showLoading();
              }
              btnStart.setText(getString(R.string.blood_btnMeasuring));
              // Posting the timeout on the same Handler lets removeCallbacks cancel it when the
              // measurement ends.
              handler.postDelayed(timeoutRunnable, 60000);
          } else {
              handler.removeCallbacks(timeoutRunnable);
              if (getActivity() != null){
                  ((BloodPressureOxygenActivity)getActivity()).disLoading();
              }
              btnStart.setText(getString(R.string.blood_btnMeasuring));
          }
          if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027F){
              if (HitFitApplication.getInstance().getZhBraceletService() != null){
                  HitFitApplication.getInstance().getZhBraceletService().switchBloodPressure();
              }
          }else {
              Log.d("dorlebex019", "onViewClicked: setBloodPressureStatus "+ start );
              byte[] datas = SNCMD.getInstance().setBloodPressureStatus(start);
              SNBLEManager.getInstance().sendCMD(datas);
          }
      }catch (Resources.NotFoundException exception){
          exception.printStackTrace();
      }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void SyncBloodPressure(BloodEvent event) {
        if (event.getType() == 1) {
            if (event.getData() != null){
                if (HitFitApplication.getInstance().getZhBraceletService() != null){
                    HitFitApplication.getInstance().getZhBraceletService().endBloodPressure();
                }
                DatabaseManager.getInstance().saveBlood(event.getData());
            }
            try {
                // initView resets the view to today and starts a fresh load, then the measurement
                // state is cleared; any exception is only printed, so a failure here leaves the
                // state as it was.
                initView();
                measuring = false;
                setMeasuring(false);
            }catch (Exception exception){
                exception.printStackTrace();
            }
        }
    }

    /**
     * Each call starts a new thread, so rapid day changes can run several queries whose results
     * reach the Handler in any order.
     */
    private void loadRecords() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                        // The range runs from midnight of currentDate to one millisecond before
                        // midnight of the next day, covering exactly that calendar day.
                        Long start = DateUtils.parseToMillis(currentDate, "yyyy-MM-dd");
                        Long end = DateUtils.parseToMillis(DateUtils.nextDay(currentDate), "yyyy-MM-dd") - 1;
                        List<Device> between = DatabaseManager.getInstance().findBloodType1Between(start, end);
                        Message message = Message.obtain();
                        message.obj = between;
                        handler.sendMessage(message);
            }
        }).start();
    }
    /**
     * Shows the enabled or disabled arrow icon to match btnNext's state; callers set the enabled
     * flag first.
     */
    void updateNextButton() {
        if (btnNext != null){
            if ("com.dorlebex.timex2".contains("timex2")){
                if (btnNext.isEnabled()) {
                    btnNext.setImageResource(R.drawable.leaderboard_right_btn);
                } else {
                    btnNext.setImageResource(R.drawable.sleep_btn_right_disabled);
                }
            }else {
                if (btnNext.isEnabled()) {
                    btnNext.setImageResource(R.drawable.sleep_btn_right);
                } else {
                    btnNext.setImageResource(R.drawable.sleep_btn_right_disabled);
                }
            }
        }
    }

    /**
     * Sizes the ListView to 50dp per row, in pixels, so all rows show inside the ScrollView
     * without the list scrolling itself; at a density of 2, three records give 300px.
     */
    public  void setListHeight(int listSize) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bloodList.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = listSize * DensityUtils.dpToPx(50f, HitFitApplication.getInstance());
        bloodList.setLayoutParams(layoutParams);
    }
}
