/*
 * Draws pace and altitude as two smooth curves over a six-band grid, with Start/End labels under
 * it and a draggable marker that shows the time label of the nearest sample. setDatas copies the
 * lists and their min/max bounds into fields, and onDraw paints the grid, labels, curves and
 * marker in that order from those fields plus the sizes taken in onLayout. Touch handling records
 * the finger's x position and redraws, and drawTouchMarker turns that position into a sample
 * index. The index is reported through IndexCallBack only when it changes. The view also stops its
 * parent from intercepting touches so horizontal drags reach the chart.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 配速和海拔曲线
 * 1.dispatchTouchEvent更改父布局的滑动move事件，改为不可拦截，实现动态更改父布局的滑动move事件
 */
public class SpeedAltitudeChart extends View implements Serializable {
    Paint chartPaint;
    Paint textPaint;
    Paint linePaint;
    /**
     * Holds a color resource id, which initPaints resolves through getColor; maskTextColor is the
     * one color field stored as a resolved ARGB value.
     */
    int maskColor;
    int maskTextColor;
    int lineColor;
    int textColor;
    int circleColor;

    /**
     * Horizontal margins in pixels between the view edges and the first and last plotted sample.
     */
    float spaceLeft;
    float spaceRight;

    /**
     * All four paddings stay 0 except paddingBottom, which onLayout sets to leave room for the
     * time labels.
     */
    float paddingLeft = 0;
    float paddingRight = 0;
    float paddingTop = 0;
    float paddingBottom = 0;

    int viewHeight;
    int viewWidth;

    /**
     * Vertical span in pixels that a normalized value of 0..1 maps onto; set in onLayout.
     */
    float maxHeight;

    String endTime = "End";
    String startTime = "Start";

    /**
     * Parallel per-sample lists filled by setDatas; the x spacing of both curves is derived from
     * the size of speedData alone.
     */
    List<Float> speedData = new ArrayList<>();
    List<Float> altitudeData = new ArrayList<>();
    List<String> timeData = new ArrayList<>();

    Context context;

    /**
     * A static string literal, so every instance of the view locks the same object.
     */
    static final String lock = "HeartRateChartLock";
    Paint circlePaint;

    Paint maskPaint;
    Paint maskTextPaint;

    private boolean isTouch;
    /**
     * Touch x in view coordinates (from getX), used to pick the nearest sample index.
     */
    float rawX;

    /**
     * Bounds that normalizePace and normalizeAltitude use to scale values into 0..1.
     */
    float maxPace;
    float minPace;
    float maxAltitude;
    float minAltitude;
    IndexCallBack callBack;
    /**
     * Starts at -1 so the first computed index always reaches the callback.
     */
    int preIndex = -1;

    /**
     * Factors used by controlPoint: 0.5 puts both control points at the horizontal midpoint of a
     * segment, and 1 keeps their y equal to the endpoint y.
     */
    float bezerModulusX = 0.5f;
    float bezerModulusY = 1f;


    /**
     * Receives the sample index under the touch marker whenever it changes.
     */
    public interface IndexCallBack {
        void onCallBack(int index);
    }

    public void setCallBack(IndexCallBack callBack) {
        this.callBack = callBack;
    }

    public SpeedAltitudeChart(Context context) {
        super(context);
        initPaints(context);
    }

