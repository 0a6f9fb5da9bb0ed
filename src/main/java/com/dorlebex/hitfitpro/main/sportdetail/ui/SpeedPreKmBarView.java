/*
 * Draws one horizontal bar per value, stacked top to bottom, each row with a text label at the
 * left edge and another at the right edge. setData stores the three arrays and requests a redraw.
 * onMeasure records the width and, unless the height is exact, sizes the view to fit the rows.
 * onDraw places labels and bars using the row metrics set in init. Smaller values give longer
 * bars, clamped between a 20dp minimum and the full space between the two label margins.
 */
package com.dorlebex.hitfitpro.main.sportdetail.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtils;

public class SpeedPreKmBarView extends View {

    Paint paint;

    String[] leftLabels;

    String[] rightLabels;

    float[] values;

    float rowSpacing;

    float rowHeight;

    float barStartX;

    float barEndOffset;

    /**
     * A value at or above upperBound gets the 20dp minimum bar, and a value at or below lowerBound
     * gets the full bar width.
     */
    float upperBound = 15f;

    float lowerBound = 3f;

    Context context;

    /**
     * Taken from super.onMeasure's result before setMeasuredDimension runs; it positions the right
     * labels and scales the bars.
     */
    float viewWidth;

    public SpeedPreKmBarView(Context context) {
        super(context);
        init(context);
    }

    public SpeedPreKmBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeedPreKmBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtils.spToPx(10, context));
        paint.setColor(getResources().getColor(R.color.mainGray));
        rowSpacing = DensityUtils.dpToPx(8f, context);
        rowHeight = DensityUtils.dpToPx(10f, context);
        barStartX = DensityUtils.dpToPx(53f, context);
        barEndOffset = DensityUtils.dpToPx(53f, context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // leftLabels and rightLabels must each hold at least values.length entries, or indexing
        // them throws.
        if (values != null && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                paint.setColor(getResources().getColor(R.color.mainGray));
                Rect rect = new Rect();
                paint.getTextBounds(leftLabels[i], 0, leftLabels[i].length(), rect);
                // Row i's bar spans from rowSpacing*(i+1)+rowHeight*i down to
                // (rowSpacing+rowHeight)*(i+1). The baseline sits at that bottom, raised by half
                // the gap between rowHeight and the text height so the label centers in the row.
                canvas.drawText(leftLabels[i], 0, leftLabels[i].length(), DensityUtils.dpToPx(1f, context), rowSpacing * (i + 1) + rowHeight * (i + 1) - (rowHeight - rect.height()) / 2,
                        paint);
                Rect rightRect = new Rect();
                paint.getTextBounds(rightLabels[i], 0, rightLabels[i].length(), rightRect);
                // Right-aligned so that the label ends 1dp inside viewWidth.
                canvas.drawText(rightLabels[i], 0, rightLabels[i].length(), viewWidth - (DensityUtils.dpToPx(1f, context) + rightRect.width()), rowSpacing * (i + 1) + rowHeight * (i + 1) - (rowHeight - rect.height()) / 2, paint);

                paint.setColor(getResources().getColor(R.color.mainRed));
                float inBaleWidth;
                if (values[i] > upperBound) {
                    inBaleWidth = DensityUtils.dpToPx(20f, context);

                } else if (values[i] < lowerBound) {
                    inBaleWidth = viewWidth - (barStartX + barEndOffset);
                } else {
                    // Linear map between the clamps. With the defaults 15 and 3, a value of 9
                    // gives (15-9)/12 = 0.5, so the bar is 20dp plus half of the remaining width.
                    inBaleWidth = ((upperBound - values[i]) / (upperBound - lowerBound)) * (viewWidth - barStartX - barEndOffset - DensityUtils.dpToPx(20f, context)) + DensityUtils.dpToPx(20f, context);
                }
                canvas.drawRect(new RectF(barStartX, rowSpacing * (i + 1) + rowHeight * i, barStartX + inBaleWidth, rowSpacing * (i + 1) + rowHeight * (i + 1)), paint);
            }
        }
    }


    public void setData(float[] values, String[] leftLabels, String[] rightLabels) {
        this.values = values;
        this.leftLabels = leftLabels;
        this.rightLabels = rightLabels;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width, height;
        // Only an exact width spec is honored; any other mode measures the width as 0.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            default:
                width = 0;
        }
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            default:
                // The wrap height equals the bottom of the last bar: five values give 5*(8dp+10dp)
                // = 90dp, and with no data the height is 0.
                height = values != null ? (int) (values.length * (rowSpacing + rowHeight)) : 0;
        }
        setMeasuredDimension(width, height);
    }
}
