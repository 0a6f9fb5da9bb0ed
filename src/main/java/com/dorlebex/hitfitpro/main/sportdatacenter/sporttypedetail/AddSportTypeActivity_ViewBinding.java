/*
 * Binds the views of AddSportTypeActivity into its fields and wires the back icon's click to
 * onViewClicked. The icon is kept in backButtonView so the listener can be detached later. unbind
 * nulls the fields, removes the listener and may be called only once.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttypedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class AddSportTypeActivity_ViewBinding implements Unbinder {
  private AddSportTypeActivity target;

  /**
   * Kept only so that unbind can clear the click listener this view holds.
   */
  private View backButtonView;

  @UiThread
  public AddSportTypeActivity_ViewBinding(final AddSportTypeActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the id must exist, and castView
    // then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backButtonView = view;
    // The debouncing listener drops further clicks until its re-enable step posted to the view has
    // run, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.tvExplainMain = Utils.findRequiredViewAsType(source, R.id.tv_explainMain, "field 'tvExplainMain'", NormalTextView.class);
    target.swbtnHiking = Utils.findRequiredViewAsType(source, R.id.swbtn_hiking, "field 'swbtnHiking'", SwitchButton.class);
    target.swbtnTrailRun = Utils.findRequiredViewAsType(source, R.id.swbtn_trailRun, "field 'swbtnTrailRun'", SwitchButton.class);
    target.swbtnSwim = Utils.findRequiredViewAsType(source, R.id.swbtn_swim, "field 'swbtnSwim'", SwitchButton.class);
    target.btnSoftwartAdd = Utils.findRequiredViewAsType(source, R.id.btn_softwartAdd, "field 'btnSoftwartAdd'", NormalButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSportTypeActivity target = this.target;
    // Throws on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.tvExplainMain = null;
    target.swbtnHiking = null;
    target.swbtnTrailRun = null;
    target.swbtnSwim = null;
    target.btnSoftwartAdd = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
