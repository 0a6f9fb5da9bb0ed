/*
 * Draws a heart-rate line chart as a custom view: a grid split into three bands, y-axis labels,
 * start and end labels, a smoothed curve through the data points and a tooltip bubble for one
 * chosen point. Callers pass values and a range through the setData methods, which round the range
 * to multiples of 15 and then invalidate. onLayout sets the plot margins and the curve gradient,
 * and onDraw then paints grid, labels, curve and tooltip in that order. A touch moves the tooltip
 * to the point nearest the finger, and without a touch it sits on the last point.
 */
package com.dorlebex.hitfitpro.main.heartrate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtils;

import java.util.List;

public class HeartRateChart extends View {

    /**
     * 固定的左/右边距
     */
    float leftPadding;
    float rightPadding;

    /**
     * Extra shifts of the plot's left, right and vertical edges. All start at 0 and are added into
     * the x and y computations below.
     */
    float offsetX = 0;
    float rightOffset = 0;
    float bottomOffset = 0;
    float topOffset = 0;

    Paint gridPaint;
    Paint textPaint;
    Paint linePaint;
    Paint maskPaint;
    Paint circlePaint;
    Paint valuePaint;

    /**
     * 相邻数据点之间的距离
     */
    float stepWidth;

    /**
     * Pixel height of the data band, which is height minus bottomOffset and topOffset. The range
     * minimum maps to y = bottomOffset + plotHeight and the maximum to y = bottomOffset, so on
     * screen bottomOffset is the gap above the band and topOffset the gap below it.
     */
    float plotHeight;
    int width;
    int height;

    /**
     * 各画笔颜色的资源 id
     */
    int lineColor, textColor, maskColor, maskTextColor, circleColor;
    /**
     * Texts for the three horizontal grid lines from the bottom up: the minimum, one third and two
     * thirds of the range. updateRange overwrites them in place.
     */
    String[] labels = {"0", "68", "136"};

    /**
     * y轴上的极大值和极小值
     */
    float maxValue = 206;
    float minValue = 0;

    /**
     * 开始和结束标签
     */
    String endLabel = getResources().getString(R.string.heartRate_end);
    String startLabel = getResources().getString(R.string.heartRate_start);

    /**
     * 计算列宽时最少按多少个数据点
     */
    int minCount = 10;

    /**
     * 存储绘制的数据,int为y轴数值
     */
    List<Integer> datas;
    /**
     * Set on ACTION_DOWN. While true, the tooltip follows touchX instead of the last point.
     */
    private boolean touching;

    public HeartRateChart(Context context) {
        super(context);
        initPaints(context);
    }

    /**
     * When false, drawTooltip draws nothing. setDataWithOptions and setTouch change it.
     */
    private boolean touchEnabled = true;
    float touchX;

    Shader.TileMode tileMode;
    /**
     * 渐变色,透明度一致,亮度不同
     * 顺序：上/中/下
     */
    int[] colors = new int[]{Color.argb(0xff, 0x33, 0xff, 0xd1),
            Color.argb(0xff, 0x33, 0xe1, 0xe1),
            Color.argb(0xff, 0x33, 0xcc, 0xff)};

    /**
     * 影响平稳度
     */
    float lineRatio = 0.5f;
    /**
     * Factor applied to the y of both control points. At 1.0 each segment leaves and enters its
     * endpoints horizontally.
     */
    float controlScale = 1.0f;
    /**
     * Gates drawGrid only. Labels, curve and tooltip are drawn either way.
     */
    boolean showLine = true;
    private Context context;
    /**
     * Number of x-axis slots to reserve. getStepWidth uses the larger of this and the list size,
     * so a caller can leave empty room on the right.
     */
    private int dataCount;

