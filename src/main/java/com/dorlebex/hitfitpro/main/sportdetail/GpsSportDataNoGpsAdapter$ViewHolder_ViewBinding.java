/*
 * Connects the six view fields of GpsSportDataNoGpsAdapter.ViewHolder in the way ButterKnife
 * bindings do. The constructor finds each view by id under the source view and casts it, some of
 * them to NormalTextView or NormalTextViewHal. unbind nulls every field and the target, and a
 * second call throws.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;

public class GpsSportDataNoGpsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind sets it to null to detect a repeated unbind.
   */
  private GpsSportDataNoGpsAdapter.ViewHolder target;

  @UiThread
  public GpsSportDataNoGpsAdapter$ViewHolder_ViewBinding(GpsSportDataNoGpsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
    // The cast type must match the view class in layout_sport_no_gps, or findRequiredViewAsType
    // throws.
    target.sportType = Utils.findRequiredViewAsType(source, R.id.sport_type, "field 'sportType'", NormalTextView.class);
    target.sportTotalStartTime = Utils.findRequiredViewAsType(source, R.id.sport_total_start_time, "field 'sportTotalStartTime'", NormalTextView.class);
    target.sportTotalCal = Utils.findRequiredViewAsType(source, R.id.sport_total_cal, "field 'sportTotalCal'", NormalTextViewHal.class);
    target.sportTotalTime = Utils.findRequiredViewAsType(source, R.id.sport_total_time, "field 'sportTotalTime'", NormalTextViewHal.class);
    target.sportTotalSpeed = Utils.findRequiredViewAsType(source, R.id.sport_total_speed, "field 'sportTotalSpeed'", NormalTextViewHal.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GpsSportDataNoGpsAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line = null;
    target.sportType = null;
    target.sportTotalStartTime = null;
    target.sportTotalCal = null;
    target.sportTotalTime = null;
    target.sportTotalSpeed = null;
  }
}
