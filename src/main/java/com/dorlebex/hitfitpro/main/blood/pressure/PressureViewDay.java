/*
 * Draws one day's blood pressure readings as a bar chart. setData turns each Device record's "a,b"
 * name into two int arrays and an HH:mm label, in reversed order. onDraw paints the axis, seven
 * column backgrounds, one bar pair per reading and a border, all using sizes derived in onMeasure.
 * Bar heights scale against maxValue, with the axis labels spaced at fifths of the plot height.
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
import com.dorlebex.hitfitpro.common.model.Device;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.main.blood.BloodPressureRange;

import java.util.List;

public class PressureViewDay extends View {

    Paint barPaint;
    Paint textPaint;
    /**
     * Label i sits at i/5 of the plot height, matching value 50 * i on the 250 scale; the top edge
     * at 250 has no label.
     */
    String[] axisLabels = {"0",
            "50", "100", "150", "200"};
    /**
     * Value drawn at full plot height.
     */
    float maxValue = 250;
    float paddingLeft;
    float paddingRight;
    float paddingBottom;
    float viewWidth;
    float viewHeight;
    Context context;
    float columnWidth;
    float chartHeight;
    /**
     * Filled by setData with one entry per reading, in the same order as systolicValues and
     * timeLabels.
     */
    int[] diastolicValues;
    int[] systolicValues;
    String[] timeLabels;
    /**
     * Number of equal vertical steps the plot height is split into for the axis labels.
     */
    int axisSteps = 5;

    public PressureViewDay(Context context) {
        super(context);
        initPaints(context);
    }

    public PressureViewDay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public PressureViewDay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }


    /**
     * Paddings are converted from dp once here; the 30dp left padding leaves room for axis labels
     * drawn 5dp from the edge.
     */
    void initPaints(Context context) {
        this.context = context;
        barPaint = new Paint();
        textPaint = new Paint();
        barPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        paddingLeft = DensityUtils.dpToPx(30, context);
        paddingRight = DensityUtils.dpToPx(30, context);
        paddingBottom = DensityUtils.dpToPx(20, context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Seven columns with gaps of 0.6 columns need 7 + 6 * 0.6 = 10.6 widths, so column i
        // starts at paddingLeft + 1.6 * i * columnWidth. For example, a 212px plot gives 20px
        // columns spaced 32px apart.
        columnWidth = (viewWidth - paddingLeft - paddingRight) / 10.6f;
        // The bottom paddingBottom strip is left for the time labels.
        chartHeight = viewHeight - paddingBottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Order matters: drawYAxis sets the 10sp text size the time labels reuse, backgrounds go
        // under the bars, and the frame comes last so it stays on top.
        drawYAxis(canvas);
        drawColumnBackground(canvas);
        drawBars(canvas);
        //描边
        drawFrame(canvas);
    }

    private void drawBars(Canvas canvas) {
        if (diastolicValues != null & systolicValues != null) {
            for (int i = 0; i < diastolicValues.length; i++) {
                // Each column is cut into fifths: the first bar fills the second fifth and the
                // second bar the fourth, so a 20px column gets 4px bars at offsets 4 and 12.
                float rectWidth = columnWidth / 5;
                // Top edge measured from the top of the plot: 125 gives half of chartHeight and
                // 250 gives 0, while anything above 250 goes negative and is clamped to 0 so the
                // bar fills the column.
                float rectHeight = (chartHeight * (1 - (float) diastolicValues[i] / maxValue));
                if (rectHeight < 0) rectHeight = 0;
                RectF rectDia = new RectF(columnWidth * 1.6f * i + paddingLeft + rectWidth, rectHeight, columnWidth * 1.6f * i + paddingLeft + 2 * rectWidth, chartHeight);
                // Red or blue reflects isSystolicNormal for the first bar; green or yellow below
                // reflects isDiastolicNormal for the second bar.
                if (BloodPressureRange.isSystolicNormal(diastolicValues[i])) {
                    barPaint.setColor(context.getResources().getColor(R.color.mainRed));
                } else {
                    barPaint.setColor(context.getResources().getColor(R.color.mainBlue));
                }
                canvas.drawRect(rectDia, barPaint);

                float rectSysHeight = (chartHeight * (1 - (float) systolicValues[i] / maxValue));
                if (rectSysHeight < 0) rectSysHeight = 0;
                RectF rectSys = new RectF(columnWidth * 1.6f * i + paddingLeft + 3 * rectWidth, rectSysHeight, columnWidth * 1.6f * i + paddingLeft + 4 * rectWidth, chartHeight);
                if (BloodPressureRange.isDiastolicNormal(systolicValues[i])) {
                    barPaint.setColor(context.getResources().getColor(R.color.mainGreen));
                } else {
                    barPaint.setColor(context.getResources().getColor(R.color.mainYellow));
                }
                canvas.drawRect(rectSys, barPaint);


                Rect rect = new Rect();
                textPaint.getTextBounds("00:00", 0, 5, rect);
                if ("com.dorlebex.timex2".contains("timex2")) {
                    textPaint.setColor(getResources().getColor(R.color.mainBlack));
                } else {
                    textPaint.setColor(Color.WHITE);
                }
                // Label starts at the column's left edge, 12dp below the plot.
                canvas.drawText(timeLabels[i], i * columnWidth * 1.6f + paddingLeft, viewHeight - paddingBottom + DensityUtils.dpToPx(12, context), textPaint);
            }
        }
    }

    private void drawColumnBackground(Canvas canvas) {
        if ("com.dorlebex.timex2".contains("timex2")) {
            barPaint.setColor(Color.parseColor("#dddddd"));
        } else {
            barPaint.setColor(Color.parseColor("#2f2e33"));
        }
        // Always seven backgrounds, however many readings are set.
        for (int i = 0; i < 7; i++) {
            RectF rectf = new RectF(columnWidth * 1.6f * i + paddingLeft, 0, i * columnWidth * 1.6f + columnWidth + paddingLeft, chartHeight);
            canvas.drawRect(rectf, barPaint);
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
            // With a 200px plot, label "100" (i = 2) has its baseline 80px above the bottom line,
            // less 5dp.
            float y = (viewHeight - paddingBottom - (viewHeight - paddingBottom) / axisSteps * i) - DensityUtils.dpToPx(5, context);
            canvas.drawText(axisLabels[i], 0, axisLabels[i].length(), DensityUtils.dpToPx(5, context), y, textPaint);
        }

    }

    private void drawFrame(Canvas canvas) {
        barPaint.setColor(Color.parseColor("#9b959b"));
        // Stroke width affects only the drawLine calls; rects drawn with this paint use the
        // default fill style.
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
     * Null or empty input clears diastolicValues, so drawBars draws no bars; otherwise all three
     * arrays are rebuilt at the list size.
     */
    void setData(List<Device> devices) {
        diastolicValues = null;
        if (devices != null && devices.size() > 0) {
            diastolicValues = new int[devices.size()];
            systolicValues = new int[devices.size()];
            timeLabels = new String[devices.size()];
            for (int i = 0; i < devices.size(); i++) {
                // Name is "diastolic,systolic": the systolic value, index 1, is kept in diastolicValues.
                String[] bloods = devices.get(i).getName().split(",");
                // Written from the end, so the last device in the list lands in column 0; with
                // three devices, device 0 goes to index 2.
                diastolicValues[devices.size() - 1 - i] = Integer.parseInt(bloods[1]);
                systolicValues[devices.size() - 1 - i] = Integer.parseInt(bloods[0]);
                timeLabels[devices.size() - 1 - i] = DateUtils.formatTime(devices.get(i).getCreateTime(), "HH:mm");
            }

        }
        invalidate();
    }
}
