/*
 * Connects SedentaryActivity to its layout: the constructor finds each required view by id, stores
 * it in the activity's field, and gives the back icon, the setting row and the seven day buttons a
 * debouncing click listener that forwards to onViewClicked. unbind reverses this by clearing the
 * activity's fields and removing those listeners, and can run only once per binding. The views
 * that carry listeners are also kept here, because unbind needs them after the activity's fields
 * are nulled.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;

public class SedentaryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private SedentaryActivity target;

  /**
   * Keeps the back icon apart from the activity's field so unbind can still detach its listener;
   * each view field below does the same for one clickable view.
   */
  private View viewIvBack;

  private View viewRlaySedentarySetting;

  private View viewBtnSun;

  private View viewBtnMon;

  private View viewBtnTue;

  private View viewBtnWed;

  private View viewBtnThu;

  private View viewBtnFri;

  private View viewBtnSat;

  /**
   * Must run on the UI thread; source is the root to search, and a missing id or a wrong view type
   * raises an error naming the field, which is what the description strings are for.
   */
  @UiThread
  public SedentaryActivity_ViewBinding(final SedentaryActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once, then both cast into the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'imageViewBack' and method 'onViewClicked'");
    target.imageViewBack = Utils.castView(view, R.id.iv_back, "field 'imageViewBack'", ImageView.class);
    viewIvBack = view;
    // Rapid repeat clicks are filtered by the debouncing listener before onViewClicked sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Title, setup text and the window label get no listener, so they are looked up and cast in
    // one call and no reference is kept here.
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textViewTitle'", TextView.class);
    target.textViewSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'textViewSetup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_sedentary_setting, "field 'rlaySedentarySetting' and method 'onViewClicked'");
    target.rlaySedentarySetting = Utils.castView(view, R.id.rlay_sedentary_setting, "field 'rlaySedentarySetting'", RelativeLayout.class);
    viewRlaySedentarySetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sun, "field 'btnSun' and method 'onViewClicked'");
    target.btnSun = Utils.castView(view, R.id.btn_sun, "field 'btnSun'", Button.class);
    viewBtnSun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mon, "field 'btnMon' and method 'onViewClicked'");
    target.btnMon = Utils.castView(view, R.id.btn_mon, "field 'btnMon'", Button.class);
    viewBtnMon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tue, "field 'btnTue' and method 'onViewClicked'");
    target.btnTue = Utils.castView(view, R.id.btn_tue, "field 'btnTue'", Button.class);
    viewBtnTue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wed, "field 'btnWed' and method 'onViewClicked'");
    target.btnWed = Utils.castView(view, R.id.btn_wed, "field 'btnWed'", Button.class);
    viewBtnWed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_thu, "field 'btnThu' and method 'onViewClicked'");
    target.btnThu = Utils.castView(view, R.id.btn_thu, "field 'btnThu'", Button.class);
    viewBtnThu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fri, "field 'btnFri' and method 'onViewClicked'");
    target.btnFri = Utils.castView(view, R.id.btn_fri, "field 'btnFri'", Button.class);
    viewBtnFri = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sat, "field 'btnSat' and method 'onViewClicked'");
    target.btnSat = Utils.castView(view, R.id.btn_sat, "field 'btnSat'", Button.class);
    viewBtnSat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The window label is bound last; refreshDaySelection and refreshAlarmTime write into it.
    target.tvSedentarySetting = Utils.findRequiredViewAsType(source, R.id.tv_sedentary_setting, "field 'tvSedentarySetting'", TextView.class);
  }

  /**
   * Subclasses that override this must call through.
   */
  @Override
  @CallSuper
  public void unbind() {
    SedentaryActivity target = this.target;
    // A second unbind fails fast instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer refers to the activity once the method returns.
    this.target = null;

    // From here on the activity's view fields are null, and any activity code that touches them
    // would fail.
    target.imageViewBack = null;
    target.textViewTitle = null;
    target.textViewSetup = null;
    target.rlaySedentarySetting = null;
    target.btnSun = null;
    target.btnMon = null;
    target.btnTue = null;
    target.btnWed = null;
    target.btnThu = null;
    target.btnFri = null;
    target.btnSat = null;
    target.tvSedentarySetting = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlaySedentarySetting.setOnClickListener(null);
    viewRlaySedentarySetting = null;
    viewBtnSun.setOnClickListener(null);
    viewBtnSun = null;
    viewBtnMon.setOnClickListener(null);
    viewBtnMon = null;
    viewBtnTue.setOnClickListener(null);
    viewBtnTue = null;
    viewBtnWed.setOnClickListener(null);
    viewBtnWed = null;
    viewBtnThu.setOnClickListener(null);
    viewBtnThu = null;
    viewBtnFri.setOnClickListener(null);
    viewBtnFri = null;
    viewBtnSat.setOnClickListener(null);
    viewBtnSat = null;
  }
}
