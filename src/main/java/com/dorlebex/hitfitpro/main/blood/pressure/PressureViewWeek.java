/*
 * Draws a week chart of blood-pressure readings as paired vertical bars over seven shaded columns,
 * with a 0–200 scale on the left and a date under each pair. setData parses "low,high" strings
 * into the two value arrays and stores the date labels, then invalidates. onMeasure derives the
 * column unit and plot height that every draw step reads, so drawing relies on a measure pass
 * having run first. onDraw paints labels, grid, bars and axes in that order, with one Paint shared
 * by all shapes and one by all text.
 */
package com.dorlebex.hitfitpro.main.blood.pressure;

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
import com.dorlebex.hitfitpro.main.blood.BloodPressureRange;

public class PressureViewWeek extends View {

    float bottomMargin;

    float leftMargin;
    float rightMargin;

    Paint paint;
    Paint textPaint;

    Context context;

    float viewWidth;

    float viewHeight;

    /**
     * Width in pixels of one grid column. Column i starts at i*1.6 units, so seven columns end at
     * 6*1.6+1 = 10.6 units, which is why onMeasure divides the width between the margins by 10.6.
     */
    float unitWidth;

    /**
     * Plot height: the view height minus the bottom strip that holds the date labels.
     */
    float chartHeight;

    // Y轴刻度标签
    String[] yLabels = {"0", "50", "100", "150", "200"};

    int yLabelCount = 5;

    /**
     * Value at the top of the plot; bars scale linearly against it. For example, 125 on a 200 px
     * plot starts at y = 200*(1-125/250) = 100.
     */
    float maxValue = 250;

    String[] dateLabels;

    /**
     * Seven zeros until setData replaces both arrays, so a draw before setData gives zero-height
     * bars instead of failing.
     */
    int[] highValues = new int[7];
    int[] lowValues = new int[7];

    public PressureViewWeek(Context context) {
        super(context);
        init(context);
    }

