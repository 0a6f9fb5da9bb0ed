/*
 * Draws a horizontally scrollable bar chart of sport summaries, one bar per entry spaced
 * lineSpaceWidth apart, with a date label under each bar and the bar nearest the view centre
 * highlighted. setTimelineData supplies the list and a numeric range, and from them derives the
 * tick count, the scroll limit minOffset and the starting scrollOffset, which onDraw adds to each
 * bar's x. Touch moves and Scroller flings shift scrollOffset through clampScroll. On release, or
 * when a fling reaches its end, settleScroll snaps the offset to the nearest tick, recomputes
 * selectorValue, notifies the listener and posts an index event on the default EventBus. Each draw
 * first derives maxValue from sportTimeType, sportType and sportShowParamType, and scales bar
 * heights against it.
 */
package com.dorlebex.hitfitpro.common.widget.sporttimelineview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportIndex;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportSummary;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 按日/周/月显示运动数据柱状图的可滑动时间轴
 */

public class SportDayDataView extends View {


    /**
     * onDraw changes this paint's colour, alpha, typeface and fake-bold state for each bar, so
     * every label sets these again before it is drawn.
     */
    private Paint textPaint;
    private Paint linePaint;
    private Paint greenPaint;
    private Paint whitePaint;

    /**
     * Created on the first touch event and fed every later event, so startFling can read the
     * release velocity.
     */
    private VelocityTracker velocityTracker;
    /**
     * Drives fling animation; computeScroll reads its x each frame and turns the change into
     * scroll offset.
     */
    private Scroller scroller;
    /**
     * 是否在拖动
     */
    private boolean isDragging = false;

    /**
     * Previous x used to compute scrollDelta; during a fling it holds the scroller's previous x,
     * starting at 0 because settleScroll resets it and the fling also starts at x 0.
     */
    private int lastTouchX;
    /**
     * scrollDelta is the pixels moved since the last event, positive when the finger moves left;
     * minOffset is the most negative allowed scrollOffset, -(tickCount - 1) * lineSpaceWidth.
     */
    private int scrollDelta, minOffset;
    /**
     * scrollOffset is the pixel shift added to every bar's x and is kept in [minOffset, 0]; bar i
     * sits at the centre when it equals -i * lineSpaceWidth.
     */
    private float textHeight, scrollOffset;
    private int viewWidth, viewHeight;
    /**
     * Velocity in px/s that a release must exceed, in absolute value, to start a fling.
     */
    private int minFlingVelocity;
    //刻度的个数
    private int tickCount;

    //刻度值
    private float maxValue;
    private float stepValue;

    /**
     * 当前选择的值
     */
    private float selectorValue = 0;
    /**
     * Colour resource ids: the theme colour marks the centred bar when not dragging, the minor
     * colour is used for all other bars.
     */
    private int themeColorRes;
    private int minorColorRes;
    /**
     * 最大值
     */
    private float rangeMax = 100;
    /**
     * 最小比例尺值
     */
    private float rangeMin = 0;
    /**
     * 步长
     */
    private float stepSize = 1;
    /**
     * 刻度线间的距离
     */
    private float lineSpaceWidth = 10;

    /**
     * 刻度线的宽度
     */
    private float lineWidth = 1;
    /**
     * 底部Y坐标
     */
    private float lineBottomY = 50;
    /**
     * 刻度线的高度
     */
    private float lineMaxHeight = 30;
    /**
     * 中间刻度线的高度
     */
    private float lineMidHeight = 20;
    /**
     * 后面刻度线的高度
     */
    private float lineMinHeight = 15;

    /**
     * 基准线的颜色
     */
    private int baseColor = 1;

    /**
     * 提示文本的上边距
     */
    private float textMarginTop = 8;
    private float textSize = 14;
    private int textColor = 1;
    private boolean alphaEnabled = true;
    /**
     * Period index: 0 day, 1 week, 2 month; it picks the bar width, the maxValue multiplier and
     * the label style.
     */
    private int sportTimeType = 0;
    /**
     * Passed to SportType.valueOf on every draw to choose the default range for bar scaling.
     */
    private int sportType = 0;

