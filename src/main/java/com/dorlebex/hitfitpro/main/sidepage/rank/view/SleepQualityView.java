/*
 * Draws a framed seven-row sleep chart. A 90dp left column holds a day label and a time range for
 * each row, and the right side holds a 10dp-thick bar whose length follows that row's level out of
 * 8. init loads day labels from resources and placeholder data, setData swaps in real ranges and
 * levels and invalidates, and onDraw draws the frame, divider and rows from the size cached in
 * onMeasure.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtils;

//睡眠质量柱状图view
public class SleepQualityView extends View {
    private Context context;
    String deepSleepLabel;
    String lightSleepLabel;
    Paint paint;
    float viewWidth;
    float viewHeight;
    String[] timeRanges;//时间段 23:01-6:59 此格式
    String[] dayLabels;//星期标签
    int[] sleepLevels;//睡眠质量参数，柱形图的长短范围0-8
    public SleepQualityView(Context context) {
        super(context);
        init(context);
    }

    public SleepQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SleepQualityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.mainBlack));
        paint.setStrokeWidth(DensityUtils.dpToPx( 1, context));
        paint.setTextSize(DensityUtils.spToPx( 10, context));
        paint.setAntiAlias(true);
        deepSleepLabel = "Deep sleep";
        lightSleepLabel = "Light sleep";

        // drawBars reads indices 0–6 of this resource array, so it must hold at least seven
        // entries.
        dayLabels =context.getResources().getStringArray(R.array.week_low_case);
        // Placeholders shown until setData; the zero levels draw seven 10dp stubs.
        timeRanges = new String[] {
                "00:00-00:00",
                "00:00-00:00",
                "00:00-00:00",
                "00:00-00:00",
                "00:00-00:00",
                "00:00-00:00",
                "00:00-00:00",
                "00:00-00:00",
        };
        sleepLevels = new int[] {0,0,0,0,0,0,0};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAxes(canvas);
        drawBars(canvas);
    }

    private void drawBars(Canvas canvas) {
        // Seven 10dp bars share the height, with the leftover split into six gaps, so the last bar
        // ends exactly at the bottom. For example, height 700 at 2px per dp gives (700−140)/6 ≈
        // 93.3 and a row pitch of (int)113.3 = 113.
        float height = ((viewHeight-DensityUtils.dpToPx(10, context) * 7)) / 6;
        float width = viewWidth - DensityUtils.dpToPx(90, context);
        Rect rect = new Rect();
        // Measured once from the template, so every time range is placed as if it had this width,
        // ending 5dp left of the 90dp divider.
        paint.getTextBounds("00:00-00:00", 0, 11, rect);
        for (int z = 0; z < 7; z++) {
            int value = sleepLevels[z];
            paint.setColor(Color.parseColor("#be34f6"));
            Rect bar = new Rect(DensityUtils.dpToPx(90, context),
                    (int)(height + DensityUtils.dpToPx(10, context)) * z,
                    (int)(value * (width / 8)) + DensityUtils.dpToPx(90, context) + DensityUtils.dpToPx(10, context),
                    (int)(height + DensityUtils.dpToPx(10, context)) * z + DensityUtils.dpToPx(10, context)
            );

            canvas.drawRect(bar, paint);

            paint.setColor(Color.parseColor("#000000")); // 设置字体颜色为黑色
            // The baseline centres the text within the 10dp bar.
            float textHeight = bar.bottom - (DensityUtils.dpToPx(10, context) - rect.height()) / 2.0f;
            canvas.drawText(timeRanges[z], bar.left - rect.width() - DensityUtils.dpToPx(5, context), textHeight, paint);
            canvas.drawText(dayLabels[z], DensityUtils.dpToPx(5, context), textHeight, paint);
        }
    }

    private void drawAxes(Canvas canvas) {
        paint.setColor(Color.parseColor("#000000")); // 设置画笔颜色为黑色
        canvas.drawLine(0, 0, viewWidth, 0, paint);
        canvas.drawLine(0, 0, 0, viewHeight, paint);
        canvas.drawLine(0, viewHeight, viewWidth, viewHeight, paint);
        canvas.drawLine(viewWidth, 0, viewWidth, viewHeight, paint);
        // The divider at 90dp separates the label column from the bars.
        canvas.drawLine(DensityUtils.dpToPx(90, context), 0, DensityUtils.dpToPx(90, context), viewHeight, paint);
    }


    /**
     * The arrays are kept as passed, not copied. drawBars indexes 0–6 of each, so both need at
     * least seven entries.
     */
    public void setData(String[] timeRanges, int[] sleepLevels){
        this.timeRanges=timeRanges;
        this.sleepLevels=sleepLevels;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }
}
