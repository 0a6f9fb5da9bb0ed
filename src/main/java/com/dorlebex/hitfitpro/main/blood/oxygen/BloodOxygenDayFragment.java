/*
 * Shows one day of blood-oxygen readings with a date header, previous and next buttons, high,
 * average and low figures, a chart and a list. Each date change runs loadRecords, which queries
 * the database on a new thread and passes the list to the main-thread handler, where updateRecords
 * refreshes the shared records list, adapter, figures and chart. The start control toggles a
 * device measurement over BLE with a 60-second timeout, and a type-2 BloodEvent resets the screen
 * to today and ends measuring.
 */
package com.dorlebex.hitfitpro.main.blood.oxygen;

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
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Device;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.main.blood.BloodPressureOxygenActivity;
import com.dorlebex.hitfitpro.main.blood.event.BloodEvent;
import com.dorlebex.hitfitpro.main.blood.oxygen.view.OxygenViewDay;
import com.neoon.blesdk.encapsulation.ble.SNBLEManager;
import com.neoon.blesdk.encapsulation.cmd.SNCMD;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 氧
 */
public class BloodOxygenDayFragment extends Fragment {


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
    OxygenViewDay oxygenView;
    @BindView(R.id.oxygen_high)
    NormalTextViewHal oxygenHigh;
    @BindView(R.id.oxygen_avg)
    NormalTextViewHal oxygenAvg;
    @BindView(R.id.oxygen_low)
    NormalTextViewHal oxygenLow;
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
     * Returned by ButterKnife in onCreateView and used in onDestroyView to clear the view fields,
     * which is why later callbacks check views for null.
     */
    Unbinder unbinder;

    BloodOxygenDayAdapter adapter;
    /**
     * Shared with the adapter, so updateRecords refills it in place rather than replacing it.
     */
    List<Device> records = new ArrayList<>();
    /**
     * The shown day as a yyyy-MM-dd string; loadRecords reads it from its worker thread.
     */
    String date;
    /**
     * True while a measurement command is active; flipped by taps and reset by the timeout or a
     * type-2 event.
     */
    boolean measuring;

    /**
     * Runs on the main looper so that results posted from the loader thread can touch views.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // A null query result fails this check and is dropped, leaving the previous data on
            // screen.
            if(msg.obj instanceof List){
                updateRecords(msg);


            }
        }
    };



    private void updateRecords(Message msg) {
        List<Device> resultList = (List<Device>)msg.obj;
        records.clear();
        records.addAll(resultList);
        // Both views are null after unbind, when a load finishes after the view was destroyed; the
        // records list is still updated.
        if (adapter != null && bloodList != null) {
            setListHeight(records.size());
            adapter.notifyDataSetChanged();
            scrollView.requestLayout();
        }

        // Only type-2 records feed the sum, high and low, but the sum is divided by the size of
        // the whole list using integer division. Example: type-2 values 95, 98 and 96 give high
        // 98, low 95 and average 289 / 3 = 96.
        int hight = 0;
        int aven = 0;
        int low = 0;
        if(resultList.size()>0){
            int sum = 0;
            for (int i = 0; i< resultList.size(); i++){
                Device record = resultList.get(i);
                if(record.getType() == 2){
                    sum += Integer.parseInt(record.getName());
                    if(i == 0){
                        hight = Integer.parseInt(record.getName());
                        low = Integer.parseInt(record.getName());
                    }else {
                        //取血氧的最高值！
                        if(hight < Integer.parseInt(record.getName())){
                            hight = Integer.parseInt(record.getName());
                        }
                        // The low == 0 test lets the first type-2 value set the low when the first
                        // record in the list was of another type.
                        if(low > Integer.parseInt(record.getName()) || low == 0){
                            low = Integer.parseInt(record.getName());
                        }
                    }
                }
            }
            aven = sum / resultList.size();
        }


        if (oxygenHigh != null){
            oxygenHigh.setText(String.valueOf(hight));
        }
        if (oxygenAvg != null){
            oxygenAvg.setText(String.valueOf(aven));
        }
        if (oxygenLow != null){
            oxygenLow.setText(String.valueOf(low));
        }

        if(oxygenView != null){
            // The chart gets at most the first seven records in query order.
            List<Device> resList = limitToSeven(resultList);
            oxygenView.setData(resList);
        }
    }

    /**
     * Fires 60 seconds after a measurement starts unless cancelled; it ends measuring, which also
     * sends the stop command, and shows a tip if still attached.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            measuring = false;
            setMeasuring(measuring);
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getString(R.string.blood_tip), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blood_oxygen_day_fragment, null);
        unbinder = ButterKnife.bind(this, view);
        // The guard avoids registering twice when the view is recreated, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();

        if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026) {
            startLayout.setVisibility(View.GONE);
        } else {
            startLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending timeout so it does not run after the views are unbound.
        handler.removeCallbacks(timeoutTask);
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Also runs on a type-2 event, where it resets the date to today, builds a new adapter over
     * the same records list and reloads; next starts disabled because today is the latest day.
     */
    private void initViews() {
        btnNext.setEnabled(false);
        adapter = new BloodOxygenDayAdapter(getContext(), records);
        bloodList.setAdapter(adapter);
        date = DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        updateWeekTitle();
        loadRecords();
    }

