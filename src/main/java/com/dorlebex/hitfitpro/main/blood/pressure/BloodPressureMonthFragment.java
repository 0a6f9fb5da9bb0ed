/*
 * Shows one calendar month of blood pressure readings as a chart plus a list of the days that have
 * data, with buttons to step between months up to the current one. loadData reads the month's
 * stored records on a background thread, groups their name strings by day, and hands the map to
 * handler on the main thread. refreshData then averages each day, gives the chart the whole month
 * and gives the list only the days with data. month and year are the shared state: the buttons
 * change them, loadData snapshots them, and handler compares that snapshot to drop stale results.
 * A BloodEvent of type 1 triggers a reload, and so does the fragment becoming visible again.
 */
package com.dorlebex.hitfitpro.main.blood.pressure;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseFragment;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Device;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.main.blood.event.BloodEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BloodPressureMonthFragment extends BaseFragment {
    private Unbinder unbinder;
    @BindView(R.id.btn_pre)
    ImageView btnPre;
    @BindView(R.id.week_start_date)
    TextView monthStartDate;
    @BindView(R.id.btn_select_date)
    LinearLayout btnSelectDate;
    @BindView(R.id.btn_next)
    ImageView btnNext;
    @BindView(R.id.layout_date)
    LinearLayout layoutDate;
    @BindView(R.id.pressure_view)
    PressureViewMonth pressureView;
    @BindView(R.id.blood_list)
    ListView bloodList;

    /**
     * Zero-based as in Calendar.MONTH, where 0 is January; it also indexes the month-name array.
     */
    int month;
    int year;

    /**
     * These two lists back the adapter and stay the same objects for the fragment's lifetime, so
     * refreshData clears and refills them rather than replacing them.
     */
    ArrayList<String>values = new ArrayList<>();
    ArrayList<String>dates = new ArrayList<>();
    BloodPressureMonthAdapter adapter;

    /**
     * Bound to the main looper so refreshData touches views on the UI thread, even though the
     * message comes from loadData's worker thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // pressureView is null once onDestroyView has unbound the views. arg1 and arg2 carry
            // the month and year the query ran for, so a reply for a month the user has already
            // left is ignored.
            if (pressureView == null || msg.arg1 != month || msg.arg2 != year) {
                return;
            }
            HashMap<Integer,ArrayList<String>> data = (HashMap<Integer,ArrayList<String>>) msg.obj;
            refreshData(data);
        }
    };

    /**
     * Builds 31 day slots for keys 1 to 31, each holding "first,second" integer means, or "0,0"
     * when the day has no readings. Example: day 5 with "120,80" and "131,85" becomes "125,82",
     * because integer division rounds down.
     */
    private void refreshData(HashMap<Integer,ArrayList<String>> data) {
        ArrayList<String> dates = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        // There are always 31 slots, so the chart loop below can read any month length up to 31
        // without running past the list.
        for (int i = 0; i < 31; i++) {
            if (data.get(i+1) != null){
                ArrayList<String> datas = data.get(i+1);
                if(datas == null){
                    values.add("0,0");
                    dates.add((i+1)+"");
                }else {
                    int count_h = 0;
                    int count_l = 0;
                    for (String Shinydata : datas) {
                        String[] shinyDatas = Shinydata.split(",");
                        // Each reading has to be two comma-separated integers; any other form
                        // throws NumberFormatException or ArrayIndexOutOfBoundsException here, on
                        // the main thread.
                        count_h += Integer.parseInt(shinyDatas[0]);
                        count_l += Integer.parseInt(shinyDatas[1]);
                    }
                    if(datas.size()>0) {
                        values.add(count_h / datas.size() + "," + count_l / datas.size());
                        dates.add((i+1) + "");
                    }else{
                        values.add("0,0");
                        dates.add((i+1)+"");
                    }

                }
            }else{
                values.add("0,0");
                dates.add((i+1)+"");
            }
        }
        // The chart arrays take only the month's real length, e.g. 30 entries for April, so slots
        // past the last day never reach the chart.
        int[] valuesL = new int[DateUtils.getDaysInMonth(year, month)];
        int[] valuesH = new int[DateUtils.getDaysInMonth(year, month)];
        String[] dates2 = new String[DateUtils.getDaysInMonth(year, month)];

        for(int i=0;i<DateUtils.getDaysInMonth(year, month);i++){
            String temp = values.get(i);
            String[] temps = temp.split(",");
            // The second number fills valuesL and the first fills valuesH; days without readings
            // chart as 0.
            valuesL[i] = Integer.parseInt(temps[1]);
            valuesH[i] = Integer.parseInt(temps[0]);
            dates2[i] = dates.get(i);
        }
        // The list only shows days that have a measurement
        for (int j = values.size() - 1; j >= 0; j--) {
            // Walking from the end keeps each remove from shifting indexes still to be visited.
            // Removing from both lists at the same index keeps dates aligned with values. A day
            // whose means come out as exactly "0,0" is dropped as well.
            if(values.get(j).equals("0,0")){
                values.remove(j);
                dates.remove(j);
            }
        }
        pressureView.setData(valuesL,valuesH, dates2);
        // The local lists shadow the fields, so this. is needed to refill the adapter's own lists.
        this.values.clear();
        this.values.addAll(values);
        this.dates.clear();
        this.dates.addAll(dates);
        if(null != adapter) {
            // Height is set before notifyDataSetChanged and covers one row more than the number of
            // listed days.
            setListHeight(this.dates.size()+1);
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before initView uses them, and initView sets month and year before
        // loadData copies them, so these three calls must keep this order.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.blood_pressure_month_fragment, null);
        unbinder = ButterKnife.bind(this,v);
        initView();
        loadData();
        return v;
    }

    /**
     * Queries on a background thread and posts the result to handler; navigating again before it
     * finishes may start another query alongside, and the handler drops a result for a month no
     * longer shown.
     */
    private void loadData() {
        // Copied on the UI thread before the worker starts, so the message reports the month that
        // was queried even if the buttons change month in the meantime.
        final int queryMonth = month;
        final int queryYear = year;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<Integer,ArrayList<String>>map = new HashMap<>();
                // Start and end timestamps of the queried month, passed straight to the database
                // query.
                long[] dateTimeDb = DateUtils.getMonthRange(queryMonth,queryYear);
                List<Device> devices = DatabaseManager.getInstance().findBloodType1Between(dateTimeDb[0],
                        dateTimeDb[1]);
                if (null != devices && devices.size() > 0) {
                    for (Device device : devices) {
                        // The key comes from the record's creation time formatted as yyyy-MM-dd;
                        // refreshData reads keys 1 to 31 as days of the month.
                        int date = DateUtils.getDatePart(DateUtils.formatDate(device.getCreateTime(), "yyyy-MM-dd"), 2);
                        ArrayList<String> l1 = new ArrayList<>();
                        // Records of the same day go into one list, so several readings on one day
                        // are averaged later.
                        if(map.get(date) != null){
                            l1 = map.get(date);
                        }

                        l1.add(device.getName());
                        map.put(date, l1);
                    }
                }
                // Sent even when nothing was found, so an empty map still replaces the chart and
                // list with empty days for that month.
                Message msg = handler.obtainMessage(1001, map);
                msg.arg1 = queryMonth;
                msg.arg2 = queryYear;
                msg.sendToTarget();
            }
        }).start();

    }

    private void initView() {
        Calendar cal = Calendar.getInstance();
        // Starts on the current month, which is also the latest month the next button allows.
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        updateMonthTitle();
        // The view already shows the current month, so stepping forward is off from the start.
        btnNext.setEnabled(false);
        // The adapter receives the field lists themselves, which refreshData refills in place.
        adapter = new BloodPressureMonthAdapter(getActivity(),values,dates);
        bloodList.setAdapter(adapter);
    }
    private void updateMonthTitle(){
        // The array needs at least 12 entries, since month runs from 0 to 11.
        String[] monthDes = getResources().getStringArray(R.array.month_full_first_cap);
        monthStartDate.setText(monthDes[month]+" "+year);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null, which handler checks before touching views.
        unbinder.unbind();
    }

    @OnClick({R.id.btn_next, R.id.btn_pre})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // December (11) wraps to January (0) of the next year; the backward branch wraps
                // January to December of the previous year.
                if(month == 11){
                    year++;
                    month = 0;
                }else{
                    month++;
                }
                // Forward steps stop once the current month is reached, and only a backward step
                // turns the button on again.
                if(year==Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH)){
                    btnNext.setEnabled(false);
                }
                // Runs after the enabled state is settled so the arrow image matches it.
                updateNextButton();
                updateMonthTitle();
                loadData();
                break;
            case R.id.btn_pre:
                if(month == 0){
                    year--;
                    month = 11;
                }else{
                    month--;
                }
                // After any backward step there is at least one later month to return to.
                btnNext.setEnabled(true);
                updateNextButton();
                updateMonthTitle();
                loadData();
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SyncBloodPressure(BloodEvent event) {
        // Other event types are ignored; type 1 reloads the month on screen.
        if (event.getType() == 1) {
            try {
                loadData();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Picks the next-arrow image from the button's enabled state; the null check covers calls made
     * after the views are unbound.
     */
    void updateNextButton() {
        if (btnNext != null) {
            if ("com.dorlebex.timex2".contains("timex2")) {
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
     * Sizes the list to count rows of 50dp each, converted to pixels, e.g. a count of 4 gives
     * 200dp. The cast requires the list's parent to be a LinearLayout.
     */
    public void setListHeight(int count) {
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) bloodList.getLayoutParams();
        linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        linearParams.height = count * DensityUtils.dpToPx(50f, HitFitApplication.getInstance());
        bloodList.setLayoutParams(linearParams);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment becomes visible, so records stored while it was hidden
        // appear.
        if (!hidden) {
            loadData();
        }
    }
}
