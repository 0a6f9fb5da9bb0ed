/*
 * Connects LabelActivity's fields to views in its layout and sends clicks on the back arrow and
 * the confirm button to the activity's onViewClicked. The constructor looks up each required view,
 * casts it to the field's type and installs a debouncing click listener. unbind later clears those
 * fields and listeners, and it can run only once.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalEditText;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class LabelActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind, then null, which marks the bindings as cleared.
   */
  private LabelActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was attached to, after
   * the activity's field has already been nulled.
   */
  private View viewIvBack;

  private View viewBtnConfirm;

  @UiThread
  public LabelActivity_ViewBinding(final LabelActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the layout has no view with this id. The
    // same view is then cast for the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", NormalTextView.class);
    target.edtUserEmail = Utils.findRequiredViewAsType(source, R.id.edt_userEmail, "field 'edtUserEmail'", NormalEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", NormalButton.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.tvLabel = null;
    target.edtUserEmail = null;
    target.btnConfirm = null;

    // Removing the listeners drops the anonymous classes that still hold the activity passed to
    // the constructor.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
