/*
 * Wires the activity's views to its fields by resource id and forwards clicks on ten of them to
 * onViewClicked, then undoes all of it in unbind. The constructor runs when ButterKnife.bind sets
 * up the screen, and unbind may run only once, since it clears the target and every stored view.
 * Views that get a click listener are also kept in their own fields so unbind can detach those
 * listeners, while display-only views are not kept.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class WatchAlarmSettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; set to null in unbind, which is how a second unbind is
     * detected.
     */
    private WatchAlarmSettingActivity target;

    /**
     * Clickable views, kept only so unbind can remove their listeners.
     */
    private View viewIvBack;
    private View viewBtnSun;
    private View viewBtnMon;
    private View viewBtnTue;
    private View viewBtnWed;
    private View viewBtnThu;
    private View viewBtnFri;
    private View viewBtnSat;
    private View viewRlayLabel;
    private View viewBtnAddTo;

    /**
     * Binds each view in turn; every required lookup fails with the quoted field description when
     * the id is missing from source or the view has another type. Each listener is a
     * DebouncingOnClickListener, which drops clicks that follow another too quickly before passing
     * the view on.
     */
    @UiThread
    public WatchAlarmSettingActivity_ViewBinding(final WatchAlarmSettingActivity target, View source) {
        this.target = target;

        View view;
        // Clickable views use findRequiredView plus castView so the raw View can also be kept for
        // unbind; display-only views use findRequiredViewAsType in one step.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Passes the clicked view so onViewClicked can dispatch on its id.
                target.onViewClicked(clickedView);
            }
        });
        // Title and setup text are filled later in populateViews; here they are only looked up.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
        target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
        // Both pickers must be NumberPickerView; their options, ranges and listeners are set up
        // later in populateViews.
        target.numPickerHour = Utils.findRequiredViewAsType(source, R.id.num_picker_hour, "field 'numPickerHour'", NumberPickerView.class);
        target.numPickerMinute = Utils.findRequiredViewAsType(source, R.id.num_picker_minute, "field 'numPickerMinute'", NumberPickerView.class);
        target.rlayTimePicker = Utils.findRequiredViewAsType(source, R.id.rlay_timePicker, "field 'rlayTimePicker'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_sun, "field 'btnSun' and method 'onViewClicked'");
        target.btnSun = Utils.castView(view, R.id.btn_sun, "field 'btnSun'", NormalButton.class);
        viewBtnSun = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_mon, "field 'btnMon' and method 'onViewClicked'");
        target.btnMon = Utils.castView(view, R.id.btn_mon, "field 'btnMon'", NormalButton.class);
        viewBtnMon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_tue, "field 'btnTue' and method 'onViewClicked'");
        target.btnTue = Utils.castView(view, R.id.btn_tue, "field 'btnTue'", NormalButton.class);
        viewBtnTue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_wed, "field 'btnWed' and method 'onViewClicked'");
        target.btnWed = Utils.castView(view, R.id.btn_wed, "field 'btnWed'", NormalButton.class);
        viewBtnWed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_thu, "field 'btnThu' and method 'onViewClicked'");
        target.btnThu = Utils.castView(view, R.id.btn_thu, "field 'btnThu'", NormalButton.class);
        viewBtnThu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_fri, "field 'btnFri' and method 'onViewClicked'");
        target.btnFri = Utils.castView(view, R.id.btn_fri, "field 'btnFri'", NormalButton.class);
        viewBtnFri = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sat, "field 'btnSat' and method 'onViewClicked'");
        target.btnSat = Utils.castView(view, R.id.btn_sat, "field 'btnSat'", NormalButton.class);
        viewBtnSat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // These views, like the title, setup and picker views, get no listener, so they need no
        // stored View field.
        target.lyDatePicker = Utils.findRequiredViewAsType(source, R.id.ly_datePicker, "field 'lyDatePicker'", LinearLayout.class);
        target.ivLabelEnter = Utils.findRequiredViewAsType(source, R.id.iv_labelEnter, "field 'ivLabelEnter'", ImageView.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", NormalTextView.class);
        // The listener is attached whatever the row's visibility; populateViews sets that
        // visibility later by device type.
        view = Utils.findRequiredView(source, R.id.rlay_label, "field 'rlayLabel' and method 'onViewClicked'");
        target.rlayLabel = Utils.castView(view, R.id.rlay_label, "field 'rlayLabel'", RelativeLayout.class);
        viewRlayLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The add button's click leads to saveAlarm, which stores the alarm and closes the screen.
        view = Utils.findRequiredView(source, R.id.btn_addTo, "field 'btnAddTo' and method 'onViewClicked'");
        target.btnAddTo = Utils.castView(view, R.id.btn_addTo, "field 'btnAddTo'", NormalButton.class);
        viewBtnAddTo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Clears the activity's view fields and detaches every click listener, dropping the references
     * this binding holds. A second call throws, because target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        WatchAlarmSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the remaining steps, so any later call fails at the check above.
        this.target = null;


        target.ivBack = null;
        target.tvTitle = null;
        target.tvSetup = null;
        target.numPickerHour = null;
        target.numPickerMinute = null;
        target.rlayTimePicker = null;
        target.btnSun = null;
        target.btnMon = null;
        target.btnTue = null;
        target.btnWed = null;
        target.btnThu = null;
        target.btnFri = null;
        target.btnSat = null;
        target.lyDatePicker = null;
        target.ivLabelEnter = null;
        target.tvLabel = null;
        target.rlayLabel = null;
        target.btnAddTo = null;

        // Listeners are removed through the stored views, since the matching target fields were
        // nulled just above.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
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
        viewRlayLabel.setOnClickListener(null);
        viewRlayLabel = null;
        viewBtnAddTo.setOnClickListener(null);
        viewBtnAddTo = null;
    }
}
