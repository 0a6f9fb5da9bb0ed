/*
 * Binds the sport-medal detail layout into a SportMedalDetailActivity. The constructor stores
 * eight views in the activity's fields and attaches a debounced listener only to the back arrow,
 * which forwards to onViewClicked. The arrow is also kept here so unbind can detach its listener.
 * unbind is allowed once; it nulls those fields, removes the listener and drops the activity.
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

public class SportMedalDetailActivity_ViewBinding implements Unbinder {
  private SportMedalDetailActivity target;

  /**
   * A separate reference so unbind can still detach the listener after target.ivBack is nulled.
   */
  private View ivBackView;

  /**
   * Main thread only. A missing id, or a view of the wrong type, throws IllegalStateException with
   * the field's name.
   */
  @UiThread
  public SportMedalDetailActivity_ViewBinding(final SportMedalDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Debounced, so a quick double tap reaches onViewClicked, and therefore finish, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    // tvSetup is bound without a listener, so taps on it are not routed to the activity.
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.ivSportType = Utils.findRequiredViewAsType(source, R.id.iv_sportType, "field 'ivSportType'", ImageView.class);
    target.rlaySportType = Utils.findRequiredViewAsType(source, R.id.rlay_sportType, "field 'rlaySportType'", RelativeLayout.class);
    target.tvTypeMedal = Utils.findRequiredViewAsType(source, R.id.tv_typeMedal, "field 'tvTypeMedal'", NormalTextView.class);
    target.tvSumOfMedal = Utils.findRequiredViewAsType(source, R.id.tv_sumOfMedal, "field 'tvSumOfMedal'", NormalTextView.class);
    target.recyclerMedalList = Utils.findRequiredViewAsType(source, R.id.recycler_medalList, "field 'recyclerMedalList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportMedalDetailActivity target = this.target;
    // Rejects a second unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.ivSportType = null;
    target.rlaySportType = null;
    target.tvTypeMedal = null;
    target.tvSumOfMedal = null;
    target.recyclerMedalList = null;

    // Removing the listener breaks the link from the view back to the activity captured by the
    // anonymous class.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
