/*
 * Binds the five text views of one week-list row to BloodPressureWeekAdapter.ViewHolder and
 * releases them on unbind. It runs from the ButterKnife.bind call in that holder's constructor,
 * once for each inflated row.
 */
package com.dorlebex.hitfitpro.main.blood.pressure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFMedium;

public class BloodPressureWeekAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BloodPressureWeekAdapter.ViewHolder target;

  @UiThread
  public BloodPressureWeekAdapter$ViewHolder_ViewBinding(BloodPressureWeekAdapter.ViewHolder target,
      View source) {
    // Held until unbind; null afterwards means the row's views were already released.
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws at inflation, and
    // the message names the field.
    target.itemBloodPressureTime = Utils.findRequiredViewAsType(source, R.id.item_blood_pressure_time, "field 'itemBloodPressureTime'", NormalTextViewPFMedium.class);
    target.itemBloodPressureValueMin = Utils.findRequiredViewAsType(source, R.id.item_blood_pressure_value_min, "field 'itemBloodPressureValueMin'", NormalTextViewPFMedium.class);
    target.itemBloodPressureMinUnit = Utils.findRequiredViewAsType(source, R.id.item_blood_pressure_min_unit, "field 'itemBloodPressureMinUnit'", NormalTextViewPFMedium.class);
    target.itemBloodPressureValue = Utils.findRequiredViewAsType(source, R.id.item_blood_pressure_value, "field 'itemBloodPressureValue'", NormalTextViewPFMedium.class);
    target.itemBloodPressureUnit = Utils.findRequiredViewAsType(source, R.id.item_blood_pressure_unit, "field 'itemBloodPressureUnit'", NormalTextViewPFMedium.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodPressureWeekAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws rather than clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBloodPressureTime = null;
    target.itemBloodPressureValueMin = null;
    target.itemBloodPressureMinUnit = null;
    target.itemBloodPressureValue = null;
    target.itemBloodPressureUnit = null;
  }
}
