/*
 * Draws a seven-column weekly sleep chart covering 20:30 to 08:30 the next morning. setData stores
 * a map from column index 0–6 to that day's DayDetail segments and asks for a redraw. onDraw then
 * rebuilds the paints, reads the measured size and calls the draw helpers in a fixed order.
 * drawBars maps each segment's minutes onto the vertical axis, wrapping early-morning times past
 * midnight and clipping them to the window, so later times sit higher up. Grid, labels and bar
 * geometry all come from the shared margin fields and window constants.
 */
package com.dorlebex.hitfitpro.common.widget.sleepchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.DateUtils;

import java.util.HashMap;
import java.util.List;

public class ChartSleep extends View {

    /**
     * Both label loops index this from 0 to 6, so the week array resource needs at least seven
     * entries.
     */
    private String[] weekLabels = getResources().getStringArray(R.array.week);
    float width;
    float height;
    HashMap<Integer, List<ActivityEntity.DayDetail>> sleepData;

    Paint chartPaint;
    Paint labelPaint;

    int halfDayMinutes = 720;
    int dayMinutes = 1440;
    /**
     * The window runs from minute 1230 (20:30) to 1950 (1440 + 510, 08:30 next day), a span of 720
     * minutes or 12 hours.
     */
    int chartStartMinutes = dayMinutes - 210;
    int chartEndMinutes = dayMinutes + 510;
    int chartSpanMinutes = chartEndMinutes - chartStartMinutes;
    int chartSpanHours = chartSpanMinutes / 60;


    /**
     * These and the margins below call dp2px while the view is constructed, which goes through
     * HitFitApplication.getInstance().
     */
    private float tickLength = dp2px(4);
    private float labelOffsetX = dp2px(30);
    private float labelPadding = dp2px(40);


    float leftMargin = dp2px(15);
    float chartLeftInset = dp2px(30);
    float chartRightInset = dp2px(30);
    float bottomMargin = dp2px(15);

    private float labelAreaWidth;
    private float labelBaseline;



    public ChartSleep(Context context) {
        super(context);
    }

