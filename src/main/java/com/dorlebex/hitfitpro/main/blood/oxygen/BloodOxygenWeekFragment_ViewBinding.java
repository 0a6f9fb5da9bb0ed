/*
 * Connects the week fragment to its inflated layout. It finds each required view by id, casts it
 * to the field's type and stores it in the fragment. It also sends clicks on the previous and next
 * buttons, through a debouncing listener, to the fragment's onViewClicked. unbind reverses this,
 * and the fragment's handler reads the resulting null pressureView to know its views are gone.
 */
package com.dorlebex.hitfitpro.main.blood.oxygen;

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
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.main.blood.oxygen.view.OxygenViewWeek;

public class BloodOxygenWeekFragment_ViewBinding implements Unbinder {
  private BloodOxygenWeekFragment target;

  /**
   * Kept so unbind can detach the listeners without relying on the fragment's button fields, which
   * unbind sets to null first.
   */
  private View viewBtnPre;

  private View viewBtnNext;

  @UiThread
  public BloodOxygenWeekFragment_ViewBinding(final BloodOxygenWeekFragment target, View source) {
    this.target = target;

    View view;
    // A lookup throws if the id is missing from the layout or the view has another type, so layout
    // changes to these ids fail when the fragment binds rather than later.
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", ImageView.class);
    viewBtnPre = view;
    // Both buttons go to the same onViewClicked, which tells them apart by view id. Debouncing
    // drops repeated taps that come in quick succession, so a fast double tap does not page twice.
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
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutDate = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'layoutDate'", LinearLayout.class);
    target.pressureView = Utils.findRequiredViewAsType(source, R.id.pressure_view, "field 'pressureView'", OxygenViewWeek.class);
    target.oxygenMax = Utils.findRequiredViewAsType(source, R.id.oxygen_max, "field 'oxygenMax'", NormalTextViewHal.class);
    target.oxygenMin = Utils.findRequiredViewAsType(source, R.id.oxygen_min, "field 'oxygenMin'", NormalTextViewHal.class);
    target.bloodList = Utils.findRequiredViewAsType(source, R.id.blood_list, "field 'bloodList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodOxygenWeekFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPre = null;
    target.weekStartDate = null;
    target.btnSelectDate = null;
    target.btnNext = null;
    target.layoutDate = null;
    target.pressureView = null;
    target.oxygenMax = null;
    target.oxygenMin = null;
    target.bloodList = null;

    viewBtnPre.setOnClickListener(null);
    viewBtnPre = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
