/*
 * Draws a week chart of blood-oxygen readings: seven background columns, a bar in a column for
 * each raw reading, a label centred under each column, a 90 to 100 scale at the left and a frame.
 * setData takes the readings and labels as parallel arrays and requests a redraw. onMeasure
 * derives column width and plot height, and onDraw paints scale, columns, bars, labels and frame
 * in that order, sharing two Paint objects across the steps.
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

public class OxygenViewWeek extends View {

    Paint paint, textPaint;

    String[] axisLabels = new String[]{"90", "92", "94", "96", "98", "100"};
    float valueRange = 12;

    float viewWidth, viewHeight;

    Context context;

    public OxygenViewWeek(Context context) {
        super(context);
        init(context);
    }

    public OxygenViewWeek(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public OxygenViewWeek(Context context, AttributeSet attr, int defStyleAttr) {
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
    }

    float leftPadding;
    float rightPadding;
    float bottomPadding;
    float columnWidth;
    float chartHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // seven columns spaced 1.6 column widths apart take 10.6 column widths
        columnWidth = (viewWidth - leftPadding - rightPadding) / 10.6f;
        chartHeight = viewHeight - bottomPadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // drawAxisLabels must run before drawValues, since it sets the 10sp text size that the bar
        // labels use; drawValues sets only their color.
        drawAxisLabels(canvas);
        drawBackground(canvas);
        drawValues(canvas);

        drawAxes(canvas);
    }

    int[] values;
    String[] labels;

    private void drawValues(Canvas canvas) {
        if (values != null) {
            paint.setColor(context.getResources().getColor(R.color.mainRed));
            for (int i = 0; i < values.length; i++) {
                // The bar fills the middle fifth of its column, from 2cw to 3cw: with columnWidth
                // 30 px it is 6 px wide and starts 12 px in.
                float cw = columnWidth / 5f;
                float left = i * columnWidth * 1.6f + leftPadding + cw * 2;
                // values are raw readings with 90 subtracted here; 98 gives 8 / 12, a bar reaching
                // two thirds of chartHeight.
                float top = chartHeight * (1f - (values[i]-90) / (valueRange));
                // Readings below 90 give a zero-height bar; above 102 the top goes past the view's
                // top edge, as it is not clamped.
                if (values[i]-90 < 0) {
                    top = chartHeight;
                }
                float right = i * columnWidth * 1.6f + leftPadding + cw * 3;
                float bottom = chartHeight;
                canvas.drawRect(new RectF(left, top, right, bottom), paint);
            }
            // Labels are read in their own loop, so labels must be non-null whenever values is;
            // label i goes under column i.
            for (int i = 0; i < labels.length; i++) {
                Rect rect = new Rect();
                textPaint.getTextBounds(labels[i], 0, labels[i].length(), rect);
                String pckName = "com.dorlebex.timex2";
                if (pckName.contains("timex2")) {
                    textPaint.setColor(getResources().getColor(R.color.mainBlack));
                }else {
                    textPaint.setColor(Color.WHITE);
                }
                // Shifting the column's left edge by half of (text width minus columnWidth)
                // centres the label: 40 px text under a 30 px column starts 5 px before the
                // column.
                canvas.drawText(labels[i], i * columnWidth * 1.6f - (rect.right - rect.left - columnWidth) / 2f + leftPadding, viewHeight - bottomPadding + DensityUtils.dpToPx(12, context), textPaint);
            }
        }
    }


    private void drawBackground(Canvas canvas) {
        if ("com.dorlebex.timex2".contains("timex2")) {
            paint.setColor(Color.parseColor("#dddddd"));
        } else {
            paint.setColor(Color.parseColor("#2f2e33"));
        }
        // Seven columns are drawn whatever the number of values; with 424 px between the paddings
        // columnWidth is 40, each column starts 64 px after the previous one, and the last ends at
        // 6 * 64 + 40 = 424.
        for (int i = 0; i < 7; i++) {
            canvas.drawRect(new RectF(i * columnWidth * 1.6f + leftPadding, 0, i * columnWidth * 1.6f + columnWidth + leftPadding, chartHeight), paint);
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
            // Each step of chartHeight / 6 equals 2 of the 12 units in valueRange, so label i sits
            // where a reading of 90 + 2i reaches, raised 10dp; "98" (i = 4) has its baseline at
            // chartHeight / 3 - 10dp.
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
     * Arrays are kept by reference, not copied; a caller changing them afterwards sees the change
     * on the next redraw.
     */
    public void setData(int[] values, String[] labels) {
        this.values = values;
        this.labels = labels;
        invalidate();
    }
}
