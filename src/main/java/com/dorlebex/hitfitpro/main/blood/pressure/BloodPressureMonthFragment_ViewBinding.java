/*
 * Connects BloodPressureMonthFragment's fields to the views in its layout and routes clicks on the
 * previous and next buttons to its onViewClicked; unbind undoes both. The constructor runs from
 * the fragment's ButterKnife.bind call in onCreateView, and unbind runs when onDestroyView calls
 * it.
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

public class BloodPressureMonthFragment_ViewBinding implements Unbinder {
  private BloodPressureMonthFragment target;

  /**
   * The two clickable views are kept here as well as in the fragment, so unbind can still remove
   * their listeners after it has cleared the fragment's fields.
   */
  private View btnPreView;

  private View btnNextView;

  @UiThread
  public BloodPressureMonthFragment_ViewBinding(final BloodPressureMonthFragment target,
      View source) {
    this.target = target;

    View view;
    // Looked up once as a plain View so the same object can be cast for the field and also given
    // the listener.
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", ImageView.class);
    btnPreView = view;
    // The debouncing listener drops further clicks until a reset it posts to the main thread has
    // run, so a quick double tap moves the month only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.monthStartDate = Utils.findRequiredViewAsType(source, R.id.week_start_date, "field 'monthStartDate'", TextView.class);
    target.btnSelectDate = Utils.findRequiredViewAsType(source, R.id.btn_select_date, "field 'btnSelectDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageView.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.layoutDate = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'layoutDate'", LinearLayout.class);
    target.pressureView = Utils.findRequiredViewAsType(source, R.id.pressure_view, "field 'pressureView'", PressureViewMonth.class);
    target.bloodList = Utils.findRequiredViewAsType(source, R.id.blood_list, "field 'bloodList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodPressureMonthFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPre = null;
    target.monthStartDate = null;
    target.btnSelectDate = null;
    target.btnNext = null;
    target.layoutDate = null;
    target.pressureView = null;
    target.bloodList = null;

    // Removing the listeners means a late click on these views can no longer call into the
    // fragment.
    btnPreView.setOnClickListener(null);
    btnPreView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
