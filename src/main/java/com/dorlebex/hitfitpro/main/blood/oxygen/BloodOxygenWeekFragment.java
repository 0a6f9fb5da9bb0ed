/*
 * Shows seven days of blood-oxygen readings: a daily-average chart, a highest and lowest figure,
 * and a fixed seven-row list. dates holds the shown week's day strings, and the paging buttons
 * replace it with the week before or after. Each loadData call takes a new token and a copy of
 * dates, and averages each day's readings on a worker thread. It then posts back to the main
 * thread, which delivers the results to the handler only while that token is still the latest. The
 * adapter shares the values list, which the handler clears and showWeekData refills.
 */
package com.dorlebex.hitfitpro.main.blood.oxygen;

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
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.main.blood.event.BloodEvent;
import com.dorlebex.hitfitpro.main.blood.oxygen.view.OxygenViewWeek;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BloodOxygenWeekFragment extends BaseFragment {


    Unbinder unbinder;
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
    @BindView(R.id.oxygen_max)
    NormalTextViewHal oxygenMax;
    @BindView(R.id.oxygen_min)
    NormalTextViewHal oxygenMin;
    @BindView(R.id.pressure_view)
    OxygenViewWeek pressureView;
    @BindView(R.id.blood_list)
    ListView bloodList;
    /**
     * The shown week's days as date strings, starting with the first day of the week; updateTitle
     * and the paging buttons read its first and last entries.
     */
    ArrayList<String> dates = new ArrayList<>();

    BloodOxygenWeekAdapter adapter;
    ArrayList<Integer> values = new ArrayList<>();

    /**
     * Incremented on the main thread by each loadData call. A worker's result is used only if its
     * token still matches, so a slower, older query cannot overwrite a newer week.
     */
    private int loadToken;

    /**
     * Code 1001 carries a map from day index (0 to 6) to that day's average; code 1002 carries the
     * week's highest value in arg1 and lowest in arg2. Nothing is updated once unbind has set
     * pressureView to null.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (pressureView == null) {
                return;
            }
            switch (msg.what) {
                case 1001: {
                    if (msg.obj instanceof HashMap) {
                        values.clear();
                        HashMap<Integer, Integer> map = (HashMap<Integer, Integer>) msg.obj;
                        showWeekData(map);
                    }

                    break;
                }
                case 1002: {
                    int max = msg.arg1;
                    int min = msg.arg2;
                    oxygenMax.setText(String.valueOf(max));
                    oxygenMin.setText(String.valueOf(min));
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Fills values with seven entries in day order, using 0 for days without readings, then
     * refreshes the adapter and chart. Chart entries for missing days are left at the array
     * default of 0. values must have been cleared first, which the 1001 case does.
     */
    private void showWeekData(HashMap<Integer, Integer> map) {

        int[] pressures = new int[7];
        for (int i = 0; i < 7; i++) {
            if (map.get(i) != null) {
                pressures[i] = map.get(i);
                values.add(map.get(i));
            } else {
                values.add(0);
            }
        }
        adapter.notifyDataSetChanged();
        String[] labels = getResources().getStringArray(R.array.week_blood);
        pressureView.setData(pressures, labels);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.blood_oxygen_week_fragment, null);
        unbinder = ButterKnife.bind(this, view);

        initViews();

        return view;
    }

    /**
     * Starts on the week containing today, with next disabled. The chart is first drawn with seven
     * zeros so it has content before the query returns. The list is sized to seven rows once,
     * since showWeekData always supplies seven entries.
     */
    private void initViews() {

        btnNext.setEnabled(false);
        dates.clear();
        dates.addAll(DateUtils.getWeekDates(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")));

        updateTitle();
        String[] labels = getResources().getStringArray(R.array.week_blood);
        adapter = new BloodOxygenWeekAdapter(getActivity(), values, labels);
        bloodList.setAdapter(adapter);

        int[] pressures = new int[7];
        String[] labels1 = getResources().getStringArray(R.array.week_blood);
        pressureView.setData(pressures, labels1);

        loadData();
        setListHeight(7);
    }

    private void loadData() {

        // Both the token and a copy of dates are taken on the main thread, before the worker
        // starts.
        final int token = ++loadToken;
        final ArrayList<String> weekDates = new ArrayList<>(dates);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<Integer, Integer> map = new HashMap<>();
                int max = 0;
                int min = 0;
                // weekDates is a copy taken on the main thread, so paging cannot change it here.
                for (int j = 0; j < weekDates.size(); j++) {
                    String date = weekDates.get(j);
                    long start = DateUtils.parseDate(date);
                    // Each day is queried from its start up to one millisecond before the next day
                    // starts, so a reading at exactly midnight belongs only to the later day.
                    long end = DateUtils.parseDate(DateUtils.getNextDay(date)) - 1;
                    List<Device> list = DatabaseManager.getInstance().findBloodType2Between(start, end);
                    if (list != null && list.size() > 0) {
                        int count = 0;
                        for (Device device : list) {
                            // Readings are stored as numeric strings and averaged with integer
                            // division. For example, 95 and 98 give 193 / 2 = 96. min uses 0 to
                            // mean not set yet, so a week with no readings shows 0 for both
                            // figures.
                            count += Integer.parseInt(device.getName());
                        }
                        count = count / list.size();
                        map.put(j, count);
                        if (count > max) {
                            max = count;
                        }
                        if (min == 0) {
                            min = count;
                        } else if (count < min) {
                            min = count;
                        }
                    }
                }
                final HashMap<Integer, Integer> result = map;
                final int resultMax = max;
                final int resultMin = min;
                // The token is checked inside the posted runnable, on the main thread, where
                // loadToken is changed, so no lock is needed. The two codes sent match the
                // handler's cases, and the map is sent first.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (token != loadToken) {
                            return;
                        }
                        sendMessage(1001, result, handler);
                        sendArgsMessage(1002, resultMax, resultMin, handler);
                    }
                });

            }
        }).start();


    }

    private void updateTitle() {
        // The title shows the first and last dates as MM-dd, for example "03-06 to 03-12".
        String start = DateUtils.formatDate(DateUtils.parseDate(dates.get(0)), "MM-dd");
        String end = DateUtils.formatDate(DateUtils.parseDate(dates.get(dates.size() - 1)), "MM-dd");
        weekStartDate.setText(start + " to " + end);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Next builds the week from the day after the current last date and disables itself once that
     * week is the current one. Previous builds the week from the day before the current first date
     * and always re-enables next. Both skip all work if dates is empty.
     */
    @OnClick({R.id.btn_next, R.id.btn_pre})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next: {
                if (dates.size() > 0) {
                    String end = dates.get(dates.size() - 1);
                    dates.clear();
                    dates.addAll(DateUtils.getWeekDates(DateUtils.getNextDay(end)));
                    if (DateUtils.isCurrentWeek(dates.get(0))) {
                        btnNext.setEnabled(false);
                    }
                    updateNextButton();
                    updateTitle();
                    loadData();
                }
                break;
            }
            case R.id.btn_pre: {
                if (dates.size() > 0) {
                    String start = dates.get(0);
                    dates.clear();
                    dates.addAll(DateUtils.getWeekDates(DateUtils.getPreviousDay(start)));
                    updateTitle();
                    btnNext.setEnabled(true);
                    updateNextButton();
                    loadData();
                }
                break;
            }

        }
    }

    /**
     * Delivered on the main thread; events of type 2 reload the shown week.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SyncBloodPressure(BloodEvent event) {
        if (event.getType() == 2) {
            try {
                loadData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Picks the next-button image from its enabled state, so it must be called after each
     * setEnabled change.
     */
    void updateNextButton() {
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
     * Gives the list a fixed height of 50 dp per row; the layout params must be LinearLayout
     * params, or the cast throws.
     */
    public void setListHeight(int dataRows) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bloodList.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = DensityUtils.dpToPx(50.0F, HitFitApplication.getInstance());
        height = height * dataRows;
        params.height = height;
        bloodList.setLayoutParams(params);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the data when the fragment is shown again, so readings that changed while it was
        // hidden appear.
        if (!hidden) {
            loadData();
        }
    }

}
