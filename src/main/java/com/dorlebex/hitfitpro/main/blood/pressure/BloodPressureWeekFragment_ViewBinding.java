/*
 * Connects BloodPressureWeekFragment to its inflated layout. The constructor looks up each view by
 * id, stores it in the fragment's fields, and routes clicks on the previous and next buttons to
 * onViewClicked. unbind reverses all of this and may run only once, after which the fragment's
 * view fields are null.
 */
package com.dorlebex.hitfitpro.main.blood.pressure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;

public class BloodPressureWeekFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private BloodPressureWeekFragment target;

  private View btnPreView;
  private View btnNextView;

  @UiThread
  public BloodPressureWeekFragment_ViewBinding(final BloodPressureWeekFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the id, so a missing view fails at bind time
    // instead of at first use.
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", ImageView.class);
    btnPreView = view;
    // The debouncing listener drops a click that arrives while a previous one is still pending, so
    // two very quick taps can count as one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.weekStartDate = Utils.findRequiredViewAsType(source, R.id.week_start_date, "field 'weekStartDate'", TextView.class);
    target.btnSelectDate = Utils.findRequiredViewAsType(source, R.id.btn_select_date, "field 'btnSelectDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageView.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutDate = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'layoutDate'", LinearLayout.class);
    target.pressureView = Utils.findRequiredViewAsType(source, R.id.pressure_view, "field 'pressureView'", PressureViewWeek.class);
    target.bloodList = Utils.findRequiredViewAsType(source, R.id.blood_list, "field 'bloodList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodPressureWeekFragment target = this.target;
    // A second unbind call throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPre = null;
    target.weekStartDate = null;
    target.btnSelectDate = null;
    target.btnNext = null;
    target.layoutDate = null;
    target.pressureView = null;
    target.bloodList = null;

    // Removing the listeners means the views no longer lead back to the fragment.
    btnPreView.setOnClickListener(null);
    btnPreView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
