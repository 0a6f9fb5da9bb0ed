/*
 * Custom view that maps an rssi value to a count of lit bars and redraws four bars of rising
 * height, green when lit and grey otherwise, each time the count changes.
 */
package com.dorlebex.hitfitpro.bindingdevice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Four rising bars showing the signal strength of a scanned device; an rssi of -160 or less
 * (unknown) lights none.
 */
public class SignalView extends View {
    private static final int BARS = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lightCount;

    public SignalView(Context context) {
        super(context);
    }

    public SignalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SignalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The rssi is checked from the strongest band down, for example -75 is below -70 but at least
     * -85, so two bars light.
     */
    public void setLightCount(int rssi) {
        if (rssi <= -160) {
            lightCount = 0;
        } else if (rssi >= -60) {
            lightCount = 4;
        } else if (rssi >= -70) {
            lightCount = 3;
        } else if (rssi >= -85) {
            lightCount = 2;
        } else {
            lightCount = 1;
        }
        // Requests a redraw so the new count shows at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width is split into four equal slots, and each bar leaves the right quarter of its
        // slot empty as a gap.
        float slot = getWidth() / (float) BARS;
        float gap = slot / 4;
        for (int i = 0; i < BARS; i++) {
            paint.setColor(i < lightCount ? Color.rgb(0x2E, 0x9B, 0x4E) : Color.rgb(0xC8, 0xC8, 0xC8));
            // Bar i starts at (3 - i) quarters of the height, so at a height of 80 bar 0 spans 60
            // to 80 and bar 3 spans the whole height.
            float top = getHeight() * (BARS - 1 - i) / (float) BARS;
            canvas.drawRect(i * slot, top, (i + 1) * slot - gap, getHeight(), paint);
        }
    }
}
