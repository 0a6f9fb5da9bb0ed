/*
 * Paints a vertical white fade across its own area so that lower content dissolves toward the
 * bottom edge. Each constructor builds the paint once. onMeasure caches the measured size and
 * rebuilds the gradient with the real height. onDraw then fills the cached rectangle with
 * whichever gradient the last measure pass made.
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

public class ShadowLinearLayout extends LinearLayout {

    /**
     * Replaced on every measure pass, and read by onDraw.
     */
    Paint paint;

    int measuredWidth;

    int measuredHeight;


    /**
     * A LinearLayout skips onDraw by default, so setWillNotDraw(false) is what lets the gradient
     * paint at all.
     */
    private void initPaint(Context context) {
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        int startColor = Color.argb(0xff, 0xff, 0xff, 0xff);
        int centerColor = Color.argb(0xff, 0xff, 0xff, 0xff);
        // With no stop positions, the three colors spread evenly from the 160dp offset to
        // measuredHeight: opaque white down to the midpoint, then a fade to transparent at the
        // bottom. CLAMP keeps everything above the offset opaque. With a 320px offset and a 600px
        // height, the fade runs from 460px to 600px.
        int endColor = Color.argb(0x0, 0xff, 0xff, 0xff);

        // The gradient is first built from the constructor, before any measure pass, and rebuilt
        // from onMeasure once measuredHeight holds the real height.
        LinearGradient linearGradient = new LinearGradient(0, DensityUtils.dpToPx(160f, context), 0, measuredHeight, new int[]{startColor, centerColor, endColor}, null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
    }

    public ShadowLinearLayout(Context context) {
        super(context);
        initPaint(context);
    }

    public ShadowLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public ShadowLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // onDraw runs before the children are dispatched, so the fade lies over the background but
        // under child views.
        canvas.drawRect(0, 0, measuredWidth, measuredHeight, paint);
    }
}