    private void updateWeekTitle() {
        // Field 1 minus one indexes R.array.month_full_first_cap, so it must be 1-based and within
        // that array; field 2 follows after a space.
        String title = getResources().getStringArray(R.array.month_full_first_cap)[DateUtils.getDateField(date, 1) - 1] + " " + DateUtils.getDateField(date, 2);
        if (weekStartDate != null) {
            weekStartDate.setText(title);
        }
    }

    @OnClick({R.id.btn_next, R.id.btn_pre, R.id.btn_start, R.id.start_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                date = DateUtils.nextDay(date);
                updateWeekTitle();
                // Next is disabled once the shown day reaches today, so the user can step forward
                // only up to today.
                if (date.equals(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd"))) btnNext.setEnabled(false);
                updateNextButton();
                loadRecords();
                break;
            case R.id.btn_pre:
                date = DateUtils.previousDay(date);
                updateWeekTitle();
                btnNext.setEnabled(true);
                updateNextButton();
                loadRecords();
                break;
            case R.id.btn_start:
            case R.id.start_layout:
                measuring = !measuring;
                setMeasuring(measuring);
                break;

        }
    }


    private void setMeasuring(boolean measuring) {
        try {
            // Starting shows the host's loading indicator and arms the timeout; stopping cancels
            // it and hides the indicator. The BLE command is sent in both cases with the new
            // state.
            if (measuring) {
                if (getActivity() != null) {
                    ((BloodPressureOxygenActivity) getActivity()).showLoading();
                }
                btnStart.setText(getString(R.string.blood_btnMeasuring));
                handler.postDelayed(timeoutTask, 60 * 1000);
            } else {
                handler.removeCallbacks(timeoutTask);
                if (getActivity() != null) {
                    ((BloodPressureOxygenActivity) getActivity()).disLoading();
                }
                btnStart.setText(getString(R.string.blood_btnMeasuring));
            }
            Log.d("example019", "onViewClicked: setBloodOxygenStatus "+ measuring);
            byte[] arr = SNCMD.getInstance().setBloodOxygenStatus(measuring);
            SNBLEManager.getInstance().sendCMD(arr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SyncBloodPressure(BloodEvent event) {
        // Only type-2 events are handled; the record the event carries is not read.
        if (event.getType() == 2) {
            try {
                initViews();
                measuring = false;
                setMeasuring(measuring);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadRecords() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The window runs from the start of the day to just before the start of the next
                // day, so the next midnight is excluded.
                Long dayStart = DateUtils.parseTime(date,"yyyy-MM-dd");
                Long dayEnd = DateUtils.parseTime(DateUtils.nextDay(date),"yyyy-MM-dd")-1;

                List<Device> result = DatabaseManager.getInstance().findBloodType2Between(dayStart, dayEnd);

                // The list travels in obj because handleMessage recognises results by that field.
                Message message = Message.obtain();
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();


    }

    /**
     * Shows the enabled right-arrow image when next is enabled and the disabled image otherwise;
     * it must run after each change to btnNext's enabled state.
     */
    void updateNextButton() {
        if (btnNext == null) return;
        if ("com.example.brand2".contains("brand2")) {
            if (btnNext.isEnabled()) {
                btnNext.setImageResource(R.drawable.leaderboard_right_btn);
            } else {
                btnNext.setImageResource(R.drawable.sleep_btn_right_disabled);
            }
        } else {
            if (btnNext.isEnabled()) {
                btnNext.setImageResource(R.drawable.sleep_btn_right);
            } else {
                btnNext.setImageResource(R.drawable.sleep_btn_right_disabled);
            }
        }
    }

    /**
     * count记录的数量
     *
     * @param count
     */
    public void setListHeight(int count) {
        // The cast needs the list's parent to be a LinearLayout. Each row counts as 50 dp, so the
        // list is tall enough to show every row inside the ScrollView; 4 records give 200 dp in
        // pixels.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bloodList.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = (DensityUtils.dpToPx(50.0F, HitFitApplication.getInstance()) * (count));
        bloodList.setLayoutParams(params);
    }

    /**
     * With more than seven records it returns a new list of the first seven; otherwise it returns
     * the same list it was given.
     */
    private List<Device> limitToSeven(List<Device> resultList) {
        List<Device> list = new ArrayList<Device>();
        if (resultList.size() > 7) {
            for (int i = 0; i < 7; i++) {
                list.add(resultList.get(i));
            }
            return list;
        }

        return resultList;
    }

}
