/*
 * Connects ShareSportActivity's annotated fields and click handler to the inflated views. The
 * constructor looks up each view by id in source, casts it to the field's type and stores it on
 * the target. On the four clickable views it also installs a listener that forwards to
 * onViewClicked. unbind reverses this, and the code expects it to be called once after
 * construction: a second call throws.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sportdetail.ui.ShareShadowLayout;

public class ShareSportActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private ShareSportActivity target;

  /**
   * The clickable views are kept here, apart from the target's fields, so unbind can still detach
   * their listeners after it has nulled those fields.
   */
  private View ivBackView;
  private View rlayRoutineView;
  private View rlayDetailedView;
  private View shareLayoutView;

  @UiThread
  public ShareSportActivity_ViewBinding(final ShareSportActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a layout without this id
    // fails with a message that points at both.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap cannot, for example, open two
    // share choosers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Looks up and casts in one step; a view missing from the layout or of another type fails with
    // the named field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    target.tvRoutine = Utils.findRequiredViewAsType(source, R.id.tv_routine, "field 'tvRoutine'", NormalTextView.class);
    // No cast is needed because the target field is declared as a plain View.
    target.viewChoiceRoutine = Utils.findRequiredView(source, R.id.view_choiceRoutine, "field 'viewChoiceRoutine'");
    view = Utils.findRequiredView(source, R.id.rlay_routine, "field 'rlayRoutine' and method 'onViewClicked'");
    target.rlayRoutine = Utils.castView(view, R.id.rlay_routine, "field 'rlayRoutine'", RelativeLayout.class);
    rlayRoutineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDetailed = Utils.findRequiredViewAsType(source, R.id.tv_detailed, "field 'tvDetailed'", NormalTextView.class);
    target.viewChoiceDetailed = Utils.findRequiredView(source, R.id.view_choiceDetailed, "field 'viewChoiceDetailed'");
    view = Utils.findRequiredView(source, R.id.rlay_detailed, "field 'rlayDetailed' and method 'onViewClicked'");
    target.rlayDetailed = Utils.castView(view, R.id.rlay_detailed, "field 'rlayDetailed'", RelativeLayout.class);
    rlayDetailedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlayTypeChoice = Utils.findRequiredViewAsType(source, R.id.rlay_typeChoice, "field 'rlayTypeChoice'", LinearLayout.class);
    target.showMapView = Utils.findRequiredViewAsType(source, R.id.show_map_view, "field 'showMapView'", ImageView.class);
    target.routineLayout = Utils.findRequiredViewAsType(source, R.id.routine_layout, "field 'routineLayout'", RelativeLayout.class);
    target.showDetailView = Utils.findRequiredViewAsType(source, R.id.show_detail_view, "field 'showDetailView'", ImageView.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.detail_layout, "field 'detailLayout'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.share_layout, "field 'shareLayout' and method 'onViewClicked'");
    target.shareLayout = Utils.castView(view, R.id.share_layout, "field 'shareLayout'", LinearLayout.class);
    shareLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This is the last lookup; every field declared with @BindView in the activity is now
    // assigned.
    target.shareShadowLayout = Utils.findRequiredViewAsType(source, R.id.share_shadow_layout, "field 'shareShadowLayout'", ShareShadowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and then cleared, so a second unbind finds null and throws
    // instead of running again.
    ShareSportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.layoutTitle = null;
    target.tvRoutine = null;
    target.viewChoiceRoutine = null;
    target.rlayRoutine = null;
    target.tvDetailed = null;
    target.viewChoiceDetailed = null;
    target.rlayDetailed = null;
    target.rlayTypeChoice = null;
    target.showMapView = null;
    target.routineLayout = null;
    target.showDetailView = null;
    target.detailLayout = null;
    target.shareLayout = null;
    target.shareShadowLayout = null;

    // The listeners are anonymous classes that capture target, so they are removed to drop that
    // reference from the views.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlayRoutineView.setOnClickListener(null);
    rlayRoutineView = null;
    rlayDetailedView.setOnClickListener(null);
    rlayDetailedView = null;
    shareLayoutView.setOnClickListener(null);
    shareLayoutView = null;
  }
}
