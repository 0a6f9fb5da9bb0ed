/*
 * Butter Knife binding for CameraTipActivity. The constructor finds and casts the required views
 * into the activity's fields. It connects the back icon to onViewClicked(View), and the camera
 * button to both onViewClicked(View) and the no-argument onViewClicked, called in that order from
 * one debouncing listener. unbind clears the fields and both listeners, and throws if it was
 * already called.
 */
package com.dorlebex.hitfitpro.main.sidepage;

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

public class CameraTipActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind and tested there to reject a second call.
     */
    private CameraTipActivity target;
    private View ivBackView;
    /**
     * Kept only so unbind can detach the listener from this exact view.
     */
    private View btnCameraView;

    @UiThread
    public CameraTipActivity_ViewBinding(CameraTipActivity target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
        target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
        target.gif1 = Utils.findRequiredViewAsType(source, R.id.gif1, "field 'gif1'", GifView.class);
        View view1;
        // The error text names both handlers because two annotated methods target this id.
        view1 = Utils.findRequiredView(source, R.id.btn_camera, "field 'btnCamera', method 'onViewClicked', and method 'onViewClicked'");
        target.btnCamera = Utils.castView(view1, R.id.btn_camera, "field 'btnCamera'", NormalTextView.class);
        btnCameraView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both handlers run for each debounced click, the view-taking one first.
                target.onViewClicked(v);
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraTipActivity target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvSetup = null;
        target.gif1 = null;
        target.btnCamera = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        // Removing the listener drops the reference to the activity captured by the anonymous
        // class.
        btnCameraView.setOnClickListener(null);
        btnCameraView = null;
    }
}
