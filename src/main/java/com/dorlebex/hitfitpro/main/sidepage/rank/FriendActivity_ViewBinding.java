/*
 * Connects FriendActivity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each required view by id, checks its type and stores it in the activity. It
 * attaches debouncing listeners to the four clickable views that forward clicks to onViewClicked,
 * and keeps those views here so unbind can detach the listeners. unbind works once; a second call
 * throws IllegalStateException.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class FriendActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private FriendActivity target;

  /**
   * Each of the four clickable views is kept only so unbind can remove its listener.
   */
  private View viewBack;

  private View viewRoutine;

  private View viewDetailed;

  /**
   * Kept even though the activity has no field for iv_add_friend, because its listener still needs
   * detaching.
   */
  private View viewAddFriend;

  @UiThread
  public FriendActivity_ViewBinding(final FriendActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the field and method when the id is absent
    // from source.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    target.tvRoutine = Utils.findRequiredViewAsType(source, R.id.tv_routine, "field 'tvRoutine'", NormalTextView.class);
    // The indicator views are declared as plain View, so no cast is needed.
    target.viewChoiceRoutine = Utils.findRequiredView(source, R.id.view_choiceRoutine, "field 'viewChoiceRoutine'");
    view = Utils.findRequiredView(source, R.id.rlay_routine, "field 'rlayRoutine' and method 'onViewClicked'");
    target.rlayRoutine = Utils.castView(view, R.id.rlay_routine, "field 'rlayRoutine'", RelativeLayout.class);
    viewRoutine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDetailed = Utils.findRequiredViewAsType(source, R.id.tv_detailed, "field 'tvDetailed'", NormalTextView.class);
    target.viewChoiceDetailed = Utils.findRequiredView(source, R.id.view_choiceDetailed, "field 'viewChoiceDetailed'");
    view = Utils.findRequiredView(source, R.id.rlay_detailed, "field 'rlayDetailed' and method 'onViewClicked'");
    target.rlayDetailed = Utils.castView(view, R.id.rlay_detailed, "field 'rlayDetailed'", RelativeLayout.class);
    viewDetailed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlayTypeChoice = Utils.findRequiredViewAsType(source, R.id.rlay_typeChoice, "field 'rlayTypeChoice'", LinearLayout.class);
    target.layoutContentList = Utils.findRequiredViewAsType(source, R.id.layout_contentList, "field 'layoutContentList'", RelativeLayout.class);
    // Only a click target: nothing is stored in the activity for this view.
    view = Utils.findRequiredView(source, R.id.iv_add_friend, "method 'onViewClicked'");
    viewAddFriend = view;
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
    FriendActivity target = this.target;
    // target is cleared right after this check, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.layoutTitle = null;
    target.tvRoutine = null;
    target.viewChoiceRoutine = null;
    target.rlayRoutine = null;
    target.tvDetailed = null;
    target.viewChoiceDetailed = null;
    target.rlayDetailed = null;
    target.rlayTypeChoice = null;
    target.layoutContentList = null;

    // Removing the listeners drops their references to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRoutine.setOnClickListener(null);
    viewRoutine = null;
    viewDetailed.setOnClickListener(null);
    viewDetailed = null;
    viewAddFriend.setOnClickListener(null);
    viewAddFriend = null;
  }
}
