/*
 * Draws a 216-degree gauge ring. onMeasure derives the radius from the height, and onDraw lays 49
 * short tick arcs over the sweep with trackPaint, then a rounded progress arc from the same start.
 * setProgress sets the value and stroke colour and redraws.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtils;

public class GpsProgressView extends View {
    int width;
    int height;
    float radius;
    float diameter;
    Paint progressPaint;
    float strokeWidth;
    float startRatio = 0.309f;
    float endRatio = 0.951f;
    int progress = 0;
    private Paint trackPaint;

    public GpsProgressView(Context context) {
        super(context);
        initPaints(context);
    }

    public GpsProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public GpsProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    void initPaints(Context context) {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(getResources().getColor(R.color.mainRed));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        strokeWidth = DensityUtils.dpToPx(10, context);
        progressPaint.setStrokeWidth(strokeWidth);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(getResources().getColor(R.color.mainWhite));
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRing(canvas);
    }

    private void drawRing(Canvas canvas) {
        // -198 degrees puts the start 18 degrees below the left horizontal; with a 216-degree
        // sweep the end lies 18 degrees below the right.
        final float startAngle = -(180 + 18f) ;
        // The box is 2·radius wide and 2·radius minus one stroke tall, inset half a stroke from
        // the top so the stroke stays inside the view.
        RectF rectF = new RectF(width / 2 - radius, strokeWidth / 2f, width / 2 + radius, radius * 2 - strokeWidth / 2f);
        // 49 ticks 4.5 degrees apart, 0.5 degrees each, cover 0 to 216 degrees of the sweep.
        for (int i = 0; i <= 48; i++) {
            canvas.drawArc(rectF, 4.5f * i + startAngle, 0.5f, false, trackPaint);
        }
        // Progress 0 draws 0.01 degrees so the round cap still shows a dot; 50 gives 108 degrees.
        canvas.drawArc(rectF, startAngle, progress == 0 ? 0.01f : progress / 100f * 216f, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        // Example: height 136 px and a 10 px stroke give (136 − 5) / 1.309 ≈ 100 px.
        radius = (height - strokeWidth / 2) / (startRatio + 1);
        diameter = radius * endRatio * 2;
    }

    public void setProgress(int progress, int color) {
        Log.d("fitappgps", "initData: " + progress);
        // Values outside 0–100 keep the old progress, but the colour still changes and the view
        // redraws.
        if (progress >= 0 && progress <= 100) {
            this.progress = progress;
        }
        progressPaint.setColor(color);
        invalidate();
    }
}
