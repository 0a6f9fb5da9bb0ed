/*
 * Binds the five text views of one blood-pressure list row to the fields of a
 * BloodPressureDayAdapter.ViewHolder, and clears them again on unbind. The constructor fills every
 * field at once from the row's root view, and unbind nulls them, so the holder's fields are usable
 * only between the two calls.
 */
package com.dorlebex.hitfitpro.main.blood.pressure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFMedium;

public class BloodPressureDayAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null afterwards marks the bindings as
   * cleared.
   */
  private BloodPressureDayAdapter.ViewHolder target;

  @UiThread
  public BloodPressureDayAdapter$ViewHolder_ViewBinding(BloodPressureDayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each field is looked up by id under source and cast to the widget class; ButterKnife throws
    // at once if the id is absent or of another type, so a layout mismatch fails here rather than
    // later in getView.
    target.itemBloodPressureTime = Utils.findRequiredViewAsType(source, R.id.item_blood_pressure_time, "field 'itemBloodPressureTime'", NormalTextViewPFMedium.class);
    target.itemBloodPressureValueMin = Utils.findRequiredViewAsType(source, R.id.item_blood_pressure_value_min, "field 'itemBloodPressureValueMin'", NormalTextViewPFMedium.class);
    target.itemBloodPressureMinUnit = Utils.findRequiredViewAsType(source, R.id.item_blood_pressure_min_unit, "field 'itemBloodPressureMinUnit'", NormalTextViewPFMedium.class);
    target.itemBloodPressureValue = Utils.findRequiredViewAsType(source, R.id.item_blood_pressure_value, "field 'itemBloodPressureValue'", NormalTextViewPFMedium.class);
    target.itemBloodPressureUnit = Utils.findRequiredViewAsType(source, R.id.item_blood_pressure_unit, "field 'itemBloodPressureUnit'", NormalTextViewPFMedium.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodPressureDayAdapter.ViewHolder target = this.target;
    // Reading target into a local and nulling the field first makes a second unbind call throw
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBloodPressureTime = null;
    target.itemBloodPressureValueMin = null;
    target.itemBloodPressureMinUnit = null;
    target.itemBloodPressureValue = null;
    target.itemBloodPressureUnit = null;
  }
}
