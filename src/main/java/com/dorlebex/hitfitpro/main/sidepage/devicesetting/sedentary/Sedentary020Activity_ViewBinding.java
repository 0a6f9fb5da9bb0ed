/*
 * Connects a Sedentary020Activity to its layout. The constructor finds each required view under
 * the given root, puts it in the activity's matching field, and sends taps on the back icon, the
 * time-range row and the seven day buttons to the activity's onViewClicked. The switch and the
 * range text are stored but get no listener here; the activity sets the switch's change listener
 * itself. Clickable views are kept so unbind can detach them, and unbind may run only once, after
 * the constructor.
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
import com.dorlebex.hitfitpro.common.widget.SwitchButton;

public class Sedentary020Activity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; once it is null, a second unbind is detected.
   */
  private Sedentary020Activity target;

  /**
   * Held only so unbind can clear the back icon's listener; each view field below plays the same
   * role for its view.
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
   * Must be called on the main thread. A missing id, or a view of a different class than
   * requested, raises an exception naming the quoted field, so the layout must contain all of
   * these ids.
   */
  @UiThread
  public Sedentary020Activity_ViewBinding(final Sedentary020Activity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'imageViewBack' and method 'onViewClicked'");
    target.imageViewBack = Utils.castView(view, R.id.iv_back, "field 'imageViewBack'", ImageView.class);
    viewIvBack = view;
    // Repeat taps that arrive before the debounce resets are dropped, giving one onViewClicked per
    // burst. All clickable views share that method, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textViewTitle'", TextView.class);
    target.textViewSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'textViewSetup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_sedentary_setting, "field 'rlaySedentarySetting' and method 'onViewClicked'");
    target.rlaySedentarySetting = Utils.castView(view, R.id.rlay_sedentary_setting, "field 'rlaySedentarySetting'", RelativeLayout.class);
    viewRlaySedentarySetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The seven day buttons follow the same find, cast, store and listen pattern, and
    // onViewClicked maps each one to a day index.
    view = Utils.findRequiredView(source, R.id.btn_sun, "field 'btnSun' and method 'onViewClicked'");
    target.btnSun = Utils.castView(view, R.id.btn_sun, "field 'btnSun'", Button.class);
    viewBtnSun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mon, "field 'btnMon' and method 'onViewClicked'");
    target.btnMon = Utils.castView(view, R.id.btn_mon, "field 'btnMon'", Button.class);
    viewBtnMon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tue, "field 'btnTue' and method 'onViewClicked'");
    target.btnTue = Utils.castView(view, R.id.btn_tue, "field 'btnTue'", Button.class);
    viewBtnTue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wed, "field 'btnWed' and method 'onViewClicked'");
    target.btnWed = Utils.castView(view, R.id.btn_wed, "field 'btnWed'", Button.class);
    viewBtnWed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_thu, "field 'btnThu' and method 'onViewClicked'");
    target.btnThu = Utils.castView(view, R.id.btn_thu, "field 'btnThu'", Button.class);
    viewBtnThu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fri, "field 'btnFri' and method 'onViewClicked'");
    target.btnFri = Utils.castView(view, R.id.btn_fri, "field 'btnFri'", Button.class);
    viewBtnFri = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sat, "field 'btnSat' and method 'onViewClicked'");
    target.btnSat = Utils.castView(view, R.id.btn_sat, "field 'btnSat'", Button.class);
    viewBtnSat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only fields get no listener, so unbind only nulls them.
    target.tvSedentarySetting = Utils.findRequiredViewAsType(source, R.id.tv_sedentary_setting, "field 'tvSedentarySetting'", TextView.class);
    // Cast to the app's SwitchButton; a view of another class at this id fails here.
    target.swbtnSetting = Utils.findRequiredViewAsType(source, R.id.swbtn_setting, "field 'swbtnSetting'", SwitchButton.class);
  }

  /**
   * Overrides must call this. Clearing this.target first makes a second call fail on the check
   * below rather than act on fields that are already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    Sedentary020Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields releases the activity's references to the bound views; the switch and
    // the range text have no listener stored here, so only their fields are cleared.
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
    target.swbtnSetting = null;

    // Detaching each listener removes the view's reference, through the anonymous listener, to the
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
