/*
 * Wires HeartRateActivity to its layout. The constructor looks up each view by id in source, casts
 * it to the field's class and stores it on the target. Six clickable views also get a debouncing
 * listener that forwards to target.onViewClicked. Those six are kept in private fields so that
 * unbind can detach their listeners after nulling every target field. unbind runs once after
 * construction; a second call throws.
 */
package com.dorlebex.hitfitpro.main.heartrate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFHeavy;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFMedium;

/**
 * Binds the annotated fields and click handlers of HeartRateActivity; unbind clears them again.
 */
public class HeartRateActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses the null to detect a repeated call.
   */
  private HeartRateActivity target;

  /**
   * These views are kept only for unbind. The target's own fields are nulled first, so these are
   * the references left for removing the listeners.
   */
  private View viewRlayRoutine;

  private View viewRlayDetailed;

  private View viewBtnUpdate;

  private View viewBtnStart;

  private View viewAboutHeart;

  private View viewRlayConnectState;

  @UiThread
  public HeartRateActivity_ViewBinding(final HeartRateActivity target, View source) {
    this.target = target;

    // One variable is reused for each view that has both a field and a handler: it is fetched
    // once, cast for the field, saved for unbind, then given its listener.
    View view;
    // Views without a handler use findRequiredViewAsType, which looks up and casts in one step and
    // keeps no reference here.
    target.heartRateTitle = Utils.findRequiredViewAsType(source, R.id.heart_rate_title, "field 'heartRateTitle'", RelativeLayout.class);
    // The description names both the field and the method, so an error for a missing
    // rlay_connectState says which binding needed it.
    view = Utils.findRequiredView(source, R.id.rlay_connectState, "field 'rlayConnectState' and method 'onViewClicked'");
    target.rlayConnectState = Utils.castView(view, R.id.rlay_connectState, "field 'rlayConnectState'", RelativeLayout.class);
    viewRlayConnectState = view;
    // The debouncing listener ignores further clicks until the main looper runs its re-enable
    // step, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six handlers call the same method and pass the tapped view, so one method serves
        // every clickable view.
        target.onViewClicked(p0);
      }
    });
    target.ivSyncData = Utils.findRequiredViewAsType(source, R.id.iv_syncData, "field 'ivSyncData'", ImageView.class);
    target.gvSyncData = Utils.findRequiredViewAsType(source, R.id.gv_syncData, "field 'gvSyncData'", GifView.class);
    target.laySync = Utils.findRequiredViewAsType(source, R.id.lay_sync, "field 'laySync'", RelativeLayout.class);
    target.heartRateBack = Utils.findRequiredViewAsType(source, R.id.heart_rate_back, "field 'heartRateBack'", ImageView.class);
    target.heartRateImgRedHeart = Utils.findRequiredViewAsType(source, R.id.heart_rate_img_red_heart, "field 'heartRateImgRedHeart'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.about_heart, "field 'aboutHeart' and method 'onViewClicked'");
    target.aboutHeart = Utils.castView(view, R.id.about_heart, "field 'aboutHeart'", ImageView.class);
    viewAboutHeart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.startLayout = Utils.findRequiredViewAsType(source, R.id.start_layout, "field 'startLayout'", RelativeLayout.class);
    target.tvHeartStart = Utils.findRequiredViewAsType(source, R.id.tv_heart_start, "field 'tvHeartStart'", TextView.class);
    target.tvDetailed = Utils.findRequiredViewAsType(source, R.id.tv_detailed, "field 'tvDetailed'", NormalTextView.class);
    target.viewChoiceDetailed = Utils.findRequiredViewAsType(source, R.id.view_choiceDetailed, "field 'viewChoiceDetailed'", View.class);
    view = Utils.findRequiredView(source, R.id.rlay_detailed, "field 'rlayDetailed' and method 'onViewClicked'");
    target.rlayDetailed = Utils.castView(view, R.id.rlay_detailed, "field 'rlayDetailed'", RelativeLayout.class);
    viewRlayDetailed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRoutine = Utils.findRequiredViewAsType(source, R.id.tv_routine, "field 'tvRoutine'", NormalTextView.class);
    target.viewChoiceRoutine = Utils.findRequiredViewAsType(source, R.id.view_choiceRoutine, "field 'viewChoiceRoutine'", View.class);
    view = Utils.findRequiredView(source, R.id.rlay_routine, "field 'rlayRoutine' and method 'onViewClicked'");
    target.rlayRoutine = Utils.castView(view, R.id.rlay_routine, "field 'rlayRoutine'", RelativeLayout.class);
    viewRlayRoutine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlayTypeChoice = Utils.findRequiredViewAsType(source, R.id.rlay_typeChoice, "field 'rlayTypeChoice'", LinearLayout.class);
    target.ralyHaveHeartData = Utils.findRequiredViewAsType(source, R.id.raly_haveHeartData, "field 'ralyHaveHeartData'", RelativeLayout.class);
    target.rlayNoHeartRateData = Utils.findRequiredViewAsType(source, R.id.rlay_noHeartRateData, "field 'rlayNoHeartRateData'", RelativeLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onViewClicked'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", NormalButton.class);
    viewBtnUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These fields bind the heart_rate_latest_* ids, whose names differ from the field names.
    target.lastHeartRate = Utils.findRequiredViewAsType(source, R.id.heart_rate_latest_heart_rate_value, "field 'lastHeartRate'", NormalTextViewPFHeavy.class);
    target.lastHeartRateTime = Utils.findRequiredViewAsType(source, R.id.heart_rate_latest_heart_rate_time, "field 'lastHeartRateTime'", NormalTextViewPFMedium.class);
    target.latestHeartRateLayout = Utils.findRequiredViewAsType(source, R.id.heart_rate_latest_heart_rate_rl, "field 'latestHeartRateLayout'", RelativeLayout.class);
    target.lyShowItem = Utils.findRequiredViewAsType(source, R.id.ly_showitem, "field 'lyShowItem'", LinearLayout.class);
    target.heartRateListTitle = Utils.findRequiredViewAsType(source, R.id.heart_rate_list_title, "field 'heartRateListTitle'", NormalTextViewPFHeavy.class);
    target.heartRateList = Utils.findRequiredViewAsType(source, R.id.heart_rate_list, "field 'heartRateList'", ListView.class);
    // The view under heart_view must be a HeartRateChart, or the cast check throws.
    target.heartView = Utils.findRequiredViewAsType(source, R.id.heart_view, "field 'heartView'", HeartRateChart.class);
    target.layoutDataChart = Utils.findRequiredViewAsType(source, R.id.layout_data_chart, "field 'layoutDataChart'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onViewClicked'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", NormalButton.class);
    // This is the last of the six clickable views. unbind clears the same six in a different
    // order, which has no effect.
    viewBtnStart = view;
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
    HeartRateActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so if a later line throws, this binding still reads as
    // released.
    this.target = null;

    // Every view field on the activity goes to null, so the activity no longer holds its views;
    // code that reads them after unbind sees null.
    target.heartRateTitle = null;
    target.rlayConnectState = null;
    target.ivSyncData = null;
    target.gvSyncData = null;
    target.laySync = null;
    target.heartRateBack = null;
    target.heartRateImgRedHeart = null;
    target.aboutHeart = null;
    target.startLayout = null;
    target.tvHeartStart = null;
    target.tvDetailed = null;
    target.viewChoiceDetailed = null;
    target.rlayDetailed = null;
    target.tvRoutine = null;
    target.viewChoiceRoutine = null;
    target.rlayRoutine = null;
    target.rlayTypeChoice = null;
    target.ralyHaveHeartData = null;
    target.rlayNoHeartRateData = null;
    target.tvNoData = null;
    target.btnUpdate = null;
    target.lastHeartRate = null;
    target.lastHeartRateTime = null;
    target.latestHeartRateLayout = null;
    target.lyShowItem = null;
    target.heartRateListTitle = null;
    target.heartRateList = null;
    target.heartView = null;
    target.layoutDataChart = null;
    target.btnStart = null;

    // The anonymous listeners capture target, so removing them breaks the link from each view back
    // to the activity. The private reference is dropped after each one.
    viewRlayRoutine.setOnClickListener(null);
    viewRlayRoutine = null;
    viewRlayDetailed.setOnClickListener(null);
    viewRlayDetailed = null;
    viewBtnUpdate.setOnClickListener(null);
    viewBtnUpdate = null;
    viewBtnStart.setOnClickListener(null);
    viewBtnStart = null;
    viewAboutHeart.setOnClickListener(null);
    viewAboutHeart = null;
    viewRlayConnectState.setOnClickListener(null);
    viewRlayConnectState = null;
  }
}
