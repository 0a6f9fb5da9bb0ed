/*
 * Connects the personalize-dial screen's layout to its PersonalizedialActivity fields. The
 * constructor looks up each view by id in the given root, casts it and stores it in the activity.
 * Six of those views also get a click listener that forwards to target.onViewClicked, and they are
 * kept here as well so that unbind can detach their listeners after nulling every activity field.
 * The constructor must run once the layout exists, and unbind may run only once per instance.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.circlerecyclerview.CircleRecyclerView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class PersonalizedialActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; a null value marks the bindings as
     * already released.
     */
    private PersonalizedialActivity target;

    /**
     * Kept only so unbind can remove the click listeners; the other bound views need no such
     * handle.
     */
    private View ivBackView;
    private View rlayChoiceOneView;
    private View rlayChoiceTwoView;
    private View rlayChoiceThreeView;
    private View rlayChoiceFourView;
    private View btnSetupView;

    @UiThread
    public PersonalizedialActivity_ViewBinding(final PersonalizedialActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the handler because this view feeds both, and
        // it only appears in the error message if the lookup fails.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // Debouncing drops a second click that lands before the main thread runs its next posted
        // task, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All six listeners call the same method with the clicked view, so onViewClicked
                // has to tell the buttons apart by the view it receives.
                target.onViewClicked(clickedView);
            }
        });
        // Views without a click handler use the single find-and-cast call and are not kept in a
        // field here, since unbind has no listener to remove from them.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
        target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
        target.recylvDial = Utils.findRequiredViewAsType(source, R.id.recylv_dial, "field 'recylvDial'", CircleRecyclerView.class);
        target.rlayDial = Utils.findRequiredViewAsType(source, R.id.rlay_dial, "field 'rlayDial'", RelativeLayout.class);
        target.tvDialName = Utils.findRequiredViewAsType(source, R.id.tv_dialName, "field 'tvDialName'", NormalTextView.class);

        target.hintText = Utils.findRequiredViewAsType(source, R.id.hint_text, "field 'hintText'", NormalTextView.class);
        target.ivColorOneChoice = Utils.findRequiredViewAsType(source, R.id.iv_colorOneChoice, "field 'ivColorOneChoice'", ImageView.class);
        target.ivColorOne = Utils.findRequiredViewAsType(source, R.id.iv_colorOne, "field 'ivColorOne'", ImageView.class);

        // The four choice rows follow the same pattern as the back button: field assignment, saved
        // handle, then a debounced listener.
        view = Utils.findRequiredView(source, R.id.rlay_choiceOne, "field 'rlayChoiceOne' and method 'onViewClicked'");
        target.rlayChoiceOne = Utils.castView(view, R.id.rlay_choiceOne, "field 'rlayChoiceOne'", RelativeLayout.class);
        rlayChoiceOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });


        target.ivColorTwoChoice = Utils.findRequiredViewAsType(source, R.id.iv_colorTwoChoice, "field 'ivColorTwoChoice'", ImageView.class);
        target.ivColorTwo = Utils.findRequiredViewAsType(source, R.id.iv_colorTwo, "field 'ivColorTwo'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.rlay_choiceTwo, "field 'rlayChoiceTwo' and method 'onViewClicked'");
        target.rlayChoiceTwo = Utils.castView(view, R.id.rlay_choiceTwo, "field 'rlayChoiceTwo'", RelativeLayout.class);
        rlayChoiceTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });


        target.ivColorThreeChoice = Utils.findRequiredViewAsType(source, R.id.iv_colorThreeChoice, "field 'ivColorThreeChoice'", ImageView.class);
        target.ivColorThree = Utils.findRequiredViewAsType(source, R.id.iv_colorThree, "field 'ivColorThree'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.rlay_choiceThree, "field 'rlayChoiceThree' and method 'onViewClicked'");
        target.rlayChoiceThree = Utils.castView(view, R.id.rlay_choiceThree, "field 'rlayChoiceThree'", RelativeLayout.class);
        rlayChoiceThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.ivColorFourChoice = Utils.findRequiredViewAsType(source, R.id.iv_colorFourChoice, "field 'ivColorFourChoice'", ImageView.class);
        target.ivColorFour = Utils.findRequiredViewAsType(source, R.id.iv_colorFour, "field 'ivColorFour'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.rlay_choiceFour, "field 'rlayChoiceFour' and method 'onViewClicked'");
        target.rlayChoiceFour = Utils.castView(view, R.id.rlay_choiceFour, "field 'rlayChoiceFour'", RelativeLayout.class);
        rlayChoiceFourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // The setup button is the last of the six clickable views; it too routes through
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.btn_setup, "field 'btnSetup' and method 'onViewClicked'");
        target.btnSetup = Utils.castView(view, R.id.btn_setup, "field 'btnSetup'", NormalButton.class);
        btnSetupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The remaining lookups fill the activity's RecyclerView fields; unlike the clickable
        // views, they are referenced only through the activity and are cleared there by unbind.
        target.recyclerViewSky = Utils.findRequiredViewAsType(source, R.id.rv_sky, "field 'recyclerViewSky'", RecyclerView.class);
        target.recyclerViewRetro = Utils.findRequiredViewAsType(source, R.id.rv_retro, "field 'recyclerViewRetro'", RecyclerView.class);
        target.recyclerViewRacing = Utils.findRequiredViewAsType(source, R.id.rv_racing, "field 'recyclerViewRacing'", RecyclerView.class);
        target.recyclerViewDot = Utils.findRequiredViewAsType(source, R.id.rv_dot, "field 'recyclerViewDot'", RecyclerView.class);
        target.recyclerViewNavigator = Utils.findRequiredViewAsType(source, R.id.rv_navigator, "field 'recyclerViewNavigator'", RecyclerView.class);

        target.recyclerViewSimple = Utils.findRequiredViewAsType(source, R.id.rv_simple, "field 'recyclerViewSimple'", RecyclerView.class);
        target.recyclerViewDragon = Utils.findRequiredViewAsType(source, R.id.rv_dragon, "field 'recyclerViewDragon'", RecyclerView.class);
        target.recyclerViewLuminous = Utils.findRequiredViewAsType(source, R.id.rv_luminous, "field 'recyclerViewLuminous'", RecyclerView.class);
        target.rvRecommendation = Utils.findRequiredViewAsType(source, R.id.rv_recommendation, "field 'rvRecommendation'", RecyclerView.class);
        target.rvColorful = Utils.findRequiredViewAsType(source, R.id.rv_colorful, "field 'rvColorful'", RecyclerView.class);
        target.rvBigNumbers = Utils.findRequiredViewAsType(source, R.id.rv_big_numbers, "field 'rvBigNumbers'", RecyclerView.class);
        target.rCoolMachinery = Utils.findRequiredViewAsType(source, R.id.r_cool_machinery, "field 'rCoolMachinery'", RecyclerView.class);
        target.rvLightLuxury = Utils.findRequiredViewAsType(source, R.id.rv_light_luxury, "field 'rvLightLuxury'", RecyclerView.class);
    }

    /**
     * CallSuper requires any subclass override of unbind to call this version, otherwise the
     * fields and listeners below would stay attached.
     */
    @Override
    @CallSuper
    public void unbind() {
        PersonalizedialActivity target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing it before the rest means a repeat call fails at the check above instead of
        // nulling the fields twice.
        this.target = null;

        // Nulling each field drops the activity's references to the views, so these fields no
        // longer keep the old view tree reachable.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvSetup = null;
        target.recylvDial = null;
        target.rlayDial = null;

        target.tvDialName = null;
        target.hintText = null;
        target.ivColorOneChoice = null;
        target.ivColorOne = null;
        target.rlayChoiceOne = null;

        target.ivColorTwoChoice = null;
        target.ivColorTwo = null;
        target.rlayChoiceTwo = null;
        target.ivColorThreeChoice = null;
        target.ivColorThree = null;
        target.rlayChoiceThree = null;

        target.ivColorFourChoice = null;
        target.ivColorFour = null;
        target.rlayChoiceFour = null;
        target.btnSetup = null;
        target.recyclerViewSky = null;
        target.recyclerViewRetro = null;
        target.recyclerViewRacing = null;
        target.recyclerViewDot = null;
        target.recyclerViewNavigator = null;
        target.recyclerViewSimple = null;
        target.recyclerViewDragon = null;
        target.recyclerViewLuminous = null;
        target.rvRecommendation = null;
        target.rvColorful = null;
        target.rvBigNumbers = null;
        target.rCoolMachinery = null;
        target.rvLightLuxury = null;
        // Each listener is an anonymous class holding the final target, so removing it breaks the
        // link from the view back to the activity before the saved handle is dropped.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        rlayChoiceOneView.setOnClickListener(null);
        rlayChoiceOneView = null;
        rlayChoiceTwoView.setOnClickListener(null);
        rlayChoiceTwoView = null;
        rlayChoiceThreeView.setOnClickListener(null);
        rlayChoiceThreeView = null;
        rlayChoiceFourView.setOnClickListener(null);
        rlayChoiceFourView = null;
        btnSetupView.setOnClickListener(null);
        btnSetupView = null;
    }
}
