/*
 * Screen whose confirm area stops PhoneFinder's playback and closes the activity. The "find_it"
 * boolean in PrefsStore is set to true in onCreate and to false in onDestroy, so it reads true
 * only while an instance of this activity exists between those two callbacks.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.command.PhoneFinder;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class FindPhoneActivity extends Activity {
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_tipMessageMain)
    NormalTextView tvTipMessageMain;
    @BindView(R.id.tv_confirm)
    NormalTextView tvConfirm;
    @BindView(R.id.rlay_confirm)
    RelativeLayout rlayConfirm;
    @BindView(R.id.button_bar)
    LinearLayout buttonBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_phone);
        ButterKnife.bind(this);
        // 当前findIt页面标记
        PrefsStore.saveBoolean(HitFitApplication.getInstance(), "find_it", true);
    }


    @Override
    protected void onDestroy() {
        // Cleared on destroy however the screen closes, whether by the confirm tap or by other
        // means.
        super.onDestroy();
        // 当前findIt页面标记
        PrefsStore.saveBoolean(HitFitApplication.getInstance(), "find_it", false);
    }

    @OnClick(R.id.rlay_confirm)
    public void onViewClicked() {
        // Playback is stopped here before finish, because onDestroy only resets the flag.
        PhoneFinder.getInstance().stopPlay();
        finish();
    }
}