    public SpeedAltitudeChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public SpeedAltitudeChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Builds every Paint and the pixel margins; each constructor calls it, so paints exist before
     * any layout or draw.
     */
    private void initPaints(Context context) {
        if ("com.acme.watch2".startsWith("com.acme.watch2")) {
            // In both branches maskTextColor is resolved to an ARGB int right away, while the
            // other color fields keep resource ids for later getColor calls.
            maskColor = R.color.timex_mainWhite;
            maskTextColor = context.getResources().getColor(R.color.mainBlack);
            lineColor = R.color.mainBlack;
            textColor = R.color.mainBlack;
            circleColor = R.color.timex_mainWhite;
        } else {
            maskColor = R.color.mainWhite;
            maskTextColor = Color.parseColor("#2f2e33");
            lineColor = R.color.mainGray;
            textColor = R.color.mainGray;
            circleColor = R.color.mainWhite;
        }
        this.context = context;
        // Converted from dp so the margins scale with screen density.
        spaceLeft = DensityUtils.dpToPx(25f, context);
        spaceRight = DensityUtils.dpToPx(15f, context);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(context.getResources().getColor(lineColor));
        linePaint.setStrokeWidth(DensityUtils.dpToPx(0.5f, context));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(context.getResources().getColor(textColor));
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.heart_rate_chart_text_size));

        chartPaint = new Paint();
        chartPaint.setAntiAlias(true);
        chartPaint.setStrokeWidth(DensityUtils.dpToPx(1f, context));

        chartPaint.setStyle(Paint.Style.STROKE);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(context.getResources().getColor(maskColor));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(context.getResources().getColor(circleColor));

        // FAKE_BOLD_TEXT_FLAG gives the label inside the marker a bold look without needing a bold
        // typeface.
        maskTextPaint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
        maskTextPaint.setAntiAlias(true);
        maskTextPaint.setTextSize(context.getResources().getDimension(R.dimen.heart_rate_chart_text_size));
        maskTextPaint.setColor(maskTextColor);
        maskTextPaint.setStrokeWidth(DensityUtils.dpToPx(2f, context));

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size is read here rather than in onDraw, so every drawing method depends on layout
        // having run first.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        Rect textRect = new Rect();
        // A sample time string is measured only to get a text height for the bottom band.
        textPaint.getTextBounds("12:30", 0, "12:30".length(), textRect);
        paddingBottom = textRect.height() + DensityUtils.dpToPx(8f, context);
        // The extra 10 dp pairs with the 5 dp offset added to every curve y, leaving 5 dp free
        // above and below the curves. Example at density 1: height 200 and text height 10 give
        // paddingBottom 18 and maxHeight 172, so curve y runs from 5 to 177 while the axis sits at
        // 182.
        maxHeight = viewHeight - paddingTop - paddingBottom - DensityUtils.dpToPx(10f, context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        drawTimeLabels(canvas);
        drawCurves(canvas);
        drawTouchMarker(canvas);
    }

    /**
     * Shows a vertical line, a rounded label box with the sample time and a small downward
     * triangle under the box, all placed at the sample nearest rawX.
     */
    private void drawTouchMarker(Canvas canvas) {
        synchronized (lock) {
            if (isTouch && timeData != null && timeData.size() > 0) {
                int index = 0;
                float widthByData = getWidthByData();
                // Touches left of the first sample snap to index 0.
                if (rawX < spaceLeft) {
                    index = 0;
                } else {
                    // Rounds to the nearest sample. Example: spaceLeft 25, step 10 and rawX 42
                    // give an offset of 17, and since the remainder 7 is over 5 the index is 2,
                    // not 1.
                    if ((rawX - spaceLeft) % widthByData > widthByData / 2) {
                        index = (int) ((rawX - spaceLeft) / widthByData) + 1;
                    } else {
                        index = (int) ((rawX - spaceLeft) / widthByData);
                    }
                    // Clamps touches past the last sample to the last index.
                    if (index >= timeData.size()) {
                        index = timeData.size() - 1;
                    }
                }
                // Fires only on a change, so dragging within one sample's area does not repeat the
                // callback.
                if (callBack != null && index != preIndex) {
                    callBack.onCallBack(index);
                    preIndex = index;
                }

                Rect rect = new Rect();
                String time = String.valueOf(timeData.get(index));
                maskTextPaint.setColor(maskTextColor);
                maskTextPaint.getTextBounds(time, 0, time.length(), rect);
                // The label box is 10 dp wider and taller than the text, which gives 5 dp of
                // padding on each side.
                float rectWidth = rect.width() + DensityUtils.dpToPx(10f, context);
                float rectHeight = rect.height() + DensityUtils.dpToPx(10f, context);
                // The marker line is drawn with textPaint, so it takes the text color.
                canvas.drawLine(index * widthByData + spaceLeft, paddingTop, index * widthByData + spaceLeft, viewHeight - paddingBottom, textPaint);
                // The triangle's base is 6 dp wide on the bottom edge of the box, and its tip is 4
                // dp below.
                Path path = new Path();
                path.moveTo(index * widthByData + spaceLeft - DensityUtils.dpToPx(3f, context), paddingTop + DensityUtils.dpToPx(38f, context) + rectHeight);
                path.lineTo(index * widthByData + spaceLeft + DensityUtils.dpToPx(3f, context), paddingTop + DensityUtils.dpToPx(38f, context) + rectHeight);
                path.lineTo(index * widthByData + spaceLeft, paddingTop + DensityUtils.dpToPx(38f, context) + rectHeight + DensityUtils.dpToPx(4f, context));
                path.lineTo(index * widthByData + spaceLeft - DensityUtils.dpToPx(3f, context), paddingTop + DensityUtils.dpToPx(38f, context) + rectHeight);
                canvas.drawPath(path, maskPaint);
                // The box top sits 38 dp below paddingTop and is centered horizontally on the
                // sample x.
                canvas.drawRoundRect(spaceLeft + index * widthByData - rectWidth / 2, paddingTop + DensityUtils.dpToPx(38f, context), spaceLeft + index * widthByData + rectWidth / 2,
                        paddingTop + DensityUtils.dpToPx(38f, context) + rectHeight, DensityUtils.dpToPx(5f, context), DensityUtils.dpToPx(5f, context), maskPaint);

                // The baseline is 5 dp above the box bottom, matching the padding added to
                // rectHeight.
                canvas.drawText(time, spaceLeft + index * widthByData - rect.width() / 2,
                        paddingTop + DensityUtils.dpToPx(38f, context) + rectHeight - DensityUtils.dpToPx(5f, context), maskTextPaint);
            }
        }
    }

    /**
     * Each curve point has x = paddingLeft + spaceLeft + i * step and y = maxHeight * (1 -
     * normalized) + paddingTop + 5 dp, so larger values are drawn higher.
     */
    private void drawCurves(Canvas canvas) {
        if (speedData != null && speedData.size() > 0) {
            float widthByData = getWidthByData();
            Path path = new Path();
            for (int i = 0; i < speedData.size(); i++) {
                if (i == 0) {
                    path.moveTo(paddingLeft + spaceLeft + i * widthByData, maxHeight * (1 - normalizePace(speedData.get(i))) + paddingTop + DensityUtils.dpToPx(5f, context));
                } else {
                    // Joins consecutive points with a cubic Bézier whose control points come from
                    // controlPoint; each call returns the same four values, and each call supplies
                    // one of them.
                    path.cubicTo(controlPoint(paddingLeft + spaceLeft + (i - 1) * widthByData, maxHeight * (1 - normalizePace(speedData.get(i - 1))) + paddingTop + DensityUtils.dpToPx(5f, context)
                            , paddingLeft + spaceLeft + i * widthByData, maxHeight * (1 - normalizePace(speedData.get(i))) + paddingTop + DensityUtils.dpToPx(5f, context))[0],
                            controlPoint(paddingLeft + spaceLeft + (i - 1) * widthByData, maxHeight * (1 - normalizePace(speedData.get(i - 1))) + paddingTop + DensityUtils.dpToPx(5f, context)
                                    , paddingLeft + spaceLeft + i * widthByData, maxHeight * (1 - normalizePace(speedData.get(i))) + paddingTop + DensityUtils.dpToPx(5f, context))[1],
                            controlPoint(paddingLeft + spaceLeft + (i - 1) * widthByData, maxHeight * (1 - normalizePace(speedData.get(i - 1))) + paddingTop + DensityUtils.dpToPx(5f, context)
                                    , paddingLeft + spaceLeft + i * widthByData, maxHeight * (1 - normalizePace(speedData.get(i))) + paddingTop + DensityUtils.dpToPx(5f, context))[2],
                            controlPoint(paddingLeft + spaceLeft + (i - 1) * widthByData, maxHeight * (1 - normalizePace(speedData.get(i - 1))) + paddingTop + DensityUtils.dpToPx(5f, context)
                                    , paddingLeft + spaceLeft + i * widthByData, maxHeight * (1 - normalizePace(speedData.get(i))) + paddingTop + DensityUtils.dpToPx(5f, context))[3],
                            paddingLeft + spaceLeft + i * widthByData, maxHeight * (1 - normalizePace(speedData.get(i))) + paddingTop + DensityUtils.dpToPx(5f, context));

                }
            }
            // The paint is shared by both curves, so its color must be set just before each
            // drawPath.
            chartPaint.setColor(context.getResources().getColor(R.color.detail_sport_b));
            canvas.drawPath(path, chartPaint);

        }
        // Uses the same step as the pace curve, so sample i of both lists lines up at the same x.
        if (altitudeData != null && altitudeData.size() > 0) {
            float widthByData = getWidthByData();
            Path path = new Path();
            for (int i = 0; i < altitudeData.size(); i++) {
                if (i == 0) {
                    path.moveTo(paddingLeft + spaceLeft + i * widthByData, maxHeight * (1 - normalizeAltitude(altitudeData.get(i))) + paddingTop + DensityUtils.dpToPx(5f, context));
                } else {
                    path.cubicTo(controlPoint(paddingLeft + spaceLeft + (i - 1) * widthByData, maxHeight * (1 - normalizeAltitude(altitudeData.get(i - 1))) + paddingTop + DensityUtils.dpToPx(5f, context)
                                    , paddingLeft + spaceLeft + i * widthByData, maxHeight * (1 - normalizeAltitude(altitudeData.get(i))) + paddingTop + DensityUtils.dpToPx(5f, context))[0],
                            controlPoint(paddingLeft + spaceLeft + (i - 1) * widthByData, maxHeight * (1 - normalizeAltitude(altitudeData.get(i - 1))) + paddingTop + DensityUtils.dpToPx(5f, context)
                                    , paddingLeft + spaceLeft + i * widthByData, maxHeight * (1 - normalizeAltitude(altitudeData.get(i))) + paddingTop + DensityUtils.dpToPx(5f, context))[1],
                            controlPoint(paddingLeft + spaceLeft + (i - 1) * widthByData, maxHeight * (1 - normalizeAltitude(altitudeData.get(i - 1))) + paddingTop + DensityUtils.dpToPx(5f, context)
                                    , paddingLeft + spaceLeft + i * widthByData, maxHeight * (1 - normalizeAltitude(altitudeData.get(i))) + paddingTop + DensityUtils.dpToPx(5f, context))[2],
                            controlPoint(paddingLeft + spaceLeft + (i - 1) * widthByData, maxHeight * (1 - normalizeAltitude(altitudeData.get(i - 1))) + paddingTop + DensityUtils.dpToPx(5f, context)
                                    , paddingLeft + spaceLeft + i * widthByData, maxHeight * (1 - normalizeAltitude(altitudeData.get(i))) + paddingTop + DensityUtils.dpToPx(5f, context))[3],
                            paddingLeft + spaceLeft + i * widthByData, maxHeight * (1 - normalizeAltitude(altitudeData.get(i))) + paddingTop + DensityUtils.dpToPx(5f, context));

                }
            }
            chartPaint.setColor(context.getResources().getColor(R.color.detail_sport_p));
            canvas.drawPath(path, chartPaint);

        }

    }

    /**
     * Divides the usable width by the number of samples rather than by the number of gaps.
     * Example: width 400 with margins 25 and 15 and 36 samples gives a step of 10, which puts the
     * last point at 375, 10 px short of the right margin at 385.
     */
    private float getWidthByData() {
        return (viewWidth - paddingLeft - paddingRight - spaceLeft - spaceRight) / speedData.size();
    }

    private void drawTimeLabels(Canvas canvas) {
        // Both labels use the view's bottom edge as their text baseline, inside the band that
        // paddingBottom reserves.
        canvas.drawText(startTime, paddingLeft + DensityUtils.dpToPx(4f, context), viewHeight, textPaint);
        Rect endtTime = new Rect();
        textPaint.getTextBounds(endTime, 0, endTime.length(), endtTime);
        // The End label is right-aligned 4 dp from the right edge using its measured width.
        canvas.drawText(endTime, viewWidth - endtTime.width() - DensityUtils.dpToPx(4f, context), viewHeight, textPaint);
    }

    /**
     * Splits the plot area into six equal horizontal bands, then adds left and right borders.
     */
    private void drawGrid(Canvas canvas) {
        canvas.drawLine(paddingLeft, paddingTop, viewWidth - paddingRight, paddingTop, linePaint);
        // Each line sits at paddingTop + k/6 of the plot height; the k = 6 line falls at the same
        // y as the bottom line drawn after it.
        canvas.drawLine(paddingLeft, 1f * (viewHeight - paddingTop - paddingBottom) / 6f * 1f + paddingTop, viewWidth - paddingRight, 1f * (viewHeight - paddingTop - paddingBottom) / 6f * 1f + paddingTop, linePaint);
        canvas.drawLine(paddingLeft, 1f * (viewHeight - paddingTop - paddingBottom) / 6f * 2f + paddingTop, viewWidth - paddingRight, 1f * (viewHeight - paddingTop - paddingBottom) / 6f * 2f + paddingTop, linePaint);
        canvas.drawLine(paddingLeft, 1f * (viewHeight - paddingTop - paddingBottom) / 6f * 3f + paddingTop, viewWidth - paddingRight, 1f * (viewHeight - paddingTop - paddingBottom) / 6f * 3f + paddingTop, linePaint);
        canvas.drawLine(paddingLeft, 1f * (viewHeight - paddingTop - paddingBottom) / 6f * 4f + paddingTop, viewWidth - paddingRight, 1f * (viewHeight - paddingTop - paddingBottom) / 6f * 4f + paddingTop, linePaint);
        canvas.drawLine(paddingLeft, 1f * (viewHeight - paddingTop - paddingBottom) / 6f * 5f + paddingTop, viewWidth - paddingRight, 1f * (viewHeight - paddingTop - paddingBottom) / 6f * 5f + paddingTop, linePaint);
        canvas.drawLine(paddingLeft, 1f * (viewHeight - paddingTop - paddingBottom) / 6f * 6f + paddingTop, viewWidth - paddingRight, 1f * (viewHeight - paddingTop - paddingBottom) / 6f * 6f + paddingTop, linePaint);
        canvas.drawLine(paddingLeft, viewHeight - paddingBottom, viewWidth - paddingRight, viewHeight - paddingBottom, linePaint);

        canvas.drawLine(paddingLeft, paddingTop, paddingLeft, viewHeight - paddingBottom, linePaint);

        canvas.drawLine(viewWidth - paddingRight, paddingTop, viewWidth - paddingRight, viewHeight - paddingBottom, linePaint);
    }

    /**
     * Expects the keys paceList, altitudeList and timeList with lists, and maxPace, minPace,
     * maxAlt and minAlt with Float values. The casts unbox, so a missing bound or one stored as
     * another numeric type throws.
     */
    public void setDatas(Map map) {
        // Taking the lock keeps drawTouchMarker from reading timeData partway through the
        // clear-and-refill.
        synchronized (lock) {
            List<Float> speedData = (List<Float>) map.get("paceList");
            List<Float> altitudeData = (List<Float>) map.get("altitudeList");
            List<String> timeData = (List<String>) map.get("timeList");
            maxPace = (float) map.get("maxPace");
            minPace = (float) map.get("minPace");
            maxAltitude = (float) map.get("maxAlt");
            minAltitude = (float) map.get("minAlt");
            // The caller's lists are copied into this view's own lists, so later changes to them
            // do not reach the chart.
            this.speedData.clear();
            this.speedData.addAll(speedData);
            this.altitudeData.clear();
            this.altitudeData.addAll(altitudeData);
            this.timeData.clear();
            this.timeData.addAll(timeData);
            invalidate();
        }
    }

    /**
     * Maps a value linearly into 0..1 over minPace..maxPace. Example: min 4, max 8 and value 6
     * give 0.5, which is half of maxHeight. When the bounds are equal it returns 0, which draws a
     * flat line at the bottom and avoids dividing by zero.
     */
    private float normalizePace(float value) {
        if (maxPace == minPace) {
            return 0f;
        }
        return (value - minPace) / (maxPace - minPace);
    }

    /**
     * Works the same way as normalizePace, but over the altitude bounds.
     */
    private float normalizeAltitude(float value) {
        if (maxAltitude == minAltitude) {
            return 0f;
        }
        return (value - minAltitude) / (maxAltitude - minAltitude);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN and MOVE are handled, so isTouch stays true and the marker remains after the
        // finger lifts.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isTouch = true;
                rawX = event.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                rawX = event.getX();
                break;
            }
        }
        Log.d("acme1", "onTouchEvent: " + rawX);
        invalidate();
        // Returning true claims the whole gesture, so MOVE events keep arriving after DOWN.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every event before normal dispatch, so a scrolling parent cannot take over a
        // drag that starts on the chart.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns {x1, y1, x2, y2} for a cubic segment from start to end. With the default factors,
     * start (10, 50) and end (20, 30) give (15, 50, 15, 30), so the curve leaves and arrives
     * horizontally.
     */
    public float[] controlPoint(float startX, float startY, float endX, float endY) {
        float x1 = endX * bezerModulusX + startX * (1 - bezerModulusX);
        // The Y factor multiplies the absolute coordinate, so any value other than 1 moves control
        // points toward or away from the view's top edge, not the segment.
        float y1 = startY * bezerModulusY;
        float x2 = startX * bezerModulusX + endX * (1 - bezerModulusX);
        float y2 = endY * bezerModulusY;
        float[] array = new float[]{x1, y1, x2, y2};
        return array;
    }

    /**
     * Turns the marker on or off from code, moving it to the horizontal center of the view.
     */
    public void setTouch(boolean touch) {
        isTouch = touch;
        // Uses integer division, so a width of 401 puts the marker at x = 200.
        rawX = viewWidth / 2;
        invalidate();
    }
}