    public ChartSleep(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartSleep(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    //绘制一周7天的睡眠柱状图、边框刻度、周标签和小时标签
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paints are created afresh on each draw. drawWeekLabels raises labelPaint's text size
        // from 11dp to 12dp, and drawHourLabels runs after it, so the hour labels use 12dp.
        chartPaint = new Paint();
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(dp2px(11));
        labelPaint.setColor(getResources().getColor(R.color.mainGray));

        // The draw helpers read these fields, so they must be set before any helper runs.
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        // Bars go first so the grid lines drawn next lie on top of them.
        drawBars(canvas);

        drawGrid(canvas);

        drawWeekLabels(canvas);

        drawHourLabels(canvas);

    }

    /**
     * A null map is ignored and the previous data stays; a new map triggers layout and redraw.
     * Keys are column indices, and a missing key leaves that column with only its background.
     */
    public void setData(HashMap<Integer,List<ActivityEntity.DayDetail>> sleepData){
        if(sleepData != null){
            this.sleepData = sleepData;
            requestLayout();
            invalidate();
        }
    }

    private void drawBars(Canvas canvas) {
        chartPaint.setTextSize(25);
        chartPaint.setColor(Color.BLACK);
        dp2px(22);
        //每分钟对应的高度
        float hourHeight = (this.height - bottomMargin) / chartSpanMinutes;
        //计算每个睡眠bar的宽度：一周7个bar加6个间隔，共13份
        float hotBarHalfWidth = (this.width - leftMargin * 2 - chartLeftInset - chartRightInset) / 13;

        DateUtils.getTodayWeekday();

        for (int j = 0; j < 7; j++) {

            chartPaint.setColor(getResources().getColor(R.color.chartDark));

            //绘制当天的背景条
            Rect normalCtView = new Rect();
            normalCtView.left = (int) (leftMargin + j * hotBarHalfWidth * 2 + chartLeftInset);
            // Since hourHeight times the span equals the height minus bottomMargin, this top works
            // out to 0, so the background fills the whole plot height.
            normalCtView.top = (int) (this.height - (bottomMargin + hourHeight * chartSpanMinutes));
            normalCtView.right = (int) (leftMargin + (j * 2 + 1) * hotBarHalfWidth + chartLeftInset);
            normalCtView.bottom = (int) (height - bottomMargin);
            canvas.drawRect(normalCtView, chartPaint);

            if(sleepData != null){
                List<ActivityEntity.DayDetail> hotDetailData = sleepData.get(j);
                if (hotDetailData != null) {

                    for (ActivityEntity.DayDetail d : hotDetailData) {

                        if (d.getType() == 1) {
                            chartPaint.setColor(getResources().getColor(R.color.chartShallow));
                        } else if (d.getType() == 2) {
                            chartPaint.setColor(getResources().getColor(R.color.chartDeep));
                        } else {
                            chartPaint.setColor(getResources().getColor(R.color.chartDark));
                        }
                        Rect shallowCtView = new Rect();
                        // Example: a segment from 1380 (23:00) to 420 (07:00) keeps top at 1380,
                        // bottom becomes 1860, and it is drawn from 150 to 630 minutes above the x
                        // axis.
                        int top = d.getStartTime();
                        int bottom = d.getEndTime();

                        /**
                         * 绘图的时候先把睡眠开始结束时间点转换到scala 起始到终止时长的范围里
                         */

                        //中午12点之前的起点视为次日（跨天）
                        if (top < halfDayMinutes) {
                            top += dayMinutes;
                        }
                        //中午12点之前的终点视为次日（跨天）
                        if (bottom < halfDayMinutes) {
                            bottom += dayMinutes;
                        }

                        //起点早于绘图区间时截到区间起点
                        if (top < chartStartMinutes) {
                            top = chartStartMinutes;
                        }

                        // A start of 540 (09:00) wraps to 1980, which is past 1950, so the segment
                        // is dropped.
                        if(top > chartStartMinutes + chartSpanMinutes){
                            continue;
                        }


                        if (bottom > chartStartMinutes + chartSpanMinutes) {
                            bottom = chartStartMinutes + chartSpanMinutes;
                        }

                        if (bottom < chartStartMinutes) {
                            continue;
                        }

                        shallowCtView.left = (int) (leftMargin + j * hotBarHalfWidth * 2 + chartLeftInset);
                        // The end time gives the upper edge because y grows downward and later
                        // minutes are plotted higher.
                        shallowCtView.top = (int) (this.height - (bottomMargin+(bottom - chartStartMinutes) * hourHeight));
                        shallowCtView.right = (int) (leftMargin + (j * 2 + 1) * hotBarHalfWidth + chartLeftInset);
                        shallowCtView.bottom = (int) (this.height - bottomMargin - (top - chartStartMinutes) * hourHeight);

                        canvas.drawRect(shallowCtView, chartPaint);

                    }
                }
            }

            //绘制周标签
            Rect rect1 = new Rect();
            labelPaint.getTextBounds(weekLabels[j], 0, weekLabels[j].length(), rect1);
            // The x value centres the label under bar j (bar left plus half a bar width minus half
            // the text width). The y value places the label within the bottomMargin band below the
            // axis.
            canvas.drawText(weekLabels[j], j * hotBarHalfWidth * 2 + leftMargin + chartLeftInset - (rect1.width() - hotBarHalfWidth) / 2, this.height - (bottomMargin - rect1.height()) / 2, labelPaint);

        }


    }

    private void drawGrid(Canvas canvas) {
        // Here the unit is pixels per hour, with 12 hours across the plot height.
        float hourHeight = (height - bottomMargin) / chartSpanHours;
        chartPaint.setColor(getResources().getColor(R.color.mainGray));
        //绘制左侧y轴
        canvas.drawLine(leftMargin, 0, leftMargin, height - bottomMargin, chartPaint);
        //绘制右侧y轴
        canvas.drawLine(width - leftMargin, 0, width - leftMargin, height - bottomMargin, chartPaint);
        //绘制x轴
        canvas.drawLine(leftMargin, height - bottomMargin, width - leftMargin, height - bottomMargin, chartPaint);
        //绘制顶部边框
        canvas.drawLine(leftMargin, 0, width - leftMargin, 0, chartPaint);
        //每小时一个刻度
        for (int i = 0; i <= chartSpanHours; i++) {
            // Each tick is 4dp long from the left axis, at hourHeight times i+1.
            canvas.drawLine(leftMargin, hourHeight * (i + 1), leftMargin + dp2px(4), hourHeight * (i + 1), chartPaint);
        }
    }

    private void drawHourLabels(Canvas canvas) {
        float hourHeight = (height - bottomMargin) / chartSpanHours;
        // Prints 1950 % 1440 / 60 = 8 near the top and 1230 % 1440 / 60 = 20 just above the x
        // axis; integer division drops the 30 minutes.
        canvas.drawText("" + chartEndMinutes % dayMinutes / 60, leftMargin + dp2px(5), hourHeight - dp2px(5), labelPaint);
        canvas.drawText("" + chartStartMinutes % dayMinutes / 60, leftMargin + dp2px(5), height - bottomMargin - dp2px(5), labelPaint);
    }

    private void drawWeekLabels(Canvas canvas) {

        labelPaint.setTextSize(dp2px(12));
        labelPaint.setColor(getResources().getColor(R.color.mainGray));

        for (int j = 0; j < 7; j++) {
            // Half the measured text width is subtracted so the label is centred on its x
            // position.
            float offsetX = (float) labelPaint.measureText(weekLabels[j]) / 2;
            canvas.drawText(weekLabels[j], labelAreaWidth / 6 * j + labelOffsetX - offsetX, labelBaseline - dp2px(1), labelPaint);
        }

    }

    public static int dp2px(float dpValue) {
        final float scale = HitFitApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 15dp at density
        // 1.5 gives 22.5 + 0.5, which becomes 23.
        return (int) (dpValue * scale + 0.5f);
    }

}
