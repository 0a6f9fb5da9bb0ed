/*
 * Binds the goal-setting activity's views by id and wires its back button, then releases them in
 * unbind. The constructor looks up each required view in source and casts it to the field's type.
 * The back view is kept in viewIvBack so unbind can detach its listener. unbind may run only once:
 * a second call finds target null and throws.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class AppGpsGoalsSettingActivity_ViewBinding implements Unbinder {
  private AppGpsGoalsSettingActivity target;

  private View viewIvBack;

  @UiThread
  public AppGpsGoalsSettingActivity_ViewBinding(final AppGpsGoalsSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view is reported with a
    // readable error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener ignores a second click posted before the first has been handled, so
    // back cannot call finish twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    target.tabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'tabTitle'", XTabLayout.class);
    target.pagerGoal = Utils.findRequiredViewAsType(source, R.id.pager_goal, "field 'pagerGoal'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppGpsGoalsSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeat call fail at the check above.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.layoutTitle = null;
    target.tabTitle = null;
    target.pagerGoal = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