    /**
     * 柱的宽度（dp）
     */
    private float lineStrokeWidth = 0;
    private List<SportSummary> dataList = new ArrayList<>();

    /**
     * Each of the three constructors ends here, so attributes and paints are ready before any
     * setter or draw.
     */
    public SportDayDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public float getSelectorValue() {
        return selectorValue;
    }

    public void setSelectorValue(float selectorValue) {
        this.selectorValue = selectorValue;
    }

    public SportDayDataView(Context context) {
        this(context, null);
    }

    public SportDayDataView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the RulerView XML attributes, falling back to the field defaults converted from dp to
     * px, then builds the paints; the TypedArray is recycled only after every read.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if ("com.dorlebex.timex2".startsWith("com.dorlebex.timex2")) {
            themeColorRes = R.color.timex_theme_color;
            minorColorRes = R.color.timex_theme_color_dark;
        }else {
            themeColorRes = R.color.mainBlue;
            minorColorRes = R.color.minorBlue;

        }
        scroller = new Scroller(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RulerView);

        alphaEnabled = typedArray.getBoolean(R.styleable.RulerView_alphaEnable, alphaEnabled);

        lineSpaceWidth = typedArray.getDimension(R.styleable.RulerView_lineSpaceWidth, dpToPx(context, lineSpaceWidth));
        lineWidth = typedArray.getDimension(R.styleable.RulerView_lineWidth, dpToPx(context, lineWidth));

        lineMaxHeight = typedArray.getDimension(R.styleable.RulerView_lineMaxHeight, dpToPx(context, lineMaxHeight));
        lineBottomY = typedArray.getDimension(R.styleable.RulerView_lineBottomY, dpToPx(context, lineBottomY));

        lineMidHeight = typedArray.getDimension(R.styleable.RulerView_lineMidHeight, dpToPx(context, lineMidHeight));
        lineMinHeight = typedArray.getDimension(R.styleable.RulerView_lineMinHeight, dpToPx(context, lineMinHeight));

        baseColor = typedArray.getColor(R.styleable.RulerView_baseLineColor, baseColor);

        textSize = typedArray.getDimension(R.styleable.RulerView_rulerTextSize, dpToPx(context, textSize));
        textColor = typedArray.getColor(R.styleable.RulerView_rulerTextColor, textColor);
        textMarginTop = typedArray.getDimension(R.styleable.RulerView_rulerTextMarginTop, dpToPx(context, textMarginTop));
        // selectorValue, rangeMin, rangeMax and stepSize are read here as raw floats;
        // setTimelineData later overwrites them and stores stepSize scaled by 10.
        selectorValue = typedArray.getFloat(R.styleable.RulerView_rulerTextDefault, 0);

        rangeMin = typedArray.getFloat(R.styleable.RulerView_rulerRangeMin, 0);
        rangeMax = typedArray.getFloat(R.styleable.RulerView_rulerRangeMax, 100);
        stepSize = typedArray.getFloat(R.styleable.RulerView_rulerRangeStepSize, 0.1f);

        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Label size starts at 9 dp; setTextSize changes it later.
        textPaint.setTextSize(dpToPx(context, 9));
        textPaint.setColor(textColor);
        // Cached once here; onDraw places each label baseline 1.5 text heights below lineBottomY.
        textHeight = measureTextHeight(textPaint);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(lineWidth);
        // onDraw resets this colour and the stroke width for every bar, so these are only starting
        // values.
        linePaint.setColor(getResources().getColor(R.color.mainGray));

        greenPaint = new Paint();
        greenPaint.setStyle(Paint.Style.FILL);
        greenPaint.setAntiAlias(true);
        greenPaint.setColor(getResources().getColor(R.color.mainGreen));

        whitePaint = new Paint();
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(getResources().getColor(R.color.mainWhite));

