/*
 * Paints a filled circle in one colour from the weekly colour array, chosen by setIndex, centred
 * in the view with a radius of half the measured width.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;

public class WeeklyCalorieBottomView extends View {

    Context context;
    int viewWidth;
    int viewHeight;
    Paint paint;
    String[] colors;
    /**
     * A position in colors; it starts at 0, so the first colour shows until setIndex is called.
     */
    int index;

    public WeeklyCalorieBottomView(Context context) {
        super(context);
        init(context);
    }

    public WeeklyCalorieBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeeklyCalorieBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        colors = context.getResources().getStringArray(R.array.weekly_color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The colour is parsed on every draw, so an index outside the array fails here rather than
        // in setIndex.
        paint.setColor(Color.parseColor(colors[index]));
        // The radius comes from the width alone, so in a view shorter than it is wide the top and
        // bottom of the circle are cut off.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2, paint);
    }

    /**
     * invalidate schedules a redraw so the new colour shows.
     */
    public void setIndex(int index) {
        this.index = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stored for onDraw, which needs the size to place and scale the circle.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }
}
