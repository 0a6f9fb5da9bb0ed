/*
 * Connects MenstruationActivity's fields to views in the inflated layout and routes their clicks
 * back to it. The constructor looks up each view by id, casts it to the field's type and stores it
 * on the target; five clickable views also get a debouncing listener that calls the activity's
 * single onViewClicked. Those five views are kept here so unbind can remove their listeners after
 * clearing every field, and unbind may run only once.
 */
package com.dorlebex.hitfitpro.main.sidepage.menstruation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class MenstruationActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which also marks the binding as spent.
   */
  private MenstruationActivity target;

  /**
   * The clickable views are held here so unbind can detach their listeners after the target's
   * fields have been nulled.
   */
  private View viewBtnSetUp;

  private View viewIvBack;

  private View viewMenstrualLayout;

  private View viewPeriodLayout;

  private View viewLastLayout;

  /**
   * Must run on the UI thread; a view missing from source, or of the wrong class, makes the lookup
   * throw, and the quoted field text goes into the error message.
   */
  @UiThread
  public MenstruationActivity_ViewBinding(final MenstruationActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first because both the field and the click listener need it;
    // castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler take the single lookup-and-cast call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    target.swbtn = Utils.findRequiredViewAsType(source, R.id.swbtn, "field 'swbtn'", SwitchButton.class);
    target.leftIcon = Utils.findRequiredViewAsType(source, R.id.left_icon, "field 'leftIcon'", ImageView.class);
    target.menstrualLengthValue = Utils.findRequiredViewAsType(source, R.id.menstrual_length_value, "field 'menstrualLengthValue'", NormalTextView.class);
    target.rightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    // Same pattern as iv_back: the settings row opens its picker through onViewClicked, which
    // tells the rows apart by view id.
    view = Utils.findRequiredView(source, R.id.menstrual_layout, "field 'menstrualLayout' and method 'onViewClicked'");
    target.menstrualLayout = Utils.castView(view, R.id.menstrual_layout, "field 'menstrualLayout'", RelativeLayout.class);
    viewMenstrualLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.leftIcon2 = Utils.findRequiredViewAsType(source, R.id.left_icon2, "field 'leftIcon2'", ImageView.class);
    target.periodLengthValue = Utils.findRequiredViewAsType(source, R.id.period_length_value, "field 'periodLengthValue'", NormalTextView.class);
    target.rightIcon2 = Utils.findRequiredViewAsType(source, R.id.right_icon2, "field 'rightIcon2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.period_layout, "field 'periodLayout' and method 'onViewClicked'");
    target.periodLayout = Utils.castView(view, R.id.period_layout, "field 'periodLayout'", RelativeLayout.class);
    viewPeriodLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.leftIcon3 = Utils.findRequiredViewAsType(source, R.id.left_icon3, "field 'leftIcon3'", ImageView.class);
    target.lastMenstruationValue = Utils.findRequiredViewAsType(source, R.id.last_menstruation_value, "field 'lastMenstruationValue'", NormalTextView.class);
    target.rightIcon3 = Utils.findRequiredViewAsType(source, R.id.right_icon3, "field 'rightIcon3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.last_layout, "field 'lastLayout' and method 'onViewClicked'");
    target.lastLayout = Utils.castView(view, R.id.last_layout, "field 'lastLayout'", RelativeLayout.class);
    viewLastLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvText1 = Utils.findRequiredViewAsType(source, R.id.tv_text1, "field 'tvText1'", NormalTextView.class);
    target.tvText2 = Utils.findRequiredViewAsType(source, R.id.tv_text2, "field 'tvText2'", NormalTextView.class);
    // Setup button; in onViewClicked it hides startLayout and shows contentLayout.
    view = Utils.findRequiredView(source, R.id.btn_setUp, "field 'btnSetUp' and method 'onViewClicked'");
    target.btnSetUp = Utils.castView(view, R.id.btn_setUp, "field 'btnSetUp'", NormalButton.class);
    viewBtnSetUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.startLayout = Utils.findRequiredViewAsType(source, R.id.start_layout, "field 'startLayout'", RelativeLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.menstrualText = Utils.findRequiredViewAsType(source, R.id.menstrual_text, "field 'menstrualText'", NormalTextView.class);
    // The three red-mark views are plain TextViews that refreshRedMarks shows or hides together.
    target.menstrualRed = Utils.findRequiredViewAsType(source, R.id.menstrual_red, "field 'menstrualRed'", TextView.class);
    target.periodText = Utils.findRequiredViewAsType(source, R.id.period_text, "field 'periodText'", NormalTextView.class);
    target.periodRed = Utils.findRequiredViewAsType(source, R.id.period_red, "field 'periodRed'", TextView.class);
    target.lastText = Utils.findRequiredViewAsType(source, R.id.last_text, "field 'lastText'", NormalTextView.class);
    target.lastRed = Utils.findRequiredViewAsType(source, R.id.last_red, "field 'lastRed'", TextView.class);
  }

  /**
   * CallSuper makes any override call this method too.
   */
  @Override
  @CallSuper
  public void unbind() {
    MenstruationActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the activity object lives on; any later
    // use of them in the activity gets null.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.layoutTitle = null;
    target.swbtn = null;
    target.leftIcon = null;
    target.menstrualLengthValue = null;
    target.rightIcon = null;
    target.menstrualLayout = null;
    target.leftIcon2 = null;
    target.periodLengthValue = null;
    target.rightIcon2 = null;
    target.periodLayout = null;
    target.leftIcon3 = null;
    target.lastMenstruationValue = null;
    target.rightIcon3 = null;
    target.lastLayout = null;
    target.ivIcon = null;
    target.tvText1 = null;
    target.tvText2 = null;
    target.btnSetUp = null;
    target.startLayout = null;
    target.contentLayout = null;
    target.menstrualText = null;
    target.menstrualRed = null;
    target.periodText = null;
    target.periodRed = null;
    target.lastText = null;
    target.lastRed = null;

    // The listeners hold the target, so removing them stops the views from keeping the activity
    // reachable.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewMenstrualLayout.setOnClickListener(null);
    viewMenstrualLayout = null;
    viewPeriodLayout.setOnClickListener(null);
    viewPeriodLayout = null;
    viewLastLayout.setOnClickListener(null);
    viewLastLayout = null;
    viewBtnSetUp.setOnClickListener(null);
    viewBtnSetUp = null;
  }
}
