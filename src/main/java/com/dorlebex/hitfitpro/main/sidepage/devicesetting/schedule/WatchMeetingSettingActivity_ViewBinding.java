/*
 * Binds WatchMeetingSettingActivity's views for ButterKnife. The constructor finds eleven views in
 * the root by id, casts each one to its field type and sets it on the activity. Three of them, the
 * back arrow and the date and time rows, get debounced click listeners that all call
 * onViewClicked. Those three views are also kept in fields so unbind can detach their listeners
 * later. unbind nulls every bound field, drops the listeners and clears target, so a second call
 * throws IllegalStateException.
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

public class WatchMeetingSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value here is how a repeated unbind is
     * detected.
     */
    private WatchMeetingSettingActivity target;
    /**
     * Kept only so unbind can remove the listener set in the constructor.
     */
    private View backView;
    private View dateMethodView;
    private View hourOrMinMethodView;

    @UiThread
    public WatchMeetingSettingActivity_ViewBinding(final WatchMeetingSettingActivity watchMeetingSettingActivity, View view) {
        this.target = watchMeetingSettingActivity;
        // Views that get listeners are fetched with findRequiredView and cast in a separate step,
        // so the raw View can be stored. Plain fields use findRequiredViewAsType, which does both
        // in one call. Either one fails with its description string if the id is missing from the
        // layout.
        View findRequiredView = Utils.findRequiredView(view, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        watchMeetingSettingActivity.ivBack = Utils.castView(findRequiredView, R.id.iv_back, "field 'ivBack'", ImageView.class);
        this.backView = findRequiredView;
        // The anonymous listener captures the activity, so unbind has to clear it or the view
        // keeps holding the activity.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                watchMeetingSettingActivity.onViewClicked(view);
            }
        });
        // These text and image views are display-only and get no listener. Their ids and types
        // must still match the layout, or the lookup fails and names the field.
        watchMeetingSettingActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
        watchMeetingSettingActivity.tvSetup = Utils.findRequiredViewAsType(view, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
        watchMeetingSettingActivity.tvDateTime = Utils.findRequiredViewAsType(view, R.id.tv_dateTime, "field 'tvDateTime'", NormalTextView.class);
        watchMeetingSettingActivity.ivDateTime = Utils.findRequiredViewAsType(view, R.id.iv_dateTime, "field 'ivDateTime'", ImageView.class);
        watchMeetingSettingActivity.tvDateValue = Utils.findRequiredViewAsType(view, R.id.tv_dateValue, "field 'tvDateValue'", NormalTextView.class);
        View findRequiredView2 = Utils.findRequiredView(view, R.id.rlay_date_method, "field 'rlayDateMethod' and method 'onViewClicked'");
        watchMeetingSettingActivity.rlayDateMethod = Utils.castView(findRequiredView2, R.id.rlay_date_method, "field 'rlayDateMethod'", RelativeLayout.class);
        this.dateMethodView = findRequiredView2;
        // Uses the same onViewClicked handler as the back arrow; the activity tells them apart by
        // view id and opens the date picker.
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                watchMeetingSettingActivity.onViewClicked(view);
            }
        });
        watchMeetingSettingActivity.tvHourOrMinTime = Utils.findRequiredViewAsType(view, R.id.tv_hourOrMinTime, "field 'tvHourOrMinTime'", NormalTextView.class);
        watchMeetingSettingActivity.ivHourOrMinTime = Utils.findRequiredViewAsType(view, R.id.iv_hourOrMinTime, "field 'ivHourOrMinTime'", ImageView.class);
        watchMeetingSettingActivity.tvHourOrMinValue = Utils.findRequiredViewAsType(view, R.id.tv_hourOrMinValue, "field 'tvHourOrMinValue'", NormalTextView.class);
        View findRequiredView3 = Utils.findRequiredView(view, R.id.rlay_hourOrMin_method, "field 'rlayHourOrMinMethod' and method 'onViewClicked'");
        watchMeetingSettingActivity.rlayHourOrMinMethod = Utils.castView(findRequiredView3, R.id.rlay_hourOrMin_method, "field 'rlayHourOrMinMethod'", RelativeLayout.class);
        this.hourOrMinMethodView = findRequiredView3;
        // Also goes through the id switch in onViewClicked, which opens the time picker for this
        // view.
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                watchMeetingSettingActivity.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WatchMeetingSettingActivity watchMeetingSettingActivity = this.target;
        if (watchMeetingSettingActivity != null) {
            // target is cleared before anything else, so any later unbind throws below.
            this.target = null;
            watchMeetingSettingActivity.ivBack = null;
            watchMeetingSettingActivity.tvTitle = null;
            watchMeetingSettingActivity.tvSetup = null;
            watchMeetingSettingActivity.tvDateTime = null;
            watchMeetingSettingActivity.ivDateTime = null;
            watchMeetingSettingActivity.tvDateValue = null;
            watchMeetingSettingActivity.rlayDateMethod = null;
            watchMeetingSettingActivity.tvHourOrMinTime = null;
            watchMeetingSettingActivity.ivHourOrMinTime = null;
            watchMeetingSettingActivity.tvHourOrMinValue = null;
            watchMeetingSettingActivity.rlayHourOrMinMethod = null;
            // Each listener is removed before its view reference is dropped; once the field is
            // null, that view can no longer be reached.
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.dateMethodView.setOnClickListener(null);
            this.dateMethodView = null;
            this.hourOrMinMethodView.setOnClickListener(null);
            this.hourOrMinMethodView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
