/*
 * Draws a horizontal ruler of month labels that the user drags sideways, snapping to the tick
 * nearest the center when the finger lifts or a fling ends. scrollOffset is the shared state:
 * touch moves and scroller frames change it through applyScrollDelta, settleScroll rounds it to a
 * tick and turns it into selectorValue, and onDraw places every label from it. A drag goes from
 * onTouchEvent to applyScrollDelta on each move, then to settleScroll and startFling on release.
 * After that, computeScroll drives the Scroller until it reaches its final x and settles again.
 * Each label is a dash-separated date whose first two fields are year and month.
 */
package com.dorlebex.hitfitpro.common.widget.sporttimelineview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportIndex;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportSummary;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SportMonthDataView extends View {

    public interface OnValueChangeListener {
        /**
         * Receives -1 while a drag moves and the tick value after a snap.
         */
        void onValueChanged(float value);
    }

    private boolean dragging = false;
    /**
     * 当前值
     */
    private float selectorValue = 0f;
    /**
     * 最大值
     */
    private float maxValue = 100;
    /**
     * 最小值
     */
    private float minValue = 0;
    /**
     * 步长
     */
    private float valueStep = 1;
    /**
     * 刻度间距
     */
    private float lineSpacing = 5;
    /**
     * 刻度宽度
     */
    private float lineWidth = 1;
    /**
     * 刻度底部位置
     */
    private float lineBottom = 50;
    /**
     * 刻度长
     */
    private float lineMaxHeight = 30;
    /**
     * 刻度中
     */
    private float lineMidHeight = 20;
    /**
     * 刻度短
     */
    private float lineMinHeight = 15;
    /**
     * 刻度颜色
     */
    private int lineColor = 1;
    /**
     * 文本距离刻度的间距
     */
    private float textMarginTop = 8;
    /**
     * 文本大小
     */
    private float textSize = 14;
    /**
     * 文本颜色
     */
    private int textColor = 1;

    /**
     * 是否进行透明渐变
     */
    private boolean alphaEnable = true;


    /**
     * Pixel shift of tick 0 from the view center, kept between minScrollOffset and 0.
     */
    private float scrollOffset;
    private int lastTouchX;
    /**
     * Pixels to subtract from scrollOffset on the next apply or settle; positive when the finger
     * moved left.
     */
    private int scrollDelta;
    private int minFlingVelocity;
    /**
     * Most negative scrollOffset allowed, which brings the last tick to the center; recomputed
     * when lineSpacing changes.
     */
    private int minScrollOffset;



    /**
     * Date strings, one per tick; onDraw splits each on '-' and needs at least two fields.
     */
    private List<String> labels = new ArrayList<>();
    private List<SportSummary> items = new ArrayList<>();
    private int viewWidth;
    private int viewHeight;
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    private Paint textPaint;
    private float textBaseline;
    private Paint linePaint;
    private Paint selectedPaint;
    private Paint whitePaint;
    private OnValueChangeListener valueChangeListener;



    public float getSelectorValue() {
        return selectorValue;
    }

    public void setSelectorValue(float selectorValue) {
        this.selectorValue = selectorValue;
    }

    public SportMonthDataView(Context context) {
        this(context, null);
    }

    public SportMonthDataView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SportMonthDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        scroller = new Scroller(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RulerView);

        alphaEnable = typedArray.getBoolean(R.styleable.RulerView_alphaEnable, alphaEnable);

        lineSpacing = typedArray.getDimension(R.styleable.RulerView_lineSpaceWidth, dpToPx(context, lineSpacing));
        lineWidth = typedArray.getDimension(R.styleable.RulerView_lineWidth, dpToPx(context, lineWidth));
        lineMaxHeight = typedArray.getDimension(R.styleable.RulerView_lineMaxHeight, dpToPx(context, lineMaxHeight));
        lineBottom = typedArray.getDimension(R.styleable.RulerView_lineBottom, dpToPx(context, lineBottom));
        lineMidHeight = typedArray.getDimension(R.styleable.RulerView_lineMidHeight, dpToPx(context, lineMidHeight));
        lineMinHeight = typedArray.getDimension(R.styleable.RulerView_lineMinHeight, dpToPx(context, lineMinHeight));
        lineColor = typedArray.getColor(R.styleable.RulerView_lineColor, lineColor);

        textSize = typedArray.getDimension(R.styleable.RulerView_textSize, dpToPx(context, textSize));
        textColor = typedArray.getColor(R.styleable.RulerView_textColor, textColor);
        textMarginTop = typedArray.getDimension(R.styleable.RulerView_textMarginTop, dpToPx(context, textMarginTop));

        selectorValue = typedArray.getFloat(R.styleable.RulerView_selectorValue, 0f);
        minValue = typedArray.getFloat(R.styleable.RulerView_minValue, 0f);
        maxValue = typedArray.getFloat(R.styleable.RulerView_maxValue, 100f);
        valueStep = typedArray.getFloat(R.styleable.RulerView_valueStep, 0.1f);
        // Example: minValue 0, maxValue 11, valueStep 10 and lineSpacing 50 px give (0 - 11) * 10
        // / 10 * 50 = -550.
        minScrollOffset = (int) ((minValue - maxValue) * 10 / valueStep * lineSpacing);

        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

        //绘制文字
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(dpToPx(context, 9));
        textPaint.setColor(textColor);
        // Used as the text's y baseline in onDraw, so labels sit one line-height below the top
        // edge.
        textBaseline = measureTextHeight(textPaint);

        //绘制刻度线
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(getResources().getColor(R.color.mainGray));

        selectedPaint = new Paint();
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(getResources().getColor(R.color.mainGreen));

        whitePaint =new Paint();
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(getResources().getColor(R.color.mainWhite));

        typedArray.recycle();
    }

    /**
     * dp转为px
     */
    private int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel.
        return (int) (dpValue * scale + 0.5f);
    }

    private float measureTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setTextMarginTop(float textMarginTop) {
        this.textMarginTop = textMarginTop;
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setLineSpaceWidth(float lineSpaceWidth) {
        this.lineSpacing = lineSpaceWidth;
        minScrollOffset = (int) ((minValue - maxValue) * 10 / valueStep * lineSpacing);
        invalidate();
    }

    public void setLineMinHeight(float lineMinHeight) {
        this.lineMinHeight = lineMinHeight;
        invalidate();
    }

    public void setLineMidHeight(float lineMidHeight) {
        this.lineMidHeight = lineMidHeight;
        invalidate();
    }

    public void setLineMaxHeight(float lineMaxHeight) {
        this.lineMaxHeight = lineMaxHeight;
        invalidate();
    }

    public void setAlphaEnable(boolean alphaEnable) {
        this.alphaEnable = alphaEnable;
        invalidate();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        valueChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are ignored, so the last usable width stays in place for centering.
        if (w > 0 && h > 0) {
            viewWidth = w;
            viewHeight = h;
        }
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = viewWidth / 2;
        int alpha = 0;
        for (int i = 0; i < labels.size(); i++) {
            // Tick i sits i spacings right of the center, shifted by scrollOffset; width 400,
            // offset -150 and spacing 50 put tick 3 at 200.
            float startX = centerX + scrollOffset + i * lineSpacing;
            if (startX < 0 || startX > viewWidth) {
                continue;
            }
            // line
            float stopY = lineBottom;

            linePaint.setStrokeWidth(2);
            linePaint.setColor(getResources().getColor(R.color.mainGray));

            if (alphaEnable) {
                // Opacity falls linearly with distance from the center: 255 at the center, 0 at
                // either edge.
                float backgroundRate = Math.abs(startX - centerX) / (float) (centerX);
                alpha = (int) (0xFF * (1 - backgroundRate));
                linePaint.setAlpha(alpha);
            }
            //当前月份文字的颜色及字体
            if (startX == getMeasuredWidth()/2) {
                textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                linePaint.setColor(getResources().getColor(R.color.mainBlue));
            } else {
                textPaint.setTypeface(Typeface.DEFAULT);
                linePaint.setColor(getResources().getColor(R.color.minorBlue));
            }

            canvas.drawLine(startX, dpToPx(getContext(), 20), startX, stopY, linePaint);
            linePaint.setStrokeWidth(dpToPx(getContext(), 1));

            // text
            int currentScale = (int) (minValue + i * valueStep / 10);
            String label = labels.get(currentScale);

            String labelText = getMonthName(label);

            // Keeps only year and month, so the label can be compared with the current month.
            String[] split = label.split("-");
            String comlabel = split[0] + "-" + split[1];

            if (alphaEnable) {
                textPaint.setAlpha(alpha);
            }
            //当前月份文字的颜色
            if (startX == getMeasuredWidth()/2) {
                textPaint.setColor(getResources().getColor(R.color.mainBlue));
            } else {
                textPaint.setColor(getResources().getColor(R.color.mainGray));
            }
            //当前月份显示“本月”字样
            String[] dateToday = DateUtils.currentYear().split("-");
            String dateTodaystr = dateToday[0] + "-" + dateToday[1];
            if (comlabel.equals(dateTodaystr)) {
                canvas.drawText(getContext().getString(R.string.sportDetail_thisMonth), (startX - textPaint.measureText(getResources().getString(R.string.sportDetail_thisMonth)) / 2),
                        textBaseline, textPaint);
            } else {
                canvas.drawText(labelText, (startX - textPaint.measureText(labelText) / 2),
                        textBaseline, textPaint);
            }
        }


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventType = event.getAction();
        int touchX = (int) event.getX();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (eventType) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);

                lastTouchX = touchX;
                scrollDelta = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                scrollDelta = lastTouchX - touchX;
                applyScrollDelta();
                // The listener must be set before dragging, as it is called here without a null
                // check.
                valueChangeListener.onValueChanged(-1);

                break;
            // With no break, an UP continues into the CANCEL branch, so settleScroll runs again
            // before the fling starts.
            case MotionEvent.ACTION_UP:
                dragging = false;
                settleScroll();
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                settleScroll();
                startFling();
                // Returning false skips the lastTouchX update below; settleScroll has already set
                // it to 0, the fling's origin.
                return false;

        }

        lastTouchX = touchX;
        return true;
    }

    /**
     * 第一时间获取Touch事件,请求父布局不要拦截
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asked on every event, so scrolling parents do not take over a horizontal drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    private void startFling() {
        velocityTracker.computeCurrentVelocity(1000);
        float initialVelocity = velocityTracker.getXVelocity();
        if (Math.abs(initialVelocity) > minFlingVelocity) {
        // The fling starts at x 0 with no bounds; computeScroll turns its position into deltas,
        // and applyScrollDelta clamps the offset and stops the fling at either end.
        scroller.fling(0, 0, (int) initialVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }

    }

    private void settleScroll() {
        // Posts a SportIndex(0) event on the default EventBus on every settle.
        EventBus.getDefault().post(new SportIndex(0));

        scrollOffset -= scrollDelta;
        // Clamps to [minScrollOffset, 0] before rounding, so the snapped tick lies within the
        // ruler.
        if (scrollOffset <= minScrollOffset) {
            scrollOffset = minScrollOffset;
        } else if (scrollOffset >= 0) {
            scrollOffset = 0;
        }
        lastTouchX = 0;
        scrollDelta = 0;

        // Snaps to the nearest tick: offset -130 with spacing 50 gives round(2.6) = 3, which with
        // valueStep 10 is selectorValue 3 and a rebuilt offset of -150.
        int remain = Math.round(Math.abs(scrollOffset) * 1.0f / lineSpacing);
        float llrr = minValue + remain * valueStep / 10;
        selectorValue = llrr;
        scrollOffset = (minValue - selectorValue) * 10 / valueStep * lineSpacing;

        notifyValueChanged();

        postInvalidate();
    }

    private void applyScrollDelta() {
        scrollOffset -= scrollDelta;
        if (scrollOffset <= minScrollOffset) {
            scrollOffset = minScrollOffset;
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
            // Uses the exact offset without rounding; since settleScroll calls this right after
            // snapping, it matches the tick value.
            float remain = Math.abs(scrollOffset) * 1.0f / lineSpacing;
            float llrr = minValue + remain * valueStep / 10;
            valueChangeListener.onValueChanged(llrr);
        }
        int remain = Math.round(Math.abs(scrollOffset) * 1.0f / lineSpacing);
        float llrr = minValue + remain * valueStep / 10;
        selectorValue = llrr;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // When the Scroller's x reaches its final x, the fling is over and the offset is snapped.
        if (scroller.computeScrollOffset()) {
            if (scroller.getCurrX() == scroller.getFinalX()) {
                settleScroll();
            } else {
                int currentX = scroller.getCurrX();
                // A fling to the right makes x grow, giving a negative delta that raises
                // scrollOffset.
                scrollDelta = lastTouchX - currentX;
                applyScrollDelta();
                lastTouchX = currentX;
            }

        }

    }

    private String getMonthName(String tiemLineViewMonthStr) {
        String[] sportDetail = HitFitApplication.getInstance().getResources().getStringArray(R.array.yuefen);
        String[] split = tiemLineViewMonthStr.split("-");
        // Month field "03" parses to 3 and selects the third entry of the yuefen array; a blank
        // label falls back to the first entry.
        int sum = !CommonUtils.isBlank(tiemLineViewMonthStr)?Integer.parseInt(split[1]):1;
        return sportDetail[sum - 1];
    }
}
