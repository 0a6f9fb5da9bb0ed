/*
 * Counts down on a button. While it runs, it blocks clicks and shows the remaining whole seconds
 * on a grey outline. When it finishes, it re-enables the button and restores the text and
 * background the button had when the timer was built.
 */
package com.dorlebex.hitfitpro.login;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.Button;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;

public class VerifyCodeTimer extends CountDownTimer {

    private Button button;
    private String originalText;

    private Drawable originalBackground;

    public VerifyCodeTimer(Button button, long millisInFuture, long countDownInterval) {

        super(millisInFuture, countDownInterval);

        this.button = button;

        // Snapshot taken at construction, so the timer must be created before anything else
        // changes the button.
        originalText = button.getText().toString();
        originalBackground = button.getBackground();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Integer division rounds down: 59,500 ms left shows "59 sec".
        button.setText(millisUntilFinished / 1000 + " sec");
        button.setTextColor(HitFitApplication.getInstance().getResources().getColor(R.color.mainGray));
        button.setBackgroundResource(R.drawable.hitfit_round_rectangle_grey_stroke);
    }

    @Override
    public void onFinish() {
        button.setClickable(true);
        // The text colour is set to mainWhite, not restored from the snapshot.
        button.setTextColor(HitFitApplication.getInstance().getResources().getColor(R.color.mainWhite));

        button.setBackground(originalBackground);
        button.setText(originalText);
    }
}
