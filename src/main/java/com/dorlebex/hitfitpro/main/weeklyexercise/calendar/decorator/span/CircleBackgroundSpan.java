/*
 * Draws a span's text over a grey rounded background, sized from the measured text width plus a
 * padding dimension. The shape argument picks whether a rectangle is added beside the circle: 0
 * fills from the circle's centre to its right edge (round left end), 1 from the left edge to the
 * centre (round right end), 2 across the full width (round on neither side). Any other value
 * leaves just the circle. Placing these spans on adjacent cells lets the rectangles join into one
 * continuous band.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise.calendar.decorator.span;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import com.dorlebex.hitfitpro.R;

/**
 * Draw a circle background to the text
 */
public class CircleBackgroundSpan extends ReplacementSpan {

    private final int bgColor;
    private final int textColor;

    private final float padding;

    int shape = -1;
    //0代表左边圆形；1代表右边圆形；2代表中间
    public CircleBackgroundSpan(Context context,int shape) {
        this.shape = shape;
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.colorAccent, android.R.attr.textColorPrimaryInverse});
        this.bgColor = Color.parseColor("#dbdbdb");
        this.textColor = Color.parseColor("#9b959b");
        typedArray.recycle();
        this.padding = context.getResources().getDimension(R.dimen.padding_circle);
    }

    /**
     * The reported width is the text width plus padding on both sides, so draw() has room for a
     * circle centred on the text; fm is left untouched, so line height is not changed.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end) + 2 * padding);
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        // An empty span has nothing to centre on, so neither background nor text is drawn.
        if (TextUtils.isEmpty(text)) return;

        float textWidth = paint.measureText(text, start, end);
        paint.setColor(this.bgColor);
        // Radius is padding plus the full text width for one character, else half the width, so
        // single digits get a larger circle: padding 10 with width 20 gives 30, and two digits of
        // width 40 also give 30.
        canvas.drawCircle(padding + x + (textWidth / 2), (top + bottom) / 2, padding + (text.length() == 1 ? textWidth : textWidth / 2), paint);
        if (shape == 0){
            Rect rect = new Rect();
            // The rectangle starts at the circle centre and reaches its right edge, squaring off
            // the right half.
            rect.left = (int)(padding + x + (textWidth / 2));
            rect.right = (int)(padding + x + (textWidth / 2) + padding + (text.length() == 1 ? textWidth : textWidth / 2));
            rect.top = (int)((top + bottom) / 2 - padding - (text.length() == 1 ? textWidth : textWidth / 2));
            rect.bottom = (int)((top + bottom) / 2 + padding + (text.length() == 1 ? textWidth : textWidth / 2));
            canvas.drawRect(rect,paint);
        }else if (shape == 1){
            Rect rect = new Rect();
            // Mirror of shape 0: from the circle's left edge to its centre, so the right half
            // stays round.
            rect.left = (int)(padding + x + (textWidth / 2) - padding - (text.length() == 1 ? textWidth : textWidth / 2));
            rect.right = (int)(padding + x + (textWidth / 2));
            rect.top = (int)((top + bottom) / 2 - padding - (text.length() == 1 ? textWidth : textWidth / 2));
            rect.bottom = (int)((top + bottom) / 2 + padding + (text.length() == 1 ? textWidth : textWidth / 2));
            canvas.drawRect(rect,paint);
        }else if (shape == 2){
            Rect rect = new Rect();
            // Spans both sides of the centre, so the background becomes a full-height rectangle as
            // wide as the circle.
            rect.left = (int)(padding + x + (textWidth / 2) - padding - (text.length() == 1 ? textWidth : textWidth / 2));
            rect.right = (int)(padding + x + (textWidth / 2) + padding + (text.length() == 1 ? textWidth : textWidth / 2));
            rect.top = (int)((top + bottom) / 2 - padding - (text.length() == 1 ? textWidth : textWidth / 2));
            rect.bottom = (int)((top + bottom) / 2 + padding + (text.length() == 1 ? textWidth : textWidth / 2));
            canvas.drawRect(rect,paint);
        }
        // The text is painted last so it sits on top of the background; the paint colour is left
        // as the text colour afterwards.
        paint.setColor(this.textColor);
        canvas.drawText(text, start, end, padding + x, y, paint);
    }
}
