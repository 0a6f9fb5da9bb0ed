/*
 * Connects AuthorizationAct's view fields to the layout and routes taps on the back icon, radio
 * and confirm button to its onViewClicked; unbind later clears those fields and listeners. Every
 * lookup is required and fails when the id is missing, so it must run after the activity's layout
 * is set.
 */
package com.dorlebex.hitfitpro.main.sidepage.privacypolicy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class AuthorizationAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AuthorizationAct target;

  /**
   * The three clickable views are kept so unbind can remove the listeners set on them.
   */
  private View viewIvBack;

  private View viewBtnRadio;

  private View viewBtnConfirm;

  @UiThread
  public AuthorizationAct_ViewBinding(final AuthorizationAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops taps that arrive before it re-enables itself, so rapid
    // repeats reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_radio, "field 'btnRadio' and method 'onViewClicked'");
    target.btnRadio = Utils.castView(view, R.id.btn_radio, "field 'btnRadio'", RadioButton.class);
    viewBtnRadio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", NormalTextView.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three are bound without listeners; btnDecline gets its click listener in setupPage.
    target.buttonBar = Utils.findRequiredViewAsType(source, R.id.button_bar, "field 'buttonBar'", RelativeLayout.class);
    target.buttonBarOK = Utils.findRequiredViewAsType(source, R.id.button_bar_ok, "field 'buttonBarOK'", RelativeLayout.class);
    target.btnDecline = Utils.findRequiredViewAsType(source, R.id.btn_decline, "field 'btnDecline'", NormalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorizationAct target = this.target;
    // A second call throws because the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.btnRadio = null;
    target.btnConfirm = null;
    target.buttonBar = null;
    target.buttonBarOK = null;
    target.btnDecline = null;

    // Listeners are removed so the views stop holding references to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnRadio.setOnClickListener(null);
    viewBtnRadio = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
