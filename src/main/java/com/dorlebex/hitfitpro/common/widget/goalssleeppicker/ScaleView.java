/*
 * Draws a gray ruler along the view's top edge: a horizontal baseline across the full canvas width
 * with ticks hanging downward at fixed fractions of the width. The paint is rebuilt on every draw,
 * so color and stroke come from resources each time.
 */
package com.dorlebex.hitfitpro.common.widget.goalssleeppicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;

public class ScaleView extends View {
    private Path path;
    private Paint paint;
    private Context context;

    public ScaleView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public ScaleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public ScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }


    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // Stroke width is 5 raw pixels, so the line gets thinner on denser screens.
        paint.setColor(getResources().getColor(R.color.mainGray));
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);

    }

    @Override
    protected void onDraw(Canvas canvas) { //绘制图形
        super.onDraw(canvas);
        initPaint();
        int height = canvas.getHeight();
        int width = canvas.getWidth();
        // The width is split into sixths; for a 600 px canvas, interval is 100 and ticks fall at x
        // = 100, 200, 400 and 500, leaving the middle (300) unmarked.
        float interval = width / 6.0f;
        path = new Path();
        // The path starts at the origin, so this first segment runs from (0,0) along the top edge;
        // the outer ticks are 30 px long and the inner ones 20 px.
        path.lineTo(interval, 0);
        path.lineTo(interval, 30);
        // Each tick ends with a move back to the baseline so the next horizontal segment continues
        // from the top edge rather than from the tick's tip.
        path.moveTo(interval, 0);
        path.lineTo(interval * 2, 0);
        path.lineTo(interval * 2, 20);
        path.moveTo(interval * 2, 0);
        path.lineTo(interval * 4, 0);
        path.lineTo(interval * 4, 20);
        path.moveTo(interval * 4, 0);
        path.lineTo(interval * 5, 0);
        path.lineTo(interval * 5, 30);
        path.moveTo(interval * 5, 0);
        path.lineTo(interval * 6, 0);
        canvas.drawPath(path, paint);
    }
}
