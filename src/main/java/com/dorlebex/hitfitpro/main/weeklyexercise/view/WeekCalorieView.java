/*
 * Draws a ring chart of a set of values, with each slice's share of the circle equal to its share
 * of the total. setData computes the ratios and the index of the largest value, then onDraw paints
 * every other slice as a thinner arc and the largest slice last with a thicker stroke. The thick
 * arc lands on top of the others, so the largest slice stands out. Slice colours come from a
 * string array resource, looked up through the colour indices passed with the data. Sizes come
 * from onMeasure.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class WeekCalorieView extends View {

    Context context;
    int viewWidth;
    int viewHeight;
    Paint paint;
    /**
     * One entry per data value, each between 0 and 1; empty when nothing is set or when the values
     * sum to zero.
     */
    List<Double> ratios = new ArrayList<>();
    String[] colors;
    /**
     * These defaults are replaced in init by 27dp and 22dp converted to pixels.
     */
    float outerStrokeWidth = 50;//外框
    float innerStrokeWidth = 40;//内框
    /**
     * Needs one entry per data value, each a valid position in colors, because onDraw indexes both
     * by slice.
     */
    List<Integer> colorIndices = new ArrayList<>();
    int maxIndex;

    public WeekCalorieView(Context context) {
        super(context);
        init(context);
    }

    public WeekCalorieView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeekCalorieView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        this.context = context;
        colors = context.getResources().getStringArray(R.array.weekly_color);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        outerStrokeWidth = DensityUtils.dpToPx(27f,context);
        innerStrokeWidth = DensityUtils.dpToPx(22f,context);
    }

    /**
     * Ties keep the first largest value, since only a strictly greater value moves maxIndex. For
     * data [1, 1, 2], the sum is 4, the ratios are 0.25, 0.25 and 0.5, and maxIndex is 2.
     */
    public void setData(List<Integer> data, List<Integer> colorIndices) {
        ratios.clear();
        double sum = 0;
        double max = 0;
        for (int i = 0; i < data.size(); i++) {
            if (i == 0){
                max = data.get(0);
                maxIndex = 0;
            }
            if (max < data.get(i)) {
                max = data.get(i);
                maxIndex = i;
            }
            sum += data.get(i);
        }
        // With a zero sum no ratios are added, so onDraw draws nothing.
        if (sum != 0) {
            for (int i = 0; i < data.size(); i++) {
                ratios.add(data.get(i) / sum);
            }
        }
        this.colorIndices = colorIndices;
        invalidate();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectF;
        if (ratios.size() > 0) {
            if (ratios.size() > 1) {
                // Angles start at -90 so the first slice begins at the top of the ring and runs
                // clockwise.
                int angle1 = -90;
                int fixAngle = 0;
                for (int i = 0; i < ratios.size(); i++) {
                    paint.setColor(Color.parseColor(colors[colorIndices.get(i)]));
                    if (i == maxIndex) {
                        // The largest slice is only reserved here by remembering its start angle;
                        // it is drawn after the loop so it covers its neighbours.
                        fixAngle = angle1;
                        angle1 = angle1 + (int) (ratios.get(i) * 360);
                    } else {
                        // The thin ring is inset by an extra half of the width difference, so both
                        // rings share the same inner edge and the largest slice sticks out by
                        // outer minus inner width.
                        rectF = new RectF(
                                (int)(outerStrokeWidth / 2) + (outerStrokeWidth - innerStrokeWidth) / 2,
                                (int)(outerStrokeWidth / 2) + (outerStrokeWidth - innerStrokeWidth) / 2,
                                (int)(viewWidth - outerStrokeWidth / 2) - (outerStrokeWidth - innerStrokeWidth) / 2,
                                (int)(viewHeight - outerStrokeWidth / 2) - (outerStrokeWidth - innerStrokeWidth) / 2);
                        paint.setStrokeWidth(innerStrokeWidth);
                        // Each arc is one degree longer than its share, covering gaps left by
                        // truncating to int. With ratios 0.25, 0.25 and 0.5, slice 0 sweeps 91
                        // degrees from -90 and slice 1 sweeps 91 from 0.
                        canvas.drawArc(rectF,angle1, (int) (ratios.get(i) * 360)+1,false,paint);//绘制1的间隙
                        angle1 = angle1 + (int) (ratios.get(i) * 360);
                    }
                }
                rectF = new RectF(
                        (int)(outerStrokeWidth / 2),
                        (int)(outerStrokeWidth / 2),
                        (int)(viewWidth - outerStrokeWidth / 2),
                        (int)(viewHeight - outerStrokeWidth / 2));
                paint.setColor(Color.parseColor(colors[colorIndices.get(maxIndex)]));
                paint.setStrokeWidth(outerStrokeWidth);
                // Two extra degrees let the thick arc overlap both neighbours; in the example it
                // starts at 90 and sweeps 182.
                canvas.drawArc(rectF,fixAngle, (int)(ratios.get(maxIndex) * 360)+2,false,paint);
            } else {
                    // A single value fills the whole circle with the thick stroke.
                    rectF = new RectF(
                            (int) (outerStrokeWidth / 2),
                            (int) (outerStrokeWidth / 2),
                            (int) (viewWidth - outerStrokeWidth / 2),
                            (int) (viewHeight - outerStrokeWidth / 2));
                    paint.setColor(Color.parseColor(colors[colorIndices.get(0)]));
                    paint.setStrokeWidth(outerStrokeWidth);
                    canvas.drawArc(rectF,0, 360,false,paint);
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is cached for onDraw; the stroke is inset by half its width so it fits
        // inside these bounds.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }
}
