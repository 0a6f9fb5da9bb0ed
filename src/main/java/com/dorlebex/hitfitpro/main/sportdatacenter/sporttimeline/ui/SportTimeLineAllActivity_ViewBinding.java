/*
 * Connects a SportTimeLineAllActivity to its layout. The constructor looks up six views by id
 * under source and wires a click listener on iv_back that calls the activity's onViewClicked.
 * unbind nulls those fields, detaches that listener, and may be called only once.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class SportTimeLineAllActivity_ViewBinding implements Unbinder {
    private SportTimeLineAllActivity target;

    /**
     * Keeps the back view after binding so unbind can detach its click listener.
     */
    private View ivBackView;

    @UiThread
    public SportTimeLineAllActivity_ViewBinding(final SportTimeLineAllActivity target, View source) {
        this.target = target;

        View view;
        target.tvSportType = Utils.findRequiredViewAsType(source, R.id.tv_sport_type, "field 'tvSportType'", NormalTextView.class);
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", XTabLayout.class);
        target.viewpagerDate = Utils.findRequiredViewAsType(source, R.id.viewpager_date, "field 'viewpagerDate'", ViewPager.class);
        // The quoted label names both the field and onViewClicked, so a missing iv_back is
        // reported against both. castView then checks that the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks and then passes
        // the clicked view on to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.rlayAll = Utils.findRequiredViewAsType(source, R.id.rlay_All, "field 'rlayAll'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SportTimeLineAllActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSportType = null;
        target.ivShare = null;
        target.tabLayout = null;
        target.viewpagerDate = null;
        target.ivBack = null;
        target.rlayAll = null;

        // Detaching the listener stops later clicks from reaching the activity once the bindings
        // are cleared.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
