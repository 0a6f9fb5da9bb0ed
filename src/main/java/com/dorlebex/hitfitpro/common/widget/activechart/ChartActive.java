package com.dorlebex.hitfitpro.common.widget.activechart;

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

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Weekly activity chart: seven day columns, each split into one cell per hour from maxHour down to
 * minHour, with day labels along the bottom margin.
 */
public class ChartActive extends View {

    Paint p;
    Paint textPaint;
    Paint whitePaint;

    float viewWidth;
    float viewHeight;


    // info about grid
    /**
     * Min hour to display
     */
    int minHour = 10;
    /**
     * Max hour to display
     */
    int maxHour = 21;

    /**
     * Computed once from the defaults (21 - 10 = 11); setRange recomputes it, and every hourHeight
     * divides by hourRange + 1, so minHour must not exceed maxHour.
     */
    int hourRange = maxHour - minHour;

    int endHour = 22;

    float sideMargin = dpToPx(15);
    float leftOffset= dpToPx(30);
    float rightOffset= dpToPx(30);
    float bottomMargin = dpToPx(15);

    /**
     * Indexed 0..6 by the day loop in drawBars, so the array needs at least seven entries.
     */
    String[] dayLabels =  getResources().getStringArray(R.array.days_abbreviated);



    // Activity periods keyed by day of week
    HashMap<Integer, List<ActivityEntity.DayDetail>> dataMap;


    public ChartActive(Context context) {
        super(context);
    }

    public ChartActive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartActive(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // New paints on every draw, so the colors set in drawBars and drawGrid never carry over
        // between frames.
        p = new Paint();
        textPaint = new Paint();
        whitePaint = new Paint();

        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();

        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(11));
        textPaint.setColor(getResources().getColor(R.color.mainGray));

        whitePaint.setAntiAlias(true);
        whitePaint.setTextSize(dpToPx(11));
        whitePaint.setColor(getResources().getColor(R.color.mainWhite));

