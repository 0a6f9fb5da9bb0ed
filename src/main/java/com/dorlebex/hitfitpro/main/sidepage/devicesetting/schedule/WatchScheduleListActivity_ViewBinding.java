/*
 * Connects WatchScheduleListActivity's annotated fields to the views with matching ids under a
 * given root. Clicks on the back icon and the add button are routed to the activity's
 * onViewClicked. The constructor sets every bound field and remembers the two clickable views.
 * unbind reverses this only once: it nulls the fields, detaches both click listeners, and throws
 * if it is called again.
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

public class WatchScheduleListActivity_ViewBinding implements Unbinder {

    private WatchScheduleListActivity target;
    /**
     * The clickable views are kept here so unbind can remove their listeners after the target's
     * fields are nulled.
     */
    private View ivBackView;
    private View fabAddAlarmView;

    @UiThread
    public WatchScheduleListActivity_ViewBinding(final WatchScheduleListActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception when the layout lacks this id. The message
        // names the field and method that need it.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so one tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
        target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
        target.rlvAlarmList = Utils.findRequiredViewAsType(source, R.id.rlv_alarmList, "field 'rlvAlarmList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.fab_addAlarm, "field 'fabAddAlarm' and method 'onViewClicked'");
        target.fabAddAlarm = Utils.castView(view, R.id.fab_addAlarm, "field 'fabAddAlarm'", FloatingActionButton.class);
        fabAddAlarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", NormalTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WatchScheduleListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call fail the null check above.
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvSetup = null;
        target.rlvAlarmList = null;
        target.fabAddAlarm = null;
        target.noData = null;

        // Detaching the listener stops a click after unbind from calling into the released
        // activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        fabAddAlarmView.setOnClickListener(null);
        fabAddAlarmView = null;
    }
}
