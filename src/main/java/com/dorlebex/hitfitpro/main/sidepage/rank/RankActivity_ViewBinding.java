/*
 * Connects RankActivity's view fields and its click handler to the inflated layout, and can detach
 * them again. The constructor finds each view by id under the given root, casts it to the field's
 * type and assigns it to the target. The back, previous and next views also get a debouncing
 * listener that forwards to onViewClicked. Those three views are kept in fields so that unbind can
 * remove their listeners after it has nulled every target field. ButterKnife.bind(this) in
 * RankActivity finds this class by its name.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.rank.view.RankStepView;
import com.dorlebex.hitfitpro.main.sidepage.rank.view.SleepDetailsView;
import com.dorlebex.hitfitpro.main.sidepage.rank.view.SleepQualityView;

public class RankActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as released.
     */
    private RankActivity target;

    /**
     * Kept only so unbind can remove the listeners set in the constructor.
     */
    private View ivBackView;
    private View btnPreView;
    private View btnNextView;

    /**
     * Every lookup is required. A missing id or a wrong view type raises an exception whose
     * message includes the quoted field description.
     */
    @UiThread
    public RankActivity_ViewBinding(final RankActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The listener ignores further clicks until its re-enable task runs on the main thread, so
        // a fast double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", NormalTextView.class);
        target.todayDistance = Utils.findRequiredViewAsType(source, R.id.today_distance, "field 'todayDistance'", NormalTextView.class);
        target.userNumber = Utils.findRequiredViewAsType(source, R.id.user_number, "field 'userNumber'", NormalTextView.class);
        target.todayStep = Utils.findRequiredViewAsType(source, R.id.today_step, "field 'todayStep'", NormalTextView.class);
        target.rankStepView = Utils.findRequiredViewAsType(source, R.id.rank_step_view, "field 'rankStepView'", RankStepView.class);
        target.rankStepText = Utils.findRequiredViewAsType(source, R.id.rank_step_text, "field 'rankStepText'", NormalTextView.class);
        view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
        target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", ImageView.class);
        btnPreView = view;
        // Same forwarding as for back; onViewClicked tells the three views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.weekStartDate = Utils.findRequiredViewAsType(source, R.id.week_start_date, "field 'weekStartDate'", TextView.class);
        target.btnSelectDate = Utils.findRequiredViewAsType(source, R.id.btn_select_date, "field 'btnSelectDate'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageView.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.layoutDate = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'layoutDate'", LinearLayout.class);
        target.sleepDetailView = Utils.findRequiredViewAsType(source, R.id.sleep_detail_view, "field 'sleepDetailView'", SleepDetailsView.class);
        target.sleepQualityView = Utils.findRequiredViewAsType(source, R.id.sleep_quality_view, "field 'sleepQualityView'", SleepQualityView.class);
        target.sleepQualityText1 = Utils.findRequiredViewAsType(source, R.id.sleep_quality_text1, "field 'sleepQualityText1'", NormalTextView.class);
        target.sleepQualityText2 = Utils.findRequiredViewAsType(source, R.id.sleep_quality_text2, "field 'sleepQualityText2'", NormalTextView.class);
        target.ivTopIcon = Utils.findRequiredViewAsType(source, R.id.iv_top_icon, "field 'ivTopIcon'", ImageView.class);
        target.distanceUnit = Utils.findRequiredViewAsType(source, R.id.distance_unit, "field 'distanceUnit'", NormalTextView.class);
        target.sleepTip = Utils.findRequiredViewAsType(source, R.id.sleep_tip, "field 'sleepTip'", NormalTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before the fields, so a second call finds null and throws instead of
        // touching fields that are already gone.
        RankActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.userHead = null;
        target.userName = null;
        target.todayDistance = null;
        target.userNumber = null;
        target.todayStep = null;
        target.rankStepView = null;
        target.rankStepText = null;
        target.btnPre = null;
        target.weekStartDate = null;
        target.btnSelectDate = null;
        target.btnNext = null;
        target.layoutDate = null;
        target.sleepDetailView = null;
        target.sleepQualityView = null;
        target.sleepQualityText1 = null;
        target.sleepQualityText2 = null;
        target.ivTopIcon = null;
        target.distanceUnit = null;
        target.sleepTip = null;

        // Removing the listeners drops the anonymous classes, which hold the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        btnPreView.setOnClickListener(null);
        btnPreView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
