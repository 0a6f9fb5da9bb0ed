/*
 * Connects a Water019MiniActivity to the views of its content hierarchy. The constructor finds
 * each required view by id, casts it to the type of the matching activity field and stores it
 * there. For ten of those views it also attaches a debouncing click listener that forwards to
 * target.onViewClicked: back, the setting row, the seven day buttons and the save area. The
 * private view fields keep those ten views so that unbind can detach their listeners. unbind may
 * run only once per binding, because a second call finds target null and throws.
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

public class Water019MiniActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set to null in unbind, and that null is how a repeated
   * unbind is detected.
   */
  private Water019MiniActivity target;

  /**
   * This field and the nine below it hold the clickable views only, so unbind can remove their
   * listeners without searching the hierarchy again.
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

  private View viewRlSave;

  @UiThread
  public Water019MiniActivity_ViewBinding(final Water019MiniActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source. The quoted description names the
    // field and method in that error, so a layout mismatch shows up at bind time rather than as a
    // later null field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field \'imageViewBack\' and method \'onViewClicked\'");
    target.imageViewBack = Utils.castView(view, R.id.iv_back, "field \'imageViewBack\'", ImageView.class);
    viewIvBack = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before its re-enable step
    // runs, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    // Views with no click handler use the single lookup-and-cast call and are not kept in a
    // private field.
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

    // The save area is clickable here, so onViewClicked on Water019MiniActivity receives
    // R.id.rl_water_save as well as the day and back ids.
    view = Utils.findRequiredView(source, R.id.rl_water_save, "field \'rlSave\' and method \'onViewClicked\'");
    target.rlSave = Utils.castView(view, R.id.rl_water_save, "field \'rlSave\'", RelativeLayout.class);
    viewRlSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    target.tvDrinkingWaterSetting = Utils.findRequiredViewAsType(source, R.id.tv_drinking_water_setting, "field \'tvDrinkingWaterSetting\'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Water019MiniActivity target = this.target;
    // A repeated unbind lands here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later unbind call fails fast at
    // the check above.
    this.target = null;

    // The activity's view fields are nulled so they no longer point into the detached view tree.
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
    target.rlSave = null;
    target.tvDrinkingWaterSetting = null;

    // Each listener captures the activity through target, so detaching it breaks the link from the
    // view back to the activity.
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
    viewRlSave.setOnClickListener(null);
    viewRlSave = null;
  }
}
