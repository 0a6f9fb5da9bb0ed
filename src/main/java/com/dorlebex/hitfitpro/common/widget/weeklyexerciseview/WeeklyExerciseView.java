/*
 * setData picks one series out of the totals map by chart type and stores it with the per-day goal
 * flags; onDraw then reads both lists by day index 0 to 6, so index 0 must be Sunday to match the
 * weekday labels. Missing, short or null entries are drawn as zero-height bars on unmet days
 * rather than failing.
 */
package com.dorlebex.hitfitpro.common.widget.weeklyexerciseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseView;

import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Bar chart of one week, Sunday first: one bar per day for the chosen chart type (0 distance,
 * 1 time, 2 calories), scaled to the week's largest value, green on days whose goals were met and
 * red otherwise, with the value above and the weekday below each bar.
 */
public class WeeklyExerciseView extends BaseView {
    private List<Float> values;
    private List<Boolean> dayMet;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    /**
     * getShortWeekdays is indexed by Calendar day constants starting with Sunday at 1, and index 0
     * is unused, hence weekdays[day + 1] below.
     */
    private final String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();

    public WeeklyExerciseView(Context context) {
        super(context);
        init();
    }

    public WeeklyExerciseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeeklyExerciseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(getResources().getColor(R.color.mainWhite));
    }

    public void setData(HashMap<Integer, List<Float>> totals, List<Boolean> dayMet, int chartType) {
        // totals must not be null; a chart type missing from the map leaves values null and draws
        // empty bars.
        this.values = totals.get(chartType);
        this.dayMet = dayMet;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // About 1.6 text sizes are kept free above the bars for the value labels and below them
        // for the weekday labels.
        float labelHeight = textPaint.getTextSize() * 1.6f;
        float top = getPaddingTop() + labelHeight;
        float bottom = getHeight() - getPaddingBottom() - labelHeight;
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
        // Bars are scaled to the week's largest value; when every value is zero, max stays 0 and
        // all bars are flat instead of dividing by zero.
        float max = 0;
        if (values != null) {
            for (Float value : values) {
                max = Math.max(max, value == null ? 0 : value);
            }
        }
        for (int day = 0; day < 7; day++) {
            float centerX = getPaddingLeft() + slot * (day + 0.5f);
            float value = values != null && day < values.size() && values.get(day) != null ? values.get(day) : 0;
            // Example: with 200 px between top and bottom, a maximum of 8 and a value of 2, the
            // bar is 50 px high.
            float height = max > 0 ? (bottom - top) * value / max : 0;
            boolean met = dayMet != null && day < dayMet.size() && dayMet.get(day);
            barPaint.setColor(getResources().getColor(met ? R.color.mainGreen : R.color.mainRed));
            // Each bar is half its slot wide and centered in the slot.
            bar.set(centerX - slot / 4, bottom - height, centerX + slot / 4, bottom);
            canvas.drawRect(bar, barPaint);
            // Days with no value get a bar but no number; others show one decimal, a quarter label
            // height above the bar top.
            if (value > 0) {
                canvas.drawText(String.format(Locale.getDefault(), "%.1f", value), centerX, bar.top - labelHeight / 4, textPaint);
            }
            canvas.drawText(weekdays[day + 1], centerX, getHeight() - getPaddingBottom() - labelHeight / 4, textPaint);
        }
    }
}
