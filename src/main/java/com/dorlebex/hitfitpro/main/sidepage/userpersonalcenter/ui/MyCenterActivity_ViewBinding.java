/*
 * Binds the views of the personal-center layout into a MyCenterActivity and routes three of them
 * to its onViewClicked handler. The constructor looks up each view by id in source and stores it
 * in the matching activity field. For the back arrow, the avatar and the medal-detail text it also
 * installs a click listener and keeps the view in a private field. unbind reverses all of this by
 * emptying the activity's fields, removing the three listeners and dropping the activity
 * reference. It may therefore be called only once, after construction.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyCenterActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private MyCenterActivity target;

  /**
   * Kept apart from target.ivBack so unbind can still reach the view and remove its listener after
   * the activity fields are cleared.
   */
  private View ivBackView;

  /**
   * Same role as ivBackView, for the avatar image.
   */
  private View civUserIconView;

  /**
   * Same role as ivBackView, for the medal-detail text.
   */
  private View tvMedalDetailView;

  /**
   * Must run on the main thread, with source being the view tree searched for every id. A missing
   * id, or a view of the wrong type, makes the lookup throw IllegalStateException with a message
   * naming the field, so the layout and this field list must change together.
   */
  @UiThread
  public MyCenterActivity_ViewBinding(final MyCenterActivity target, View source) {
    this.target = target;

    View view;
    // The untyped lookup is used here because the raw View is needed twice: once for the cast into
    // the field and once for attaching the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into a single onViewClicked call.
    // The handler receives the clicked view and tells the three click sources apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without click handlers are found and cast in one step. The class argument must match
    // the real widget type, or the cast throws IllegalStateException.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.civ_userIcon, "field 'civUserIcon' and method 'onViewClicked'");
    target.civUserIcon = Utils.castView(view, R.id.civ_userIcon, "field 'civUserIcon'", CircleImageView.class);
    civUserIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvUserNickName = Utils.findRequiredViewAsType(source, R.id.tv_userNickName, "field 'tvUserNickName'", NormalTextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", NormalTextView.class);
    target.tvLocalF = Utils.findRequiredViewAsType(source, R.id.tv_localF, "field 'tvLocalF'", NormalTextView.class);
    target.tvLocal = Utils.findRequiredViewAsType(source, R.id.tv_local, "field 'tvLocal'", NormalTextView.class);
    target.tvTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_timeValue, "field 'tvTimeValue'", NormalTextView.class);
    target.rlayExerciseValue = Utils.findRequiredViewAsType(source, R.id.rlay_exerciseValue, "field 'rlayExerciseValue'", RelativeLayout.class);
    target.rlayExerciseTime = Utils.findRequiredViewAsType(source, R.id.rlay_exerciseTime, "field 'rlayExerciseTime'", RelativeLayout.class);
    target.tvCalValue = Utils.findRequiredViewAsType(source, R.id.tv_calValue, "field 'tvCalValue'", NormalTextView.class);
    target.rlayBurnCalValue = Utils.findRequiredViewAsType(source, R.id.rlay_burnCalValue, "field 'rlayBurnCalValue'", RelativeLayout.class);
    target.tvCalTip = Utils.findRequiredViewAsType(source, R.id.tv_calTip, "field 'tvCalTip'", NormalTextView.class);
    target.rlayBurnCal = Utils.findRequiredViewAsType(source, R.id.rlay_burnCal, "field 'rlayBurnCal'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_medalDetail, "field 'tvMedalDetail' and method 'onViewClicked'");
    target.tvMedalDetail = Utils.castView(view, R.id.tv_medalDetail, "field 'tvMedalDetail'", NormalTextView.class);
    tvMedalDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvMessageHead = Utils.findRequiredViewAsType(source, R.id.tv_messageHead, "field 'tvMessageHead'", NormalTextView.class);
    target.tvNumberOfMedal = Utils.findRequiredViewAsType(source, R.id.tv_numberOfMedal, "field 'tvNumberOfMedal'", NormalTextView.class);
    target.tvMessageFoot = Utils.findRequiredViewAsType(source, R.id.tv_messageFoot, "field 'tvMessageFoot'", NormalTextView.class);
    target.tvMyMedalInfo = Utils.findRequiredViewAsType(source, R.id.tv_myMedalInfo, "field 'tvMyMedalInfo'", RelativeLayout.class);
    target.recyclerMedal = Utils.findRequiredViewAsType(source, R.id.recycler_medal, "field 'recyclerMedal'", RecyclerView.class);
    target.rlayMyMedal = Utils.findRequiredViewAsType(source, R.id.rlay_myMedal, "field 'rlayMyMedal'", CardView.class);
    target.tvSportGrade = Utils.findRequiredViewAsType(source, R.id.tv_sportGrade, "field 'tvSportGrade'", NormalTextView.class);
    target.llySportGrade = Utils.findRequiredViewAsType(source, R.id.lly_sportGrade, "field 'llySportGrade'", LinearLayout.class);
    target.recyclerSportGrade = Utils.findRequiredViewAsType(source, R.id.recycler_sportGrade, "field 'recyclerSportGrade'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCenterActivity target = this.target;
    // A second call finds target already null and fails at once instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding counts as released from this point on.
    this.target = null;

    // Drops every view reference held by the activity; any code that reads these fields afterwards
    // sees null.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.civUserIcon = null;
    target.tvUserNickName = null;
    target.tvGrade = null;
    target.tvLocalF = null;
    target.tvLocal = null;
    target.tvTimeValue = null;
    target.rlayExerciseValue = null;
    target.rlayExerciseTime = null;
    target.tvCalValue = null;
    target.rlayBurnCalValue = null;
    target.tvCalTip = null;
    target.rlayBurnCal = null;
    target.tvMedalDetail = null;
    target.tvMessageHead = null;
    target.tvNumberOfMedal = null;
    target.tvMessageFoot = null;
    target.tvMyMedalInfo = null;
    target.recyclerMedal = null;
    target.rlayMyMedal = null;
    target.tvSportGrade = null;
    target.llySportGrade = null;
    target.recyclerSportGrade = null;

    // Listeners are removed only after the activity fields are cleared, which is why the stored
    // views are needed. The anonymous listeners capture target, so detaching them stops the views
    // from linking back to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    civUserIconView.setOnClickListener(null);
    civUserIconView = null;
    tvMedalDetailView.setOnClickListener(null);
    tvMedalDetailView = null;
  }
}
