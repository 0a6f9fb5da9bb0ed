/*
 * Connects the oxygen day fragment to its layout: the constructor finds each required view by id,
 * stores it on the fragment, and attaches a click listener to the four clickable ones that passes
 * the clicked view to onViewClicked. It keeps those four views so that unbind can detach their
 * listeners after clearing every fragment field.
 */
package com.dorlebex.hitfitpro.main.blood.oxygen;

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
import com.dorlebex.hitfitpro.main.blood.oxygen.view.OxygenViewDay;

public class BloodOxygenDayFragment_ViewBinding implements Unbinder {
  private BloodOxygenDayFragment target;

  /**
   * Kept only so unbind can remove the listener; the same holds for the next three fields.
   */
  private View viewBtnPre;

  private View viewBtnNext;

  private View viewBtnStart;

  private View viewStartLayout;

  @UiThread
  public BloodOxygenDayFragment_ViewBinding(final BloodOxygenDayFragment target, View source) {
    this.target = target;

    View view;
    // A missing view throws an exception naming the field and method, so the layout must contain
    // every id bound here.
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
    // castView throws if the found view is not an ImageView.
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", ImageView.class);
    viewBtnPre = view;
    // The debouncing listener drops clicks that arrive before its posted re-enable runs on the
    // main thread, so a quick double tap counts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without click handlers are only looked up and cast to their declared type.
    target.weekStartDate = Utils.findRequiredViewAsType(source, R.id.week_start_date, "field 'weekStartDate'", TextView.class);
    target.btnSelectDate = Utils.findRequiredViewAsType(source, R.id.btn_select_date, "field 'btnSelectDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageView.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.layoutDate = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'layoutDate'", LinearLayout.class);
    // The chart field is bound to the id pressure_view.
    target.oxygenView = Utils.findRequiredViewAsType(source, R.id.pressure_view, "field 'oxygenView'", OxygenViewDay.class);
    target.oxygenHigh = Utils.findRequiredViewAsType(source, R.id.oxygen_high, "field 'oxygenHigh'", NormalTextViewHal.class);
    target.oxygenAvg = Utils.findRequiredViewAsType(source, R.id.oxygen_avg, "field 'oxygenAvg'", NormalTextViewHal.class);
    target.oxygenLow = Utils.findRequiredViewAsType(source, R.id.oxygen_low, "field 'oxygenLow'", NormalTextViewHal.class);
    target.bloodList = Utils.findRequiredViewAsType(source, R.id.blood_list, "field 'bloodList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onViewClicked'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", NormalButton.class);
    viewBtnStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvHeartStart = Utils.findRequiredViewAsType(source, R.id.tv_heart_start, "field 'tvHeartStart'", TextView.class);
    // The whole start layout is clickable as well as the button inside it; both forward to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.start_layout, "field 'startLayout' and method 'onViewClicked'");
    target.startLayout = Utils.castView(view, R.id.start_layout, "field 'startLayout'", RelativeLayout.class);
    viewStartLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodOxygenDayFragment target = this.target;
    // Calling unbind twice throws, since the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are nulled, fragment code that runs later must check its views for null.
    target.btnPre = null;
    target.weekStartDate = null;
    target.btnSelectDate = null;
    target.btnNext = null;
    target.layoutDate = null;
    target.oxygenView = null;
    target.oxygenHigh = null;
    target.oxygenAvg = null;
    target.oxygenLow = null;
    target.bloodList = null;
    target.btnStart = null;
    target.tvHeartStart = null;
    target.startLayout = null;
    target.scrollView = null;

    // Listeners are removed so the detached views no longer forward clicks to the fragment.
    viewBtnPre.setOnClickListener(null);
    viewBtnPre = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBtnStart.setOnClickListener(null);
    viewBtnStart = null;
    viewStartLayout.setOnClickListener(null);
    viewStartLayout = null;
  }
}
