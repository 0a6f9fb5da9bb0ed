/*
 * Binds the map screen's views by id and wires both the locate button and the back button to the
 * activity's single onViewClicked(View). The clicked view is passed along so the activity can
 * switch on its id. Both clickable views are kept in fields, so unbind can remove their listeners
 * after it nulls every bound field. A second unbind call throws because target is already null.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;

public class AppGpsMapShowActivity_ViewBinding implements Unbinder {
  private AppGpsMapShowActivity target;

  private View viewBtnLocation;

  private View viewIvBackMap;

  @UiThread
  public AppGpsMapShowActivity_ViewBinding(final AppGpsMapShowActivity target, View source) {
    this.target = target;

    View view;
    // mapContent has no listener, so it is looked up and cast in one call.
    target.mapContent = Utils.findRequiredViewAsType(source, R.id.map_content, "field 'mapContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageView.class);
    viewBtnLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field name ivBack differs from the id iv_back_map; the description names both so a
    // missing view is reported clearly.
    view = Utils.findRequiredView(source, R.id.iv_back_map, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back_map, "field 'ivBack'", ImageView.class);
    viewIvBackMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mapContentLayout = Utils.findRequiredViewAsType(source, R.id.map_content_layout, "field 'mapContentLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppGpsMapShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapContent = null;
    target.btnLocation = null;
    target.ivBack = null;
    target.mapContentLayout = null;

    // Detaching the listeners stops the views from holding the activity through their click
    // callbacks.
    viewBtnLocation.setOnClickListener(null);
    viewBtnLocation = null;
    viewIvBackMap.setOnClickListener(null);
    viewIvBackMap = null;
  }
}
