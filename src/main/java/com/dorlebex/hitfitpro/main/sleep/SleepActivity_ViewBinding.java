/*
 * Binds the views of a sleep screen to the fields of a SleepActivity and routes clicks on three of
 * them (back, previous, next) to the activity's single onViewClicked method. The constructor looks
 * up each view in source by id and casts it to the field's type, failing at once if a required
 * view is absent or has the wrong class. It also keeps its own references to the three clickable
 * views so their listeners can still be removed after the activity's fields are nulled. Callers
 * construct it once per layout and call unbind exactly once; a second unbind throws because target
 * has already been cleared.
 */
package com.dorlebex.hitfitpro.main.sleep;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalListView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFHeavy;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFRegular;

public class SleepActivity_ViewBinding implements Unbinder {
  private SleepActivity target;

  /**
   * Separate references to the clickable views, kept because unbind nulls the activity's fields
   * before detaching the listeners and needs another way to reach these views.
   */
  private View viewSleepMonitorBack;

  private View viewBtnPre;

  private View viewBtnNext;

  @UiThread
  public SleepActivity_ViewBinding(final SleepActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sleep_monitor_back, "field 'sleepMonitorBack' and method 'onViewClicked'");
    target.sleepMonitorBack = Utils.castView(view, R.id.sleep_monitor_back, "field 'sleepMonitorBack'", ImageView.class);
    viewSleepMonitorBack = view;
    // ButterKnife's debouncing listener ignores a click that arrives before it has re-enabled
    // itself after the previous one, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSetupSleep = Utils.findRequiredViewAsType(source, R.id.tv_setup_sleep, "field 'tvSetupSleep'", NormalTextViewPFRegular.class);
    target.sleepMonitorBarTitle = Utils.findRequiredViewAsType(source, R.id.sleep_monitor_bar_title, "field 'sleepMonitorBarTitle'", RelativeLayout.class);
    // All three listeners call the same target.onViewClicked and pass the clicked view, so the
    // activity has to tell back, previous and next apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", ImageView.class);
    viewBtnPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.weekStartDate = Utils.findRequiredViewAsType(source, R.id.week_start_date, "field 'weekStartDate'", TextView.class);
    target.weekEndDate = Utils.findRequiredViewAsType(source, R.id.week_end_date, "field 'weekEndDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageView.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.deepSleepDuration = Utils.findRequiredViewAsType(source, R.id.deep_sleep_duration, "field 'deepSleepDuration'", TextView.class);
    target.shallowSleep = Utils.findRequiredViewAsType(source, R.id.shallow_sleep, "field 'shallowSleep'", TextView.class);
    target.noDate = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'noDate'", TextView.class);
    target.todayDate = Utils.findRequiredViewAsType(source, R.id.today_date, "field 'todayDate'", TextView.class);
    target.sleepMonitorChartLl = Utils.findRequiredViewAsType(source, R.id.sleep_monitor_chart_ll, "field 'sleepMonitorChartLl'", LinearLayout.class);
    target.sleepMonitorSubtitle = Utils.findRequiredViewAsType(source, R.id.sleep_monitor_subtitle, "field 'sleepMonitorSubtitle'", NormalTextViewPFHeavy.class);
    target.sleepMonitorRecordList = Utils.findRequiredViewAsType(source, R.id.sleep_monitor_record_list, "field 'sleepMonitorRecordList'", NormalListView.class);
    target.sleepMonitorScrollView = Utils.findRequiredViewAsType(source, R.id.sleep_monitor_scroll_view, "field 'sleepMonitorScrollView'", NestedScrollView.class);
    target.LinearGradientView = Utils.findRequiredViewAsType(source, R.id.LinearGradientView, "field 'LinearGradientView'", LinearGradientView.class);
    target.deepSleepDurationLayout = Utils.findRequiredViewAsType(source, R.id.deep_sleep_duration_layout, "field 'deepSleepDurationLayout'", LinearLayout.class);
    target.shallowSleepLayout = Utils.findRequiredViewAsType(source, R.id.shallow_sleep_layout, "field 'shallowSleepLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepActivity target = this.target;
    // Copying target to a local and then nulling the field makes unbind one-shot: the first call
    // clears everything, and any later call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sleepMonitorBack = null;
    target.tvSetupSleep = null;
    target.sleepMonitorBarTitle = null;
    target.btnPre = null;
    target.weekStartDate = null;
    target.weekEndDate = null;
    target.btnNext = null;
    target.deepSleepDuration = null;
    target.shallowSleep = null;
    target.noDate = null;
    target.todayDate = null;
    target.sleepMonitorChartLl = null;
    target.sleepMonitorSubtitle = null;
    target.sleepMonitorRecordList = null;
    target.sleepMonitorScrollView = null;
    target.LinearGradientView = null;
    target.deepSleepDurationLayout = null;
    target.shallowSleepLayout = null;

    // The listeners are removed through the saved view references rather than the activity fields,
    // which were set to null above.
    viewSleepMonitorBack.setOnClickListener(null);
    viewSleepMonitorBack = null;
    viewBtnPre.setOnClickListener(null);
    viewBtnPre = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
