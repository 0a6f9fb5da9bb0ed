/*
 * Shows the stored meeting reminders in a list and sends each row action to editing, deletion or
 * on/off toggling. The activity owns the alarms list and gives that same list object to
 * WatchScheduleAdapter. Because of this, refreshList, which runs on every onResume, reloads the
 * list in place from DatabaseManager and then notifies the adapter. Row actions come back through
 * itemClick with an action code; delete and toggle write to the database and then call
 * syncSchedules, and onStop syncs again. WatchMeetingSettingActivity creates and edits reminders,
 * and this list picks up its saves when the screen resumes.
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

public class WatchMeetingListActivity extends BaseActivity implements WatchScheduleAdapter.ItemActionListener {
    @BindView(R.id.fab_addAlarm)
    FloatingActionButton fabAddAlarm;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rlv_alarmList)
    RecyclerView rlvAlarmList;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_list);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        this.tvTitle.setText(getResources().getString(R.string.deviceCenter_meeting_Reminder));
        this.tvSetup.setVisibility(View.GONE);
        // The adapter keeps a reference to this.alarms, not a copy, so it always shows whatever
        // the list holds. The alarms field initializer has already run before onCreate, so the
        // list exists here.
        this.adapter = new WatchScheduleAdapter(this.alarms, this);
        this.rlvAlarmList.setAdapter(this.adapter);
        this.rlvAlarmList.setLayoutManager(new LinearLayoutManager(this));
        this.rlvAlarmList.setItemAnimator(new DefaultItemAnimator());
    }

    @OnClick({R.id.iv_back, R.id.fab_addAlarm})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.fab_addAlarm) {
            // Adding is refused once the list holds one or more entries, so this button creates at
            // most one reminder. The count comes from the list as it was loaded on the last
            // resume.
            if (this.alarms.size() >= 1) {
                Toast.makeText(this, "Only 1 alarms can be set", Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(this, WatchMeetingSettingActivity.class));
            }
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs whenever the screen leaves the foreground, including when the setting screen opens
        // on top, and pushes the current schedules to the watch.
        WatchManager.getInstance().getDeviceIo().syncSchedules();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }

    private void refreshList() {
        // The same list object is cleared and refilled so the adapter's reference stays valid.
        // Assigning a new list to the field would leave the adapter showing the old one.
        this.alarms.clear();
        this.alarms.addAll(DatabaseManager.getInstance().findInactiveAlarms());
        this.adapter.notifyDataSetChanged();
    }

    private WatchScheduleAdapter adapter;
    ArrayList<Alarm2> alarms = new ArrayList<>();

    @Override
    public void itemClick(int i, int i2) {
        // Action codes from the adapter are 0 to open the row for editing, 1 to delete it and 2 to
        // flip its status. The size check drops a callback whose captured position is past the
        // end, for example position 1 arriving after the list has shrunk to one entry.
        if (this.alarms.size() > i) {
            Alarm2 alarm2 = this.alarms.get(i);
            if (i2 == 1) {
                this.alarms.remove(alarm2);
                this.adapter.notifyDataSetChanged();
                DatabaseManager.getInstance().deleteAlarm(alarm2.getAlarmId().longValue());
                WatchManager.getInstance().getDeviceIo().syncSchedules();
            } else if (i2 == 0) {
                Intent intent = new Intent(HitFitApplication.getInstance(), WatchMeetingSettingActivity.class);
                intent.putExtra(PrefKeys.KEY_REMINDER, alarm2);
                startActivity(intent);
            } else if (i2 == 2) {
                // The same object is removed and re-inserted at index i so its place in the list
                // is kept. The new status is then saved and synced.
                alarm2.setStatus(!alarm2.getStatus());
                this.alarms.remove(i);
                this.alarms.add(i, alarm2);
                this.adapter.notifyDataSetChanged();
                DatabaseManager.getInstance().saveAlarm(alarm2);
                WatchManager.getInstance().getDeviceIo().syncSchedules();
            }
        }
    }
}