        // Bars first so the grid lines and labels are painted on top of them.
        drawBars(canvas);
        drawGrid(canvas);
        drawLabels(canvas);



    }


    /**
     * Sets the displayed hour range and redraws the chart
     */
    public void setRange(int minHour, int maxHour){
        this.minHour = minHour;
        this.maxHour = maxHour;
        this.hourRange = this.maxHour-this.minHour;
        requestLayout();
        invalidate();
    }

    /**
     * Sets the activity data and redraws the chart; null is ignored
     */
    public void setData(HashMap<Integer, List<ActivityEntity.DayDetail>> data){
        if(data != null){
            dataMap = data;
            requestLayout();
            invalidate();
        }
    }


    /**
     * Draw activity bars and day labels
     * @param canvas
     */
    private void drawBars(Canvas canvas){
        // Calendar.DAY_OF_WEEK runs 1..7, so this gives 0..6 to match the column index; it only
        // picks which label is drawn white.
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) -1; // -1 as we have to find the dayVal of array
        p.setTextSize(25);
        p.setColor(Color.BLACK);

        // Seven bars with six equal gaps between them make 13 equal slots across the inner width.
        float barWidth = (viewWidth-2*sideMargin - leftOffset - rightOffset)/13;
        // There are hourRange + 1 cells, one slot each, so the top cell (hour == hourRange) ends
        // at the view top.
        float hourHeight = (viewHeight-bottomMargin)/(hourRange + 1);


        int todayWeekday = DateUtils.todayWeekday();
        for (int i = 0; i < 7; i++){
            for (int j =0;j <= hourRange; j++) {
                // j counts rows from the top and hour counts from the bottom; hasActivity gets j,
                // and maxHour - j is the clock hour of that row.
                int hour = hourRange - j ;

                // Check if there is activity
                if(hasActivity(i,j)) {
                    p.setColor(getResources().getColor(R.color.mainGreen));
                } else {
                    p.setColor(getResources().getColor(R.color.chartDark));
                }

                // Days after today and hours from one hour before now onward are forced dark,
                // whatever the data says; e.g. at 15:00 with minHour 10, a row with hour > 3
                // (clock hour 14 and later) is dark.
                if(i>todayWeekday || (i==todayWeekday && hour>getCurrentHour()-2)){
                    p.setColor(getResources().getColor(R.color.chartDark));
                }

                Rect r = new Rect();
                // Column i starts at slot 2i and its bar fills one slot, leaving the next slot as
                // the gap.
                r.left = (int) (i * barWidth * 2 + sideMargin + leftOffset);
                r.top = (int) (viewHeight - ((hour + 1) * hourHeight + bottomMargin));
                r.right = (int) ((2 * i + 1) * barWidth + sideMargin + leftOffset);
                r.bottom = (int) (viewHeight - (hour * hourHeight + bottomMargin));
                canvas.drawRect(r, p);
            }
            Rect bounds = new Rect();
            textPaint.getTextBounds(dayLabels[i], 0, dayLabels[i].length(), bounds);
            // Overwrites the bounds just measured with textPaint; both paints share a text size,
            // so the width matches.
            whitePaint.getTextBounds(dayLabels[i], 0, dayLabels[i].length(), bounds);
            // Highlight the label of the current day
            if(i == dayOfWeek){

                                    // Centers the label under its bar: the left edge moves back by
                                    // half of (label width - bar width).
                                    canvas.drawText(dayLabels[i], i * barWidth * 2 + sideMargin + leftOffset - (bounds.width() - barWidth) / 2,
                                           viewHeight - (bottomMargin-bounds.height())/2, whitePaint);
            } else {
                                    canvas.drawText(dayLabels[i], i * barWidth * 2 + sideMargin + leftOffset - (bounds.width() - barWidth) / 2,
                                            viewHeight - (bottomMargin-bounds.height())/2, textPaint);
            }
        }
    }

    /**
     *
     * @return the current hour of day
     */
    private int getCurrentHour(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Check if there is activity at specific period of day and day of week
     * @param dayOfWeek
     * @param hour
     * @return
     */
    private boolean hasActivity(int dayOfWeek, int hour){
        if(dataMap != null && dataMap.size() > 0) {
            for (int dayVal : dataMap.keySet()) {
                if (dayVal == dayOfWeek) {
                    for (int i = 0; i < dataMap.get(dayVal).size(); i++) {
                        if(dataMap.get(dayVal).get(i).getStart() == (maxHour-hour) || dataMap.get(dayVal).get(i).getEnd() == (maxHour-hour)){
                            return true;
                        }
                        if (dataMap.get(dayVal).get(i).getStart() < maxHour -  hour && maxHour - hour < dataMap.get(dayVal).get(i).getEnd()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Draw grid on canvas
     * @param canvas
     */
    private void drawGrid(Canvas canvas){
        float hourHeight = (viewHeight-bottomMargin)/(hourRange + 1);

        p.setColor(getResources().getColor(R.color.mainGray));

        // draw y axis
        canvas.drawLine(sideMargin,0, sideMargin, viewHeight - bottomMargin,p);
        canvas.drawLine(viewWidth - sideMargin,0, viewWidth - sideMargin, viewHeight - bottomMargin,p);




        // draw time axis
        canvas.drawLine(sideMargin,viewHeight - bottomMargin, viewWidth - sideMargin, viewHeight - bottomMargin,p);
        canvas.drawLine(sideMargin,0, viewWidth - sideMargin, 0,p);


        for (int i = 0; i <= hourRange; i++){
            // Ticks sit at the bottom of each hour row; the last, at (hourRange + 1) * hourHeight,
            // falls on the bottom axis.
            canvas.drawLine(sideMargin, (i + 1) * hourHeight, sideMargin + dpToPx(4), (i + 1) * hourHeight, p);
        }
    }

    /**
     * Draw labels on canvas
     * @param canvas
     */
    private void drawLabels(Canvas canvas){
        float hourHeight = (viewHeight-bottomMargin)/(hourRange + 1);
        // maxHour is placed in the first row near the top edge, minHour just above the bottom
        // axis.
        canvas.drawText("" + maxHour, sideMargin + dpToPx(5), hourHeight - dpToPx(5), textPaint);
        canvas.drawText("" + minHour, sideMargin + dpToPx(5), viewHeight - bottomMargin - dpToPx(5), textPaint);
    }


    /**
     * Method can convert dp to pixel for current display
     * @param dp
     * @return
     */
    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values.
        return (int) (dp * HitFitApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }
}
