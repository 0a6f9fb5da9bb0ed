/*
 * Wires the activity's views for ButterKnife. The constructor finds the back button, title, setup
 * text and grid in the source view, stores them in the activity's fields and sends back-button
 * clicks to onViewClicked through a debouncing listener. unbind undoes this.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class PersonalizedialM1Activity_ViewBinding implements Unbinder {
  private PersonalizedialM1Activity target;

  /**
   * Kept so that unbind can remove its click listener.
   */
  private View viewIvBack;

  @UiThread
  public PersonalizedialM1Activity_ViewBinding(final PersonalizedialM1Activity target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalizedialM1Activity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.deviceList = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
