/*
 * Binds the time and value text views of one sleep-record list row to a
 * SleepRecordAdapter.ViewHolder by id, and clears both fields on unbind, which throws if it is
 * called a second time.
 */
package com.dorlebex.hitfitpro.main.sleep;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFMedium;

public class SleepRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SleepRecordAdapter.ViewHolder target;

  @UiThread
  public SleepRecordAdapter$ViewHolder_ViewBinding(SleepRecordAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemSleepRecordTime = Utils.findRequiredViewAsType(source, R.id.item_sleep_record_time, "field 'itemSleepRecordTime'", NormalTextViewPFMedium.class);
    target.itemSleepRecordValue = Utils.findRequiredViewAsType(source, R.id.item_sleep_record_value, "field 'itemSleepRecordValue'", NormalTextViewPFMedium.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepRecordAdapter.ViewHolder target = this.target;
    // The null check on the saved target is what makes a repeated unbind fail instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSleepRecordTime = null;
    target.itemSleepRecordValue = null;
  }
}
