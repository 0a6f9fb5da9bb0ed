/*
 * Butter Knife binding for StaticFragment. The constructor finds each required view in the source
 * layout, casts it and stores it in the fragment's fields, then connects the start button to the
 * fragment's no-argument onViewClicked through a debouncing listener. unbind is meant to be called
 * once. It nulls the fragment's view fields and removes the button listener so the views stop
 * referring to the fragment. A second call throws IllegalStateException.
 */
package com.dorlebex.hitfitpro.main.heartrate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalListView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFHeavy;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFMedium;

public class StaticFragment_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound flag: unbind sets it to null, and finding it null means the bindings
     * were already cleared.
     */
    private StaticFragment target;
    /**
     * Kept only so unbind can detach the click listener from the same view instance.
     */
    private View btnStartView;

    @UiThread
    public StaticFragment_ViewBinding(final StaticFragment target, View source) {
        this.target = target;
        // Each lookup fails with an error naming the field if the id is missing from the layout or
        // has the wrong type, so a layout change that drops an id fails here rather than later.
        target.heartRateLatestHeartRateValue = Utils.findRequiredViewAsType(source, R.id.heart_rate_latest_heart_rate_value, "field 'heartRateLatestHeartRateValue'", NormalTextViewPFHeavy.class);
        target.heartRateLatestHeartRateRl = Utils.findRequiredViewAsType(source, R.id.heart_rate_latest_heart_rate_rl, "field 'heartRateLatestHeartRateRl'", RelativeLayout.class);
        target.heartRateLatestHeartRateTime = Utils.findRequiredViewAsType(source, R.id.heart_rate_latest_heart_rate_time, "field 'heartRateLatestHeartRateTime'", NormalTextViewPFMedium.class);
        target.layoutDataChart = Utils.findRequiredViewAsType(source, R.id.layout_data_chart, "field 'layoutDataChart'", RelativeLayout.class);
        target.heartRateListTitle = Utils.findRequiredViewAsType(source, R.id.heart_rate_list_title, "field 'heartRateListTitle'", NormalTextViewPFHeavy.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", NormalTextView.class);
        target.heartRateList = Utils.findRequiredViewAsType(source, R.id.heart_rate_list, "field 'heartRateList'", NormalListView.class);
        View view;
        // The button is first fetched as a plain View so that one reference serves both the typed
        // field and the listener registration.
        view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onViewClicked'");
        target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", FloatingActionButton.class);
        btnStartView = view;
        // The debouncing listener turns rapid repeated taps into a single onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StaticFragment target = this.target;
        // Guards against a double unbind, which would otherwise run with a null target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.heartRateLatestHeartRateValue = null;
        target.heartRateLatestHeartRateRl = null;
        target.heartRateLatestHeartRateTime = null;
        target.layoutDataChart = null;
        target.heartRateListTitle = null;
        target.tvNoData = null;
        target.heartRateList = null;
        target.btnStart = null;

        // Removing the listener drops the anonymous class that captures the fragment, so the view
        // no longer keeps it reachable.
        btnStartView.setOnClickListener(null);
        btnStartView = null;
    }
}
