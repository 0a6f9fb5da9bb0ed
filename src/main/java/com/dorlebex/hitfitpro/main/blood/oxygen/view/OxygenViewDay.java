/*
 * Draws a day chart of blood-oxygen readings: seven background columns, a bar inside a column for
 * each stored value, a label under each bar, a 90 to 100 scale at the left and a frame. setData
 * turns Device records into offset values and labels and requests a redraw. onMeasure derives
 * column width and plot height from the measured size. onDraw then paints scale, columns, bars
 * with labels and frame in that order, with two Paint objects shared by every step.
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
import com.dorlebex.hitfitpro.common.model.Device;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtils;

import java.util.List;

public class OxygenViewDay extends View {

    Paint paint, textPaint;

    String[] axisLabels = new String[]{"90", "92", "94", "96", "98", "100"};
    float valueRange = 12;

    float viewWidth, viewHeight;

    Context context;

    public OxygenViewDay(Context context) {
        super(context);
        init(context);
    }

    public OxygenViewDay(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public OxygenViewDay(Context context, AttributeSet attr, int defStyleAttr) {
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


        // drawAxisLabels must come first because it sets the 10sp text size, and drawValues uses
        // that size for its labels without setting one. drawAxes comes last so the frame lines lie
        // over columns and bars.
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
                // cw is a fifth of columnWidth, and the bar spans from 2cw to 3cw, the middle
                // fifth; with columnWidth 30 px, bar i is 6 px wide and starts 12 px into a column
                // whose left edge is leftPadding + 48i.
                float cw = columnWidth / 5f;
                float left = i * columnWidth * 1.6f + leftPadding + cw * 2;
                // values already hold the reading minus 90, so 96 becomes 6 and the bar reaches
                // half of chartHeight; above 102 the top is clamped to the view's top edge.
                float top = chartHeight * (1f - values[i] / valueRange);
                if (top < 0) {
                    top = 0;
                }
                float right = i * columnWidth * 1.6f + leftPadding + cw * 3;
                float bottom = chartHeight;
                canvas.drawRect(new RectF(left, top, right, bottom), paint);


                Rect rect = new Rect();
                textPaint.getTextBounds("00:00", 0, 5, rect);
                String pckName = "com.dorlebex.timex2";
                if (pckName.contains("timex2")) {
                    textPaint.setColor(getResources().getColor(R.color.mainBlack));
                }else {
                    textPaint.setColor(Color.WHITE);
                }
                // Each label starts at its column's left edge, with its baseline 12dp below
                // chartHeight.
                canvas.drawText(labels[i], i * columnWidth * 1.6f + leftPadding, viewHeight - bottomPadding + DensityUtils.dpToPx(12, context), textPaint);
            }
        }
    }


    private void drawBackground(Canvas canvas) {
        if ("com.dorlebex.timex2".contains("timex2")) {
            paint.setColor(Color.parseColor("#dddddd"));
        } else {
            paint.setColor(Color.parseColor("#2f2e33"));
        }
        // Seven columns are drawn whatever the number of values; column i starts 1.6 * columnWidth
        // * i after leftPadding, so 318 px between the paddings gives columnWidth 30 and the last
        // column ends at 6 * 48 + 30 = 318.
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
            // Each step of chartHeight / 6 equals 2 of the 12 units of valueRange, so label i sits
            // where a reading of 90 + 2i reaches, lifted 10dp; "96" (i = 3) has its baseline at
            // chartHeight / 2 - 10dp.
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

    public void setData(List<Device> devices) {
        // Clearing values first makes a null or empty list draw no bars; labels keeps any old
        // array, which is only read while values is set.
        values = null;
        if (devices != null && devices.size() > 0){
            values = new int[devices.size()];
            labels = new String[devices.size()];
            for (int i = 0; i < devices.size(); i++) {
                String  oxy = devices.get(i).getName();
                // The list is stored reversed, so its last device becomes the leftmost bar: names
                // "97" then "95" give values [5, 7]. A name that is not an integer makes
                // Integer.parseInt throw NumberFormatException out of setData before invalidate
                // runs.
                values[devices.size() - 1 - i] = Integer.parseInt(oxy)-90;
                labels[devices.size() - 1 - i] = DateUtils.todayWeekday(devices.get(i).getCreateTime(), "HH:mm");
            }
        }
        invalidate();
    }
}
