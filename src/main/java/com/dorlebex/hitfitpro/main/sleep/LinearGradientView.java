/*
 * Fills its whole area with a three-colour horizontal gradient that runs from the left edge over a
 * fraction of the width. Past that point, CLAMP paints the remaining width in the last colour. The
 * shader is fixed when it is created, so it is rebuilt after each measure and after each scale
 * change.
 */
package com.dorlebex.hitfitpro.main.sleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class LinearGradientView extends View{

    /**
     * Fraction of the width the gradient covers; with a width of 400 and the default 0.5 it ends
     * at x = 200, and 200 to 400 is drawn in the last colour.
     */
    float scale = 0.5f;
    int viewWidth, viewHeight;
    Paint gradientPaint;
    int[] gradientColors;
    public LinearGradientView(Context context) {
        super(context);
        gradientColors = new int[]{Color.argb(255, 190, 52, 246),
                Color.argb(255, 204, 100, 246), Color.argb(255, 217, 146, 246)};
        // At construction viewWidth is still 0, so this first shader ends at x = 0; onMeasure
        // rebuilds it with the real width.
        initGradient();
    }

    public LinearGradientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gradientColors = new int[]{Color.argb(255, 190, 52, 246),
                Color.argb(255, 204, 100, 246), Color.argb(255, 217, 146, 246)};
        initGradient();
    }

    public LinearGradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gradientColors = new int[]{Color.argb(255, 190, 52, 246),
                Color.argb(255, 204, 100, 246), Color.argb(255, 217, 146, 246)};
        initGradient();
    }

    private void initGradient(){
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        LinearGradient mLinearGradient = new LinearGradient(0, 0, viewWidth * scale, 0, gradientColors,
                null, Shader.TileMode.CLAMP);
        gradientPaint.setShader(mLinearGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle uses the size stored by the latest onMeasure, so drawing before a measure
        // covers zero area.
        canvas.drawRect(new RectF(0, 0, viewWidth, viewHeight), gradientPaint);
    }


    /**
     * Stores the size and rebuilds the shader, so the gradient reflects the measured width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
        initGradient();
    }

    public void setLinearGradientScale(float scale){
        this.scale = scale;
        initGradient();
        // Only the shader changes, so a redraw is enough and no new layout pass is requested.
        invalidate();
    }
}
