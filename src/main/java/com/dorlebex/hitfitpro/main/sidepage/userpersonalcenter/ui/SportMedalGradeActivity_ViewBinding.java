/*
 * Binds the sport-grade layout into a SportMedalGradeActivity. Seven views go into the activity's
 * fields, and the back arrow gets a debounced click listener that calls onViewClicked. unbind is
 * permitted once; it clears those fields, removes the listener and forgets the activity.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class SportMedalGradeActivity_ViewBinding implements Unbinder {
  private SportMedalGradeActivity target;

  /**
   * Kept so unbind can still reach the arrow and detach its listener once the activity field is
   * null.
   */
  private View ivBackView;

  /**
   * Must run on the main thread. Each lookup throws IllegalStateException naming the field if its
   * id is absent from source or the view has another type.
   */
  @UiThread
  public SportMedalGradeActivity_ViewBinding(final SportMedalGradeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Repeated fast taps are merged into one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvSportGrade = Utils.findRequiredViewAsType(source, R.id.tv_sportGrade, "field 'tvSportGrade'", NormalTextView.class);
    // The field name and id spellings here must match the activity and the layout exactly, since
    // the lookup goes by id and the assignment by field.
    target.tvSprotValue = Utils.findRequiredViewAsType(source, R.id.tv_sprotValue, "field 'tvSprotValue'", NormalTextView.class);
    target.tvSportUnit = Utils.findRequiredViewAsType(source, R.id.tv_sportUnit, "field 'tvSportUnit'", NormalTextView.class);
    target.rlayCurrentSportText = Utils.findRequiredViewAsType(source, R.id.rlay_currentSportText, "field 'rlayCurrentSportText'", RelativeLayout.class);
    target.ivMedalIcon = Utils.findRequiredViewAsType(source, R.id.iv_medalIcon, "field 'ivMedalIcon'", ImageView.class);
    target.rlvSportStandardState = Utils.findRequiredViewAsType(source, R.id.rlv_sportStandardState, "field 'rlvSportStandardState'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportMedalGradeActivity target = this.target;
    // Detects a repeated unbind and stops before clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvSportGrade = null;
    target.tvSprotValue = null;
    target.tvSportUnit = null;
    target.rlayCurrentSportText = null;
    target.ivMedalIcon = null;
    target.rlvSportStandardState = null;

    // Done last, using the stored view, because the activity field was already nulled above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
