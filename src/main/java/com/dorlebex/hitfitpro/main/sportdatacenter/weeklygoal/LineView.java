/*
 * A custom View that draws a gray horizontal line, 5 pixels thick, across its full width at half
 * its height. Each constructor stores the context and builds the paint. onDraw rebuilds both the
 * paint and the path on every draw, so no drawing state carries over between frames.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;

/**
 * 在View垂直居中处绘制一条水平线
 */

public class LineView extends View {
    private Paint paint;
    private Context context;
    private Path path;

    public LineView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public LineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public LineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    /**
     * 初始化画笔
     *
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // The stroke colour comes from the mainGray colour resource of the view's context.
        paint.setColor(getResources().getColor(R.color.mainGray));
        // 设置笔触宽度
        paint.setStrokeWidth(5);
        // 设置画笔风格
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 绘制本View
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initPaint();
        // The canvas size gives the drawing area, so the line spans whatever canvas this draw call
        // receives.
        int height = canvas.getHeight();
        float width = canvas.getWidth();
        // Float division keeps half-pixel centres; a height of 41 gives 20.5.
        float middleHeight = height / 2f;
        path = new Path();
        path.lineTo(0f, middleHeight);
        path.lineTo(width, middleHeight);
        path.moveTo(0f, middleHeight);
        canvas.drawPath(path, paint);
    }
}
