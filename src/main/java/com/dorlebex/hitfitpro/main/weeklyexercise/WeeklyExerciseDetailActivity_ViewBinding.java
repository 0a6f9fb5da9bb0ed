/*
 * Connects WeeklyExerciseDetailActivity's annotated fields to views found in a source view, routes
 * their clicks, and later clears those links. The constructor looks up each id, casts the view to
 * the field's type and assigns it to the target. The three clickable views also get a debouncing
 * listener that calls onViewClicked. unbind may run only once and undoes what the constructor set.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.weeklyexerciseview.WeeklyExerciseView;

public class WeeklyExerciseDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value marks that the bindings are already cleared.
     */
    private WeeklyExerciseDetailActivity target;

    /**
     * Kept only so that unbind can detach the click listeners from these three views.
     */
    private View ivBackView;
    private View tvSetupView;
    private View tvSetUptoWeeklyGoalsView;

    @UiThread
    public WeeklyExerciseDetailActivity_ViewBinding(WeeklyExerciseDetailActivity target, View source) {
        this.target = target;

        View view;
        // A missing view fails here with a description naming the field and method, rather than
        // showing up later as a null field.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener passes each accepted click to onViewClicked, which switches on
        // the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_setup, "field 'tvSetup' and method 'onViewClicked'");
        target.tvSetup = Utils.castView(view, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
        tvSetupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", XTabLayout.class);
        target.rlvExerciseList = Utils.findRequiredViewAsType(source, R.id.rlv_exerciseList, "field 'rlvExerciseList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_setUptoWeeklyGoals, "field 'tvSetUptoWeeklyGoals' and method 'onViewClicked'");
        target.tvSetUptoWeeklyGoals = Utils.castView(view, R.id.tv_setUptoWeeklyGoals, "field 'tvSetUptoWeeklyGoals'", NormalTextView.class);
        tvSetUptoWeeklyGoalsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.lySporting = Utils.findRequiredViewAsType(source, R.id.ly_sporting, "field 'lySporting'", LinearLayout.class);
        target.rlayNoSetingCoals = Utils.findRequiredViewAsType(source, R.id.rlay_noSetingCoals, "field 'rlayNoSetingCoals'", RelativeLayout.class);
        target.weeklyExerciseView = Utils.findRequiredViewAsType(source, R.id.weeklyExerciseView, "field 'weeklyExerciseView'", WeeklyExerciseView.class);
        target.tvNoSportData = Utils.findRequiredViewAsType(source, R.id.tv_noSportData, "field 'tvNoSportData'", NormalTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeeklyExerciseDetailActivity target;
        target = this.target;
        // A second unbind throws instead of touching fields that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.tvSetup = null;
        target.viewpager = null;
        target.tabLayout = null;
        target.rlvExerciseList = null;
        target.tvSetUptoWeeklyGoals = null;
        target.lySporting = null;
        target.rlayNoSetingCoals = null;
        target.weeklyExerciseView = null;
        target.tvNoSportData = null;

        // The listeners are detached after the fields are nulled, since the saved view references
        // still point at the views; those references are then dropped too.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvSetupView.setOnClickListener(null);
        tvSetupView = null;
        tvSetUptoWeeklyGoalsView.setOnClickListener(null);
        tvSetUptoWeeklyGoalsView = null;
    }
}
