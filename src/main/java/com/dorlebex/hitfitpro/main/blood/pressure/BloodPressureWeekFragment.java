/*
 * Shows blood pressure for one calendar week at a time. dates holds the shown week's day strings,
 * and loadPressureData averages each day's stored readings on a worker thread. The handler then
 * turns that result into seven "a,b" strings that fill both the chart and the list. Paging buttons
 * replace dates with the neighbouring week and reload, and showing the fragment again or a type 1
 * BloodEvent also reloads. Every load entry point runs on the main thread, which is what lets
 * loadToken discard results from superseded loads.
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
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Weekly blood pressure screen: one chart bar pair and one list row per day of the shown week,
 * each day holding the average "diastolic,systolic" pair or "0,0" when no readings exist.
 */
public class BloodPressureWeekFragment extends BaseFragment {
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
    PressureViewWeek pressureView;
    @BindView(R.id.blood_list)
    ListView bloodList;
    /**
     * Set in onCreateView and released in onDestroyView; unbinding nulls the bound view fields,
     * which handleMessage checks before drawing.
     */
    Unbinder binding;
    /**
     * Index i here matches key i in the map built by loadPressureData and slot i in both the chart
     * and the list.
     */
    ArrayList<String> dates = new ArrayList<>();
    BloodPressureWeekAdapter adapter;
    /**
     * Shared with the adapter created in initView, and refilled in place with exactly seven
     * entries per result, so the list rows and chart bars stay aligned.
     */
    ArrayList<String> pressureValues = new ArrayList<>();
    /**
     * Changed only on the main thread; a finished load shows its data only if no newer load has
     * started since it began.
     */
    private int loadToken;
    // Receives the weekly averages computed on the background thread
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // A result can arrive after onDestroyView has nulled the bound views, and it is
            // dropped then.
            if (pressureView == null) {
                return;
            }
            if (message.what == 1001 && message.obj instanceof HashMap) {
                pressureValues.clear();
                showPressureData((HashMap<Integer, String>) message.obj);
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadPressureData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.blood_pressure_week_fragment, null);
        binding = ButterKnife.bind(this, view);
        initView();
        return view;
    }


    /**
     * Expands the sparse day-index map to seven slots. For example, a map holding only key 2 gives
     * "0,0" at indices 0, 1 and 3 to 6. Keys outside 0..6 are never read, and the caller clears
     * pressureValues first, so the list ends with seven items.
     */
    private void showPressureData(HashMap<Integer, String> data) {
        String[] pressVal = new String[7];
        for (int i = 0; i < 7; i++) {
            if (data.get(i) != null) {
                pressVal[i] = data.get(i);
                pressureValues.add(data.get(i));
            } else {
                pressVal[i] = "0,0";
                pressureValues.add("0,0");
            }
        }
        // pressureValues is the list given to the adapter, so this redraws the rows from the new
        // values.
        adapter.notifyDataSetChanged();
        String[] strings = getResources().getStringArray(R.array.week_blood);
        pressureView.setData(pressVal, strings);
    }

    private void initView() {
        // Starts on the week containing today, and next only pages forward, so there is no later
        // week to reach yet.
        btnNext.setEnabled(false);
        dates.clear();
        dates.addAll(DateUtils.getWeekDates(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")));
        updateWeekText();
        String[] strings = getResources().getStringArray(R.array.week_blood);
        adapter = new BloodPressureWeekAdapter(getActivity(), pressureValues, strings);
        bloodList.setAdapter(adapter);
        // Draws an empty week at once; the real values replace it when the load posts back.
        String[] strings1 = new String[]{"0,0", "0,0", "0,0", "0,0", "0,0", "0,0", "0,0"};
        String[] strings2 = getResources().getStringArray(R.array.week_blood);
        pressureView.setData(strings1, strings2);
        loadPressureData();
        // Fixed height for seven 50dp rows.
        setListHeight(7);
    }

    /**
     * Reads the database on a new thread and posts the results to the handler. Each call starts
     * another thread; only the result of the latest call is shown.
     */
    private void loadPressureData() {

        // Read back on the main thread below: if another load has bumped loadToken in the
        // meantime, this result is discarded, so rapid paging shows only the last week requested.
        final int token = ++loadToken;
        final ArrayList<String> weekDates = new ArrayList<>(dates);
        new Thread(new Runnable() {
            @Override
            public void run() {

                HashMap<Integer, String> data = new HashMap<>();

                // weekDates is a copy taken on the main thread, so paging cannot change it here.
                for (int i = 0; i < weekDates.size(); i++) {
                    String date = weekDates.get(i);
                    long start = DateUtils.parseToMillis(date);
                    // The range ends one millisecond before the next day's start, so consecutive
                    // days' ranges do not overlap.
                    long end = DateUtils.parseToMillis(DateUtils.getNextDate(date)) - 1;
                    List<Device> devices = DatabaseManager.getInstance().findBloodType1Between(start, end);
                    // Days without readings get no key; showPressureData later shows them as
                    // "0,0".
                    if (devices != null && devices.size() > 0) {
                        int ss = 0;
                        int sz = 0;
                        for (Device device : devices) {
                            // Each record's name holds "diastolic,systolic"; a value without a
                            // comma or with a non-number throws and stops this thread.
                            String[] bloods = device.getName().split(",");
                            ss += Integer.parseInt(bloods[0]);
                            sz += Integer.parseInt(bloods[1]);
                        }
                        // Integer division truncates: readings "80,120" and "85,125" give sums 165
                        // and 245 and store "82,122".
                        int ps = ss / devices.size();
                        int pz = sz / devices.size();
                        data.put(i, ps + "," + pz);
                    }
                }

                // The token check runs on the main thread, where loadToken is changed, so it sees
                // the latest value; 1001 is the code handleMessage accepts.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (token == loadToken) {
                            BloodPressureWeekFragment.this.sendHandlerMessage(1001, data, handler);
                        }
                    }
                });
            }
        }).start();
    }

    private void updateWeekText() {
        // Header text has the form "MM-dd to MM-dd", built from the first and last entries of
        // dates.
        String start = DateUtils.formatDate(DateUtils.parseToMillis(dates.get(0)), "MM-dd");
        String end = DateUtils.formatDate(DateUtils.parseToMillis(dates.get(dates.size() - 1)), "MM-dd");
        weekStartDate.setText(start + " to " + end);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @OnClick({R.id.btn_next, R.id.btn_pre})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Moves to the week containing the day after the shown week's last day.
                if (dates.size() > 0) {
                    String date = dates.get(dates.size() - 1);
                    dates.clear();
                    dates.addAll(DateUtils.getWeekDates(DateUtils.getNextDate(date)));
                    // Reaching the current week disables next; this branch never re-enables it,
                    // because it only moves forward.
                    if (DateUtils.isCurrentWeek(dates.get(0))) {
                        btnNext.setEnabled(false);
                    }
                    // Must follow setEnabled, because the image is chosen from the enabled state.
                    updateNextButtonImage();
                    updateWeekText();//修改7天日期
                    loadPressureData();
                }
                break;
            case R.id.btn_pre:
                if (dates.size() > 0) {
                    // Moves to the week containing the day before the shown week's first day; that
                    // week is earlier than the current one, so next is enabled again.
                    String date = dates.get(0);
                    dates.clear();
                    dates.addAll(DateUtils.getWeekDates(DateUtils.getPreviousDate(date)));
                    updateWeekText();
                    btnNext.setEnabled(true);
                    updateNextButtonImage();
                    loadPressureData();
                }
                break;
        }
    }

    /**
     * Delivered on the main thread like the other load triggers, which keeps loadToken confined to
     * that thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SyncBloodPressure(BloodEvent event) {
        // 如果是收到的血压数据
        if (event.getType() == 1) {
            try{
                loadPressureData();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the arrow image from btnNext's enabled state; the null check covers calls made after
     * the views are unbound.
     */
    void updateNextButtonImage() {
        if (btnNext != null) {
            if ("com.dorlebex.timex2".contains("timex2")) {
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
    }

    /**
     * Sets the list to i rows of 50dp each, so i = 7 gives 350dp in pixels; the cast requires the
     * list's parent to be a LinearLayout.
     */
    public void setListHeight(int i) {
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) bloodList.getLayoutParams();// 获取listview当前布局属性
        para.width = LinearLayout.LayoutParams.MATCH_PARENT;
        para.height = i * DensityUtils.dpToPx(50, HitFitApplication.getInstance());
        bloodList.setLayoutParams(para);

    }
}