    public PressureViewWeek(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PressureViewWeek(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        this.context = context;
        paint = new Paint();
        textPaint = new Paint();
        paint.setAntiAlias(true);
        textPaint.setAntiAlias(true);

        leftMargin = DensityUtils.dpToPx(30, context);
        rightMargin = DensityUtils.dpToPx(30, context);
        bottomMargin = DensityUtils.dpToPx(20, context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Example: a view 286 px wide with 60 px of margins leaves 226 px, so unitWidth is about
        // 21.3 px and each bar is about 4.3 px wide.
        unitWidth = (viewWidth - leftMargin - rightMargin) / 10.6f;
        chartHeight = viewHeight - bottomMargin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawYLabels must run before drawBars because it sets the text size that the date labels
        // reuse. The grid is painted before the bars so the bars sit on top of it.
        drawYLabels(canvas);
        drawGrid(canvas);
        drawBars(canvas);
        drawAxes(canvas);
    }

    private void drawBars(Canvas canvas) {
        boolean canDraw = highValues != null & lowValues != null;
        if (canDraw) {
            for (int i = 0; i < highValues.length; i++) {
                // Each column is split into fifths: the systolic bar fills the second fifth and
                // the diastolic bar the fourth, leaving gaps at both edges and between the pair.
                float barWidth = unitWidth / 5;
                float startY = chartHeight * (1 - (float) highValues[i] / maxValue);
                // A value above maxValue would give a negative top, so the bar is clipped at the
                // top of the plot.
                if (startY < 0) {
                    startY = 0;
                }
                RectF rectF1 = new RectF(i * unitWidth * 1.6f + leftMargin + barWidth, startY, i * unitWidth * 1.6f + leftMargin + 2 * barWidth, chartHeight);
                // The systolic colour depends only on what BloodPressureRange reports for that
                // value; the diastolic bar uses its own check and its own pair of colours.
                if (BloodPressureRange.isSystolicNormal(highValues[i])) {
                    paint.setColor(context.getResources().getColor(R.color.mainRed));
                } else {
                    paint.setColor(context.getResources().getColor(R.color.mainBlue));
                }
                canvas.drawRect(rectF1, paint);


                float startY2 = chartHeight * (1 - (float) lowValues[i] / maxValue);
                if (startY2 < 0) {
                    startY2 = 0;
                }
                RectF rectF2 = new RectF(i * unitWidth * 1.6f + leftMargin + 3 * barWidth, startY2, i * unitWidth * 1.6f + leftMargin + 4 * barWidth, chartHeight);
                if (BloodPressureRange.isDiastolicNormal(lowValues[i])) {
                    paint.setColor(context.getResources().getColor(R.color.mainGreen));
                } else {
                    paint.setColor(context.getResources().getColor(R.color.mainYellow));
                }
                canvas.drawRect(rectF2, paint);
                Rect bounds = new Rect();
                textPaint.getTextBounds("00:00", 0, 5, bounds);
                if ("com.dorlebex.timex2".contains("timex2")) {
                    textPaint.setColor(getResources().getColor(R.color.mainBlack));
                } else {
                    textPaint.setColor(Color.WHITE);
                }
                // Once set, dateLabels[i] exists for every index of highValues, which setData
                // ensures by sizing both from y; before setData no labels are drawn.
                if (dateLabels != null) {
                    // The date sits under the left edge of its column, 12 dp below the base of the
                    // plot.
                    canvas.drawText(dateLabels[i], i * unitWidth * 1.6f + leftMargin, viewHeight - bottomMargin + DensityUtils.dpToPx(12, context), textPaint);
                }
            }

        }
    }

    private void drawGrid(Canvas canvas) {
        if ("com.dorlebex.timex2".contains("timex2")) {
            paint.setColor(Color.parseColor("#dddddd"));
        } else {
            paint.setColor(Color.parseColor("#2f2e33"));
        }
        // There are always seven columns, however many values setData supplied.
        for (int i = 0; i < 7; i++) {
            RectF rect = new RectF(i * unitWidth * 1.6f + leftMargin, 0, i * unitWidth * 1.6f + unitWidth + leftMargin, chartHeight);
            canvas.drawRect(rect, paint);
        }
    }

    private void drawYLabels(Canvas canvas) {
        textPaint.setTextSize(DensityUtils.spToPx(10, context));
        if ("com.dorlebex.timex2".contains("timex2")) {
            textPaint.setColor(getResources().getColor(R.color.mainBlack));
        } else {
            textPaint.setColor(Color.parseColor("#9b959b"));
        }
        Rect rect = new Rect();
        textPaint.getTextBounds("0", 0, 1, rect);
        for (int i = 0; i < yLabels.length; i++) {
            // Label i sits i fifths up the plot, matching value 50*i on the 0–250 scale: "100"
            // lands at 2/5 of the height, exactly where a reading of 100 maps. The text is lifted
            // 5 dp above that level.
            float height = (viewHeight - bottomMargin) - (viewHeight - bottomMargin) / (yLabelCount) * (i);
            canvas.drawText(yLabels[i], 0, yLabels[i].length(), DensityUtils.dpToPx(5, context), height - DensityUtils.dpToPx(5, context), textPaint);
        }
    }

    private void drawAxes(Canvas canvas) {
        paint.setColor(Color.parseColor("#9b959b"));
        // The stroke width only affects these lines, since the grid and the bars are filled rects.
        // It stays on the shared paint into later frames.
        paint.setStrokeWidth(DensityUtils.dpToPx(1, context));
        // 左纵坐标
        canvas.drawLine(0, 0, 0, viewHeight - bottomMargin, paint);
        // 上横坐标
        canvas.drawLine(0, 0, viewWidth, 0, paint);
        // 右纵坐标
        canvas.drawLine(viewWidth, 0, viewWidth, viewHeight - bottomMargin, paint);

        // The bottom axis marks the base of the plot, the same y at which every bar ends.
        canvas.drawLine(0, viewHeight - bottomMargin, viewWidth, viewHeight - bottomMargin, paint);
    }

    /**
     * Each lowHigh entry must be "low,high" with two integer parts: "80,120" gives lowValues 80
     * and highValues 120. lowHigh needs at least y.length entries. A bad entry throws partway
     * through and leaves the new arrays partly filled. y is kept as the date labels.
     */
    public void setData(String[] lowHigh, String[] y) {
        highValues = new int[y.length];
        lowValues = new int[y.length];
        for (int i = 0; i < y.length; i++) {
            String[] lowHighValue = lowHigh[i].split(",");
            highValues[i] = Integer.parseInt(lowHighValue[1]);
            lowValues[i] = Integer.parseInt(lowHighValue[0]);
        }
        dateLabels = y;
        invalidate();
    }

}
