/*
 * Connects BloodPressureOxygenActivity to the views of its layout: each bound field is looked up
 * by id and cast to its declared type. Six of those views also get a click listener that forwards
 * to the activity's single onViewClicked. The constructor must run before the activity touches any
 * bound field. unbind reverses the work once: it clears the fields, then detaches the listeners
 * through view references this object keeps for itself.
 */
package com.dorlebex.hitfitpro.main.blood;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class BloodPressureOxygenActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks the binding as already released.
   */
  private BloodPressureOxygenActivity target;

  /**
   * These six references are kept apart from the target's fields, so unbind can still remove the
   * listeners after it has nulled the target's references.
   */
  private View ivBackView;

  private View selectBpView;

  private View select02hView;

  private View rlayDayView;

  private View rlayWeekView;

  private View rlayMonthView;

  /**
   * Each required lookup throws if the id is missing from source, and the quoted text names the
   * field and method in the message. castView also checks the type, so a mismatched layout fails
   * here while the activity is being created rather than later with a null.
   */
  @UiThread
  public BloodPressureOxygenActivity_ViewBinding(final BloodPressureOxygenActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // All six click views route to the same onViewClicked, which tells them apart by view id. The
    // debouncing wrapper drops rapid repeated clicks, so a double tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_bp, "field 'selectBp' and method 'onViewClicked'");
    target.selectBp = Utils.castView(view, R.id.select_bp, "field 'selectBp'", TextView.class);
    selectBpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_02h, "field 'select02h' and method 'onViewClicked'");
    target.select02h = Utils.castView(view, R.id.select_02h, "field 'select02h'", TextView.class);
    select02hView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handling are only looked up and cast; no listener is kept for them.
    target.rlayTitle = Utils.findRequiredViewAsType(source, R.id.rlay_title, "field 'rlayTitle'", RelativeLayout.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", NormalTextView.class);
    target.viewDay = Utils.findRequiredView(source, R.id.view_day, "field 'viewDay'");
    view = Utils.findRequiredView(source, R.id.rlay_day, "field 'rlayDay' and method 'onViewClicked'");
    target.rlayDay = Utils.castView(view, R.id.rlay_day, "field 'rlayDay'", RelativeLayout.class);
    rlayDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", NormalTextView.class);
    target.viewWeek = Utils.findRequiredView(source, R.id.view_week, "field 'viewWeek'");
    view = Utils.findRequiredView(source, R.id.rlay_week, "field 'rlayWeek' and method 'onViewClicked'");
    target.rlayWeek = Utils.castView(view, R.id.rlay_week, "field 'rlayWeek'", RelativeLayout.class);
    rlayWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", NormalTextView.class);
    target.viewMonth = Utils.findRequiredView(source, R.id.view_month, "field 'viewMonth'");
    view = Utils.findRequiredView(source, R.id.rlay_month, "field 'rlayMonth' and method 'onViewClicked'");
    target.rlayMonth = Utils.castView(view, R.id.rlay_month, "field 'rlayMonth'", RelativeLayout.class);
    rlayMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlayTypeChoice = Utils.findRequiredViewAsType(source, R.id.rlay_typeChoice, "field 'rlayTypeChoice'", LinearLayout.class);
    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GifView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", RelativeLayout.class);
    target.selectBpLayout = Utils.findRequiredViewAsType(source, R.id.select_bp_layout, "field 'selectBpLayout'", LinearLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodPressureOxygenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.selectBp = null;
    target.select02h = null;
    target.rlayTitle = null;
    target.tvDay = null;
    target.viewDay = null;
    target.rlayDay = null;
    target.tvWeek = null;
    target.viewWeek = null;
    target.rlayWeek = null;
    target.tvMonth = null;
    target.viewMonth = null;
    target.rlayMonth = null;
    target.rlayTypeChoice = null;
    target.gv = null;
    target.layoutLoading = null;
    target.selectBpLayout = null;
    target.contentLayout = null;

    // Uses the saved view references, since the target's own fields were cleared just above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    selectBpView.setOnClickListener(null);
    selectBpView = null;
    select02hView.setOnClickListener(null);
    select02hView = null;
    rlayDayView.setOnClickListener(null);
    rlayDayView = null;
    rlayWeekView.setOnClickListener(null);
    rlayWeekView = null;
    rlayMonthView.setOnClickListener(null);
    rlayMonthView = null;
  }
}
