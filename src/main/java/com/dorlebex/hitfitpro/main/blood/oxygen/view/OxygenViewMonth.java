/*
 * Draws a month chart of blood-oxygen readings as narrow fixed-width bars spaced so that 31 of
 * them fill the width between the side paddings. It adds a 90 to 100 scale at the left, a dot for
 * each label, label text under the first and every fifth position, and a frame. setData stores the
 * caller's value and label arrays and requests a redraw. onMeasure records the size and plot
 * height, and onDraw paints scale, bars, labels and dots, then the frame, sharing two Paint
 * objects.
 */
package com.dorlebex.hitfitpro.main.blood.oxygen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtils;

public class OxygenViewMonth extends View {

    Paint paint, textPaint;

    String[] axisLabels = new String[]{"90", "92", "94", "96", "98", "100"};
    float valueRange = 12;

    float viewWidth, viewHeight;

    Context context;

    public OxygenViewMonth(Context context) {
        super(context);
        init(context);
    }

    public OxygenViewMonth(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public OxygenViewMonth(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        this.context = context;
        paint = new Paint();
        textPaint = new Paint();
        paint.setAntiAlias(true);
        textPaint.setAntiAlias(true);

        leftPadding = DensityUtils.dpToPx(30, context);
        rightPadding = DensityUtils.dpToPx(30, context);
        bottomPadding = DensityUtils.dpToPx(20, context);
        // barWidth is fixed at 5dp, so only the gaps between bars grow or shrink with the view
        // width.
        barWidth = DensityUtils.dpToPx(5, context);
    }

    float leftPadding;
    float rightPadding;
    float bottomPadding;
    float barWidth;
    float chartHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        chartHeight = viewHeight - bottomPadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // drawAxes runs last so its frame lines are drawn over the bars' bottom edges.
        drawAxisLabels(canvas);
        drawBars(canvas);

        drawAxes(canvas);
    }

    int[] values;
    String[] labels;

    private void drawBars(Canvas canvas) {
        if (values != null) {
            paint.setColor(context.getResources().getColor(R.color.mainRed));
            textPaint.setTextSize(DensityUtils.spToPx(9, context));
            // room left for the 30 gaps between 31 bars
            float itemWidth = (viewWidth - leftPadding - rightPadding - barWidth * 31);
            // itemWidth30 is the gap between neighbouring bars; with 460 px between the paddings
            // and a 10 px barWidth, 150 px remain and the gap is 5 px, so bar i spans leftPadding
            // + 15i to leftPadding + 15i + 10 and bar 30 ends exactly at viewWidth - rightPadding.
            float itemWidth30 = itemWidth / 30f;
            for (int i = 0; i < values.length; i++) {
                float left = i * (itemWidth30) + leftPadding + i * barWidth;
                // Unlike the day view, values here are raw readings and 90 is subtracted while
                // drawing; 96 gives a bar of half height.
                float top = chartHeight * (1f - (values[i] - 90) / (valueRange));
                // Readings below 90 draw as zero height instead of below the baseline; readings
                // above 102 are not clamped.
                if (values[i] - 90 < 0) {
                    top = chartHeight;
                }

                float right = i * (itemWidth30) + leftPadding + (i + 1) * barWidth;
                float bottom = chartHeight;

                canvas.drawRect(new RectF(left, top, right, bottom), paint);




            }

            String pckName = "com.dorlebex.timex2";
            if (pckName.contains("timex2")) {
                textPaint.setColor(getResources().getColor(R.color.mainBlack));
            } else {
                textPaint.setColor(getResources().getColor(R.color.timex_mainWhite));
            }
            // The labels loop is separate from the bars, so labels must be non-null whenever
            // values is, and its own length sets how many dots appear.
            for (int i = 0; i < labels.length; i++) {
                Rect rect = new Rect();
                textPaint.getTextBounds(labels[i], 0, labels[i].length(), rect);
                // Text goes only at index 0 and at each i where i + 1 is a multiple of 5 (4, 9,
                // 14, ...), shifted left by half of what the text is wider than barWidth so it is
                // centred on the bar.
                if ((i + 1) % 5 == 0 || i == 0) {
                    canvas.drawText(labels[i], i * (itemWidth30) - (rect.right - rect.left - barWidth) / 2f + leftPadding + i * barWidth, viewHeight - bottomPadding + DensityUtils.dpToPx(12, context), textPaint);
                }
                // 2.5dp is half of barWidth, so the dot is centred on bar i; its centre is 17dp
                // below chartHeight with radius 3dp, reaching the bottom of the 20dp strip, and it
                // takes textPaint's current label color.
                canvas.drawCircle(i * (itemWidth30) + DensityUtils.dpToPx(2.5f, context) + leftPadding + i * barWidth, viewHeight - bottomPadding + DensityUtils.dpToPx(12, context) + DensityUtils.dpToPx(5, context),
                        DensityUtils.dpToPx(3, context), textPaint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas) {
        textPaint.setTextSize(DensityUtils.spToPx(10, context));

        String pckName = "com.dorlebex.timex2";
        if (pckName.contains("timex2")) {
            textPaint.setColor(getResources().getColor(R.color.mainBlack));
        } else {
            textPaint.setColor(Color.parseColor("#9b959b"));
        }

        Rect rect = new Rect();
        textPaint.getTextBounds("0", 0, 1, rect);

        for (int i = 0; i < axisLabels.length; i++) {
            // Label i marks the height a reading of 90 + 2i reaches, 10dp above it, so "100" (i =
            // 5) has its baseline at chartHeight / 6 - 10dp.
            float top = (viewHeight - bottomPadding) - ((viewHeight - bottomPadding) / 6f) * i - DensityUtils.dpToPx(10, context);
            canvas.drawText(axisLabels[i], 0, axisLabels[i].length(), DensityUtils.dpToPx(5, context), top, textPaint);

        }
    }

    private void drawAxes(Canvas canvas) {
        paint.setColor(Color.parseColor("#9b959b"));
        paint.setStrokeWidth(DensityUtils.dpToPx(1, context));

        canvas.drawLine(0, 0, 0, viewHeight - bottomPadding, paint);
        canvas.drawLine(0, 0, viewWidth, 0, paint);
        canvas.drawLine(viewWidth, 0, viewWidth, viewHeight - bottomPadding, paint);
        canvas.drawLine(0, viewHeight - bottomPadding, viewWidth, viewHeight - bottomPadding, paint);
    }

    /**
     * The arrays are kept by reference, so later changes by the caller show on the next redraw,
     * and the two arrays may differ in length.
     */
    public void setData(int[] values, String[] labels) {
        this.values = values;
        this.labels = labels;
        invalidate();
    }

}
