/*
 * Attaches the views of WaterActivity's layout to that activity's fields and routes clicks back to
 * it. Nine views get a debouncing click listener that calls target.onViewClicked with the tapped
 * view: back, the setting row and the seven day buttons. Title, setup text, the window label and
 * the SwitchButton are only looked up and assigned. The activity attaches the switch's change
 * listener itself. unbind reverses the binding once, and a second call throws.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.water;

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

public class WaterActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, or null once unbind has run.
   */
  private WaterActivity target;

  /**
   * Kept, along with the eight fields below, only so unbind can detach the click listeners.
   */
  private View viewIvBack;

  private View viewRlayDrinkWater;

  private View viewBtnSun;

  private View viewBtnMon;

  private View viewBtnTue;

  private View viewBtnWed;

  private View viewBtnThu;

  private View viewBtnFri;

  private View viewBtnSat;

  @UiThread
  public WaterActivity_ViewBinding(final WaterActivity target, View source) {
    this.target = target;

    View view;
    // The description text ends up in the exception raised when the id is missing from source.
    view = Utils.findRequiredView(source, R.id.iv_back, "field \'imageViewBack\' and method \'onViewClicked\'");
    target.imageViewBack = Utils.castView(view, R.id.iv_back, "field \'imageViewBack\'", ImageView.class);
    viewIvBack = view;
    // Repeated taps that arrive before the listener re-enables itself are ignored, so
    // onViewClicked is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field \'textViewTitle\'", TextView.class);

    target.textViewSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field \'textViewSetup\'", TextView.class);

    view = Utils.findRequiredView(source, R.id.rlay_drinking_water_setting, "field \'rlayDrinkWater\' and method \'onViewClicked\'");
    target.rlayDrinkWater = Utils.castView(view, R.id.rlay_drinking_water_setting, "field \'rlayDrinkWater\'", RelativeLayout.class);
    viewRlayDrinkWater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    // The day buttons are bound in Sunday-to-Saturday order, but the activity maps each id to its
    // index in onViewClicked, so this order carries no meaning.
    view = Utils.findRequiredView(source, R.id.btn_sun, "field \'btnSun\' and method \'onViewClicked\'");
    target.btnSun = Utils.castView(view, R.id.btn_sun, "field \'btnSun\'", Button.class);
    viewBtnSun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_mon, "field \'btnMon\' and method \'onViewClicked\'");
    target.btnMon = Utils.castView(view, R.id.btn_mon, "field \'btnMon\'", Button.class);
    viewBtnMon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_tue, "field \'btnTue\' and method \'onViewClicked\'");
    target.btnTue = Utils.castView(view, R.id.btn_tue, "field \'btnTue\'", Button.class);
    viewBtnTue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_wed, "field \'btnWed\' and method \'onViewClicked\'");
    target.btnWed = Utils.castView(view, R.id.btn_wed, "field \'btnWed\'", Button.class);
    viewBtnWed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_thu, "field \'btnThu\' and method \'onViewClicked\'");
    target.btnThu = Utils.castView(view, R.id.btn_thu, "field \'btnThu\'", Button.class);
    viewBtnThu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_fri, "field \'btnFri\' and method \'onViewClicked\'");
    target.btnFri = Utils.castView(view, R.id.btn_fri, "field \'btnFri\'", Button.class);
    viewBtnFri = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_sat, "field \'btnSat\' and method \'onViewClicked\'");
    target.btnSat = Utils.castView(view, R.id.btn_sat, "field \'btnSat\'", Button.class);
    viewBtnSat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    target.tvDrinkingWaterSetting = Utils.findRequiredViewAsType(source, R.id.tv_drinking_water_setting, "field \'tvDrinkingWaterSetting\'", TextView.class);

    // The switch is bound as a plain field with no click routing, because its check-change
    // handling is set in WaterActivity.onCreate.
    target.swbtnSetting = Utils.findRequiredViewAsType(source, R.id.swbtn_setting, "field \'swbtnSetting\'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaterActivity target = this.target;
    // A second unbind fails here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared, so the activity holds no views after
    // unbinding.
    target.imageViewBack = null;
    target.textViewTitle = null;
    target.textViewSetup = null;
    target.rlayDrinkWater = null;
    target.btnSun = null;
    target.btnMon = null;
    target.btnTue = null;
    target.btnWed = null;
    target.btnThu = null;
    target.btnFri = null;
    target.btnSat = null;
    target.tvDrinkingWaterSetting = null;
    target.swbtnSetting = null;

    // Removing each listener drops its captured reference to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlayDrinkWater.setOnClickListener(null);
    viewRlayDrinkWater = null;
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
