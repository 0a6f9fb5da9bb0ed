/*
 * Connects StartAppGpsSportActivity to the views of its inflated layout. The constructor looks up
 * each required view in source by resource id, casts it to the declared widget type and stores it
 * in the activity's matching field. It also wires nine of those views to the activity's single
 * onViewClicked handler through debouncing click listeners. Those nine views are kept in this
 * object's own fields so that unbind can later detach their listeners. The binding is built once
 * after the layout exists; unbind clears every field it set and rejects a second call.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.view.GpsOverView;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.view.GpsProgressView;

/**
 * Implements ButterKnife's Unbinder so the activity can hold this one object and release all of
 * its view references through a single unbind call.
 */
public class StartAppGpsSportActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets this to null, and that null is how a repeated
     * unbind is detected.
     */
    private StartAppGpsSportActivity target;

    /**
     * Each of these fields holds a view that was given a click listener, kept only so unbind can
     * call setOnClickListener(null) on it. Views that are only read need no field here.
     */
    private View ivBackView;
    private View gpsLbsBthView;
    private View pauseLayoutView;
    private View reStartLayoutView;
    private View rlayStartView;
    private View gpsSportLockView;
    private View btnLocationView;
    private View ivBackMapView;
    private View startGpsLayoutView;

    /**
     * Must run on the main thread because it touches views and installs listeners. If an id is
     * missing from source, or a view is not of the requested class, the ButterKnife lookup throws.
     * A layout change that drops or retypes one of these ids therefore fails here at bind time
     * instead of later as a null field.
     */
    @UiThread
    public StartAppGpsSportActivity_ViewBinding(final StartAppGpsSportActivity target, View source) {
        this.target = target;

        // Scratch variable reused for views that need both a typed field and a listener. The raw
        // View is found first, then cast for the activity field and also kept untyped for unbind.
        View view;
        // The description string is used only in the error message if the lookup fails. This one
        // names both the field and the click method because the view serves both roles.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The anonymous listener captures the final target parameter, so the view keeps a
        // reference to the activity until unbind clears the listener. ButterKnife's debouncing
        // base class ignores a further click that arrives before it re-enables itself on the main
        // thread, so a quick double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this constructor forwards to this same method with the clicked
                // view. Any per-button behaviour must therefore come from inspecting v there, and
                // a newly wired view needs handling in that method.
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are looked up and cast in one step and stored only on the
        // activity, with no copy kept in this binding.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
        target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
        target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.gps_lbs_bth, "field 'gpsLbsBth' and method 'onViewClicked'");
        target.gpsLbsBth = Utils.castView(view, R.id.gps_lbs_bth, "field 'gpsLbsBth'", ImageView.class);
        gpsLbsBthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // GpsProgressView and GpsOverView are app-specific classes. The cast succeeds only if the
        // layout actually inflates those classes at these ids.
        target.gpsProgress = Utils.findRequiredViewAsType(source, R.id.gps_progress, "field 'gpsProgress'", GpsProgressView.class);
        target.progressIcon = Utils.findRequiredViewAsType(source, R.id.progress_icon, "field 'progressIcon'", ImageView.class);
        target.progressMidNoStart = Utils.findRequiredViewAsType(source, R.id.progress_mid_no_start, "field 'progressMidNoStart'", NormalTextView.class);
        target.progressMidLeft = Utils.findRequiredViewAsType(source, R.id.progress_mid_left, "field 'progressMidLeft'", NormalTextView.class);
        target.progressMidMid = Utils.findRequiredViewAsType(source, R.id.progress_mid_mid, "field 'progressMidMid'", NormalTextView.class);
        target.progressMidRight = Utils.findRequiredViewAsType(source, R.id.progress_mid_right, "field 'progressMidRight'", NormalTextView.class);
        target.startSportMid = Utils.findRequiredViewAsType(source, R.id.start_sport_mid, "field 'startSportMid'", LinearLayout.class);
        target.progressBottomText = Utils.findRequiredViewAsType(source, R.id.progress_bottom_text, "field 'progressBottomText'", NormalTextView.class);
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", RelativeLayout.class);
        target.common1Icon = Utils.findRequiredViewAsType(source, R.id.common_1_icon, "field 'common1Icon'", ImageView.class);
        target.common1Value = Utils.findRequiredViewAsType(source, R.id.common_1_value, "field 'common1Value'", NormalTextView.class);
        target.common1Unit = Utils.findRequiredViewAsType(source, R.id.common_1_unit, "field 'common1Unit'", NormalTextView.class);
        target.common2Icon = Utils.findRequiredViewAsType(source, R.id.common_2_icon, "field 'common2Icon'", ImageView.class);
        target.common2Value = Utils.findRequiredViewAsType(source, R.id.common_2_value, "field 'common2Value'", NormalTextView.class);
        target.common2Unit = Utils.findRequiredViewAsType(source, R.id.common_2_unit, "field 'common2Unit'", NormalTextView.class);
        target.common3Icon = Utils.findRequiredViewAsType(source, R.id.common_3_icon, "field 'common3Icon'", ImageView.class);
        target.common3Value = Utils.findRequiredViewAsType(source, R.id.common_3_value, "field 'common3Value'", NormalTextView.class);
        target.common3Unit = Utils.findRequiredViewAsType(source, R.id.common_3_unit, "field 'common3Unit'", NormalTextView.class);
        target.dataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'dataLayout'", LinearLayout.class);
        // btnPause itself gets no listener; the pause tap is handled by pauseLayout below. The
        // same split holds for btnReStart with reStartLayout and for ivStart with rlayStart.
        target.btnPause = Utils.findRequiredViewAsType(source, R.id.btn_pause, "field 'btnPause'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.pause_layout, "field 'pauseLayout' and method 'onViewClicked'");
        target.pauseLayout = Utils.castView(view, R.id.pause_layout, "field 'pauseLayout'", LinearLayout.class);
        pauseLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.btnReStart = Utils.findRequiredViewAsType(source, R.id.btn_re_start, "field 'btnReStart'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.re_start_layout, "field 'reStartLayout' and method 'onViewClicked'");
        target.reStartLayout = Utils.castView(view, R.id.re_start_layout, "field 'reStartLayout'", LinearLayout.class);
        reStartLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.sportOverView = Utils.findRequiredViewAsType(source, R.id.sport_over_view, "field 'sportOverView'", GpsOverView.class);
        target.btnLayout = Utils.findRequiredViewAsType(source, R.id.btn_layout, "field 'btnLayout'", RelativeLayout.class);
        target.ivStart = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'ivStart'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rlay_start, "field 'rlayStart' and method 'onViewClicked'");
        target.rlayStart = Utils.castView(view, R.id.rlay_start, "field 'rlayStart'", RelativeLayout.class);
        rlayStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.layoutPause = Utils.findRequiredViewAsType(source, R.id.layout_pause, "field 'layoutPause'", LinearLayout.class);
        target.prepareSport = Utils.findRequiredViewAsType(source, R.id.prepare_sport, "field 'prepareSport'", GifView.class);
        target.gifLayout = Utils.findRequiredViewAsType(source, R.id.gif_layout, "field 'gifLayout'", LinearLayout.class);
        // Only the lock control gets a listener. gpsSportUnlock is bound as a plain field, so this
        // binding does not route a tap on it to onViewClicked.
        view = Utils.findRequiredView(source, R.id.gps_sport_lock, "field 'gpsSportLock' and method 'onViewClicked'");
        target.gpsSportLock = Utils.castView(view, R.id.gps_sport_lock, "field 'gpsSportLock'", ImageView.class);
        gpsSportLockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.gpsSportUnlock = Utils.findRequiredViewAsType(source, R.id.gps_sport_unlock, "field 'gpsSportUnlock'", ImageView.class);
        target.layoutUnlock = Utils.findRequiredViewAsType(source, R.id.layout_unlock, "field 'layoutUnlock'", RelativeLayout.class);
        target.layoutLock = Utils.findRequiredViewAsType(source, R.id.layout_lock, "field 'layoutLock'", RelativeLayout.class);
        target.mapContent = Utils.findRequiredViewAsType(source, R.id.map_content, "field 'mapContent'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
        target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageView.class);
        btnLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back_map, "field 'ivBackMap' and method 'onViewClicked'");
        target.ivBackMap = Utils.castView(view, R.id.iv_back_map, "field 'ivBackMap'", ImageView.class);
        ivBackMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mapContentLayout = Utils.findRequiredViewAsType(source, R.id.map_content_layout, "field 'mapContentLayout'", RelativeLayout.class);
        target.freeLayoutIcon = Utils.findRequiredViewAsType(source, R.id.free_layout_icon, "field 'freeLayoutIcon'", ImageView.class);
        target.freeLayout = Utils.findRequiredViewAsType(source, R.id.free_layout, "field 'freeLayout'", RelativeLayout.class);
        target.midLayout = Utils.findRequiredViewAsType(source, R.id.mid_layout, "field 'midLayout'", RelativeLayout.class);
        target.freeMidValue = Utils.findRequiredViewAsType(source, R.id.free_mid_value, "field 'freeMidValue'", NormalTextView.class);
        target.freeMidUnit = Utils.findRequiredViewAsType(source, R.id.free_mid_unit, "field 'freeMidUnit'", NormalTextView.class);
        target.overTipLayout = Utils.findRequiredViewAsType(source, R.id.over_tip_layout, "field 'overTipLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.start_gps_layout, "field 'startGpsLayout' and method 'onViewClicked'");
        target.startGpsLayout = Utils.castView(view, R.id.start_gps_layout, "field 'startGpsLayout'", RelativeLayout.class);
        startGpsLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.runIndoorWearLayout = Utils.findRequiredViewAsType(source, R.id.run_indoor_wear_layout, "field 'runIndoorWearLayout'", RelativeLayout.class);
        // The fields top and mid are bound as plain TextView rather than NormalTextView, so only
        // TextView methods are available on them without a cast.
        target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", TextView.class);
        target.mid = Utils.findRequiredViewAsType(source, R.id.mid, "field 'mid'", TextView.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
        // These ids use a mixed-case resource name, which gives the constants R.id.testMode_text
        // and R.id.testMode_layout. Renaming them in the layout means changing these lines too.
        target.testModeText = Utils.findRequiredViewAsType(source, R.id.testMode_text, "field 'testModeText'", TextView.class);
        target.testModeLayout = Utils.findRequiredViewAsType(source, R.id.testMode_layout, "field 'testModeLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target into a local before the field is cleared, so the rest of the method can
        // still reach the activity.
        StartAppGpsSportActivity target = this.target;
        // A second call finds target already null and throws, so unbind may run only once for each
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so if a later step throws, a retry is rejected instead of
        // repeating part of the work.
        this.target = null;

        // Nulls every field the constructor assigned, so the activity no longer references its
        // view hierarchy. Code in the activity that runs after unbind will see null in these
        // fields.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvSetup = null;
        target.layoutTitle = null;
        target.gpsLbsBth = null;
        target.gpsProgress = null;
        target.progressIcon = null;
        target.progressMidNoStart = null;
        target.progressMidLeft = null;
        target.progressMidMid = null;
        target.progressMidRight = null;
        target.startSportMid = null;
        target.progressBottomText = null;
        target.progressLayout = null;
        target.common1Icon = null;
        target.common1Value = null;
        target.common1Unit = null;
        target.common2Icon = null;
        target.common2Value = null;
        target.common2Unit = null;
        target.common3Icon = null;
        target.common3Value = null;
        target.common3Unit = null;
        target.dataLayout = null;
        target.btnPause = null;
        target.pauseLayout = null;
        target.btnReStart = null;
        target.reStartLayout = null;
        target.sportOverView = null;
        target.btnLayout = null;
        target.ivStart = null;
        target.rlayStart = null;
        target.layoutPause = null;
        target.prepareSport = null;
        target.gifLayout = null;
        target.gpsSportLock = null;
        target.gpsSportUnlock = null;
        target.layoutUnlock = null;
        target.layoutLock = null;
        target.mapContent = null;
        target.btnLocation = null;
        target.ivBackMap = null;
        target.mapContentLayout = null;
        target.freeLayoutIcon = null;
        target.freeLayout = null;
        target.midLayout = null;
        target.freeMidValue = null;
        target.freeMidUnit = null;
        target.overTipLayout = null;
        target.startGpsLayout = null;
        target.runIndoorWearLayout = null;
        target.top = null;
        target.mid = null;
        target.contentLayout = null;
        target.testModeText = null;
        target.testModeLayout = null;

        // Removing each listener drops the view's reference to a listener object that holds the
        // activity. Nulling the stored view afterwards drops this binding's own reference. The
        // nine pairs match the nine views given listeners in the constructor, so a new clickable
        // view must be added in both places.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        gpsLbsBthView.setOnClickListener(null);
        gpsLbsBthView = null;
        pauseLayoutView.setOnClickListener(null);
        pauseLayoutView = null;
        reStartLayoutView.setOnClickListener(null);
        reStartLayoutView = null;
        rlayStartView.setOnClickListener(null);
        rlayStartView = null;
        gpsSportLockView.setOnClickListener(null);
        gpsSportLockView = null;
        btnLocationView.setOnClickListener(null);
        btnLocationView = null;
        ivBackMapView.setOnClickListener(null);
        ivBackMapView = null;
        startGpsLayoutView.setOnClickListener(null);
        startGpsLayoutView = null;
    }
}
