/*
 * Screen listing watch alarms read from the database, with a button to add one (at most five) and
 * per-row edit, delete and on/off actions. The alarms list is shared with WatchAlarmsAdapter and
 * rebuilt by reloadAlarms on every resume and whenever an EmptyMarker event arrives on the bus.
 * Delete and toggle write the database first and then send the affected alarm to the watch through
 * WatchManager; add and edit hand off to WatchAlarmSettingActivity. The bus subscription lasts
 * from onStart to onStop, and each stop also issues a sync call to the device.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.EmptyMarker;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives row actions from the adapter through itemClick.
 */
public class WatchAlarmListActivity extends BaseActivity implements WatchAlarmsAdapter.ItemClickListener{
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

    private WatchAlarmsAdapter adapter;

    /**
     * Single list instance handed to the adapter; reloadAlarms clears and refills it in place
     * instead of replacing it, so the adapter keeps working on the current contents.
     */
    ArrayList<Alarm2> alarms = new ArrayList<>();

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started; events posted while stopped are not received, and the
        // reload in onResume covers that gap.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_list);
        ButterKnife.bind(this);

        setupViews();
    }

    private void setupViews() {
        tvTitle.setText(getResources().getString(R.string.alarmCenter_alarmClock));
        tvSetup.setVisibility(View.GONE);

        // Created once here, before onResume first calls reloadAlarms, which calls
        // notifyDataSetChanged on it.
        adapter = new WatchAlarmsAdapter(alarms, this);
        rlvAlarmList.setAdapter(adapter);
        rlvAlarmList.setLayoutManager(new LinearLayoutManager(this));
        rlvAlarmList.setItemAnimator(new DefaultItemAnimator());

    }

    @OnClick({R.id.fab_addAlarm, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fab_addAlarm:
                //only up to 5 alarms
                if (alarms.size() >= 5){
                    Toast.makeText(this, "Only 5 alarms can be set", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, WatchAlarmSettingActivity.class));
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);

        // Each time the screen stops, a sync call with an empty string goes to the device, in
        // addition to the per-alarm syncs sent on delete and toggle.
        WatchManager.getInstance().getDeviceIo().syncAlarms("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows alarms added or edited in WatchAlarmSettingActivity when
        // the user comes back here.
        reloadAlarms();
    }

    private void updateNoDataView() {
        // The empty-state label shows only when no alarms are listed.
        if(alarms.size()==0){
            noData.setVisibility(View.VISIBLE);
        }else {
            noData.setVisibility(View.GONE);
        }
    }


    private void reloadAlarms(){
        // The button and empty label are updated from the refilled list, and the adapter is told
        // last that everything changed.
        alarms.clear();
        List<Alarm2> _alarms = DatabaseManager.getInstance().getEnabledAlarms();
        alarms.addAll(_alarms);
        updateAddButton();

        updateNoDataView();

        adapter.notifyDataSetChanged();

    }

    private void updateAddButton() {
        if (alarms.size() >= 5){
            fabAddAlarm.setVisibility(View.GONE);
        } else {
            fabAddAlarm.setVisibility(View.VISIBLE);
        }
    }

    /**
     *
     * @param position alarm's position in the adapter
     * @param action 0 edit, 1 delete, 2 toggle
     */
    @Override
    public void itemClick(int position, int action) {
        // Positions at or beyond the list size are ignored, and nothing is written.
        if (alarms.size() > position){
            Alarm2 perform = alarms.get(position);
            switch (action){
                case 0:
                    //      New an intent
                    Intent intent = new Intent(HitFitApplication.getInstance(), WatchAlarmSettingActivity.class);
                    intent.putExtra(PrefKeys.EXTRA_ALARM, perform);
                    startActivity(intent);
                    break;
                case 1:
                    //      Delete alarm from alarmList
                    alarms.remove(perform);
                    adapter.notifyDataSetChanged();
                    //      Write db
                    DatabaseManager.getInstance().deleteAlarm(perform.getAlarmId());
                    //      Write to device
                    WatchManager.getInstance().getDeviceIo().syncAlarms(perform);
                    Toast.makeText(this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
                    if(alarms.size() == 5){
                        fabAddAlarm.setVisibility(View.INVISIBLE);
                    } else if(alarms.size() < 5){
                        fabAddAlarm.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    //      Toggle Alarm and replace original alarm in the list
                    perform.setStatus( !perform.getStatus());
                    perform.setUpdateTime(System.currentTimeMillis());
                    alarms.remove(position);
                    alarms.add(position, perform);
                    //      Write to db
                    DatabaseManager.getInstance().saveAlarm(perform);
                    //      Write to device
                    WatchManager.getInstance().getDeviceIo().syncAlarms(perform);
                    Toast.makeText(this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

            // Runs after every action on a valid position, so deleting the fifth alarm leaves four
            // and brings the add button back, and deleting the last one shows the empty label.
            updateAddButton();
            updateNoDataView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSetting(EmptyMarker emptyMarker){
        // The event is already delivered on the main thread; the post queues reloadAlarms to run
        // after the current dispatch returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                reloadAlarms();
            }
        });
    }
}
