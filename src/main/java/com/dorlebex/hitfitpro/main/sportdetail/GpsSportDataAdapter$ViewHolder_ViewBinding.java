/*
 * Connects the seven view fields of GpsSportDataAdapter.ViewHolder in the way ButterKnife bindings
 * do. The constructor finds each view by id under the source view and casts it to the declared
 * type. unbind nulls every field and the target, and a second call to unbind throws.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;

public class GpsSportDataAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind sets this to null, which is how a repeated unbind is detected.
   */
  private GpsSportDataAdapter.ViewHolder target;

  @UiThread
  public GpsSportDataAdapter$ViewHolder_ViewBinding(GpsSportDataAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name is used in that error message.
    target.imgGps = Utils.findRequiredViewAsType(source, R.id.img_gps, "field 'imgGps'", ImageView.class);
    target.dateType = Utils.findRequiredViewAsType(source, R.id.date_type, "field 'dateType'", ImageView.class);
    target.sportType = Utils.findRequiredViewAsType(source, R.id.sport_type, "field 'sportType'", TextView.class);
    target.sportValue = Utils.findRequiredViewAsType(source, R.id.sport_value, "field 'sportValue'", TextView.class);
    target.sportValueUnit = Utils.findRequiredViewAsType(source, R.id.sport_value_unit, "field 'sportValueUnit'", TextView.class);
    target.sportStartTime = Utils.findRequiredViewAsType(source, R.id.sport_start_time, "field 'sportStartTime'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GpsSportDataAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgGps = null;
    target.dateType = null;
    target.sportType = null;
    target.sportValue = null;
    target.sportValueUnit = null;
    target.sportStartTime = null;
    target.line = null;
  }
}