        typedArray.recycle();
    }

    /**
     * Rounds half up, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
     */
    public int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    /**
     * Chooses the bar value in onDraw: 0 distance, 1 calories, 2 steps, 3 duration;
     * getDefaultRange also switches on it.
     */
    private int sportShowParamType;

    public void setSportShowParamType(int sportShowParamType) {
        this.sportShowParamType = sportShowParamType;
    }
    /**
     * 计算绘制文本的高度
     */
    private float measureTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent gives the full line height.
        return metrics.descent - metrics.ascent;
    }


    public void setTextColor(@ColorInt final int textColor) {

        textPaint.setColor(textColor);
        invalidate();
    }

    public void setTextSize(final float textSize) {
        textPaint.setTextSize(textSize);
        invalidate();
    }

    public void setTextMarginTop(final float textMarginTop) {
        this.textMarginTop = textMarginTop;
        invalidate();
    }

    public void setLineColor(@ColorInt final int lineColor) {

        linePaint.setColor(lineColor);
        invalidate();
    }

    public void setLineWidth(final float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setLineSpaceWidth(final float lineSpaceWidth) {
        this.lineSpaceWidth = lineSpaceWidth;
        invalidate();
    }
    public void setLineMinHeight(final float lineMinHeight) {
        this.lineMinHeight = lineMinHeight;
        invalidate();
    }
    public void setLineMidHeight(final float lineMidHeight) {
        this.lineMidHeight = lineMidHeight;
        invalidate();
    }

    public void setLineMaxHeight(final float lineMaxHeight) {
        this.lineMaxHeight = lineMaxHeight;
        invalidate();
    }

    public void setAlphaEnable(final boolean alphaEnable) {
        this.alphaEnabled = alphaEnable;
        invalidate();
    }


    /**
     * Each summary name is read as yyyy-MM-dd; entries with a year below 2018 are removed from the
     * caller's list through its iterator, so that list must support removal. A name with fewer
     * than three '-' parts throws ArrayIndexOutOfBoundsException, and a non-numeric year throws
     * NumberFormatException.
     */
    public void setTimelineData(List<SportSummary> data, float selectorValue, float minRange, float maxRange, float stepSize) {
        // The held list is replaced by the caller's list; the previous one is left as it is.
        dataList = data;
        for (Iterator<SportSummary> iterator = dataList.iterator(); iterator.hasNext(); ) {
            SportSummary summary = iterator.next();
            String sportDate = summary.getName();
            String year = sportDate.split("-")[0];
            String month = sportDate.split("-")[1];
            String day = sportDate.split("-")[2];
            int curYear = Calendar.getInstance().get(Calendar.YEAR);
            int m = Calendar.getInstance().get(Calendar.MONTH);
            int d = Calendar.getInstance().get(Calendar.DATE);
            if (Integer.parseInt(year) < 2018) {
                iterator.remove();
            }
        }


        this.selectorValue = selectorValue;
        this.rangeMax = maxRange;
        this.rangeMin = minRange;
        // The step is stored multiplied by 10 and truncated to int, e.g. 0.1 becomes 1 and 1
        // becomes 10; any step below 0.1 truncates to 0, which the divisions below then divide by.
        this.stepSize = (int) (stepSize * 10);

        // Counts ticks in tenths, e.g. range 0 to 100 with step 1: (1000 - 0) / 10 + 1 = 101
        // ticks.
        this.tickCount = (int) ((this.rangeMax * 10 - this.rangeMin * 10) / this.stepSize) + 1;
        // With 101 ticks and lineSpaceWidth 30 the limit is -100 * 30 = -3000 px, the offset that
        // centres the last tick.
        this.minOffset = (int) (-(tickCount - 1) * lineSpaceWidth);
        // Places the selected value at the centre, e.g. range starting at 0, step 1 (stored as
        // 10), selector 5: (0 - 5) / 10 * 30 * 10 = -150, which is tick 5.
        this.scrollOffset = (this.rangeMin - this.selectorValue) / this.stepSize * lineSpaceWidth * 10;
        invalidate();
        setVisibility(View.VISIBLE);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        valueChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are ignored, so a collapsed layout pass keeps the last real size.
        if (w > 0 && h > 0) {
            viewWidth = w;
            viewHeight = h;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // maxValue is recomputed on every frame, so changes to period, sport type or shown
        // parameter take effect on the next draw.
        setRangeForPeriod(sportTimeType, SportType.valueOf(sportType));
        int centerX = viewWidth / 2;
        int alpha = 0;
        for (int i = 0; i < dataList.size(); i++) {

            // Bars start at the centre and step right by lineSpaceWidth; the negative scrollOffset
            // moves the whole row left.
            float lineX = centerX + scrollOffset + i * lineSpaceWidth;
            String curValue = dataList.get(i).getName();
            String dateLabel = getDateLabel(sportTimeType, curValue);
            // Bars whose x is outside [0, viewWidth] draw neither bar nor label.
            if (lineX < 0 || lineX > viewWidth) {
                continue;
            }
            float startY = lineBottomY;
            float endY = lineMidHeight;

            // Stroke width is the bar width set by setSportTimeType, in dp; before that call it is
            // 0, which Paint draws as a hairline.
            linePaint.setStrokeWidth(dpToPx(getContext(), lineStrokeWidth));
            linePaint.setColor(getResources().getColor(R.color.mainGray));
            if (alphaEnabled) {
                // Fades with distance from the centre, e.g. centerX 200 and lineX 300 give 255 *
                // (1 - 100 / 200) = 127.
                alpha = (int) (255 * (1 - Math.abs(lineX - centerX) / (float) centerX));
                linePaint.setAlpha(alpha);
            }

            // A bar within 1 dp of the centre counts as selected; while dragging it keeps the
            // minor colour and only gets the theme colour and bold label once the finger is
            // lifted.
            if (lineX >= getMeasuredWidth() / 2 - dpToPx(HitFitApplication.getInstance(), 1) && lineX <= getMeasuredWidth() / 2 + dpToPx(HitFitApplication.getInstance(), 1)) {
                if (isDragging) {
                    linePaint.setColor(getResources().getColor(minorColorRes));
                    textPaint.setTypeface(Typeface.DEFAULT);
                } else {
                    textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    linePaint.setColor(getResources().getColor(themeColorRes));
                }
            } else {
                linePaint.setColor(getResources().getColor(minorColorRes));
                textPaint.setTypeface(Typeface.DEFAULT);
            }
            // Distance is the default, so a sportShowParamType outside 0 to 3 also shows distance.
            double sportValue = dataList.get(i).getDistance();
            switch (sportShowParamType) {
                case 0:
                    sportValue = dataList.get(i).getDistance();
                    break;
                case 1:
                    sportValue = dataList.get(i).getCalories();
                    break;
                case 2:
                    sportValue = dataList.get(i).getSteps();
                    break;
                case 3:
                    sportValue = dataList.get(i).getDuration();
                    break;
            }

            // A non-zero value at or above maxValue draws a full-height bar from 20 dp. A zero
            // value draws only the stub from 153 dp down to lineBottomY, even when maxValue is 0.
            if (sportValue>=maxValue && sportValue!=0) {
                canvas.drawLine(lineX, dpToPx(getContext(),20), lineX, lineBottomY, linePaint);
            } else if (sportValue==0){
                canvas.drawLine(lineX, dpToPx(getContext(),153), lineX, lineBottomY, linePaint);
            }else {
                // Scales the value into the span from 20 dp to lineBottomY and raises the bar top
                // from 153 dp by that amount, e.g. density 1, lineBottomY 173 and value 5 of
                // maxValue 10 give 0.5 * 153 = 76.5, so the top is at 153 - 76.5 = 76.5.
                float sportMapData = Float.valueOf(String.valueOf(sportValue/maxValue*(lineBottomY-dpToPx(getContext(),20))));
                canvas.drawLine(lineX, dpToPx(getContext(),153)-sportMapData, lineX, lineBottomY, linePaint);
            }

            if (alphaEnabled) {
                textPaint.setAlpha(alpha);
            }
            // Exact float equality with half the measured width, so only a bar landing on that
            // pixel gets the theme colour and fake bold; the branch below then sets the colour
            // again.
            if (lineX==getMeasuredWidth() / 2) {
                textPaint.setColor(getResources().getColor(themeColorRes));
                textPaint.setFakeBoldText(true);
            } else {
                textPaint.setColor(getResources().getColor(R.color.mainGray));
                textPaint.setFakeBoldText(false);
            }
            if ("com.dorlebex.timex2".startsWith("com.dorlebex.timex2")) {
                textPaint.setColor(getResources().getColor(R.color.mainGray));
            } else {
                if (lineX==getMeasuredWidth() / 2) {
                    textPaint.setColor(getResources().getColor(themeColorRes));
                } else {
                    textPaint.setColor(getResources().getColor(R.color.mainGray));
                }
            }



            // Centres the label horizontally on the bar, using the width measured with the
            // typeface chosen above.
            canvas.drawText(dateLabel, lineX - (textPaint.measureText(dateLabel) / 2), lineBottomY + (1.5f * textHeight), textPaint);
        }
    }

    private OnValueChangeListener valueChangeListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int currentX = (int) event.getX();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running fling so the new touch takes over from the current position.
                scroller.forceFinished(true);
                lastTouchX = currentX;
                scrollDelta = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                isDragging = true;
                // Positive when the finger moves left, which lowers scrollOffset and moves the
                // bars left.
                scrollDelta = lastTouchX - currentX;
                clampScroll();
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                settleScroll();
                // 继续执行 ACTION_CANCEL 的处理
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                settleScroll();
                startFling();
                // lastTouchX is not updated on this path, because settleScroll has just reset it
                // to 0 for the fling's starting x.
                return false;
        }

        lastTouchX = currentX;
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Asks every ancestor not to intercept, so horizontal drags stay with this view instead of
        // being taken by a scrolling parent.
        getParent().requestDisallowInterceptTouchEvent(true);

        return super.dispatchTouchEvent(ev);
    }


    private void startFling() {
        // Units of 1000 give pixels per second, the same unit as ViewConfiguration's minimum fling
        // velocity.
        velocityTracker.computeCurrentVelocity(1000);
        float xVelocity = velocityTracker.getXVelocity();
        if (Math.abs(xVelocity) > minFlingVelocity) {
            // The fling starts at x 0 with no bounds; clampScroll stops the scroller when the
            // offset hits either end.
            scroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
    }

    /**
     * Applies the pending delta, clamps to [minOffset, 0], then snaps to the nearest tick, e.g.
     * lineSpaceWidth 30 and offset -95 give round(95 / 30) = 3, so with range start 0 and step 1
     * the selector becomes 3 and the offset becomes -90.
     */
    private void settleScroll() {
        // Posts a SportIndex of 0 on every settle, including the one at the end of each fling.
        EventBus.getDefault().post(new SportIndex(0));
        scrollOffset -= scrollDelta;
        if (scrollOffset <= minOffset) {
            this.scrollOffset = minOffset;
        } else if (scrollOffset >= 0) {
            this.scrollOffset = 0;
        }
        lastTouchX = scrollDelta = 0;
        selectorValue = rangeMin + ((Math.round(Math.abs(scrollOffset) * 1.0f / lineSpaceWidth)) * stepSize / 10.0f);
        // Rebuilds the offset from the snapped value, so the chosen bar lands exactly on the
        // centre.
        scrollOffset = ((rangeMin - selectorValue) * 10) / stepSize * lineSpaceWidth;
        notifyValueChanged();
        postInvalidate();
    }

    /**
     * Moves the offset by scrollDelta and keeps it in [minOffset, 0]; at an edge it zeroes the
     * delta and stops the scroller, after which computeScroll no longer calls settleScroll for
     * that fling.
     */
    private void clampScroll() {
        scrollOffset -= scrollDelta;
        if (scrollOffset <= minOffset) {
            scrollOffset = minOffset;
            scrollDelta = 0;
            scroller.forceFinished(true);
        } else if (scrollOffset >= 0) {
            scrollOffset = 0;
            scrollDelta = 0;
            scroller.forceFinished(true);
        }
        postInvalidate();
    }

    private void notifyValueChanged() {
        if (valueChangeListener != null) {
            // The listener receives the unrounded value for the current offset; after settleScroll
            // the offset is already a tick multiple, so this equals the snapped value.
            float value = rangeMin + ((Math.abs(scrollOffset) * 1.0f / lineSpaceWidth) * stepSize / 10.0f);
            valueChangeListener.onValueChanged(value);
        }
        // Recomputed rounded to the nearest tick, so selectorValue stays snapped even if the
        // offset was not.
        selectorValue = rangeMin + ((Math.round(Math.abs(scrollOffset) * 1.0f / lineSpaceWidth)) * stepSize / 10.0f);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            // When the fling reaches its final x the offset is settled and snapped; until then
            // each frame feeds the scroller's x change into clampScroll like a finger move.
            if (scroller.getCurrX() == scroller.getFinalX()) {
                settleScroll();
            } else {
                int currentX = scroller.getCurrX();
                scrollDelta = lastTouchX - currentX;
                clampScroll();
                lastTouchX = currentX;
            }
        }
    }

    public void setSportTimeType(int sportTimeType) {
        this.sportTimeType = sportTimeType;

        // Bar width in dp grows with the period: 32 for day, 52 for week, 72 for month; any other
        // value keeps the previous width.
        switch (this.sportTimeType) {
            case 0:
                lineStrokeWidth = 32;
                break;
            case 1:
                lineStrokeWidth = 52;
                break;
            case 2:
                lineStrokeWidth = 72;
                break;
        }
        invalidate();
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
        invalidate();
    }

    /**
     * Builds the label under each bar from its yyyy-MM-dd name; a period outside 0 to 2 yields an
     * empty label.
     */
    private String getDateLabel(int periodIndex, String value) {
        String label = "";
        String day = DateUtils.getCurrentDate();
        String[] daySlices = day.split("-");
        switch (periodIndex) {
            case 0:
                if (value.equals(day)) {
                    label = getResources().getString(R.string.sportDetail_today);
                } else {
                    String[] xValues = value.split("-");
                    // Day and month are printed as day/month without leading zeros, e.g. month 03
                    // and day 07 give 7/3.
                    label = Integer.valueOf(xValues[2]) + "/" + Integer.valueOf(xValues[1]);
                }
                break;
            case 1:
                // A week is current when its first day from DateUtils.getWeekRange matches that of
                // today; other weeks show start and end as day/month joined by " - ".
                String curWeekStartDate = DateUtils.getWeekRange(DateUtils.parseDate(DateUtils.getCurrentDate(), "yyyy-MM-dd"))[0];
                if (DateUtils.getWeekRange(DateUtils.parseDate(value, "yyyy-MM-dd"))[0].equals(curWeekStartDate)) {
                    label = getResources().getString(R.string.sportDetail_thisWeek);
                } else {
                    String[] xStartValues = DateUtils.getWeekRange(DateUtils.parseDate(value, "yyyy-MM-dd"))[0].split("-");
                    String[] xEndValues = DateUtils.getWeekRange(DateUtils.parseDate(value, "yyyy-MM-dd"))[1].split("-");
                    String start = Integer.valueOf(xStartValues[2]) + "/" + Integer.valueOf(xStartValues[1]);
                    String end = Integer.valueOf(xEndValues[2]) + "/" + Integer.valueOf(xEndValues[1]);
                    label = start + " - " + end;
                }
                break;
            case 2:
                // Compares only the year-month prefix of the value with today's, so any day in the
                // current month shows the this-month label.
                String s = value.split("-")[0]+"-"+value.split("-")[1];
                String tempDays = daySlices[0] + "-" + daySlices[1];
                if (s.equals(tempDays)) {
                    label = getResources().getString(R.string.sportDetail_thisMonth);
                } else {
                    // Passes the month number, e.g. 3 for "03", to DateUtils.getMonthName.
                    label = DateUtils.getMonthName(Integer.valueOf(value.split("-")[1]));
                }
                break;
        }
        return label;
    }


    /**
     * Scales the per-day defaults by the period length, e.g. a base of 10 becomes 70 for a week
     * and 300 for a month; a period outside 0 to 2 keeps the previous maxValue.
     */
    private void setRangeForPeriod(int period, SportType sportType) {
        switch (period) {
            case 0:
                maxValue = getDefaultRange(sportType)[0];
                stepValue = getDefaultRange(sportType)[1];
                break;
            case 1:
                maxValue = 7f * getDefaultRange(sportType)[0];
                stepValue = 7f * getDefaultRange(sportType)[1];
                break;
            case 2:
                maxValue = 30f * getDefaultRange(sportType)[0];
                stepValue = 30f * getDefaultRange(sportType)[1];
                break;
        }
    }
    /**
     * Returns {maxValue, stepValue} per day for a sport type; a type or shown parameter not listed
     * leaves both entries 0, so maxValue becomes 0 and any non-zero value draws a full-height bar.
     */
    private float[] getDefaultRange(SportType sportType) {
        float[] range = new float[2];
        switch (sportType) {
            case ALL:

                // Every shown parameter gets the same values within each sport type, so only the
                // sport type changes the scale.
                switch (sportShowParamType) {
                    case 0:
                        range[0] = 480f;
                        range[1] = 20f;
                        break;
                    case 1:
                        range[0] = 480f;
                        range[1] = 20f;
                        break;
                    case 2:
                        range[0] = 480f;
                        range[1] = 20f;
                        break;
                    case 3:
                        range[0] = 480f;
                        range[1] = 20f;
                        break;
                }
                break;
            case TRAILRUN:
                switch (sportShowParamType) {
                    case 0:
                        range[0] = 10;
                        range[1] = 0.5f;
                        break;
                    case 1:
                        range[0] = 10;
                        range[1] = 0.5f;
                        break;
                    case 2:
                        range[0] = 10;
                        range[1] = 0.5f;
                        break;
                    case 3:
                        range[0] = 10;
                        range[1] = 0.5f;
                        break;
                }
                break;
            case RUN:
                switch (sportShowParamType) {
                    case 0:
                        range[0] = 10;
                        range[1] = 0.5f;
                        break;
                    case 1:
                        range[0] = 10;
                        range[1] = 0.5f;
                        break;
                    case 2:
                        range[0] = 10;
                        range[1] = 0.5f;
                        break;
                    case 3:
                        range[0] = 10;
                        range[1] = 0.5f;
                        break;
                }
                break;
            case RUNINDOOR:
                switch (sportShowParamType) {
                    case 0:
                        range[0] = 10;
                        range[1] = 0.5f;
                        break;
                    case 1:
                        range[0] = 10;
                        range[1] = 0.5f;
                        break;
                    case 2:
                        range[0] = 10;
                        range[1] = 0.5f;
                        break;
                    case 3:
                        range[0] = 10;
                        range[1] = 0.5f;
                        break;
                }
                break;
            case BIKE:
                switch (sportShowParamType) {
                    case 0:
                        range[0] = 30;
                        range[1] = 1f;
                        break;
                    case 1:
                        range[0] = 30;
                        range[1] = 1f;
                        break;
                    case 2:
                        range[0] = 30;
                        range[1] = 1f;
                        break;
                    case 3:
                        range[0] = 30;
                        range[1] = 1f;
                        break;
                }
                break;
            case HIKE:
                switch (sportShowParamType) {
                    case 0:
                        range[0] = 6000;
                        range[1] = 10f;
                        break;
                    case 1:
                        range[0] = 6000;
                        range[1] = 10f;
                        break;
                    case 2:
                        range[0] = 6000;
                        range[1] = 10f;
                        break;
                    case 3:
                        range[0] = 6000;
                        range[1] = 10f;
                        break;
                }
                break;
            case WALK:
                switch (sportShowParamType) {
                    case 0:
                        range[0] = 15000;
                        range[1] = 100f;
                        break;
                    case 1:
                        range[0] = 15000;
                        range[1] = 100f;
                        break;
                    case 2:
                        range[0] = 15000;
                        range[1] = 100f;
                        break;
                    case 3:
                        range[0] = 15000;
                        range[1] = 100f;
                        break;
                }
                break;
            // Swimming has no case for parameter 1, so calories for swimming leave the range at
            // {0, 0}.
            case SWIM:
                switch (sportShowParamType) {
                    case 0:
                        range[0] = 10;
                        range[1] = 0.5f;
                        break;
                    case 2:
                        range[0] = 10;
                        range[1] = 0.5f;
                        break;
                    case 3:
                        range[0] = 10;
                        range[1] = 0.5f;
                        break;
                }
                break;
        }
        return range;
    }

    /**
     * 当值改变后的回调
     */
    public interface OnValueChangeListener {
        /**
         * Called after each settle with the value at the current offset, in units of the range
         * passed to setTimelineData.
         */
        void onValueChanged(float value);
    }
}
