/*
 * Connects WatchScheduleSettingActivity's annotated fields to the views with matching ids under a
 * given root. Clicks on the back icon, the date row, the time row and the save row all go to the
 * activity's single onViewClicked, which switches on the view id. Each of these four views is
 * remembered so unbind can detach its listener. unbind nulls every bound field and may run only
 * once.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

/**
 * One instance serves one activity. The constructor does all the binding work, and unbind undoes
 * it.
 */
public class WatchScheduleSettingActivity_ViewBinding implements Unbinder {
    private WatchScheduleSettingActivity target;
    private View ivBackView;
    private View rlayDateMethodView;
    private View rlayHourOrMinMethodView;
    /**
     * Together with the three fields above, this keeps each clickable view so its listener can be
     * removed later.
     */
    private View saveView;

    @UiThread
    public WatchScheduleSettingActivity_ViewBinding(final WatchScheduleSettingActivity target, View source) {
        this.target = target;

        View view;
        // A view needed by both a field and a click handler is looked up once, then cast to the
        // field's type.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // Debouncing drops a second click that comes right after the first, so one tap does not
        // open a picker or run a save twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
        target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
        // Views without a click handler are found and cast in a single typed lookup. A missing id
        // fails at once with the field named in the message.
        target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tv_dateTime, "field 'tvDateTime'", NormalTextView.class);
        target.ivDateTime = Utils.findRequiredViewAsType(source, R.id.iv_dateTime, "field 'ivDateTime'", ImageView.class);
        target.tvDateValue = Utils.findRequiredViewAsType(source, R.id.tv_dateValue, "field 'tvDateValue'", NormalTextView.class);
        view = Utils.findRequiredView(source, R.id.rlay_date_method, "field 'rlayDateMethod' and method 'onViewClicked'");
        target.rlayDateMethod = Utils.castView(view, R.id.rlay_date_method, "field 'rlayDateMethod'", RelativeLayout.class);
        rlayDateMethodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvHourOrMinTime = Utils.findRequiredViewAsType(source, R.id.tv_hourOrMinTime, "field 'tvHourOrMinTime'", NormalTextView.class);
        target.ivHourOrMinTime = Utils.findRequiredViewAsType(source, R.id.iv_hourOrMinTime, "field 'ivHourOrMinTime'", ImageView.class);
        target.tvHourOrMinValue = Utils.findRequiredViewAsType(source, R.id.tv_hourOrMinValue, "field 'tvHourOrMinValue'", NormalTextView.class);
        view = Utils.findRequiredView(source, R.id.rlay_hourOrMin_method, "field 'rlayHourOrMinMethod' and method 'onViewClicked'");
        target.rlayHourOrMinMethod = Utils.castView(view, R.id.rlay_hourOrMin_method, "field 'rlayHourOrMinMethod'", RelativeLayout.class);
        rlayHourOrMinMethodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The save row is stored in the activity's relativeLayoutSave field, and a click on it
        // reaches onViewClicked, which calls saveAlarm.
        view = Utils.findRequiredView(source, R.id.rl_schedule_save, "field 'relativeLayoutSave' and method 'onViewClicked'");
        target.relativeLayoutSave = Utils.castView(view, R.id.rl_schedule_save, "field 'relativeLayoutSave'", RelativeLayout.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WatchScheduleSettingActivity target = this.target;
        if (target == null) {
            // A second unbind fails here because target was already nulled by the first.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields releases the activity's references to the views of its layout.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvSetup = null;
        target.tvDateTime = null;
        target.ivDateTime = null;
        target.tvDateValue = null;
        target.rlayDateMethod = null;
        target.tvHourOrMinTime = null;
        target.ivHourOrMinTime = null;
        target.tvHourOrMinValue = null;
        target.rlayHourOrMinMethod = null;
        target.relativeLayoutSave = null;

        // Each listener is detached before its view reference is dropped, so a later click cannot
        // reach the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        rlayDateMethodView.setOnClickListener(null);
        rlayDateMethodView = null;
        rlayHourOrMinMethodView.setOnClickListener(null);
        rlayHourOrMinMethodView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
