/*
 * Draws the wheel from two pieces of state: value and offset, which is the pixel shift of the rows
 * while dragging. onTouchEvent turns finger movement into offset, and every full row of movement
 * becomes a step through step and valueAt, so value changes while the finger is still down; onDraw
 * renders seven rows around value, shifted by offset. Only ACTION_UP compares the value with
 * valueAtDown and calls the listener. Every setter ends in setValue, which clamps value into the
 * range and resets offset.
 */
package com.dorlebex.hitfitpro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Vertical wheel picker of the values minValue..maxValue, shown through displayedValues when they
 * are set (displayedValues[value - minValue]) and as numbers otherwise. Five rows are visible and
 * the middle one is the selection. Dragging moves the wheel row by row, a tap on a row selects it;
 * when the finger lifts on another value the listener hears the old and the new value. The wheel
 * wraps around when the range fills the visible rows. setValue does not notify.
 */
public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    /**
     * The number of rows in the view's height, the divisor of rowHeight and the range size from
     * which the wheel wraps.
     */
    private static final int SHOW_COUNT = 5;

    private String[] displayedValues;
    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    private OnValueChangeListener listener;

    private int dividerColor = Color.GRAY;
    private int normalTextColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Positive when the rows are dragged down; kept within one row of zero while dragging, and
     * reset to 0 on lift, on cancel and by setValue.
     */
    private float offset;
    private float lastY;
    private float downY;
    /**
     * Captured at touch-down and compared on lift, so the listener hears one change per gesture.
     */
    private int valueAtDown;
    private boolean dragging;
    private final int touchSlop;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        requestLayout();
        invalidate();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setMinValue(int minValue) {
        // Raising the minimum above the maximum drags the maximum along, and setValue then
        // re-clamps the current value into the new range.
        this.minValue = minValue;
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) {
            minValue = maxValue;
        }
        setValue(value);
    }

    public void setValue(int value) {
        // Out-of-range input lands on the nearest end; the listener is not called.
        this.value = Math.max(minValue, Math.min(maxValue, value));
        offset = 0;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    private boolean wraps() {
        // Example: 0..4 holds 5 values and wraps, while 0..3 holds 4 and stops at its ends.
        return maxValue - minValue + 1 >= SHOW_COUNT;
    }

    /**
     * The value i rows away from the selection, or null past either end of a wheel that does not
     * wrap.
     */
    private Integer valueAt(int i) {
        int v = value + i;
        int count = maxValue - minValue + 1;
        if (wraps()) {
            // The double modulo keeps the index non-negative when v is below minValue: for range
            // 1..12, value 1 and i = -2, v is -1, (-2 % 12 + 12) % 12 is 10, giving 11.
            return minValue + (((v - minValue) % count) + count) % count;
        }
        return v < minValue || v > maxValue ? null : v;
    }

    private String label(int v) {
        int index = v - minValue;
        // Falls back to the number when displayedValues is unset or shorter than the range.
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            return displayedValues[index];
        }
        return String.valueOf(v);
    }

    private float rowHeight() {
        return (float) getHeight() / SHOW_COUNT;
    }

    /**
     * On a wheel that does not wrap, a step of any size that would pass an end lands on that end.
     */
    private void step(int rows) {
        Integer v = valueAt(rows);
        if (v == null) {
            v = rows < 0 ? minValue : maxValue;
        }
        value = v;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().scaledDensity;
        // Text is measured at the selected-row size, and the width is at least that of "0000" or
        // of the longest displayed label, plus a margin.
        textPaint.setTextSize(20 * density);
        float textWidth = textPaint.measureText("0000");
        if (displayedValues != null) {
            for (String s : displayedValues) {
                if (s != null) {
                    textWidth = Math.max(textWidth, textPaint.measureText(s));
                }
            }
        }
        int width = (int) (textWidth + 16 * density) + getPaddingLeft() + getPaddingRight();
        // The preferred height is 40 scaled pixels per row; resolveSize lets the parent's specs
        // override both sizes.
        int height = (int) (SHOW_COUNT * 40 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        // The two divider lines sit half a row above and below the center and frame the selection
        // row.
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float scaled = getResources().getDisplayMetrics().scaledDensity;

        dividerPaint.setColor(dividerColor);
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, dividerPaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, dividerPaint);

        // half is 3, so seven rows are drawn: the five visible ones plus one beyond each edge,
        // which slides into view while offset is nonzero.
        int half = SHOW_COUNT / 2 + 1;
        for (int i = -half; i <= half; i++) {
            Integer v = valueAt(i);
            if (v == null) {
                continue;
            }
            float y = centerY + i * row + offset;
            // distance is 0 at the center and reaches 1 two and a half rows away, so alpha fades
            // from 255 to 102. Example: a row one row off center has distance 0.4 and alpha
            // (int)(255 × 0.76) = 193.
            float distance = Math.min(1f, Math.abs(y - centerY) / (row * (SHOW_COUNT / 2f)));
            // Whichever row lies between the dividers gets the selected color and size, which
            // during a drag can be a neighbour of value.
            boolean selected = Math.abs(y - centerY) < row / 2;
            textPaint.setColor(selected ? selectedTextColor : normalTextColor);
            textPaint.setTextSize((selected ? 20 : 16) * scaled);
            textPaint.setAlpha(isEnabled() ? (int) (255 * (1 - 0.6f * distance)) : 90);
            // Subtracting half of descent plus ascent centers the glyphs vertically on y.
            float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(label(v), centerX, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the gesture once the wheel has been
                // touched.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = downY = event.getY();
                valueAtDown = value;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Movement within the touch slop does not start a drag, so a slightly shaky tap
                // still counts as a tap.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging && row > 0) {
                    offset += event.getY() - lastY;
                    // Each full row dragged down selects the previous value and the remainder
                    // stays in offset. Example: with an 80 px row, an offset of 170 makes two
                    // steps back and leaves 10.
                    while (offset >= row) {
                        offset -= row;
                        step(-1);
                    }
                    while (offset <= -row) {
                        offset += row;
                        step(1);
                    }
                    // A wheel that does not wrap cannot be pulled past its first or last value.
                    if (!wraps() && ((value == minValue && offset > 0) || (value == maxValue && offset < 0))) {
                        offset = 0;
                    }
                    invalidate();
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // More than half a row left over on release counts as one more step in the
                    // drag direction.
                    if (Math.abs(offset) > row / 2) {
                        step(offset > 0 ? -1 : 1);
                    }
                } else if (row > 0) {
                    // A tap selects the row under the finger, counted in rows from the center: a
                    // tap 1.6 rows below the center gives round(1.6) = 2 steps forward.
                    step(Math.round((event.getY() - getHeight() / 2f) / row));
                }
                offset = 0;
                invalidate();
                // The listener gets the value from touch-down and the final value, not each
                // intermediate step.
                if (value != valueAtDown && listener != null) {
                    listener.onValueChange(this, valueAtDown, value);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps the steps already taken and does not notify the
                // listener.
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
