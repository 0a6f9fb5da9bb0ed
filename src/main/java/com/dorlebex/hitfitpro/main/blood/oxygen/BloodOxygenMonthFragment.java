/*
 * Shows one calendar month of blood-oxygen readings as a per-day chart, a highest and lowest
 * figure, and a list of the days that have readings. Paging buttons or a sync event change or
 * refresh the shown year and month, and each of these calls loadData. loadData reads the database
 * on a worker thread and posts the grouped readings to the main-looper handler. The handler passes
 * them to loadMonthData, which works out the daily averages and fills the chart, the labels and
 * the list. The list adapter holds the same values and labels lists that this class refills in
 * place.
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
import com.dorlebex.hitfitpro.main.blood.oxygen.view.OxygenViewMonth;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BloodOxygenMonthFragment extends BaseFragment {


    Unbinder unbinder;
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
    @BindView(R.id.oxygen_max)
    NormalTextViewHal oxygenMax;
    @BindView(R.id.oxygen_min)
    NormalTextViewHal oxygenMin;
    @BindView(R.id.pressure_view)
    OxygenViewMonth pressureView;
    @BindView(R.id.blood_list)
    ListView bloodList;


    /**
     * Shown year and month, set to today in initViews; month is the 0-based Calendar.MONTH value,
     * so 0 is January and 11 is December, and updateTitle uses it directly as an index into the
     * month-name array.
     */
    int year;
    int month;


    /**
     * Shared with the adapter created in initViews, so these lists are cleared and refilled rather
     * than replaced; after loadMonthData they hold only the days whose average is non-zero.
     */
    ArrayList<Integer> values = new ArrayList<>();
    ArrayList<String> labels = new ArrayList<>();

    /**
     * Runs on the main looper so views can be touched. A result is dropped if the views are
     * already unbound (oxygenMax is null after onDestroyView) or if it was queried for another
     * month. For example, if the user pages from March back to February before March's query ends,
     * March's message still carries arg1=2 while month is 1, so it is ignored.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            HashMap<Integer, ArrayList<String>> map = (HashMap<Integer, ArrayList<String>>) msg.obj;
            if (oxygenMax == null || msg.arg1 != month || msg.arg2 != year) {
                return;
            }
            loadMonthData(map);
        }
    };

    /**
     * Builds one entry for each day 1..31: the integer average of that day's readings, or 0 if the
     * day has none. For example, readings "96", "97" and "99" on day 5 give 292 / 3 = 97. min
     * starts at 0, meaning not set yet, so the first average replaces it and later ones only lower
     * it. If no day has readings, both max and min show 0.
     */
    private void loadMonthData(HashMap<Integer, ArrayList<String>> map) {
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Integer> values = new ArrayList<>();
        int max = 0;
        int min = 0;
        // Days 1..31; days without readings get 0
        int i = 0;
        while (i < 31) {
            i++;
            if (map.get(i) != null) {
                int value = 0;
                ArrayList<String> list = map.get(i);
                if (list != null) {
                    for (String item : list) {
                        // Each reading is stored as a numeric string, so it is parsed here before
                        // summing.
                        value += Integer.parseInt(item);
                    }
                    if (list.size() > 0) {
                        value = value / list.size();
                        if (min == 0) {
                            min = value;
                        } else if (value < min) {
                            min = value;
                        }
                        if (max < value) {
                            max = value;
                        }
                        values.add(value);
                        labels.add(i + "");
                        continue;
                    }
                }

            }

            values.add(0);
            labels.add(i + "");

        }

        oxygenMax.setText(max + "");
        oxygenMin.setText(min + "");

        // The chart gets only as many entries as DateUtils reports days for this month; for a
        // 28-day month, entries 29 to 31 are left out.
        int[] pressures = new int[DateUtils.getDaysInMonth(year, month)];
        String[] labels2 = new String[DateUtils.getDaysInMonth(year, month)];
        for (int j = 0; j < DateUtils.getDaysInMonth(year, month); j++) {
            pressures[j] = values.get(j);
            labels2[j] = labels.get(j);
        }
        // Zero days are removed back-to-front so the indexes not yet checked stay valid. Because
        // this runs after the chart arrays are copied, the chart keeps every day while the list
        // shows only days with readings.
        for (int j = values.size() - 1; j >= 0; j--) {
            if (values.get(j) == 0) {
                values.remove(j);
                labels.remove(j);
            }
        }
        pressureView.setData(pressures, labels2);

        this.values.clear();
        this.values.addAll(values);
        this.labels.clear();
        this.labels.addAll(labels);
        // The list is resized to one row per remaining day plus one extra row before the adapter
        // is told about the new data.
        if (adapter != null) {
            setListHeight(this.labels.size() + 1);
            adapter.notifyDataSetChanged();
        }
    }

    BloodOxygenMonthAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before loadData, because loadData reads the year and month that
        // initViews sets.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.blood_oxygen_month_fragment, null);
        unbinder = ButterKnife.bind(this, view);

        initViews();

        loadData();

        return view;
    }

    /**
     * Reads the database off the main thread and hands the grouped readings to the handler, which
     * updates the views on the main looper. Each call starts a new thread; after quick paging the
     * handler drops a result for a month no longer shown.
     */
    private void loadData() {
        // The month and year are copied when the call is made so the worker queries them and tags
        // its message with them, even if paging changes the fields in the meantime. The handler
        // compares those tags with the fields.
        final int queryMonth = month;
        final int queryYear = year;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<Integer, ArrayList<String>> map = new HashMap<>();
                long[] dateRange = DateUtils.getMonthTimeRange(queryMonth, queryYear);
                List<Device> list = DatabaseManager.getInstance().findBloodType2Between(dateRange[0], dateRange[1]);
                if (list != null && list.size() > 0) {
                    for (Device device : list) {
                        // The map is keyed by a day number taken from each reading's formatted
                        // creation date; loadMonthData looks these keys up as days 1 to 31.
                        // Readings from the same day are collected into one list.
                        int date = DateUtils.getDateField(DateUtils.formatDate(device.getCreateTime(), "yyyy-MM-dd"), 2);
                        ArrayList<String> datePressures = map.get(date) != null ? map.get(date) : new ArrayList<>();
                        datePressures.add(device.getName());
                        map.put(date, datePressures);
                    }
                }
                Message msg = handler.obtainMessage(1001, map);
                msg.arg1 = queryMonth;
                msg.arg2 = queryYear;
                msg.sendToTarget();
            }
        }).start();

    }

    /**
     * Starts on the current month with next disabled, because paging can only move forward up to
     * the current month. The adapter is given the shared lists here.
     */
    private void initViews() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        updateTitle();
        btnNext.setEnabled(false);


        adapter = new BloodOxygenMonthAdapter(getActivity(), values, labels);
        bloodList.setAdapter(adapter);


    }


    private void updateTitle() {
        String[] months = getResources().getStringArray(R.array.month_full_first_cap);
        monthStartDate.setText(months[month] + " " + year);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null; the handler checks oxygenMax for this before it
        // touches any view.
        unbinder.unbind();
    }


    @OnClick({R.id.btn_next, R.id.btn_pre})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Moving past December wraps to January of the next year. When the new month equals
            // today's year and month, next is disabled, and updateNextButton then shows the
            // matching icon.
            case R.id.btn_next: {
                if (this.month == 11) {
                    this.year++;
                    this.month = 0;

                } else {
                    this.month++;
                }
                if (year == Calendar.getInstance().get(Calendar.YEAR)) {
                    if (month == Calendar.getInstance().get(Calendar.MONTH)) {
                        btnNext.setEnabled(false);
                    }

                }

                updateNextButton();
                updateTitle();
                loadData();
                break;
            }
            // Moving before January wraps to December of the previous year. Going back always
            // leaves a later month to return to, so next is enabled.
            case R.id.btn_pre: {
                if (month == 0) {
                    month = 11;
                    year--;
                } else {
                    month--;
                }
                btnNext.setEnabled(true);
                updateNextButton();
                updateTitle();
                loadData();
                break;
            }

        }
    }


    /**
     * Delivered on the main thread. Only events whose type is 2 trigger a reload of the shown
     * month.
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
     * Chooses the next-button image from its enabled state, so it must be called after every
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
     * Sets the list to 50 dp per row. For example, at a density of 3, 5 rows give 150 px × 5 = 750
     * px. The layout params must be LinearLayout params, or the cast throws.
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
        // Reloads the data each time the fragment becomes visible again, so readings added while
        // it was hidden appear.
        if (!hidden) {
            loadData();
        }
    }

}
