/*
 * Connects an AppGpsSettingFragment's view fields to views found under a given root, and routes
 * clicks on the confirm image to the fragment's onViewClicked. unbind undoes this: it nulls the
 * fragment's fields, detaches the click listener and drops its own references, and a second call
 * throws.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;

public class AppGpsSettingFragment_ViewBinding implements Unbinder {
    private AppGpsSettingFragment target;

    /**
     * Kept so unbind can remove the click listener from the same view it was set on.
     */
    private View confirmView;

    @UiThread
    public AppGpsSettingFragment_ViewBinding(final AppGpsSettingFragment target, View source) {
        this.target = target;

        View view;
        target.tvCurrentGoal = Utils.findRequiredViewAsType(source, R.id.tv_currentGoal, "field 'tvCurrentGoal'", TextView.class);
        target.tvGoalTip = Utils.findRequiredViewAsType(source, R.id.tv_goalTip, "field 'tvGoalTip'", TextView.class);
        target.rlayCurrentGoal = Utils.findRequiredViewAsType(source, R.id.rlay_currentGoal, "field 'rlayCurrentGoal'", RelativeLayout.class);
        // The confirm view is looked up once and used both for the typed field and for the click
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_steps_target_confirm, "field 'ivStepsTargetConfirm' and method 'onViewClicked'");
        target.ivStepsTargetConfirm = Utils.castView(view, R.id.iv_steps_target_confirm, "field 'ivStepsTargetConfirm'", ImageView.class);
        confirmView = view;
        // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.pickerGoal = Utils.findRequiredViewAsType(source, R.id.picker_goal, "field 'pickerGoal'", NumberPickerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppGpsSettingFragment target = this.target;
        // target is null only after an earlier unbind, so a repeated call fails here instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCurrentGoal = null;
        target.tvGoalTip = null;
        target.rlayCurrentGoal = null;
        target.ivStepsTargetConfirm = null;
        target.pickerGoal = null;

        // The listener is an anonymous class that holds the fragment, so it is detached before the
        // reference is dropped.
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
