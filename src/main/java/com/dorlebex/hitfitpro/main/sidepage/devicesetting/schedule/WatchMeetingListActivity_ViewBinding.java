/*
 * Wires up WatchMeetingListActivity's views for ButterKnife. The constructor looks up each
 * required view in the given root by id, casts it to the field's type and stores it on the
 * activity. It also gives the back view and the add view click listeners that both call
 * onViewClicked, which tells them apart by id. unbind reverses this: it nulls the fields and
 * detaches the listeners so the views stop referring to the activity.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class WatchMeetingListActivity_ViewBinding implements Unbinder {
    private WatchMeetingListActivity target;
    private View backView;
    private View addAlarmView;

    @UiThread
    public WatchMeetingListActivity_ViewBinding(final WatchMeetingListActivity watchMeetingListActivity, View view) {
        this.target = watchMeetingListActivity;
        // findRequiredView fails with this description string if the layout has no view with this
        // id, so renaming an id in the layout must be matched here.
        View findRequiredView = Utils.findRequiredView(view, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        watchMeetingListActivity.ivBack = Utils.castView(findRequiredView, R.id.iv_back, "field 'ivBack'", ImageView.class);
        this.backView = findRequiredView;
        // ButterKnife's debouncing listener ignores further clicks until a re-enable it posts to
        // the main thread has run, so a quick double tap reaches onViewClicked once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                watchMeetingListActivity.onViewClicked(view);
            }
        });
        // These three views get no listener. Only their ids and types must match the layout, or
        // the lookup fails and reports the field name.
        watchMeetingListActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
        watchMeetingListActivity.tvSetup = Utils.findRequiredViewAsType(view, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
        watchMeetingListActivity.rlvAlarmList = Utils.findRequiredViewAsType(view, R.id.rlv_alarmList, "field 'rlvAlarmList'", RecyclerView.class);
        View findRequiredView2 = Utils.findRequiredView(view, R.id.fab_addAlarm, "field 'fabAddAlarm' and method 'onViewClicked'");
        watchMeetingListActivity.fabAddAlarm = Utils.castView(findRequiredView2, R.id.fab_addAlarm, "field 'fabAddAlarm'", FloatingActionButton.class);
        // The raw View is kept only so unbind can remove the listener attached next.
        this.addAlarmView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                watchMeetingListActivity.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WatchMeetingListActivity watchMeetingListActivity = this.target;
        if (watchMeetingListActivity != null) {
            // target is cleared first, so a second unbind finds null and reaches the
            // IllegalStateException below instead of clearing twice.
            this.target = null;
            watchMeetingListActivity.ivBack = null;
            watchMeetingListActivity.tvTitle = null;
            watchMeetingListActivity.tvSetup = null;
            watchMeetingListActivity.rlvAlarmList = null;
            watchMeetingListActivity.fabAddAlarm = null;
            // Each listener is removed before its view reference is dropped, because once the
            // field is null there is no way left to reach that view.
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.addAlarmView.setOnClickListener(null);
            this.addAlarmView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
