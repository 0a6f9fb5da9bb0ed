/*
 * Draws a dial: a filled disc ringed by a wider disc, a track circle, and up to twelve arc
 * segments colored from a list of hourly values. setData supplies the list, an offset into it and
 * a current index, then invalidates. onDraw picks each segment's color from its value, that index
 * and the device's current hour, and drawSegment strokes it. onLayout sets the geometry by
 * centering a 47 dp arc square and deriving angleStep from selectCount and gap, so layout must run
 * before drawing. Attributes read in the constructor set the radius, stroke width, colors, segment
 * count, gap and selection settings.
 */
package com.dorlebex.hitfitpro.common.widget.mainpage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseView;

import java.util.Calendar;
import java.util.List;

public class ActiveView extends BaseView {
    private Paint paint;
    private int width;
    private int height;
    private RectF arcBounds;
    private int currentIndex;
    private List<Float> values;
    private int offset;
    private final String tag = "SuperCircleView";
    // 填充颜色
    private int fillColor;
    // 进度颜色
    private int progressColor;
    // 轨道颜色
    private int trackColor;
    // 半径
    private int radius;
    // 轨道宽度
    private float strokeWidth;
    // 进度段数
    private int selectCount;
    // 间隙角度
    private int gap;
    private int[] colors = new int[3];
    // 记录当前选中的第几段
    private int selected = 0;
    private int centerY;
    private int centerX;
    private boolean showSelect = false;
    private float angleStep;

    public ActiveView(Context context) {
        this(context, null);
    }

