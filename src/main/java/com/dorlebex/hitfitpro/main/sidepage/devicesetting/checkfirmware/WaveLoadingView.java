/*
 * Draws a progress gauge: a fill clipped to a circle whose top edge is a sine wave at a height in
 * proportion to the progress value, an optional border and two lines of text. Every setter stores
 * its value and calls invalidate, and onDraw rebuilds both paths from the current fields, so
 * nothing is kept between frames. The wave moves only when the progress value changes, since its
 * phase comes from the progress rather than from time.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A shape filled from the bottom up to the progress value (0..100) with a wave on top of the
 * fill, a title in its upper half and one in its centre. FirmWareUpdateAct shows the download
 * and the install of a firmware package in it.
 */
public class WaveLoadingView extends View {

    public enum ShapeType {
        CIRCLE
    }

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final Path wavePath = new Path();
    private ShapeType shapeType = ShapeType.CIRCLE;
    private String topTitle = "";
    private String centerTitle = "";
    private int progress;
    /**
     * The wave's height in thousandths of the shape's size.
     */
    private int amplitudeRatio = 30;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.BLUE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GRAY);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
        invalidate();
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
        invalidate();
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setAmplitudeRatio(int amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public void setProgressValue(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller side sets the circle, so a 300x200 view draws a 200-pixel circle centred in
        // it; a view with no size draws nothing.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float radius = size / 2f;
        float left = centerX - radius;
        float bottom = centerY + radius;
        // Progress 25 on a 200-pixel circle puts the wave's midline 50 pixels above the bottom.
        float level = bottom - size * progress / 100f;
        float amplitude = size * amplitudeRatio / 1000f;
        // the wave moves along as the progress grows
        double phase = progress * Math.PI / 25;

        canvas.save();
        clipPath.reset();
        if (shapeType == ShapeType.CIRCLE) {
            clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        }
        // Clipping to the circle rounds the rectangular fill; save and restore keep the clip off
        // the border and text drawn afterwards.
        canvas.clipPath(clipPath);
        wavePath.reset();
        wavePath.moveTo(left, bottom);
        // Samples every 2 pixels over one full sine period across the width; the path starts and
        // ends at the bottom corners, so closing it fills everything below the wave.
        for (int x = 0; x <= size; x += 2) {
            wavePath.lineTo(left + x, level + amplitude * (float) Math.sin(2 * Math.PI * x / size + phase));
        }
        wavePath.lineTo(left + size, bottom);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();

        if (borderPaint.getStrokeWidth() > 0) {
            // Inset by half the stroke so that the whole border stays inside the view's bounds.
            canvas.drawCircle(centerX, centerY, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
        }
        // Half of descent plus ascent is the distance from the baseline to the text's middle;
        // subtracting it centres each line on its y.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(topTitle == null ? "" : topTitle, centerX, centerY - radius / 2 - textOffset, textPaint);
        canvas.drawText(centerTitle == null ? "" : centerTitle, centerX, centerY - textOffset, textPaint);
    }
}
