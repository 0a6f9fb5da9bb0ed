/*
 * Connects LocalMusicActivity's fields to the back arrow, title, setup text and RecyclerView in
 * its layout. Back-arrow clicks go through a debouncing listener to onViewClicked. unbind clears
 * the four fields and that listener, and it throws if called a second time.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class LocalMusicActivity_ViewBinding implements Unbinder {
  private LocalMusicActivity target;

  /**
   * Kept for unbind, because the activity's ivBack field is nulled before the listener is removed.
   */
  private View viewIvBack;

  @UiThread
  public LocalMusicActivity_ViewBinding(final LocalMusicActivity target, View source) {
    this.target = target;

    View view;
    // The description is used in the exception thrown when the layout has no view with this id.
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
    target.rlvLocalMusic = Utils.findRequiredViewAsType(source, R.id.rlv_localMusic, "field 'rlvLocalMusic'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalMusicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.rlvLocalMusic = null;

    // Only the back arrow was given a listener, so it is the only view whose listener needs
    // removing.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