    public HeartRateChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }


    public HeartRateChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Each constructor calls this, so the paints exist before any setter runs. Paint colors are
     * resolved from the resource-id fields picked here, and sizes are converted from dp to pixels.
     */
    private void initPaints(Context context) {
        tileMode = Shader.TileMode.CLAMP;
        // Picks one of two sets of color resource ids for the paints below.
        if ("com.example.brand2".startsWith("com.example.brand2")) {
            lineColor = R.color.mainGray;
            textColor = R.color.mainBlack;
            maskColor = R.color.timex_theme_color;
            maskTextColor = R.color.timex_mainWhite;
            circleColor = R.color.timex_theme_color;
        } else {
            lineColor = R.color.mainGray;
            textColor = R.color.mainGray;
            maskColor = R.color.mainWhite;
            maskTextColor = R.color.heartRateBlue;
            circleColor = R.color.mainWhite;
        }
        this.context = context;
        leftPadding = DensityUtils.dpToPx(34, context);
        rightPadding = DensityUtils.dpToPx(14, context);
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(context.getResources().getColor(lineColor));
        gridPaint.setStrokeWidth(DensityUtils.dpToPx(0.5f, context));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(context.getResources().getColor(textColor));
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.heart_rate_chart_text_size));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DensityUtils.dpToPx(1.0f, context));
        linePaint.setStyle(Paint.Style.STROKE);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(context.getResources().getColor(maskColor));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(context.getResources().getColor(circleColor));

        // FAKE_BOLD_TEXT_FLAG makes the tooltip number bold without a bold typeface.
        valuePaint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(context.getResources().getDimension(R.dimen.heart_rate_chart_text_size));
        valuePaint.setColor(context.getResources().getColor(maskTextColor));
        valuePaint.setStrokeWidth(DensityUtils.dpToPx(2, context));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The measured size is cached in fields because every draw method reads width and height
        // from them.
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        /**
         * 第一个渐变色填充颜色
         */
        LinearGradient mLinearGradient = new LinearGradient(0, height / 3, 0, height - topOffset - height / 3, colors, null, tileMode);
        linePaint.setShader(mLinearGradient);
        Rect rect = new Rect();
        // The bottom gap (topOffset) is the height of a sample time string plus 8dp, and the top
        // gap (bottomOffset) is a fixed 28dp. For example, a 600px view with a 30px text height at
        // 3x density gives topOffset 54, bottomOffset 84 and plotHeight 462.
        textPaint.getTextBounds("12:30", 0, "12:30".length(), rect);
        topOffset = rect.height() + DensityUtils.dpToPx(8, context);
        bottomOffset = DensityUtils.dpToPx(28, context);
        plotHeight = height - bottomOffset - topOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Later draws cover earlier ones, so the tooltip ends up above the curve, and the curve
        // above the grid and labels.
        if (showLine) {
            drawGrid(canvas);
        }
        drawLabels(canvas);
        drawCurve(canvas);
        drawTooltip(canvas);
    }

    private void drawTooltip(Canvas canvas) {
        // Locks on the same interned string literal as the data setters, so those setters wait
        // while a tooltip is positioned.
        synchronized ("HeartRateChartLock") {
            if (touchEnabled) {
                if (datas != null && datas.size() > 0) {
                    // Recomputed on every frame because the data, dataCount or width may have
                    // changed since the last draw.
                    stepWidth = getStepWidth(dataCount);
                    int index;
                    if (touching) {
                        // 取离触摸位置最近的数据点
                        if (touchX < leftPadding) {
                            index = 0;
                        } else {
                            // Rounds to the nearest step. With stepWidth 30 and the finger 50px
                            // right of leftPadding, 50 % 30 = 20 is over 15, so index = 50/30 + 1
                            // = 2.
                            if ((touchX - leftPadding) % stepWidth > stepWidth / 2) {
                                index = (int) ((touchX - leftPadding) / stepWidth) + 1;
                            } else {
                                index = (int) ((touchX - leftPadding) / stepWidth);
                            }
                            // Clamps a touch right of the last point, or over reserved empty
                            // slots, to the last point.
                            if (index >= datas.size()) {
                                index = datas.size() - 1;
                            }
                        }
                    } else {
                        // With no touch yet, the tooltip marks the most recent value.
                        index = datas.size() - 1;
                    }
                    // Dot of radius 3dp at the selected point, placed with the same y mapping that
                    // drawCurve uses.
                    canvas.drawCircle(stepWidth * index + leftPadding,
                            plotHeight * normalize(datas.get(index)) + bottomOffset,
                            DensityUtils.dpToPx(3, context), circlePaint);
                    Rect rect = new Rect();
                    String text = String.valueOf(datas.get(index));
                    valuePaint.getTextBounds(text, 0, text.length(), rect);
                    // The bubble is the text bounds padded by 20dp across and 10dp down. These
                    // locals shadow the view's width and height fields.
                    float width = rect.width() + DensityUtils.dpToPx(20, context);
                    float height = rect.height() + DensityUtils.dpToPx(10, context);
                    Path mPath = new Path();
                    mPath.moveTo(stepWidth * index + leftPadding - DensityUtils.dpToPx(3, context), plotHeight * normalize(datas.get(index)) + bottomOffset - DensityUtils.dpToPx(14, context));//此点为多边形的起点
                    // Forms a small downward triangle: 6dp wide at 14dp above the point, with its
                    // tip 9dp above it, closing back at the start.
                    mPath.lineTo(stepWidth * index + leftPadding + DensityUtils.dpToPx(3, context), plotHeight * normalize(datas.get(index)) + bottomOffset - DensityUtils.dpToPx(14, context));
                    mPath.lineTo(stepWidth * index + leftPadding, plotHeight * normalize(datas.get(index)) + bottomOffset - DensityUtils.dpToPx(9, context));
                    mPath.lineTo(stepWidth * index + leftPadding - DensityUtils.dpToPx(3, context), plotHeight * normalize(datas.get(index)) + bottomOffset - DensityUtils.dpToPx(14, context));
                    canvas.drawPath(mPath, maskPaint);
                    // Rounded bubble with 5dp corners, centered on the point's x, whose bottom
                    // edge meets the triangle's base 14dp above the point.
                    canvas.drawRoundRect(stepWidth * index + leftPadding - width / 2, plotHeight * normalize(datas.get(index)) + bottomOffset - height - DensityUtils.dpToPx(14, context), stepWidth * index + leftPadding + width / 2, plotHeight * normalize(datas.get(index)) + bottomOffset - DensityUtils.dpToPx(14, context), DensityUtils.dpToPx(5, context), DensityUtils.dpToPx(5, context), maskPaint);
                    // The text is centered across the bubble, with its baseline 19dp above the
                    // point, which is 5dp inside the bubble.
                    canvas.drawText(text,
                            index * stepWidth + leftPadding - rect.width() / 2,
                            plotHeight * normalize(datas.get(index)) + bottomOffset - DensityUtils.dpToPx(19, context),
                            valuePaint);
                }
            }
        }
    }

    /**
     * 绘制曲线
     */
    private void drawCurve(Canvas canvas) {
        // Null or empty data draws no curve.
        if (datas != null && datas.size() > 0) {
            stepWidth = getStepWidth(dataCount);
            Path mPath = new Path();
            for (int i = 0; i < datas.size(); i++) {
                if (i == 0) {//首点作为起点
                    mPath.moveTo(offsetX + leftPadding + stepWidth * i, plotHeight * normalize(datas.get(i)) + bottomOffset);
                } else {
                    // Each later point adds one cubic segment from the previous point, with
                    // control points from buildControlPoints.
                    float[] points = buildControlPoints(
                            offsetX + leftPadding + stepWidth * (i - 1),
                            plotHeight * normalize(datas.get(i - 1)) + bottomOffset,
                            offsetX + leftPadding + stepWidth * i,
                            plotHeight * normalize(datas.get(i)) + bottomOffset
                    );
                    mPath.cubicTo(points[0], points[1],
                            points[2], points[3],
                            offsetX + leftPadding + stepWidth * i,
                            plotHeight * normalize(datas.get(i)) + bottomOffset
                    );
                }
            }
            canvas.drawPath(mPath, linePaint);
            // With PorterDuff DST the rectangle leaves the canvas pixels as they were. The
            // xfermode is cleared right after so later draws with linePaint behave normally.
            linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));
            canvas.drawRect(offsetX, bottomOffset, width - rightOffset, height - topOffset, linePaint);
            linePaint.setXfermode(null);
            canvas.save();
            canvas.restore();
        }
    }

    /**
     * 计算相邻数据点之间的水平间距
     */
    private float getStepWidth(int count) {
        // The width between leftPadding and rightPadding (after offsets) is split into max(count,
        // datas.size(), minCount) slots. For example, 1080px wide with 102px and 42px padding, 5
        // points and minCount 10 gives 936 / 10 = 93.6px, so a few points do not stretch across
        // the whole chart.
        if (datas != null) {
            count = Math.max(count, datas.size());
        }
        if (count < minCount) {
            return (width - offsetX - rightOffset - leftPadding - rightPadding) / minCount;
        }
        return (width - offsetX - rightOffset - leftPadding - rightPadding) / count;
    }

    /**
     * 绘制纵轴刻度和起止标签
     */
    private void drawLabels(Canvas canvas) {
        // Label i sits just above the grid line that is (3 - i) thirds of the band below its top,
        // so labels[0], the minimum, is on the lowest line.
        for (int i = 0; i < labels.length; i++) {
            Rect rect = new Rect();
            textPaint.getTextBounds(labels[i], 0, labels[i].length(), rect);
            canvas.drawText(
                    labels[i],
                    offsetX + DensityUtils.dpToPx(5, context),
                    (height - bottomOffset - topOffset) / 3 * (labels.length - i) + bottomOffset - DensityUtils.dpToPx(3.5f, context),
                    textPaint);
        }
        // The start and end labels both use the view's bottom edge as baseline. The end label is
        // right-aligned 4dp from the edge using its measured width.
        canvas.drawText(startLabel, offsetX + DensityUtils.dpToPx(4, context), height, textPaint);
        Rect rect = new Rect();
        textPaint.getTextBounds(endLabel, 0, endLabel.length(), rect);
        canvas.drawText(endLabel, width - rect.width() - DensityUtils.dpToPx(4, context), height, textPaint);
    }

    /**
     * 网格绘制
     */
    private void drawGrid(Canvas canvas) {
        // Draws horizontal lines at both edges of the band and at its thirds, matching the y
        // values in drawLabels, then the left and right borders.
        canvas.drawLine(offsetX, bottomOffset, width - rightOffset, bottomOffset, gridPaint);
        canvas.drawLine(offsetX, (height - bottomOffset - topOffset) / 3 * 1 + bottomOffset, width - rightOffset, (height - bottomOffset - topOffset) / 3 * 1 + bottomOffset, gridPaint);
        canvas.drawLine(offsetX, (height - bottomOffset - topOffset) / 3 * 2 + bottomOffset, width - rightOffset, (height - bottomOffset - topOffset) / 3 * 2 + bottomOffset, gridPaint);
        canvas.drawLine(offsetX, height - topOffset, width - rightOffset, height - topOffset, gridPaint);
        canvas.drawLine(offsetX, bottomOffset, offsetX, height - topOffset, gridPaint);
        canvas.drawLine(width - rightOffset, bottomOffset, width - rightOffset, height - topOffset, gridPaint);
    }

    /**
     * 设置数据到界面
     */

    public void setDataWithRange(List<Integer> values, int max, int min) {
        // Leaves dataCount unchanged, so the slot count from an earlier setter still sets the step
        // width.
        synchronized ("HeartRateChartLock") {
            this.datas = values;
            updateRange(max, min);
            invalidate();
        }
    }

    public void setDataWithLabels(List<Integer> values, int max, int min, String startLabel, String endLabel) {
        synchronized ("HeartRateChartLock") {
            this.datas = values;
            updateRange(max, min);
            this.endLabel = endLabel;
            this.startLabel = startLabel;
            // Reserves exactly one slot per value, so the curve spans the full width once there
            // are at least minCount values.
            dataCount = values.size();
            invalidate();
        }
    }

    public void setDataWithOptions(List<Integer> values, int max, int min, String endLabel, boolean touchEnabled, int count) {
        synchronized ("HeartRateChartLock") {
            this.datas = values;
            updateRange(max, min);
            this.touchEnabled = touchEnabled;
            this.endLabel = endLabel;
            // Resets the start label to the resource text. count may be larger than the list to
            // leave empty slots on the right.
            this.startLabel = getResources().getString(R.string.heartRate_start);
            this.dataCount = count;
            invalidate();
        }
    }

    private void updateRange(int max, int min) {
        // Integer division rounds max up to the next multiple of 15 and min down. Max 137 and min
        // 62 give maxValue 150, minValue 60 and labels 60, 90 and 120. A max already on a multiple
        // still gains a step (150 becomes 165).
        maxValue = (max / 15 + 1) * 15;
        minValue = (min / 15) * 15;
        labels[0] = "" + (int) minValue;
        labels[1] = "" + (int) ((maxValue - minValue) / 3 * 1 + minValue);
        labels[2] = "" + (int) ((maxValue - minValue) / 3 * 2 + minValue);
    }


    /**
     * 设置数据到界面
     */
    public void setDatas(List<Integer> values) {
        // Keeps the range, labels and dataCount set by an earlier setter.
        synchronized ("HeartRateChartLock") {
            this.datas = values;
            invalidate();
        }
    }

    /**
     * 获取归整到坐标轴的y值
     */
    private float normalize(float value) {
        // Returns the fraction of the band measured down from its top. With range 60 to 150, value
        // 105 gives 1 - 45/90 = 0.5 and value 150 gives 0.
        return 1 - ((value - minValue) / (maxValue - minValue));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN starts tracking and ACTION_MOVE updates the x. Every other action only
        // redraws at the last position.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                touchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                break;
            default:
                break;
        }
        Log.d("appdebug1", "onTouchEvent: " + touchX);
        invalidate();
        // Returning true claims the gesture, so the MOVE events keep arriving here.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks every ancestor not to intercept the rest of this gesture, so drags stay with the
        // chart.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 按 lineRatio 在两点之间插值得到三次贝塞尔曲线的两个控制点,
     * 纵坐标乘以 controlScale
     */
    public float[] buildControlPoints(float x1, float y1, float x2, float y2) {
        float[] values = new float[4];
        // With lineRatio 0.5 both control x values fall at the midpoint: x1 = 100 and x2 = 200
        // give 150 and 150.
        values[0] = x2 * lineRatio + x1 * (1 - lineRatio);
        values[1] = y1 * controlScale;
        values[2] = x2 * (1 - lineRatio) + x1 * lineRatio;
        values[3] = y2 * controlScale;
        return values;
    }

    public void setShader(Shader shader) {
        if (linePaint != null) {
            // The next onLayout replaces this shader with a newly built gradient.
            linePaint.setShader(shader);
            invalidate();
        }
    }

    public void setTileMode(Shader.TileMode mode) {
        if (linePaint != null) {
            // Only stored here. The gradient built in the next onLayout uses it.
            this.tileMode = mode;
            invalidate();
        }
    }

    public void setColor(int[] colors) {
        // Top, middle and bottom gradient colors, used when onLayout next builds the gradient.
        this.colors = colors;
        invalidate();
    }

    /**
     * All five arguments are color resource ids, resolved through the context.
     */
    public void setColors(int valueTextColor, int dotColor, int lineColor, int tooltipColor, int labelsColor) {
        if (valuePaint != null) {
            valuePaint.setColor(context.getResources().getColor(valueTextColor));
        }
        if (circlePaint != null) {
            circlePaint.setColor(context.getResources().getColor(dotColor));
        }
        if (gridPaint != null) {
            gridPaint.setColor(context.getResources().getColor(lineColor));
        }
        if (maskPaint != null) {
            maskPaint.setColor(context.getResources().getColor(tooltipColor));
        }
        if (textPaint != null) {
            textPaint.setColor(context.getResources().getColor(labelsColor));
        }
        invalidate();
    }

    public void setShowLine(boolean showLine) {
        // No invalidate call, so the change shows on the next draw.
        this.showLine = showLine;
    }

    public void setValueMiniSize(int miniSize) {
        // Sets minCount, the fewest slots getStepWidth divides the width into.
        this.minCount = miniSize;
    }

    /**
     * 设置是否显示数据提示框
     */
    public void setTouch(boolean touch) {
        this.touchEnabled = touch;
        // Also moves touchX to the middle of the view (integer width/2).
        touchX = width / 2;
        invalidate();
    }

    public void setLineColor(int lineColor) {
        // This and the four setters below store only the resource-id fields. Paint colors are read
        // from those fields in initPaints, which the constructors call.
        this.lineColor = lineColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public void setMaskTextColor(int maskTextColor) {
        this.maskTextColor = maskTextColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }
}
