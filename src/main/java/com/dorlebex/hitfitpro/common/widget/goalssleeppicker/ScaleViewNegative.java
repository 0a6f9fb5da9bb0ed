/*
 * Draws the mirrored form of the gray ruler: a baseline 30 px below the top edge with ticks rising
 * upward at fixed fractions of the canvas width. The paint is rebuilt on each draw with a 1 dp
 * stroke converted through DensityUtils.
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
import com.dorlebex.hitfitpro.common.util.DensityUtils;

public class ScaleViewNegative extends View {
    private Path path;
    private Paint paint;
    private Context context;

    public ScaleViewNegative(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public ScaleViewNegative(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public ScaleViewNegative(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }


    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.mainGray));
        // Unlike the downward ruler, the stroke is density-scaled, so the line keeps the same
        // physical thickness across screens.
        paint.setStrokeWidth(DensityUtils.dpToPx(1.0f, context));
        paint.setStyle(Paint.Style.STROKE);

    }

    @Override
    protected void onDraw(Canvas canvas) { //绘制图形
        super.onDraw(canvas);
        initPaint();
        int height = canvas.getHeight();
        int width = canvas.getWidth();
        // For a 600 px canvas, interval is 100: tall ticks rise from y=30 to y=0 at x=100 and 500,
        // short ticks to y=10 at x=200 and 400.
        float interval = width / 6.0f;
        path = new Path();
        // An explicit move to the baseline is needed here because a new path would otherwise start
        // drawing from the top-left corner.
        path.moveTo(0,30);
        path.lineTo(interval, 30);
        path.lineTo(interval, 0);
        // Returning to the baseline after each tick keeps the next horizontal run on y=30 instead
        // of starting from the tick's top.
        path.moveTo(interval, 30);
        path.lineTo(interval * 2, 30);
        path.lineTo(interval * 2, 10);
        path.moveTo(interval * 2, 30);
        path.lineTo(interval * 4, 30);
        path.lineTo(interval * 4, 10);
        path.moveTo(interval * 4, 30);
        path.lineTo(interval * 5, 30);
        path.lineTo(interval * 5, 0);
        path.moveTo(interval * 5, 30);
        path.lineTo(interval * 6, 30);
        canvas.drawPath(path, paint);
    }
}