    public ActiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取 TypedArray
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActiveView);
        // 获取属性并设置默认值
        radius = typedArray.getInteger(3, dpToPx(50));
        // Attributes are read by index within the ActiveView styleable; each default applies when
        // the XML leaves that attribute out.
        strokeWidth = typedArray.getFloat(6, dpToPx(6));
        selectCount = typedArray.getInteger(8, 12);
        gap = typedArray.getInteger(7, 3);
        fillColor = typedArray.getColor(0, context.getResources().getColor(R.color.cardBg));
        progressColor = typedArray.getColor(2, context.getResources().getColor(R.color.cardBg));
        trackColor = typedArray.getColor(5, context.getResources().getColor(R.color.mainGray));
        showSelect = typedArray.getBoolean(1, false);
        selected = typedArray.getInt(4, 0);
        typedArray.recycle();

        // 初始化 Paint 对象
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);

        // 启用强制重绘
        setWillNotDraw(false);

        int color1 = Color.parseColor("#ff4a56");
        int color2 = Color.parseColor("#ff4a56");
        int color3 = Color.parseColor("#ff4a56");
        colors[0] = color1;
        colors[1] = color2;
        colors[2] = color3;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        centerX = width / 2;
        centerY = height / 2;

        arcBounds = new RectF(centerX - dpToPx(47), centerY - dpToPx(47), centerX + dpToPx(47), centerY + dpToPx(47));
        // The integer division happens before the value is stored, so with the defaults (12
        // segments, gap 3) angleStep is (360 - 36) / 12 = 27 and each segment plus its gap spans
        // 30 degrees.
        angleStep = (360 - selectCount * gap) / selectCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When selection is shown, a selected count above selectCount skips the whole draw.
        if (showSelect && selected > selectCount) return;

        // 画出外部大圆
        paint.setColor(progressColor);
        // The paint keeps its default fill style, so the larger progress-colored disc drawn first
        // shows as a ring around the smaller fill-colored disc drawn over it.
        canvas.drawCircle(centerX, centerY, radius + strokeWidth + 20, paint);
        paint.setColor(fillColor);
        canvas.drawCircle(centerX, centerY, radius, paint);

        drawTrack(canvas);
        // 状态：0 未到时间（灰色），1 小于300（红色），2 其余（蓝色）
        try {
            if (values != null) {
                for (int i = 0; i < 12; i++) {
                    int index = i % 12;
                    // Segments whose list position falls past the end of the data are left
                    // undrawn, so fewer than twelve can appear.
                    if (offset + i < values.size()) {
                        int status = values.get(offset + i) < 300 ? 1 : 2;
                        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        // A segment turns gray when it lies past currentIndex or starts after the
                        // current hour. For example, with offset 6, currentIndex 9 and hour 10,
                        // only i = 0..3 keep red (value below 300) or blue.
                        if (i > currentIndex - offset || hour < offset + i) {
                            status = 0;
                        }
                        drawSegment(canvas, index, status);
                    }

                }
            } else {
                for (int i = 0; i < 12; i++) {
                    drawSegment(canvas, i,0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each segment starts at index * 30 - (360 / selectCount) / 2 - 90 degrees; with 12 segments,
     * index 0 starts 15 degrees counterclockwise of the top and each later index moves 30 degrees
     * clockwise.
     */
    private void drawSegment(Canvas canvas, int index, int status) {
        Paint segmentPaint = new Paint(paint);
        segmentPaint.setStyle(Paint.Style.STROKE);
        segmentPaint.setStrokeWidth(strokeWidth);


        if (status == 0) {
            segmentPaint.setColor(getResources().getColor(R.color.mainGray));
        } else if (status == 1) {
            segmentPaint.setColor(getResources().getColor(R.color.mainRed));
        } else {
            segmentPaint.setColor(getResources().getColor(R.color.mainBlue));
        }

        // 计算每段的绘制
        if (!showSelect) {
            // 只显示一个颜色段，不显示进度段
            canvas.drawArc(arcBounds, index * 30 - (360 / selectCount) / 2 - 90, selected, false, segmentPaint);
        } else {
            // 显示进度段和选择段
            if (selectCount == selected && selected != 0 && selectCount != 0) {
                // A full selection is drawn as one closed circle.
                canvas.drawArc(arcBounds, index * 30 - (360 / selectCount) / 2 - 90, 360, false, segmentPaint);
            } else {
                Log.d(tag, "" + (angleStep * selected + gap + selected));
                canvas.drawArc(arcBounds, index * 30 - (360 / selectCount) / 2 - 90, angleStep * selected + gap * selected, false, segmentPaint);
            }

            //画Progress部分
            segmentPaint.setColor(progressColor);
            for (int i = 0; i < selected; i++) {
                // Short gap-wide arcs in the progress color are laid over the segment at each
                // selected step, each angleStep + gap degrees after the previous one.
                canvas.drawArc(arcBounds, index * 30 - (360 / selectCount) / 2 + (angleStep * i + gap * i) - 90, gap, false, segmentPaint);
            }
        }
    }


    private void drawTrack(Canvas canvas) {
        Paint segmentPaint = new Paint(paint);
        segmentPaint.setStyle(Paint.Style.STROKE);
        segmentPaint.setStrokeWidth(strokeWidth);
        segmentPaint.setColor(trackColor);
        // The track is a full circle; its start angle only fixes where the progress ticks below
        // are counted from.
        canvas.drawArc(arcBounds, 270 - (360 / selectCount) / 2, 360, false, segmentPaint);

        if (!showSelect) return;

        segmentPaint.setColor(progressColor);
        for (int i = 0; i < selectCount; i++) {
            // With the defaults these ticks are 3 degrees wide and repeat every 30 degrees,
            // beginning at 255 degrees.
            canvas.drawArc(arcBounds, 270 - (360 / selectCount) / 2 + (angleStep * i + gap * i), gap, false, segmentPaint);
        }
    }

    // 设置当前选中的扇形
    public void setSelect(int selected) {
        this.selected = selected;
        invalidate();
    }

    public void setSelectCount(int count) {
        // angleStep is recomputed from this count only in onLayout, and this setter does not
        // redraw.
        this.selectCount = count;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    public void setColor(int[] colors) {
        this.colors = colors;
    }

    /**
     * offset selects where in data the first segment reads, and currentIndex marks the last
     * segment that may be colored; the redraw is requested here.
     */
    public void setData(List<Float> data, int offset, int currentIndex) {
        values = data;
        this.offset = offset;
        this.currentIndex = currentIndex;
        invalidate();
    }

}
