/*
 * Connects a CheckFirmwareHTActivity to the views in its layout by resource id, and later releases
 * them. The constructor looks up seven views inside the given root view and stores them in the
 * activity's fields. It gives three of those views a click listener that forwards to the
 * activity's onViewClicked. unbind reverses this by clearing the fields and the listeners, and it
 * may run only once per binding.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class CheckFirmwareHTActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind so that the fields and listeners can be cleared; null afterwards marks the
     * binding as released.
     */
    private CheckFirmwareHTActivity target;

    /**
     * Kept apart from the activity's fields so that unbind can still detach the listeners after
     * those fields are nulled.
     */
    private View viewIvBack;
    private View viewTvSetup;
    private View viewTvClick;

    @UiThread
    public CheckFirmwareHTActivity_ViewBinding(final CheckFirmwareHTActivity target, View source) {
        this.target = target;

        View view;
        // The description names the field and the method; a required lookup fails with it when the
        // layout lacks this id, rather than leaving a null field.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // The debouncing listener ignores taps that arrive before an earlier tap's reset has run,
        // so a quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_setup, "field 'tvSetup' and method 'onViewClicked'");
        target.tvSetup = Utils.castView(view, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
        viewTvSetup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_deviceIcon, "field 'ivDeviceIcon'", ImageView.class);
        target.gvLoading = Utils.findRequiredViewAsType(source, R.id.gv_loading, "field 'gvLoading'", GifView.class);
        view = Utils.findRequiredView(source, R.id.tv_click_2, "field 'tvClick' and method 'onViewClicked'");
        target.tvClick = Utils.castView(view, R.id.tv_click_2, "field 'tvClick'", NormalTextView.class);
        viewTvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvClickTip = Utils.findRequiredViewAsType(source, R.id.tv_clickTip, "field 'tvClickTip'", NormalTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckFirmwareHTActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding is released
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvSetup = null;
        target.ivDeviceIcon = null;
        target.gvLoading = null;
        target.tvClick = null;
        target.tvClickTip = null;

        // Each anonymous listener holds the activity, so the listeners are removed to stop the
        // views from keeping a finished activity reachable.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvSetup.setOnClickListener(null);
        viewTvSetup = null;
        viewTvClick.setOnClickListener(null);
        viewTvClick = null;
    }
}
