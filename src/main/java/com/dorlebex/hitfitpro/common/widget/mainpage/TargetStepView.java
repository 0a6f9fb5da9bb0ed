/*
 * Draws a step-goal ring: a thin white full-circle track and a thicker progress arc starting at
 * the top and sweeping clockwise. setSteps stores the goal and current counts. setAnimation turns
 * their ratio into a target angle and animates completeSweepAngle from 0 to that angle,
 * invalidating on each frame. onDraw only reads the stored angle, choosing green when the goal is
 * reached and red otherwise. Layout must run first, since it builds the 51 dp arc square that both
 * arcs use.
 */
package com.dorlebex.hitfitpro.common.widget.mainpage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseView;

public class TargetStepView extends BaseView {
    private Paint trackPaint;
    private Paint progressPaint;
    private int width;// view宽度
    private int height;// view高度
    private int centerX;
    private int centerY;
    private RectF arcBounds;// 轨迹 外圈圆弧的矩形区域。
    /**
     * Default counts give a ratio of 3500 / 6000, about 0.583, which setAnimation would turn into
     * a target of 210 degrees.
     */
    float goalSteps = 6000f;
    float currentSteps = 3500f;
    float progressRatio;
    float warningSteps = 2500f;
    float completeSweepAngle;


    public TargetStepView(Context context) {
        super(context);
        initTrackPaint();
        initProgressPaint();
    }

    public TargetStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTrackPaint();
        initProgressPaint();
    }

    public TargetStepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTrackPaint();
        initProgressPaint();
    }


    private void initTrackPaint() {
        trackPaint = new Paint();
        trackPaint.setStrokeWidth(dpToPx(2.5f));
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(getResources().getColor(R.color.mainWhite));
    }

    private void initProgressPaint() {
        progressPaint = new Paint();
        progressPaint.setStrokeWidth(dpToPx(7f));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(getResources().getColor(R.color.mainRed));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        // 圆弧中心点
        centerX = width / 2;
        centerY = height / 2;
        arcBounds = new RectF(centerX - dpToPx(51), centerY - dpToPx(51), centerX + dpToPx(51), centerY + dpToPx(51));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paints are rebuilt on every draw, which resets the progress color before it is
        // chosen below.
        initTrackPaint();
        initProgressPaint();


        canvas.drawArc(arcBounds, 0f, 360, false, trackPaint);
        // The color rule uses the current counts, while the sweep uses the angle stored by the
        // last animation frame; the two can differ until setAnimation runs again.
        progressRatio = currentSteps / goalSteps;
        if (progressRatio >= 1) {
            progressPaint.setColor(getResources().getColor(R.color.mainGreen));
        } else {
            progressPaint.setColor(getResources().getColor(R.color.mainRed));
        }

        // The angle 270 is the top of the circle; a ratio above 1 gives a sweep past 360, which
        // the canvas draws as a full circle.
        canvas.drawArc(arcBounds, 270f, getCompleteSweepAngle(), false, progressPaint);
    }

    /**
     * 动态给View 赋值
     */
    public void setSteps(float goalSteps, float currentSteps) {
        this.goalSteps = goalSteps;
        this.currentSteps = currentSteps;
    }

    public void setCompleteSweepAngle(float f) {
        completeSweepAngle = f;
    }

    public float getCompleteSweepAngle() {
        return completeSweepAngle;
    };

    /**
     * Duration is in milliseconds and is rounded to a whole number. Each animation frame writes
     * the interpolated angle back through setCompleteSweepAngle and requests a redraw, so the arc
     * grows linearly from 0.
     */
    public void setAnimation(float duration) {
        progressRatio = currentSteps / goalSteps;
        completeSweepAngle = progressRatio * 360;
        ValueAnimator animation = ValueAnimator.ofFloat(0, this.completeSweepAngle);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float sweepAngle = (float) animation.getAnimatedValue();
                setCompleteSweepAngle(sweepAngle);
                invalidate();
            }
        });
        animation.setDuration(Math.round(duration));
        animation.setInterpolator(new LinearInterpolator());
        animation.start();
    }
}
