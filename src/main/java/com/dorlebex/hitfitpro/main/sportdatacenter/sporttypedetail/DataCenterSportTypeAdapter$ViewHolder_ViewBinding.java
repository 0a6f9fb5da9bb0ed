/*
 * Fills the nine view fields of a DataCenterSportTypeAdapter.ViewHolder from one inflated row and
 * clears them again in unbind. The constructor must run before the adapter touches the holder's
 * fields. Each lookup throws if the row layout lacks the id or holds a view of another class.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttypedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class DataCenterSportTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value here makes a second unbind call throw.
   */
  private DataCenterSportTypeAdapter.ViewHolder target;

  @UiThread
  public DataCenterSportTypeAdapter$ViewHolder_ViewBinding(DataCenterSportTypeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.sportIcon = Utils.findRequiredViewAsType(source, R.id.sport_icon, "field 'sportIcon'", ImageView.class);
    // sportColor is taken as a plain TextView, not a NormalTextView; the adapter only sets its
    // background.
    target.sportColor = Utils.findRequiredViewAsType(source, R.id.sport_color, "field 'sportColor'", TextView.class);
    target.sportTypeText = Utils.findRequiredViewAsType(source, R.id.sport_type_text, "field 'sportTypeText'", NormalTextView.class);
    target.sportValue1 = Utils.findRequiredViewAsType(source, R.id.sport_value1, "field 'sportValue1'", NormalTextView.class);
    target.sportValueUnit1 = Utils.findRequiredViewAsType(source, R.id.sport_value_unit1, "field 'sportValueUnit1'", NormalTextView.class);
    target.sportValue2 = Utils.findRequiredViewAsType(source, R.id.sport_value2, "field 'sportValue2'", NormalTextView.class);
    target.sportValueUnit2 = Utils.findRequiredViewAsType(source, R.id.sport_value_unit2, "field 'sportValueUnit2'", NormalTextView.class);
    target.sportValue3 = Utils.findRequiredViewAsType(source, R.id.sport_value3, "field 'sportValue3'", NormalTextView.class);
    target.sportValueUnit3 = Utils.findRequiredViewAsType(source, R.id.sport_value_unit3, "field 'sportValueUnit3'", NormalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataCenterSportTypeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops referencing the holder.
    this.target = null;

    // Every field set by the constructor is cleared here, so a new field needs a matching line.
    target.sportIcon = null;
    target.sportColor = null;
    target.sportTypeText = null;
    target.sportValue1 = null;
    target.sportValueUnit1 = null;
    target.sportValue2 = null;
    target.sportValueUnit2 = null;
    target.sportValue3 = null;
    target.sportValueUnit3 = null;
  }
}
