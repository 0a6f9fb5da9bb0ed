/*
 * Connects FeedBackActivity's annotated fields and its click method to views in a layout, and
 * later undoes that wiring. The constructor looks up each id in source, checks its type, and
 * stores the view in the matching activity field. For the back icon, the confirm button and the
 * feedback layout, it installs a DebouncingOnClickListener that forwards the clicked view to
 * onViewClicked. It keeps its own references to those three clickable views so that unbind can
 * detach their listeners after clearing the activity's fields, and unbind may be called only once.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalEditText;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class FeedBackActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as released and makes a second unbind
   * throw.
   */
  private FeedBackActivity target;

  private View ivBackView;

  private View btnConfirmView;

  private View rlayFeedbackContextView;

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing, naming both the field and
    // the method that need the view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The listener passes the view itself, so onViewClicked can switch on its id; the same method
    // serves all three clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.edtFeedbackContext = Utils.findRequiredViewAsType(source, R.id.edt_feedbackContext, "field 'edtFeedbackContext'", NormalEditText.class);
    target.edtUserEmail = Utils.findRequiredViewAsType(source, R.id.edt_userEmail, "field 'edtUserEmail'", NormalEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", NormalButton.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_feedbackContext, "field 'rlayFeedbackContext' and method 'onViewClicked'");
    target.rlayFeedbackContext = Utils.castView(view, R.id.rlay_feedbackContext, "field 'rlayFeedbackContext'", RelativeLayout.class);
    rlayFeedbackContextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.edtFeedbackContext = null;
    target.edtUserEmail = null;
    target.btnConfirm = null;
    target.rlayFeedbackContext = null;

    // Listeners are removed through the saved view references, because the activity fields
    // pointing to the same views were nulled just above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    rlayFeedbackContextView.setOnClickListener(null);
    rlayFeedbackContextView = null;
  }
}
