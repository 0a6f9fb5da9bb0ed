/*
 * Connects DynamicFragment to its layout. The constructor looks up each required view by ID and
 * casts it into the fragment's fields. It also attaches a debouncing listener to the three start
 * controls, which forwards clicks to onViewClicked. unbind undoes all of this, clearing the fields
 * and listeners, and may run only once.
 */
package com.dorlebex.hitfitpro.main.heartrate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFHeavy;

public class DynamicFragment_ViewBinding implements Unbinder {
  private DynamicFragment target;

  /**
   * These references are kept only so that unbind can detach the click listeners.
   */
  private View viewBtnStart;

  private View viewTvHeartStart;

  private View viewStartLayout;

  @UiThread
  public DynamicFragment_ViewBinding(final DynamicFragment target, View source) {
    this.target = target;

    View view;
    // If the ID is missing from source or has another type, the lookup throws, and the description
    // string names the field in the message.
    target.heartView = Utils.findRequiredViewAsType(source, R.id.heart_view, "field 'heartView'", HeartRateChart.class);
    target.heartRateListTitle = Utils.findRequiredViewAsType(source, R.id.heart_rate_list_title, "field 'heartRateListTitle'", NormalTextViewPFHeavy.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", NormalTextView.class);
    target.heartRateList = Utils.findRequiredViewAsType(source, R.id.heart_rate_list, "field 'heartRateList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onViewClicked'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", FloatingActionButton.class);
    viewBtnStart = view;
    // The debouncing listener ignores further clicks until a posted reset runs after the first
    // one. A double tap therefore cannot start a session and then at once ask to stop it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_heart_start, "field 'tvHeartStart' and method 'onViewClicked'");
    target.tvHeartStart = Utils.castView(view, R.id.tv_heart_start, "field 'tvHeartStart'", TextView.class);
    viewTvHeartStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_layout, "field 'startLayout' and method 'onViewClicked'");
    target.startLayout = Utils.castView(view, R.id.start_layout, "field 'startLayout'", LinearLayout.class);
    viewStartLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that touches these fields meets null.
    target.heartView = null;
    target.heartRateListTitle = null;
    target.tvNoData = null;
    target.heartRateList = null;
    target.btnStart = null;
    target.tvHeartStart = null;
    target.startLayout = null;

    // Removing the listeners stops the views from holding references back to the fragment.
    viewBtnStart.setOnClickListener(null);
    viewBtnStart = null;
    viewTvHeartStart.setOnClickListener(null);
    viewTvHeartStart = null;
    viewStartLayout.setOnClickListener(null);
    viewStartLayout = null;
  }
}
