/*
 * Lists the alarms returned by findInactiveAlarms and lets the user add, edit, toggle or delete
 * them. The alarms list is the adapter's backing data: reloadAlarms refills it from the database
 * on every resume, and itemClick changes it in place before calling notifyDataSetChanged. Toggle
 * and delete also write to the database and sync the schedules to the watch, and a sync runs again
 * whenever the screen stops. A limit of five alarms is applied twice, by hiding the add button and
 * by refusing the add click.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.ArrayList;
import java.util.List;

public class WatchScheduleListActivity extends BaseActivity implements WatchScheduleAdapter.ItemActionListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.rlv_alarmList)
    RecyclerView rlvAlarmList;
    @BindView(R.id.fab_addAlarm)
    FloatingActionButton fabAddAlarm;
    @BindView(R.id.no_data)
    NormalTextView noData;

    private WatchScheduleAdapter adapter;
    /**
     * Given to the adapter in setupViews. Later code clears, refills, removes from and inserts
     * into this same instance rather than assigning a new list.
     */
    ArrayList<Alarm2> alarms = new ArrayList<>();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_list);
        ButterKnife.bind(this);
        // setupViews uses the bound views, so it must run after ButterKnife.bind.
        setupViews();

    }

    private void setupViews() {
        tvTitle.setText(getResources().getString(R.string.deviceCenter_scheduleSetting));
        tvSetup.setVisibility(View.GONE);
        // The adapter is created here so that reloadAlarms, which runs later in onResume, can
        // notify it.
        adapter = new WatchScheduleAdapter(alarms, this);
        rlvAlarmList.setAdapter(adapter);
        rlvAlarmList.setLayoutManager(new LinearLayoutManager(this));
        rlvAlarmList.setItemAnimator(new DefaultItemAnimator());
    }

    @OnClick({R.id.fab_addAlarm, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fab_addAlarm:
                // Mirrors the five-alarm limit that updateAddButton applies to the button's
                // visibility, so a click cannot open a sixth setting screen.
                if (alarms.size() >= 5) {
                    Toast.makeText(this, "Only 5 alarms can be set", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(this, WatchScheduleSettingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * With five or more alarms listed, the add button is hidden. With fewer, it is shown again,
     * for example after a delete drops the count from 5 to 4.
     */
    private void updateAddButton() {
        if (alarms.size() >= 5) {
            fabAddAlarm.setVisibility(View.GONE);
        } else {
            fabAddAlarm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pushes the stored schedules to the watch every time this screen stops, including when
        // the setting screen is opened over it.
        WatchManager.getInstance().getDeviceIo().syncSchedules();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume makes alarms saved or changed in WatchScheduleSettingActivity show
        // up when the user returns here.
        reloadAlarms();
    }

    private void reloadAlarms() {
        alarms.clear();
        List<Alarm2> allAlarms = DatabaseManager.getInstance().findInactiveAlarms();
        alarms.addAll(allAlarms);
        // The add button and the empty-state label depend on the new size, so they are updated
        // after the list is refilled.
        adapter.notifyDataSetChanged();
        updateAddButton();
        updateEmptyState();
    }


    private void updateEmptyState() {
        if (alarms.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    @Override
    public void itemClick(int position, int code) {
        // Ignores positions past the end of the list, such as a callback that arrives after a
        // removal.
        if (alarms.size() <= position) {
            return;
        }
        Alarm2 alarm = alarms.get(position);
        // Action codes from the adapter are 0 for edit, 1 for delete and 2 for toggle. Any other
        // code changes nothing but still refreshes the button and the label below.
        switch (code) {
            // edit
            case 0:
                Intent intent = new Intent(HitFitApplication.getInstance(), WatchScheduleSettingActivity.class);
                // The alarm travels as a serializable extra under KEY_ALARM, which
                // WatchScheduleSettingActivity reads back to enter edit mode.
                intent.putExtra(PrefKeys.KEY_ALARM, alarm);
                startActivity(intent);
                break;
            // toggle on/off
            case 2:
                alarm.setStatus(!alarm.getStatus());
                // Removing the alarm and re-inserting it at the same index keeps the list order
                // while the item is rebound.
                alarms.remove(position);
                alarms.add(position, alarm);
                adapter.notifyDataSetChanged();
                // The toggled status is saved and synced at once, without going through the
                // setting screen.
                DatabaseManager.getInstance().saveAlarm(alarm);
                WatchManager.getInstance().getDeviceIo().syncSchedules();
                break;
            // delete
            case 1:
                // Removes the alarm by object rather than by index, so the first element equal to
                // it is dropped.
                alarms.remove(alarm);
                adapter.notifyDataSetChanged();
                DatabaseManager.getInstance().deleteAlarm(alarm.getAlarmId());
                WatchManager.getInstance().getDeviceIo().syncSchedules();
                break;
            default:
                break;
        }
        updateAddButton();
        updateEmptyState();
    }
}
