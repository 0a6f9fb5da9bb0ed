/*
 * Connects the fragment's layout views to its fields and routes clicks on four of them to
 * onViewClicked. The constructor looks up each view by id, stores it on the fragment and, for the
 * clickable ones, keeps a private reference and attaches a click listener. unbind reverses both
 * steps, so the fragment's view fields are null after onDestroyView.
 */
package com.dorlebex.hitfitpro.main.blood.pressure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;

public class BloodPressureDayFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until the first unbind; the listeners created below capture the constructor parameter
   * instead, so they keep working only until unbind removes them.
   */
  private BloodPressureDayFragment target;

  /**
   * The four clickable views are kept here so unbind can detach their listeners after the
   * fragment's own fields are nulled.
   */
  private View btnPreView;

  private View btnNextView;

  private View btnStartView;

  private View startLayoutView;

  @UiThread
  public BloodPressureDayFragment_ViewBinding(final BloodPressureDayFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView and castView are split here, unlike the plain fields, because the view is
    // needed both as the typed field and as a plain View for the listener.
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", ImageView.class);
    btnPreView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been processed, so one tap cannot step the date or toggle measuring twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.weekStartDate = Utils.findRequiredViewAsType(source, R.id.week_start_date, "field 'weekStartDate'", TextView.class);
    target.btnSelectDate = Utils.findRequiredViewAsType(source, R.id.btn_select_date, "field 'btnSelectDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageView.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutDate = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'layoutDate'", LinearLayout.class);
    target.pressureView = Utils.findRequiredViewAsType(source, R.id.pressure_view, "field 'pressureView'", PressureViewDay.class);
    target.avgSbp = Utils.findRequiredViewAsType(source, R.id.avg_sbp, "field 'avgSbp'", NormalTextViewHal.class);
    target.avgDbp = Utils.findRequiredViewAsType(source, R.id.avg_dbp, "field 'avgDbp'", NormalTextViewHal.class);
    target.bloodList = Utils.findRequiredViewAsType(source, R.id.blood_list, "field 'bloodList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onViewClicked'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", NormalButton.class);
    btnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeartStart = Utils.findRequiredViewAsType(source, R.id.tv_heart_start, "field 'tvHeartStart'", TextView.class);
    // The start layout and the start button both map to the same onViewClicked case, so either one
    // toggles measuring.
    view = Utils.findRequiredView(source, R.id.start_layout, "field 'startLayout' and method 'onViewClicked'");
    target.startLayout = Utils.castView(view, R.id.start_layout, "field 'startLayout'", RelativeLayout.class);
    startLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodPressureDayFragment target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPre = null;
    target.weekStartDate = null;
    target.btnSelectDate = null;
    target.btnNext = null;
    target.layoutDate = null;
    target.pressureView = null;
    target.avgSbp = null;
    target.avgDbp = null;
    target.bloodList = null;
    target.btnStart = null;
    target.tvHeartStart = null;
    target.startLayout = null;
    target.scrollView = null;

    // Listeners are detached so the views no longer hold the listeners that capture the fragment
    // once the fields are cleared.
    btnPreView.setOnClickListener(null);
    btnPreView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    startLayoutView.setOnClickListener(null);
    startLayoutView = null;
  }
}
