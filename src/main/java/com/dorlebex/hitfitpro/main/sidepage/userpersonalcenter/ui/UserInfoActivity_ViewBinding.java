/*
 * Binds the views of a user-info screen to fields of UserInfoActivity and sends clicks from nine
 * views to the activity's single onViewClicked method. The constructor finds each view by id under
 * source and casts it into the matching activity field. For every clickable view it also keeps a
 * private reference, so unbind can detach that view's listener. unbind works only once: it clears
 * target first, then nulls the activity's view fields, then removes each stored listener. Clicks
 * pass through Butter Knife's DebouncingOnClickListener, which drops rapid repeat clicks.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound, kept until unbind; null here marks the bindings as already cleared.
   */
  private UserInfoActivity target;

  /**
   * The clickable views are held here as well as in the activity's fields, so unbind can still
   * reach them after those fields are nulled.
   */
  private View viewBack;

  private View viewUserIcon;

  private View viewUserNickname;

  private View viewUserGender;

  private View viewUserBirthday;

  private View viewUserHeight;

  private View viewUserWeight;

  private View viewLoginInOrOut;

  /**
   * rlay_userAccountManagement has no activity field, so this reference is the only handle unbind
   * has for it.
   */
  private View viewUserAccountManagement;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both as the ivBack field and as the click target, so the id is resolved
    // once.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same onViewClicked with the clicked view, so the activity
        // must tell them apart by v.getId().
        target.onViewClicked(v);
      }
    });
    // tvTitle and tvSetup are only assigned; they get no click listener and no entry among the
    // private view fields.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_userIcon, "field 'ivUserIcon' and method 'onViewClicked'");
    target.ivUserIcon = Utils.castView(view, R.id.iv_userIcon, "field 'ivUserIcon'", CircleImageView.class);
    viewUserIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_userNickname, "field 'rlayUserNickname' and method 'onViewClicked'");
    target.rlayUserNickname = Utils.castView(view, R.id.rlay_userNickname, "field 'rlayUserNickname'", RelativeLayout.class);
    viewUserNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserNickName = Utils.findRequiredViewAsType(source, R.id.tv_userNickName, "field 'tvUserNickName'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_userGender, "field 'rlayUserGender' and method 'onViewClicked'");
    target.rlayUserGender = Utils.castView(view, R.id.rlay_userGender, "field 'rlayUserGender'", RelativeLayout.class);
    viewUserGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUseGender = Utils.findRequiredViewAsType(source, R.id.tv_useGender, "field 'tvUseGender'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_userBirthday, "field 'rlayUserBirthday' and method 'onViewClicked'");
    target.rlayUserBirthday = Utils.castView(view, R.id.rlay_userBirthday, "field 'rlayUserBirthday'", RelativeLayout.class);
    viewUserBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserBirthday = Utils.findRequiredViewAsType(source, R.id.tv_userBirthday, "field 'tvUserBirthday'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_userHeight, "field 'rlayUserHeight' and method 'onViewClicked'");
    target.rlayUserHeight = Utils.castView(view, R.id.rlay_userHeight, "field 'rlayUserHeight'", RelativeLayout.class);
    viewUserHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserHeight = Utils.findRequiredViewAsType(source, R.id.tv_userHeight, "field 'tvUserHeight'", NormalTextView.class);
    target.tvHeightUnit = Utils.findRequiredViewAsType(source, R.id.tv_heightUnit, "field 'tvHeightUnit'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_userWeight, "field 'rlayUserWeight' and method 'onViewClicked'");
    target.rlayUserWeight = Utils.castView(view, R.id.rlay_userWeight, "field 'rlayUserWeight'", RelativeLayout.class);
    viewUserWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserWeight = Utils.findRequiredViewAsType(source, R.id.tv_userWeight, "field 'tvUserWeight'", NormalTextView.class);
    target.tvWeightUnit = Utils.findRequiredViewAsType(source, R.id.tv_weightUnit, "field 'tvWeightUnit'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login_in_or_out, "field 'btnLoginInOrOut' and method 'onViewClicked'");
    target.btnLoginInOrOut = Utils.castView(view, R.id.btn_login_in_or_out, "field 'btnLoginInOrOut'", NormalTextView.class);
    viewLoginInOrOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This row is bound for clicks only: nothing is written into the activity, which is why its
    // message mentions just the method.
    view = Utils.findRequiredView(source, R.id.rlay_userAccountManagement, "method 'onViewClicked'");
    viewUserAccountManagement = view;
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
    // A local copy keeps the activity reachable for clearing its fields after this.target is set
    // to null.
    UserInfoActivity target = this.target;
    // A second unbind call, or one after clearing, fails here instead of touching the now-null
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the bound views; later use of these
    // fields in the activity would see null.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.ivUserIcon = null;
    target.rlayUserNickname = null;
    target.tvUserNickName = null;
    target.rlayUserGender = null;
    target.tvUseGender = null;
    target.rlayUserBirthday = null;
    target.tvUserBirthday = null;
    target.rlayUserHeight = null;
    target.tvUserHeight = null;
    target.tvHeightUnit = null;
    target.rlayUserWeight = null;
    target.tvUserWeight = null;
    target.tvWeightUnit = null;
    target.btnLoginInOrOut = null;

    // Each anonymous listener captures the activity, so removing it from its view breaks that link
    // before the stored view reference is dropped.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewUserIcon.setOnClickListener(null);
    viewUserIcon = null;
    viewUserNickname.setOnClickListener(null);
    viewUserNickname = null;
    viewUserGender.setOnClickListener(null);
    viewUserGender = null;
    viewUserBirthday.setOnClickListener(null);
    viewUserBirthday = null;
    viewUserHeight.setOnClickListener(null);
    viewUserHeight = null;
    viewUserWeight.setOnClickListener(null);
    viewUserWeight = null;
    viewLoginInOrOut.setOnClickListener(null);
    viewLoginInOrOut = null;
    viewUserAccountManagement.setOnClickListener(null);
    viewUserAccountManagement = null;
  }
}
