/*
 * Draws a month of daily blood pressure values as thin paired bars, using arrays the caller passes
 * to setData unchanged. onDraw paints the axis, then each day's bars, a dot under every day and
 * sparse date labels, and finally a border. Horizontal placement reserves room for 31 days, so
 * each index maps to a fixed slot whatever the array length. Bar heights scale against maxValue,
 * 250.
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

public class PressureViewMonth extends View {

    Paint barPaint;
    Paint textPaint;
    String[] axisLabels = {"0",
            "50", "100", "150", "200"};
    float maxValue = 250;
    float paddingLeft;
    float paddingRight;
    float paddingBottom;
    float viewWidth;
    float viewHeight;
    Context context;
    float chartHeight;
    /**
     * Width of one day's bar pair; each of the two bars takes half of it.
     */
    float barWidth;

    int[] systolicValues;
    int[] diastolicValues;

    String[] dateLabels;

    public PressureViewMonth(Context context) {
        super(context);
        initPaints(context);
    }

    public PressureViewMonth(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public PressureViewMonth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    void initPaints(Context context) {
        this.context = context;
        barPaint = new Paint();
        textPaint = new Paint();
        barPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        paddingLeft = DensityUtils.dpToPx(30, context);
        paddingRight = DensityUtils.dpToPx(30, context);
        paddingBottom = DensityUtils.dpToPx(20, context);
        // 4dp per day; drawBars spreads the remaining plot width over the 30 gaps between 31 days.
        barWidth = DensityUtils.dpToPx(4, context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        chartHeight = (viewHeight - paddingBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawYAxis(canvas);
        drawBars(canvas);
        //描边
        drawFrame(canvas);
    }

    private void drawBars(Canvas canvas) {
        if (systolicValues != null) {
            barPaint.setColor(context.getResources().getColor(R.color.mainRed));
            textPaint.setTextSize(DensityUtils.spToPx(9, context));
            // For example, a 274px plot with 4px pairs leaves 150px, so each of the 30 gaps
            // (minWidth) is 5px and day i starts at paddingLeft + 9 * i.
            float maxWidth = viewWidth - paddingRight - paddingLeft - barWidth * 31;
            float minWidth = maxWidth / 30;
            for (int i = 0; i < systolicValues.length; i++) {
                // maxValue is a float, so the division is done in floating point; a value of 125
                // puts the top at half of chartHeight.
                float rectHeight = chartHeight * (1 - systolicValues[i] / maxValue);
                if ((1 - systolicValues[i] / maxValue) < 0) {
                    rectHeight = chartHeight;
                }
                if (BloodPressureRange.isSystolicNormal(systolicValues[i])) {
                    barPaint.setColor(context.getResources().getColor(R.color.mainRed));
                } else {
                    barPaint.setColor(context.getResources().getColor(R.color.mainBlue));
                }

                // Left half of the slot, from x to x + barWidth / 2, where x = paddingLeft + i *
                // (minWidth + barWidth).
                RectF rect1 = new RectF(minWidth * i + barWidth * i + paddingLeft, rectHeight, minWidth * i + barWidth * (i + 1) + paddingLeft - barWidth / 2, chartHeight);
                canvas.drawRect(rect1, barPaint);

            }

            // Runs only when systolicValues is set and reads diastolicValues with no null check,
            // so the two arrays must be set together.
            for (int i = 0; i < diastolicValues.length; i++) {
                float rectHeight = chartHeight * (1 - diastolicValues[i] / maxValue);
                if ((1 - diastolicValues[i] / maxValue) < 0) {
                    rectHeight = chartHeight;
                }
                if (BloodPressureRange.isDiastolicNormal(diastolicValues[i])) {
                    barPaint.setColor(context.getResources().getColor(R.color.mainGreen));
                } else {
                    barPaint.setColor(context.getResources().getColor(R.color.mainYellow));
                }
                // Right half of the same slot, so each day's two bars touch.
                RectF rect2 = new RectF(minWidth * i + barWidth * i + paddingLeft + barWidth / 2, rectHeight, minWidth * i + barWidth * (i + 1) + paddingLeft, chartHeight);
                canvas.drawRect(rect2, barPaint);
            }
            if ("com.dorlebex.timex2".contains("timex2")) {
                textPaint.setColor(getResources().getColor(R.color.mainBlack));
            } else {
                textPaint.setColor(getResources().getColor(R.color.timex_mainWhite));
            }
            for (int i = 0; i < dateLabels.length; i++) {
                Rect rect = new Rect();
                textPaint.getTextBounds(dateLabels[i], 0, dateLabels[i].length(), rect);
                // Labels index 0 and every index where i + 1 is divisible by 5, that is days 1, 5,
                // 10, 15 and so on.
                if ((i + 1) % 5 == 0 || i == 0) {
                    // Centres the text on the bar: a 20px label over a 4px bar starts 8px left of
                    // the slot.
                    canvas.drawText(dateLabels[i], i * barWidth + i * minWidth - (rect.right - rect.left - barWidth) / 2 + paddingLeft, viewHeight - paddingBottom + DensityUtils.dpToPx(12, context), textPaint);
                }
                // Every day gets a dot of radius 3dp, 5dp below the label baseline, in the label
                // colour.
                canvas.drawCircle(i * barWidth + i * minWidth + DensityUtils.dpToPx(2.5f, context) + paddingLeft, viewHeight - paddingBottom + DensityUtils.dpToPx(12, context) + DensityUtils.dpToPx(5, context), DensityUtils.dpToPx(3f, context), textPaint);
            }
        }
    }

    private void drawYAxis(Canvas canvas) {
        textPaint.setTextSize(DensityUtils.spToPx(10, context));
        if ("com.dorlebex.timex2".contains("timex2")) {
            textPaint.setColor(getResources().getColor(R.color.mainBlack));
        } else {
            textPaint.setColor(Color.parseColor("#9b959b"));
        }
        Rect rect = new Rect();
        textPaint.getTextBounds("0", 0, 1, rect);
        for (int i = 0; i < axisLabels.length; i++) {
            // Label i is 5dp above the line at i/5 of the plot height, matching value 50 * i on
            // the 250 scale.
            float y = (viewHeight - paddingBottom - (viewHeight - paddingBottom) / 5 * i) - DensityUtils.dpToPx(5, context);
            canvas.drawText(axisLabels[i], 0, axisLabels[i].length(), DensityUtils.dpToPx(5, context), y, textPaint);
        }

    }

    private void drawFrame(Canvas canvas) {
        barPaint.setColor(Color.parseColor("#9b959b"));
        barPaint.setStrokeWidth(DensityUtils.dpToPx(1, context));
        // 左
        canvas.drawLine(0, 0, 0, viewHeight - paddingBottom, barPaint);
        // 上
        canvas.drawLine(0, 0, viewWidth, 0, barPaint);
        // 右
        canvas.drawLine(viewWidth, 0, viewWidth, viewHeight - paddingBottom, barPaint);
        // 下
        canvas.drawLine(0, viewHeight - paddingBottom, viewWidth, viewHeight - paddingBottom, barPaint);
    }

    /**
     * Keeps the caller's arrays by reference, so changes the caller makes to them later appear on
     * the next redraw.
     */
    public void setData(int[] systolicValues, int[] diastolicValues, String[] dates) {
        this.systolicValues = systolicValues;
        this.diastolicValues = diastolicValues;
        this.dateLabels = dates;
        invalidate();
    }
}
