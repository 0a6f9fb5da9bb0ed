/*
 * Wires the medal-list layout into a MyMedalListActivity. The constructor finds each view by id,
 * stores it in the activity and attaches debounced click listeners to the back arrow, the setup
 * text and the avatar, each calling onViewClicked. unbind may be called at most once: it clears
 * the activity's view fields, detaches the three listeners and forgets the activity.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui;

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

import de.hdodenhof.circleimageview.CircleImageView;

public class MyMedalListActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; the null check there is what rejects a repeated call.
   */
  private MyMedalListActivity target;

  /**
   * Holds the clickable view separately so unbind can detach its listener after the activity
   * fields are cleared.
   */
  private View ivBackView;

  /**
   * Same role as ivBackView, for the setup text.
   */
  private View tvSetupView;

  /**
   * Same role as ivBackView, for the avatar.
   */
  private View civUserIconView;

  /**
   * Must be called on the main thread, with the layout already inflated under source. A missing
   * id, or a view of another type, raises IllegalStateException naming the field.
   */
  @UiThread
  public MyMedalListActivity_ViewBinding(final MyMedalListActivity target, View source) {
    this.target = target;

    View view;
    // The raw view is fetched first because it is needed both for the typed field and for the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setup, "field 'tvSetup' and method 'onViewClicked'");
    target.tvSetup = Utils.castView(view, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    tvSetupView = view;
    // tvSetup gets a listener here even though the activity later sets it to GONE; a GONE view
    // receives no taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_userIcon, "field 'civUserIcon' and method 'onViewClicked'");
    target.civUserIcon = Utils.castView(view, R.id.civ_userIcon, "field 'civUserIcon'", CircleImageView.class);
    civUserIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without listeners are looked up and cast in one call, with the class argument matching
    // the field's declared type.
    target.tvUserNickName = Utils.findRequiredViewAsType(source, R.id.tv_userNickName, "field 'tvUserNickName'", NormalTextView.class);
    target.tvUserGrade = Utils.findRequiredViewAsType(source, R.id.tv_userGrade, "field 'tvUserGrade'", NormalTextView.class);
    target.tvMedalText = Utils.findRequiredViewAsType(source, R.id.tv_medalText, "field 'tvMedalText'", NormalTextView.class);
    target.tvNumberOfMedal = Utils.findRequiredViewAsType(source, R.id.tv_numberOfMedal, "field 'tvNumberOfMedal'", NormalTextView.class);
    target.tvIntegralValue = Utils.findRequiredViewAsType(source, R.id.tv_integralValue, "field 'tvIntegralValue'", NormalTextView.class);
    target.rlvMeadleList = Utils.findRequiredViewAsType(source, R.id.rlv_meadleList, "field 'rlvMeadleList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMedalListActivity target = this.target;
    // Throws on a second call, before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.civUserIcon = null;
    target.tvUserNickName = null;
    target.tvUserGrade = null;
    target.tvMedalText = null;
    target.tvNumberOfMedal = null;
    target.tvIntegralValue = null;
    target.rlvMeadleList = null;

    // Each listener captures target, so removing them stops the views from keeping the activity
    // reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSetupView.setOnClickListener(null);
    tvSetupView = null;
    civUserIconView.setOnClickListener(null);
    civUserIconView = null;
  }
}
