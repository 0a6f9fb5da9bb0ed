/*
 * Posts a shrinking series of signed values to a Handler from a background thread. startAnimation
 * counts the magnitude of its argument down by a fixed step on each pass and sends the scaled
 * remainder as message 1001. stopAnimation zeroes the shared remainder, so the loop exits after
 * its current pass.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.os.Handler;
import android.os.Message;

public class DecayingValueSender {

    private float maxValue = 10000;
    private float valueScale = 90;
    private long intervalMillis = 10;

    private float stepValue = 100;
    Handler handler;
    private float remainingValue;

    Thread animationThread;

    public DecayingValueSender() {
    }

    public DecayingValueSender(Handler handler) {
        this.handler = handler;
    }

    public void startAnimation(final float value) {
        remainingValue = Math.abs(value);
        animationThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (remainingValue > 0) {
                    remainingValue -= stepValue;
                    Message msg = Message.obtain();
                    // The remainder is divided by 10000 and multiplied by 90, and negated for a
                    // negative start. A start of 250 sends 1.35, 0.45 and then -0.45 before the
                    // loop ends.
                    float params = (value > 0 ? remainingValue : -remainingValue) / maxValue * valueScale;
                    msg.obj = params;
                    msg.what = 1001;
                    handler.sendMessage(msg);
                    try {
                        Thread.sleep(intervalMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        animationThread.start();
    }

    public void stopAnimation() {
        remainingValue = 0;
        animationThread = null;
    }

}
