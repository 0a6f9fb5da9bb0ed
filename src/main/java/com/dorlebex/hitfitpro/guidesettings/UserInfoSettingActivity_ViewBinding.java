/*
 * Connects UserInfoSettingActivity to its layout: it fills the activity's thirteen view fields
 * from a source view and routes clicks on eight of those views to onViewClicked. The constructor
 * must run before the activity touches any bound field. unbind undoes both steps, clearing the
 * fields and detaching the listeners, and may be called only once.
 */
package com.dorlebex.hitfitpro.guidesettings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalEditText;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

/**
 * Keeps the target and each clickable view so that unbind can null the fields and remove the
 * listeners it attached.
 */
public class UserInfoSettingActivity_ViewBinding implements Unbinder {
  private UserInfoSettingActivity target;

  /**
   * Only the eight views that received a click listener are held here; the five views bound only
   * as fields need no teardown beyond nulling.
   */
  private View ivBackView;
  private View rlayGenderMaleView;
  private View rlayGenderFemaleView;
  private View ivMaleView;
  private View ivFemaleView;
  private View rlayUserBirthView;
  private View tvUserBirthView;
  private View rlyConfirmView;

  @UiThread
  public UserInfoSettingActivity_ViewBinding(final UserInfoSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before it is stored in the activity
    // field.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on confirm or a gender
    // button reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // findRequiredViewAsType combines the lookup and the type check for views that get no click
    // listener.
    target.edtUserName = Utils.findRequiredViewAsType(source, R.id.edt_userName, "field 'edtUserName'", NormalEditText.class);
    target.tvIntroPersonInfoGenderMale = Utils.findRequiredViewAsType(source, R.id.tv_intro_person_info_gender_male, "field 'tvIntroPersonInfoGenderMale'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_intro_person_info_gender_male, "field 'rlayIntroPersonInfoGenderMale' and method 'onViewClicked'");
    target.rlayIntroPersonInfoGenderMale = Utils.castView(view, R.id.rlay_intro_person_info_gender_male, "field 'rlayIntroPersonInfoGenderMale'", RelativeLayout.class);
    rlayGenderMaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvIntroPersonInfoGenderFemale = Utils.findRequiredViewAsType(source, R.id.tv_intro_person_info_gender_female, "field 'tvIntroPersonInfoGenderFemale'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_intro_person_info_gender_female, "field 'rlayIntroPersonInfoGenderFemale' and method 'onViewClicked'");
    target.rlayIntroPersonInfoGenderFemale = Utils.castView(view, R.id.rlay_intro_person_info_gender_female, "field 'rlayIntroPersonInfoGenderFemale'", RelativeLayout.class);
    rlayGenderFemaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_male, "field 'ivMale' and method 'onViewClicked'");
    target.ivMale = Utils.castView(view, R.id.iv_male, "field 'ivMale'", ImageView.class);
    ivMaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_female, "field 'ivFemale' and method 'onViewClicked'");
    target.ivFemale = Utils.castView(view, R.id.iv_female, "field 'ivFemale'", ImageView.class);
    ivFemaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvUserBirthPicker = Utils.findRequiredViewAsType(source, R.id.tv_userBirthPicker, "field 'tvUserBirthPicker'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_userBirth, "field 'rlayUserBirth' and method 'onViewClicked'");
    target.rlayUserBirth = Utils.castView(view, R.id.rlay_userBirth, "field 'rlayUserBirth'", RelativeLayout.class);
    rlayUserBirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_userBirth, "field 'tvUserBirth' and method 'onViewClicked'");
    target.tvUserBirth = Utils.castView(view, R.id.tv_userBirth, "field 'tvUserBirth'", NormalTextView.class);
    tvUserBirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rly_confirm, "field 'rlyConfirm' and method 'onViewClicked'");
    target.rlyConfirm = Utils.castView(view, R.id.rly_confirm, "field 'rlyConfirm'", RelativeLayout.class);
    rlyConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * After unbind the activity's bound fields are null, so any later click handling or field access
   * must not run.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserInfoSettingActivity target = this.target;
    // A second call finds target already null and throws, which enforces the single teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's fields first so it no longer refers to the views.
    target.ivBack = null;
    target.edtUserName = null;
    target.tvIntroPersonInfoGenderMale = null;
    target.rlayIntroPersonInfoGenderMale = null;
    target.tvIntroPersonInfoGenderFemale = null;
    target.rlayIntroPersonInfoGenderFemale = null;
    target.ivMale = null;
    target.ivFemale = null;
    target.tvUserBirthPicker = null;
    target.rlayUserBirth = null;
    target.tvUserBirth = null;
    target.tvConfirm = null;
    target.rlyConfirm = null;

    // Removing each listener drops the anonymous class that holds the target, then the stored view
    // reference is released.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlayGenderMaleView.setOnClickListener(null);
    rlayGenderMaleView = null;
    rlayGenderFemaleView.setOnClickListener(null);
    rlayGenderFemaleView = null;
    ivMaleView.setOnClickListener(null);
    ivMaleView = null;
    ivFemaleView.setOnClickListener(null);
    ivFemaleView = null;
    rlayUserBirthView.setOnClickListener(null);
    rlayUserBirthView = null;
    tvUserBirthView.setOnClickListener(null);
    tvUserBirthView = null;
    rlyConfirmView.setOnClickListener(null);
    rlyConfirmView = null;
  }
}
