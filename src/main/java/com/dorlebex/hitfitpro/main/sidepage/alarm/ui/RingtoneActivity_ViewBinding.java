/*
 * Connects RingtoneActivity's fields to its layout and sends clicks on the back arrow, the round
 * indicator view and the local-ringtone area to the activity's onViewClicked. The constructor
 * finds each required view, casting it where the field type is narrower than View. It wraps the
 * three click handlers in debouncing listeners that pass the clicked view on. unbind clears all
 * seven fields, then detaches the three listeners through the views kept in this class; a second
 * call throws.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.ui;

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

public class RingtoneActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind checks it to detect a repeated call.
   */
  private RingtoneActivity target;

  /**
   * These three view fields exist so that unbind can still reach the clicked views after the
   * activity's own fields have been nulled.
   */
  private View viewIvBack;

  private View viewRlayLocalRingtone;

  private View viewViewButtonShape;

  @UiThread
  public RingtoneActivity_ViewBinding(final RingtoneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // After one click, further clicks are ignored until a runnable posted to the view re-enables
    // the listener, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.tvRingtoneTitle = Utils.findRequiredViewAsType(source, R.id.tv_ringtoneTitle, "field 'tvRingtoneTitle'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.view_buttonShape, "field 'viewButtonShape' and method 'onViewClicked'");
    // The field is a plain View, so unlike the other clicked views it needs no cast.
    target.viewButtonShape = view;
    viewViewButtonShape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_localRingtone, "field 'rlayLocalRingtone' and method 'onViewClicked'");
    target.rlayLocalRingtone = Utils.castView(view, R.id.rlay_localRingtone, "field 'rlayLocalRingtone'", RelativeLayout.class);
    viewRlayLocalRingtone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlvSystemRingtone = Utils.findRequiredViewAsType(source, R.id.rlv_systemRingtone, "field 'rlvSystemRingtone'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RingtoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.tvRingtoneTitle = null;
    target.viewButtonShape = null;
    target.rlayLocalRingtone = null;
    target.rlvSystemRingtone = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewViewButtonShape.setOnClickListener(null);
    viewViewButtonShape = null;
    viewRlayLocalRingtone.setOnClickListener(null);
    viewRlayLocalRingtone = null;
  }
}
