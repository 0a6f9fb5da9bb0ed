/*
 * Connects ChangeGPSBGActivity's annotated fields and its click method to the views in a source
 * view tree. The constructor looks up each view by id and stores it in the activity's field; for
 * the eleven clickable ones it also installs a listener that forwards to onViewClicked and keeps
 * the view here, so unbind can detach it later. unbind may run only once: it clears the activity's
 * fields and the listeners, and throws on a second call.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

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
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class ChangeGPSBGActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private ChangeGPSBGActivity target;

    /**
     * Each clickable view is kept after binding so unbind can remove its listener after the
     * activity's fields are already cleared.
     */
    private View viewIvBack;
    private View viewRlayConfirm;
    private View viewIvShowMap;
    private View viewTvShowMap;
    private View viewLlyShowMap;
    private View viewIvAlbum;
    private View viewTvAlbum;
    private View viewLlyAlbum;
    private View viewIvCamera;
    private View viewTvCamera;
    private View viewLlyCamera;

    /**
     * Must run on the UI thread. Each lookup throws if the id is absent from source or the view
     * has another type; the quoted text names the field and method for that error.
     */
    @UiThread
    public ChangeGPSBGActivity_ViewBinding(final ChangeGPSBGActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: found, cast into the activity field, remembered, then
        // given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // DebouncingOnClickListener drops rapid repeat clicks; doClick then passes the view to
        // onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are found and cast in one step and not kept here.
        target.rlayTitle = Utils.findRequiredViewAsType(source, R.id.rlay_title, "field 'rlayTitle'", RelativeLayout.class);
        target.ivUserChoiceImg = Utils.findRequiredViewAsType(source, R.id.iv_userChoiceImg, "field 'ivUserChoiceImg'", ImageView.class);
        target.tvMapSetting = Utils.findRequiredViewAsType(source, R.id.tv_mapSetting, "field 'tvMapSetting'", NormalTextView.class);
        // Clicks on the confirm row reach returnResultAndFinish through onViewClicked.
        view = Utils.findRequiredView(source, R.id.rlay_confirm, "field 'rlayConfirm' and method 'onViewClicked'");
        target.rlayConfirm = Utils.castView(view, R.id.rlay_confirm, "field 'rlayConfirm'", RelativeLayout.class);
        viewRlayConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlayText = Utils.findRequiredViewAsType(source, R.id.rlay_text, "field 'rlayText'", RelativeLayout.class);
        // The icon, label and row of the map option get the same forwarding listener, as do the
        // album and camera rows below.
        view = Utils.findRequiredView(source, R.id.iv_showMap, "field 'ivShowMap' and method 'onViewClicked'");
        target.ivShowMap = Utils.castView(view, R.id.iv_showMap, "field 'ivShowMap'", ImageView.class);
        viewIvShowMap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_showMap, "field 'tvShowMap' and method 'onViewClicked'");
        target.tvShowMap = Utils.castView(view, R.id.tv_showMap, "field 'tvShowMap'", NormalTextView.class);
        viewTvShowMap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lly_showMap, "field 'llyShowMap' and method 'onViewClicked'");
        target.llyShowMap = Utils.castView(view, R.id.lly_showMap, "field 'llyShowMap'", LinearLayout.class);
        viewLlyShowMap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_album, "field 'ivAlbum' and method 'onViewClicked'");
        target.ivAlbum = Utils.castView(view, R.id.iv_album, "field 'ivAlbum'", ImageView.class);
        viewIvAlbum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_album, "field 'tvAlbum' and method 'onViewClicked'");
        target.tvAlbum = Utils.castView(view, R.id.tv_album, "field 'tvAlbum'", NormalTextView.class);
        viewTvAlbum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lly_album, "field 'llyAlbum' and method 'onViewClicked'");
        target.llyAlbum = Utils.castView(view, R.id.lly_album, "field 'llyAlbum'", LinearLayout.class);
        viewLlyAlbum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'onViewClicked'");
        target.ivCamera = Utils.castView(view, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
        viewIvCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_camera, "field 'tvCamera' and method 'onViewClicked'");
        target.tvCamera = Utils.castView(view, R.id.tv_camera, "field 'tvCamera'", NormalTextView.class);
        viewTvCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lly_camera, "field 'llyCamera' and method 'onViewClicked'");
        target.llyCamera = Utils.castView(view, R.id.lly_camera, "field 'llyCamera'", LinearLayout.class);
        viewLlyCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlayChoiceShareImg = Utils.findRequiredViewAsType(source, R.id.rlay_choiceShareImg, "field 'rlayChoiceShareImg'", RelativeLayout.class);
    }

    /**
     * Annotated CallSuper: any override must call this method.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the field is cleared, so the rest of the method still reaches
        // the activity.
        ChangeGPSBGActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's view fields stops it holding the views once unbound.
        target.ivBack = null;
        target.rlayTitle = null;
        target.ivUserChoiceImg = null;
        target.tvMapSetting = null;
        target.rlayConfirm = null;
        target.rlayText = null;
        target.ivShowMap = null;
        target.tvShowMap = null;
        target.llyShowMap = null;
        target.ivAlbum = null;
        target.tvAlbum = null;
        target.llyAlbum = null;
        target.ivCamera = null;
        target.tvCamera = null;
        target.llyCamera = null;
        target.rlayChoiceShareImg = null;

        // Each listener is detached before its reference is dropped, so no view can call back into
        // the activity after unbinding.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewRlayConfirm.setOnClickListener(null);
        viewRlayConfirm = null;
        viewIvShowMap.setOnClickListener(null);
        viewIvShowMap = null;
        viewTvShowMap.setOnClickListener(null);
        viewTvShowMap = null;
        viewLlyShowMap.setOnClickListener(null);
        viewLlyShowMap = null;
        viewIvAlbum.setOnClickListener(null);
        viewIvAlbum = null;
        viewTvAlbum.setOnClickListener(null);
        viewTvAlbum = null;
        viewLlyAlbum.setOnClickListener(null);
        viewLlyAlbum = null;
        viewIvCamera.setOnClickListener(null);
        viewIvCamera = null;
        viewTvCamera.setOnClickListener(null);
        viewTvCamera = null;
        viewLlyCamera.setOnClickListener(null);
        viewLlyCamera = null;
    }
}
