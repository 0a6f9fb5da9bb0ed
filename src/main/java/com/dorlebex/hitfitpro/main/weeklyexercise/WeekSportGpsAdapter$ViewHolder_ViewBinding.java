/*
 * Connects a WeekSportGpsAdapter.ViewHolder to the views of one inflated row and later releases
 * them. The constructor looks up six views by id and assigns them to the holder's fields. unbind
 * clears the same fields and drops the stored target, and it may run only once.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;

public class WeekSportGpsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WeekSportGpsAdapter.ViewHolder target;

  @UiThread
  public WeekSportGpsAdapter$ViewHolder_ViewBinding(WeekSportGpsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the field in its message.
    target.imgGps = Utils.findRequiredViewAsType(source, R.id.img_gps, "field 'imgGps'", ImageView.class);
    target.sportType = Utils.findRequiredViewAsType(source, R.id.sport_type, "field 'sportType'", NormalTextView.class);
    target.sportValue = Utils.findRequiredViewAsType(source, R.id.sport_value, "field 'sportValue'", NormalTextViewHal.class);
    target.sportValueUnit = Utils.findRequiredViewAsType(source, R.id.sport_value_unit, "field 'sportValueUnit'", NormalTextView.class);
    target.sportStartTime = Utils.findRequiredViewAsType(source, R.id.sport_start_time, "field 'sportStartTime'", NormalTextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekSportGpsAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgGps = null;
    target.sportType = null;
    target.sportValue = null;
    target.sportValueUnit = null;
    target.sportStartTime = null;
    target.line = null;
  }
}
