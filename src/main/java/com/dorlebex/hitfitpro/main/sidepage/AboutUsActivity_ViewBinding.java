/*
 * Butter Knife binding for AboutUsActivity. The constructor finds and casts each required view
 * into the activity's fields. The back icon, version label and feedback row each get a debouncing
 * listener, and all three call the single onViewClicked(View), which picks its action by view id.
 * unbind nulls every field, detaches the three listeners so the views release the activity, and
 * throws if the bindings were already cleared.
 */
package com.dorlebex.hitfitpro.main.sidepage;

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
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class AboutUsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and checked there to detect a repeated unbind.
     */
    private AboutUsActivity target;
    /**
     * The three clickable views are kept only so unbind can remove their listeners from the same
     * instances.
     */
    private View ivBackView;
    private View tvHitfitVersionView;
    private View rlayFeedbackView;

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
        this.target = target;
        View view;
        // Clickable views are fetched as plain Views first, so one reference serves the typed
        // field, the stored copy and the listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // Passing the clicked view lets onViewClicked tell the three sources apart by id; rapid
        // repeat taps are collapsed into one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These views are bound only as fields and get no listener; a missing id fails here with
        // an error naming the field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
        target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
        target.ivIconHitfit = Utils.findRequiredViewAsType(source, R.id.iv_iconHitfit, "field 'ivIconHitfit'", ImageView.class);
        target.lyHitfitVersion = Utils.findRequiredViewAsType(source, R.id.ly_hitfitVersion, "field 'lyHitfitVersion'", LinearLayout.class);
        View view1;
        // Separate locals keep each listener tied to its own view while the same wiring pattern
        // repeats.
        view1 = Utils.findRequiredView(source, R.id.tv_hitfitVersion, "field 'tvHitfitVersion' and method 'onViewClicked'");
        target.tvHitfitVersion = Utils.castView(view1, R.id.tv_hitfitVersion, "field 'tvHitfitVersion'", NormalTextView.class);
        tvHitfitVersionView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", NormalTextView.class);
        View view2;
        view2 = Utils.findRequiredView(source, R.id.rlay_feedback, "field 'rlayFeedback' and method 'onViewClicked'");
        target.rlayFeedback = Utils.castView(view2, R.id.rlay_feedback, "field 'rlayFeedback'", RelativeLayout.class);
        rlayFeedbackView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutUsActivity target = this.target;
        // A null target means unbind already ran, and a second call fails fast instead of reaching
        // the null-outs below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvSetup = null;
        target.ivIconHitfit = null;
        target.lyHitfitVersion = null;
        target.tvHitfitVersion = null;
        target.tvFeedback = null;
        target.rlayFeedback = null;
        target.tvMsg = null;

        // Detaching the listeners drops the anonymous classes that capture the activity, so the
        // views no longer keep it reachable.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvHitfitVersionView.setOnClickListener(null);
        tvHitfitVersionView = null;
        rlayFeedbackView.setOnClickListener(null);
        rlayFeedbackView = null;
    }
}
