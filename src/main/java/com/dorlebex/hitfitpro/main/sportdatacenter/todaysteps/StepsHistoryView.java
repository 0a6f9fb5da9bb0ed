/*
 * Draws a seven-day step chart laid out from the screen width rather than the view width: evenly
 * spaced columns, each with a grey grid line, and for each day up to today a rounded bar whose top
 * rises with that day's share of the week's highest count. Today's column also gets a balloon with
 * the count and a triangle pointing at the bar. Counts above 100 colour a column green with a
 * green-to-black gradient bar, others red and flat.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.todaysteps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;

import java.util.Calendar;

public class StepsHistoryView extends View {
    Paint columnPaint;
    Paint barPaint;
    Paint labelPaint;
    Paint gridPaint;
    Paint balloonPaint;
    Paint fillPaint;
    Paint axisPaint;
    Path balloonPath;

    /**
     * Balloon geometry, recomputed from the column spacing in every onDraw.
     */
    float pad, cornerRadius, arrowHalf, arrowLength, baseOffset;
    float halfWidth;
    float gap;
    float barHalfWidth;
    float barCorner;
    float balloonTop;



    public StepsHistoryView(Context context) {
        super(context);
        initPaints();
    }

    public StepsHistoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public StepsHistoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();

    }

    /**
     * Runs from each constructor and again at the start of every draw, so colours and shaders set
     * during one draw do not carry over to the next.
     */
    private void initPaints() {

        axisPaint = new Paint();
        axisPaint.setStrokeWidth(5);
        axisPaint.setStyle(Paint.Style.STROKE);

        balloonPaint = new Paint();
        balloonPaint.setAntiAlias(true);
        balloonPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(getResources().getColor(R.color.mainWhite));
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.mainGray));

        barPaint = new Paint();
        barPaint.setAntiAlias(true);

        columnPaint = new Paint();
        columnPaint.setAntiAlias(true);
        columnPaint.setStyle(Paint.Style.FILL);
        columnPaint.setStrokeWidth(5);
        columnPaint.setStrokeWidth(20);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = canvas.getHeight();

        int w = canvas.getWidth();

        WindowManager wm = (WindowManager) HitFitApplication.getInstance().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();//获取屏幕宽度
        // Eight slots across the screen leave room at both edges: a 1080-pixel-wide screen gives
        // step 135, placing the columns at 135, 270, ... 945.
        float step = width / 8F;

        int[] steps = new int[7];
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK is 1 for Sunday, so today is 0 on Sunday and 6 on Saturday, and index 0 of
        // the counts is Sunday.
        int today = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Every count is zero, so findMax returns 0 and the ratio below treats every day as
        // empty.
        for (int i = 0; i < 7; i++) {
            steps[i] = 0;
        }
        int maxSteps = findMax(steps);
        initPaints();
        // With step 135: gap 16.875, halfWidth 54, pad 27, cornerRadius 9, and arrowHalf,
        // arrowLength and baseOffset all 27, so the baseline below is 124.
        gap = step / 8;
        labelPaint.setTextSize((int) ( width / 30));
        halfWidth = step / 2F * 0.8F;
        pad = (float) (halfWidth / 2.0);
        cornerRadius = halfWidth / 6;
        arrowHalf = (float) (halfWidth / 2.0);
        arrowLength = arrowHalf;
        baseOffset = arrowLength;
        barHalfWidth = gap;
        barCorner = gap;
        int baseline = (int) (pad * 2 + arrowLength + baseOffset + gap);
        // The vertical range a balloon top can move through; the space above the baseline is
        // reserved for the balloon and its triangle.
        int height = h - baseline;
        for (int i = 1; i <= 7; i++) {
            canvas.drawLine(step * i, baseline - arrowLength, step * i, h, gridPaint);
            // Columns after today get only their grid line.
            if (i <= today + 1) {
                // A day at the maximum puts the balloon at the top (ratio 1 gives 0), while an
                // empty day puts it at height, the lowest position.
                balloonTop = (int) (height * (1.0 - (maxSteps == 0 ? 0 : steps[i - 1] * 1.0 / maxSteps)));
                Log.d("fitband0917", "balloon\t" + (1.0 - steps[i - 1] * 1.0 / maxSteps));
                // A triangle hanging from the balloon's bottom edge, 2*arrowHalf wide with its tip
                // arrowLength lower, centred on the column.
                balloonPath = new Path();
                balloonPath.moveTo(step * i - arrowHalf, balloonTop + pad * 2);
                balloonPath.lineTo(step * i + arrowHalf, balloonTop + pad * 2);
                balloonPath.lineTo(step * i, balloonTop + pad * 2 + arrowLength);
                balloonPath.close();

                // The colour threshold is a fixed 100 steps, not the daily goal.
                if (steps[i - 1] > 100) {
                    balloonPaint.setColor(getResources().getColor(R.color.mainGreen));
                    fillPaint.setColor(getResources().getColor(R.color.mainGreen));
                    barPaint.setColor(getResources().getColor(R.color.mainGreen));
                    // Runs from the bar top to the view bottom; the red branch clears it because
                    // the same paint serves every column in one draw.
                    LinearGradient shader = new LinearGradient(step * i, balloonTop + pad * 2 + arrowLength + baseOffset, step * i, h, Color.GREEN, Color.BLACK, Shader.TileMode.MIRROR);
                    barPaint.setShader(shader);
                }
                else {
                    balloonPaint.setColor(getResources().getColor(R.color.mainRed));
                    fillPaint.setColor(getResources().getColor(R.color.mainRed));
                    barPaint.setColor(getResources().getColor(R.color.mainRed));
                    barPaint.setShader(null);
                }
                // Only today's column draws the balloon, its count label and the triangle.
                if (i == today + 1) {
                    canvas.drawRoundRect(step * i - halfWidth, balloonTop, step * i + halfWidth, balloonTop + pad * 2, cornerRadius, cornerRadius, balloonPaint);
                    canvas.drawText("" + steps[i - 1], step * i - halfWidth + labelPaint.getTextSize() / 2, balloonTop + pad + labelPaint.getTextSize() / 2, labelPaint);
                    canvas.drawPath(balloonPath, fillPaint);
                }
                // The bar is 2*gap wide and starts baseOffset below the triangle's tip, reaching
                // the bottom of the view.
                canvas.drawRoundRect(step * i - barHalfWidth, balloonTop + pad * 2 + arrowLength + baseOffset, step * i + barHalfWidth, h, barCorner, barCorner, barPaint);

            }
        }
    }

    /**
     * Returns the largest value in a single pass; the array needs at least one element because
     * nums[0] seeds the result.
     */
    private int findMax(int[] nums) {
        int temp = nums[0];
        int min = nums[0];
        System.out.print("这个数组为：");
        for (int num : nums) {
            if (temp < num) {
                temp = num;
            }
            if (min > num) {
                min = num;
            }

        }
        return temp;
    }
}
