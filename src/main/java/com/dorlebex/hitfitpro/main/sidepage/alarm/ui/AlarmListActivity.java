/*
 * Lists the saved alarms in a RecyclerView backed by AlarmsAdapter, with a floating button that
 * opens AlarmSettingActivity in add mode. The adapter is created in onCreate and refreshed in
 * every onStart, so the list picks up changes made on the settings screen when the user comes
 * back. Clicks on the back arrow and on the add button both arrive through one ButterKnife handler
 * that switches on the view id.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.alarm.adapter.AlarmsAdapter;

public class AlarmListActivity extends BaseActivity {
    private AlarmsAdapter adapter;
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

    @Override
    protected void onStart() {
        super.onStart();
        // On first launch this runs after onCreate, so adapter is already set. It also runs each
        // time the user returns from another screen.
        adapter.refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_list);
        // Binding has to follow setContentView because the annotated fields are looked up in that
        // layout, and setupViews then uses them.
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        tvTitle.setText(getResources().getString(R.string.alarmCenter_alarmClock));
        // The right-hand header text is cleared, leaving this screen with no setup action.
        tvSetup.setText("");
        adapter=new AlarmsAdapter();
        rlvAlarmList.setAdapter(adapter);
        rlvAlarmList.setLayoutManager(new LinearLayoutManager(this));
        rlvAlarmList.setItemAnimator(new DefaultItemAnimator());
    }

    @OnClick({R.id.fab_addAlarm, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fab_addAlarm://添加
                Intent intent = new Intent(AlarmListActivity.this, AlarmSettingActivity.class);
                intent.putExtra(PrefKeys.ALARM_SETTING_TYPE, PrefKeys.ALARM_TYPE_ADD);
                startActivity(intent);
                break;
            case R.id.iv_back://返回
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
