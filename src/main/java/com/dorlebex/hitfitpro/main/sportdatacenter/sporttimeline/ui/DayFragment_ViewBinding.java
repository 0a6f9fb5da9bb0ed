/*
 * Connects a DayFragment's view fields to the views of an inflated layout. The constructor looks
 * up 22 views by id under source and assigns each one to the matching field. unbind later sets
 * those same fields back to null and may be called only once. The constructor must run before the
 * fragment reads any of these fields, and unbind must run at most once after it.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.common.widget.sporttimelineview.SportDayDataView;

public class DayFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind. A null value here means the bindings have already
     * been cleared.
     */
    private DayFragment target;

    @UiThread
    public DayFragment_ViewBinding(DayFragment target, View source) {
        this.target = target;

        // Each lookup finds the view by id under source and casts it to the field's type.
        // ButterKnife's Utils throws IllegalStateException naming the quoted field if the id is
        // missing or the type does not match, so every one of these ids must exist in the source
        // layout.
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", NormalTextView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_Msg, "field 'tvMsg'", NormalTextView.class);
        // viewLine, viewLineFirst and viewLineSecond are looked up as plain View, so no type check
        // is made for them.
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.sportDayLine = Utils.findRequiredViewAsType(source, R.id.sport_day_line, "field 'sportDayLine'", SportDayDataView.class);
        target.tvFirstValue = Utils.findRequiredViewAsType(source, R.id.tv_firstValue, "field 'tvFirstValue'", NormalTextViewHal.class);
        target.tvFirstMsg = Utils.findRequiredViewAsType(source, R.id.tv_firstMsg, "field 'tvFirstMsg'", NormalTextView.class);
        target.tvFirstUnit = Utils.findRequiredViewAsType(source, R.id.tv_firstUnit, "field 'tvFirstUnit'", NormalTextView.class);
        target.rlayFirst = Utils.findRequiredViewAsType(source, R.id.rlay_first, "field 'rlayFirst'", RelativeLayout.class);
        target.viewLineFirst = Utils.findRequiredView(source, R.id.view_lineFirst, "field 'viewLineFirst'");
        target.tvSecondValue = Utils.findRequiredViewAsType(source, R.id.tv_secondValue, "field 'tvSecondValue'", NormalTextViewHal.class);
        target.tvSecondMsg = Utils.findRequiredViewAsType(source, R.id.tv_secondMsg, "field 'tvSecondMsg'", NormalTextView.class);
        target.tvSecondUnit = Utils.findRequiredViewAsType(source, R.id.tv_secondUnit, "field 'tvSecondUnit'", NormalTextView.class);
        target.rlaySecond = Utils.findRequiredViewAsType(source, R.id.rlay_second, "field 'rlaySecond'", RelativeLayout.class);
        target.tvThirdValue = Utils.findRequiredViewAsType(source, R.id.tv_thirdValue, "field 'tvThirdValue'", NormalTextViewHal.class);
        target.tvThirdMsg = Utils.findRequiredViewAsType(source, R.id.tv_thirdMsg, "field 'tvThirdMsg'", NormalTextView.class);
        target.tvThirdUnit = Utils.findRequiredViewAsType(source, R.id.tv_thirdUnit, "field 'tvThirdUnit'", NormalTextView.class);
        target.rlayThird = Utils.findRequiredViewAsType(source, R.id.rlay_third, "field 'rlayThird'", RelativeLayout.class);
        target.viewLineSecond = Utils.findRequiredView(source, R.id.view_lineSecond, "field 'viewLineSecond'");
        target.tvForthValue = Utils.findRequiredViewAsType(source, R.id.tv_forthValue, "field 'tvForthValue'", NormalTextViewHal.class);
        target.tvForthMsg = Utils.findRequiredViewAsType(source, R.id.tv_forthMsg, "field 'tvForthMsg'", NormalTextView.class);
        target.tvForthUnit = Utils.findRequiredViewAsType(source, R.id.tv_forthUnit, "field 'tvForthUnit'", NormalTextView.class);
        target.rlayForth = Utils.findRequiredViewAsType(source, R.id.rlay_forth, "field 'rlayForth'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // target is copied into a local first, so the fields can still be nulled after this.target
        // is cleared.
        DayFragment target = this.target;
        // A second call to unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is reset here. A field added to the constructor
        // needs a matching line in this list.
        target.tvDate = null;
        target.tvMsg = null;
        target.viewLine = null;
        target.sportDayLine = null;
        target.tvFirstValue = null;
        target.tvFirstMsg = null;
        target.tvFirstUnit = null;
        target.rlayFirst = null;
        target.viewLineFirst = null;
        target.tvSecondValue = null;
        target.tvSecondMsg = null;
        target.tvSecondUnit = null;
        target.rlaySecond = null;
        target.tvThirdValue = null;
        target.tvThirdMsg = null;
        target.tvThirdUnit = null;
        target.rlayThird = null;
        target.viewLineSecond = null;
        target.tvForthValue = null;
        target.tvForthMsg = null;
        target.tvForthUnit = null;
        target.rlayForth = null;
    }
}
