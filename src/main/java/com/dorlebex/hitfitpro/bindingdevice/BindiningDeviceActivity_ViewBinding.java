/*
 * Looks up each required view in source, casts it and stores it in a field of the activity. Views
 * that take taps get the shared debouncing listener through clickable, which also records them in
 * clickViews. unbind reverses both steps: it nulls the activity's fields and detaches every
 * recorded listener. It can run only once; a second call throws.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.view.XRecyclerView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wires the model picker's views into the activity and forwards the taps on the product rows,
 * their select icons, back, skip and refresh to onViewClicked.
 */
public class BindiningDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how unbind detects a second call.
   */
  private BindiningDeviceActivity target;

  /** The views with a click listener, kept so unbind can detach them. */
  private final List<View> clickViews = new ArrayList<>();

  /**
   * One listener for every clickable view, so its debounce spans all of them: a tap that follows
   * another tap too quickly, anywhere on the screen, is dropped.
   */
  private DebouncingOnClickListener onViewClicked;

  @UiThread
  public BindiningDeviceActivity_ViewBinding(final BindiningDeviceActivity target, View source) {
    this.target = target;
    // Must be assigned before the first clickable call below, which attaches this field; otherwise
    // the views would get a null listener.
    onViewClicked = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    };

    // findRequiredView throws when the layout has no view with this id; castView throws when the
    // view is not of the given class, naming the field in the message.
    target.ivBack = Utils.castView(clickable(source, R.id.iv_back, "ivBack"), R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Views with no tap handler use findRequiredViewAsType, which finds and casts in one step and
    // throws the same way.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlvDeviceList = Utils.findRequiredViewAsType(source, R.id.rlv_deviceList, "field 'rlvDeviceList'", XRecyclerView.class);
    target.btnRefeshDevice = Utils.castView(clickable(source, R.id.btn_refeshDevice, "btnRefeshDevice"), R.id.btn_refeshDevice, "field 'btnRefeshDevice'", NormalTextView.class);
    target.tvSkip = Utils.castView(clickable(source, R.id.tv_skip, "tvSkip"), R.id.tv_skip, "field 'tvSkip'", NormalTextView.class);
    target.rlayTitle = Utils.findRequiredViewAsType(source, R.id.rlay_title, "field 'rlayTitle'", RelativeLayout.class);
    target.ivIcon019mini = Utils.findRequiredViewAsType(source, R.id.iv_icon_019mini, "field 'ivIcon019mini'", ImageView.class);
    target.ivSelect019mini = Utils.castView(clickable(source, R.id.iv_select_019mini, "ivSelect019mini"), R.id.iv_select_019mini, "field 'ivSelect019mini'", ImageView.class);
    target.relativeLayout019mini = Utils.castView(clickable(source, R.id.rl_device_019mini, "relativeLayout019mini"), R.id.rl_device_019mini, "field 'relativeLayout019mini'", RelativeLayout.class);
    target.ivSelectM1 = Utils.castView(clickable(source, R.id.iv_select_m1, "ivSelectM1"), R.id.iv_select_m1, "field 'ivSelectM1'", ImageView.class);
    target.relativeLayoutM1 = Utils.castView(clickable(source, R.id.rl_device_m1, "relativeLayoutM1"), R.id.rl_device_m1, "field 'relativeLayoutM1'", RelativeLayout.class);
    target.ivSelect019 = Utils.castView(clickable(source, R.id.iv_select_019, "ivSelect019"), R.id.iv_select_019, "field 'ivSelect019'", ImageView.class);
    target.relativeLayoutM2 = Utils.castView(clickable(source, R.id.rl_device_m2, "relativeLayoutM2"), R.id.rl_device_m2, "field 'relativeLayoutM2'", RelativeLayout.class);
    target.ivSelect020 = Utils.castView(clickable(source, R.id.iv_select_020, "ivSelect020"), R.id.iv_select_020, "field 'ivSelect020'", ImageView.class);
    target.ivSelect026 = Utils.castView(clickable(source, R.id.iv_select_026, "ivSelect026"), R.id.iv_select_026, "field 'ivSelect026'", ImageView.class);
    target.springviewLoading = Utils.findRequiredViewAsType(source, R.id.springview_loading, "field 'springviewLoading'", SpringView.class);
    target.gvLoadingF = Utils.findRequiredViewAsType(source, R.id.gv_loadingF, "field 'gvLoadingF'", GifView.class);
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_deviceIcon, "field 'ivDeviceIcon'", ImageView.class);
    target.selectDevice = Utils.findRequiredViewAsType(source, R.id.select_device, "field 'selectDevice'", RelativeLayout.class);
    target.relativeLayout026Plus = Utils.castView(clickable(source, R.id.rl_device_026plus, "relativeLayout026Plus"), R.id.rl_device_026plus, "field 'relativeLayout026Plus'", RelativeLayout.class);
    target.ivSelect027 = Utils.castView(clickable(source, R.id.iv_select_027, "ivSelect027"), R.id.iv_select_027, "field 'ivSelect027'", ImageView.class);
    target.ivSelect027F = Utils.castView(clickable(source, R.id.iv_select_027F, "ivSelect027F"), R.id.iv_select_027F, "field 'ivSelect027F'", ImageView.class);
    target.ivSelect027C = Utils.castView(clickable(source, R.id.iv_select_027C, "ivSelect027C"), R.id.iv_select_027C, "field 'ivSelect027C'", ImageView.class);
    // Method-only binding: the view forwards taps, but no field holds it, so unbind reaches it
    // only through clickViews.
    clickable(source, R.id.iv_select_027Mini, null);
    target.relativeLayout019Lite = Utils.castView(clickable(source, R.id.rl_device_019lite, "relativeLayout019Lite"), R.id.rl_device_019lite, "field 'relativeLayout019Lite'", RelativeLayout.class);
    target.ivSelect009 = Utils.castView(clickable(source, R.id.iv_select_009, "ivSelect009"), R.id.iv_select_009, "field 'ivSelect009'", ImageView.class);
    // Like iv_select_027Mini, this one has a listener only and no field.
    clickable(source, R.id.iv_select_007B, null);
  }

  /** Finds a required view that forwards its taps to onViewClicked; field is null for a method-only binding. */
  private View clickable(View source, int id, String field) {
    // The description goes into the exception message when the view is missing, e.g. "field
    // 'tvSkip' and method 'onViewClicked'".
    View view = Utils.findRequiredView(source, id, field == null ? "method 'onViewClicked'" : "field '" + field + "' and method 'onViewClicked'");
    view.setOnClickListener(onViewClicked);
    // Recorded even for method-only views, so unbind can detach every listener it set.
    clickViews.add(view);
    return view;
  }

  @Override
  @CallSuper
  public void unbind() {
    BindiningDeviceActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above fails for any later call.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.rlvDeviceList = null;
    target.btnRefeshDevice = null;
    target.tvSkip = null;
    target.rlayTitle = null;
    target.ivIcon019mini = null;
    target.ivSelect019mini = null;
    target.relativeLayout019mini = null;
    target.ivSelectM1 = null;
    target.relativeLayoutM1 = null;
    target.ivSelect019 = null;
    target.relativeLayoutM2 = null;
    target.ivSelect020 = null;
    target.ivSelect026 = null;
    target.springviewLoading = null;
    target.gvLoadingF = null;
    target.ivDeviceIcon = null;
    target.selectDevice = null;
    target.relativeLayout026Plus = null;
    target.ivSelect027 = null;
    target.ivSelect027F = null;
    target.ivSelect027C = null;
    target.relativeLayout019Lite = null;
    target.ivSelect009 = null;

    // Detaches the shared listener from every recorded view, including those with no field, and
    // then empties the list so the binding no longer holds them.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews.clear();
  }
}
