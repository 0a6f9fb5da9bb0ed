/*
 * Paints a vertical dark-gray fade across its own area, opaque toward the top and transparent at
 * the bottom edge. Each constructor builds the paint once. onMeasure caches the measured size and
 * rebuilds the gradient with the real height. onDraw fills the cached rectangle with whichever
 * gradient the last measure pass made.
 */
package com.dorlebex.hitfitpro.main.sportdetail.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorlebex.hitfitpro.common.util.DensityUtils;

public class ShareShadowLayout extends LinearLayout {

    /**
     * Rebuilt on each measure pass; onDraw reads it.
     */
    Paint paint;

    int measuredWidth;

    int measuredHeight;


    /**
     * Without setWillNotDraw(false) a LinearLayout never calls onDraw, and nothing would paint.
     */
    private void initPaint(Context context) {
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        int startColor = Color.argb(0xff, 0x2f, 0x2e, 0x33);
        int centerColor = Color.argb(0xff, 0x2f, 0x2e, 0x33);
        // The three evenly spread colors keep the fill opaque from the 90dp offset to the
        // midpoint, then fade out by measuredHeight, and CLAMP holds the opaque color above the
        // offset. With a 180px offset and a 400px height, the fade spans 290px to 400px.
        int endColor = Color.argb(0x0, 0x2f, 0x2e, 0x33);

        // Runs from the constructor while measuredHeight is still 0, and again from onMeasure
        // once the measured height is known.
        LinearGradient linearGradient = new LinearGradient(0, DensityUtils.dpToPx(90f, context), 0, measuredHeight, new int[]{startColor, centerColor, endColor}, null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
    }

    public ShareShadowLayout(Context context) {
        super(context);
        initPaint(context);
    }

    public ShareShadowLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public ShareShadowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        initPaint(getContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn before the children, so child views sit on top of the fade.
        canvas.drawRect(0, 0, measuredWidth, measuredHeight, paint);
    }
}
