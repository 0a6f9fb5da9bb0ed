/*
 * Draws four horizontal bars, one per heart-rate zone, each ending in a round cap. Each bar's
 * length is proportional to its value divided by the largest value given. setData turns the values
 * into ratios and requests a redraw, onMeasure stores the size, and onDraw stacks the bars top to
 * bottom with a gap above each. Colors run from the strongest red for the first bar to the palest
 * for the fourth.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.common.util.DensityUtils;

/***
 * heart rate intensity zone time Progress
 */

public class HeartRateTimeZoneView extends View {
    Paint paint;
    float barGap;
    /**
     * Each bar's share of the track between the margins: 0 to 1 for non-negative values, and all
     * zero until setData runs.
     */
    float[] ratios = new float[4];
    Context context;
    /**
     * One color per bar, indexed like ratios; both arrays must keep length 4 for onDraw.
     */
    String[] colors = {"#ff4a56", "#ff6670", "#ffb2b8", "#ffe5e7"};
    float width;
    float height;

    float rightMargin;
    float barHeight;
    float leftMargin;
    float dotSize;
    /**
     * Largest value seen by setData, kept on the view between calls; 0 means none yet.
     */
    float maxValue = 0;

    public HeartRateTimeZoneView(Context context) {
        super(context);
        init(context);
    }

    public HeartRateTimeZoneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeartRateTimeZoneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sizes are converted from dp to pixels once: 14 dp right margin, 9 dp gap, and 30 dp for bar
     * height, left margin and dot size.
     */
    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        barGap = 0;
        rightMargin = DensityUtils.dpToPx(14, context);
        barGap = DensityUtils.dpToPx(9, context);
        barHeight = DensityUtils.dpToPx(30, context);
        leftMargin = DensityUtils.dpToPx(30, context);
        dotSize = DensityUtils.dpToPx(30, context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is stored so onDraw can scale the bars.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != ratios) {
            for (int i = 0; i < ratios.length; i++) {
                paint.setColor(Color.parseColor(colors[i]));
                // Bar i runs from y = (i+1)·gap + i·height for one bar height. For example, bar 1
                // spans 48 to 78 dp. Its right edge is the ratio times the width inside the
                // margins, plus leftMargin minus half the dot size.
                canvas.drawRect(0,
                        (i + 1) * barGap + i * barHeight,
                        ratios[i] * (width - rightMargin - leftMargin) + leftMargin - dotSize / 2,
                        (i + 1) * barGap + (i + 1) * barHeight,
                        paint
                );
                // Centred on the bar's right edge at mid-height with radius barHeight/2, giving
                // the rounded end. At ratio 0 it still draws, centred 15 dp from the left with the
                // default sizes.
                canvas.drawCircle(
                        ratios[i] * (width - rightMargin - leftMargin) + leftMargin - dotSize / 2,
                        (i + 1) * barGap + i * barHeight + barHeight / 2,
                        barHeight / 2,
                        paint
                );
            }
        }
    }

    /**
     * Needs at least four values; a shorter array leaves the ratios as they were but still
     * redraws. Every value counts toward the maximum, but only the first four are scaled: 120, 60,
     * 30, 0 gives ratios 1, 0.5, 0.25, 0.
     */
    void setData(float[] values) {
        if (values.length > 3) {
            for (int i = 0; i < values.length; i++) {
                if (maxValue == 0 || (maxValue < values[i])) {
                    maxValue = values[i];
                }

            }
            // A maximum of 0 becomes 1, so all-zero input gives zero ratios rather than dividing
            // by zero.
            if (maxValue == 0) {
                maxValue = 1;
            }
            ratios[0] = (values[0] / maxValue);
            ratios[1] = (values[1] / maxValue);
            ratios[2] = (values[2] / maxValue);
            ratios[3] = (values[3] / maxValue);
        }
        invalidate();
    }
}
