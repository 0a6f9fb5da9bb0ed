/*
 * Shows and edits three gesture options: which hand the device is worn on, a lift-hand switch and
 * a flip-wrist switch. onCreate loads one GestureSetting object from PrefsStore, or builds a
 * default, and shows it in the views. Every later change mutates that same object, saves it under
 * PrefKeys.GESTURESETTING and sends it through WatchManager's device IO. The isInitializing flag
 * stops the restore step in onCreate from reaching the save-and-send path.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.event.TipDialog;
import com.dorlebex.hitfitpro.main.sidepage.event.StateChangeListener;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.gesture.GestureSetting;

public class GestureSettingActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.tv_alertTime)
    NormalTextView tvAlertTime;
    @BindView(R.id.iv_alertTime)
    ImageView ivAlertTime;
    @BindView(R.id.tv_alertTimeValue)
    NormalTextView tvAlertTimeValue;
    @BindView(R.id.rlay_wearing_method)
    RelativeLayout rlayWearingMethod;
    @BindView(R.id.swbtn_lift_hand)
    SwitchButton swbtnLiftHand;
    @BindView(R.id.rlay_Lift_hand_brightness)
    RelativeLayout rlayLiftHandBrightness;
    @BindView(R.id.swbtn_flip_hand)
    SwitchButton swbtnFlipHand;
    @BindView(R.id.rlay_flip_hand)
    RelativeLayout rlayFlipHand;

    /**
     * Single mutable settings object shared by onCreate, both switch handlers and the hand dialog.
     * Each handler changes one field and then saves and sends the whole object, so every write
     * also carries the other two current values.
     */
    GestureSetting gestureSetting;
    // true while the switches are restored from the saved settings, so nothing is saved or sent
    boolean isInitializing;
    private TipDialog handDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_setting);
        ButterKnife.bind(this);
        tvSetup.setVisibility(View.GONE);
        swbtnLiftHand.setOnCheckedChangeListener(this);
        swbtnFlipHand.setOnCheckedChangeListener(this);

        // The object is read back under the same key the handlers write. When nothing is stored,
        // the defaults are hand 0 (left), lift-hand off and flip-wrist off.
        gestureSetting= (GestureSetting) PrefsStore.getObject(this, PrefKeys.GESTURESETTING);
        if (gestureSetting==null){
            gestureSetting = new GestureSetting(0,false,false);
        }
        // Only 0 shows the left-hand label; any other hand value shows right.
        if (gestureSetting.getHand()==0){
            tvAlertTimeValue.setText(R.string.wrist_leftHand);
        }else{
            tvAlertTimeValue.setText(R.string.wrist_rightHand);
        }
        // The flag has to be raised before both setChecked calls and cleared only after them, or
        // restoring a switch would run the save-and-send path in onCheckedChanged.
        isInitializing=true;
        swbtnLiftHand.setChecked(gestureSetting.isRaise());
        swbtnFlipHand.setChecked(gestureSetting.isWrist());
        isInitializing=false;
    }

    @Override
    public void onCheckedChanged(SwitchButton v, boolean isChecked) {
        // Both switches share this listener, so the view id picks which field of gestureSetting
        // changes.
        switch (v.getId()){
            case R.id.swbtn_lift_hand://抬手
                if (!isInitializing){
                    gestureSetting.setRaise(isChecked);
                    PrefsStore.saveObject(HitFitApplication.getInstance(), PrefKeys.GESTURESETTING, gestureSetting);
                    WatchManager.getInstance().getDeviceIo().sendObject(gestureSetting);
                    Toast.makeText(this,getString(R.string.commonUI_success),Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.swbtn_flip_hand://翻腕
                if (!isInitializing) {
                    gestureSetting.setWrist(isChecked);
                    PrefsStore.saveObject(HitFitApplication.getInstance(), PrefKeys.GESTURESETTING, gestureSetting);
                    WatchManager.getInstance().getDeviceIo().sendObject(gestureSetting);
                    Toast.makeText(this,getString(R.string.commonUI_success),Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    /**
     * Builds the dialog once and reuses it, but sets a fresh listener on each show. The first
     * option is the right-hand label, so choosing it gives hand 1 and the second gives hand 0.
     */
    private void showHandDialog() {
        if (handDialog == null) {
            handDialog = new TipDialog(context,
                    R.style.Dialog, getString(R.string.wrist_rightHand), getString(R.string.wrist_leftHand));
        }
        handDialog.setListener(new StateChangeListener() {
            @Override
            public void onStateChanged(boolean isFirst) {
                //左边，则为0,右边为1
                gestureSetting.setHand(isFirst?1:0);
                if (isFirst){
                    tvAlertTimeValue.setText(getString(R.string.wrist_rightHand));
                }else{
                    tvAlertTimeValue.setText(getString(R.string.wrist_leftHand));
                }
                PrefsStore.saveObject(HitFitApplication.getInstance(), PrefKeys.GESTURESETTING, gestureSetting);
                Toast.makeText(GestureSettingActivity.this,getString(R.string.commonUI_success),Toast.LENGTH_SHORT).show();
                WatchManager.getInstance().getDeviceIo().sendObject(gestureSetting);

            }
        });
        handDialog.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back closes the screen; the wearing-method row opens the hand picker.
     */
    @OnClick({R.id.iv_back, R.id.rlay_wearing_method})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlay_wearing_method:
                showHandDialog();
                break;
        }
    }
}
