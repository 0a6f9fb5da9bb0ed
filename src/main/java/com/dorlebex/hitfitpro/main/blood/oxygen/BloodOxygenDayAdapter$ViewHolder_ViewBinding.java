/*
 * Binds and unbinds the three text views of one blood-oxygen list row: the constructor looks each
 * one up by id in the inflated row and stores it on the holder, and unbind clears them.
 */
package com.dorlebex.hitfitpro.main.blood.oxygen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFMedium;

public class BloodOxygenDayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BloodOxygenDayAdapter.ViewHolder holder;

  @UiThread
  public BloodOxygenDayAdapter$ViewHolder_ViewBinding(BloodOxygenDayAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws if the id is missing from the row or the view is not a
    // NormalTextViewPFMedium.
    holder.itemBloodOxygenTime = Utils.findRequiredViewAsType(source, R.id.item_blood_oxygen_time, "field 'itemBloodOxygenTime'", NormalTextViewPFMedium.class);
    holder.itemBloodOxygenValue = Utils.findRequiredViewAsType(source, R.id.item_blood_oxygen_value, "field 'itemBloodOxygenValue'", NormalTextViewPFMedium.class);
    holder.itemBloodOxygenUnit = Utils.findRequiredViewAsType(source, R.id.item_blood_oxygen_unit, "field 'itemBloodOxygenUnit'", NormalTextViewPFMedium.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodOxygenDayAdapter.ViewHolder holder = this.holder;
    // A second unbind call throws, since the first one nulls the holder reference.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.itemBloodOxygenTime = null;
    holder.itemBloodOxygenValue = null;
    holder.itemBloodOxygenUnit = null;
  }
}
