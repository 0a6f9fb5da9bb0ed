/*
 * Looks up the scan screen's required views, casts them and stores them in the activity's fields.
 * The three tappable views are also kept in fields of their own and share one debouncing listener.
 * unbind nulls the activity's fields, detaches those three listeners and drops the references. It
 * can run only once.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.view.XRecyclerView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.liaoinstan.springview.widget.SpringView;

/**
 * Wires the scan screen's views into the activity and forwards back, skip and refresh taps to
 * onViewClicked.
 */
public class BindiningDeviceNewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind throw.
   */
  private BindiningDeviceNewActivity target;

  /**
   * Kept apart from the activity's fields so unbind can still reach them after those are cleared.
   */
  private View ivBackView;
  private View tvSkipView;
  private View btnRefreshDeviceView;

  @UiThread
  public BindiningDeviceNewActivity_ViewBinding(final BindiningDeviceNewActivity target, View source) {
    this.target = target;
    // A local variable, since only the three views below use it; they keep it alive.
    DebouncingOnClickListener onViewClicked = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    };

    // Looked up once as a View for the listener, then cast for the field; a missing id or wrong
    // class throws with this description.
    ivBackView = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(ivBackView, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView.setOnClickListener(onViewClicked);
    target.rlayTitle = Utils.findRequiredViewAsType(source, R.id.rlay_title, "field 'rlayTitle'", RelativeLayout.class);
    tvSkipView = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onViewClicked'");
    target.tvSkip = Utils.castView(tvSkipView, R.id.tv_skip, "field 'tvSkip'", NormalTextView.class);
    tvSkipView.setOnClickListener(onViewClicked);
    // Bound here as NormalTextView; findRequiredViewAsType throws if the layout's view is of
    // another class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.gvLoadingF = Utils.findRequiredViewAsType(source, R.id.gv_loadingF, "field 'gvLoadingF'", GifView.class);
    target.rlvDeviceList = Utils.findRequiredViewAsType(source, R.id.rlv_deviceList, "field 'rlvDeviceList'", XRecyclerView.class);
    // The field is btnRefreshDevice while the id is btn_refeshDevice; the error message names the
    // field.
    btnRefreshDeviceView = Utils.findRequiredView(source, R.id.btn_refeshDevice, "field 'btnRefreshDevice' and method 'onViewClicked'");
    target.btnRefreshDevice = Utils.castView(btnRefreshDeviceView, R.id.btn_refeshDevice, "field 'btnRefreshDevice'", NormalTextView.class);
    btnRefreshDeviceView.setOnClickListener(onViewClicked);
    target.springViewLoading = Utils.findRequiredViewAsType(source, R.id.springview_loading, "field 'springViewLoading'", SpringView.class);
    target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_layout, "field 'fragmentLayout'", RelativeLayout.class);
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_deviceIcon, "field 'ivDeviceIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindiningDeviceNewActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rlayTitle = null;
    target.tvSkip = null;
    target.tvTitle = null;
    target.gvLoadingF = null;
    target.rlvDeviceList = null;
    target.btnRefreshDevice = null;
    target.springViewLoading = null;
    target.fragmentLayout = null;
    target.ivDeviceIcon = null;

    // Each view loses its listener and is then dropped, so the binding holds no views after
    // unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
    btnRefreshDeviceView.setOnClickListener(null);
    btnRefreshDeviceView = null;
  }
}
