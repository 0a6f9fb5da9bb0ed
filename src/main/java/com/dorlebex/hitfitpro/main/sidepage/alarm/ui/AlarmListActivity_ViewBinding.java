/*
 * Wires AlarmListActivity's ButterKnife fields and click handler. The constructor looks up each
 * view in the given root, stores it in the activity, and routes clicks on the back arrow and the
 * add button to onViewClicked. unbind undoes all of this and can be called only once.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.ui;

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

public class AlarmListActivity_ViewBinding implements Unbinder {
  private AlarmListActivity target;

  private View ivBackView;

  private View fabAddAlarmView;

  @UiThread
  public AlarmListActivity_ViewBinding(final AlarmListActivity target, View source) {
    this.target = target;

    View view;
    // If a required view is missing from the layout, the lookup throws and names the field in its
    // message. castView likewise fails if the view has a different type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The clickable views are kept separately so unbind can remove their listeners after the
    // activity fields are cleared.
    ivBackView = view;
    // The debouncing listener drops further clicks until the main thread has handled the current
    // one, so a double tap does not open the settings screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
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
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmListActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.rlvAlarmList = null;
    target.fabAddAlarm = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    fabAddAlarmView.setOnClickListener(null);
    fabAddAlarmView = null;
  }
}
