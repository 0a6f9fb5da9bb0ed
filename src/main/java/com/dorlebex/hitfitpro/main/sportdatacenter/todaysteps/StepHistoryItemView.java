/*
 * Draws one column of a step-history chart: a thin vertical guide line and, for a non-zero count,
 * a rounded bar rising from the bottom whose top is scaled against a 15000-step cap. The bar is
 * green when the count is above the daily goal read from DatabaseManager at each draw, red
 * otherwise. A middle column gets a solid bar, a white guide line and an arrow bitmap with the
 * comma-formatted count above it; other columns get a bar fading into the card background. A
 * filler column draws nothing.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.todaysteps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.util.CommonUtils;

public class StepHistoryItemView extends View {
    private Paint barPaint;
    private Paint middlePaint;
    private Paint whitePaint;
    private Paint textPaint;
    LinearGradient belowGoalGradient, belowGoalMiddleGradient, aboveGoalGradient, aboveGoalMiddleGradient;
    /**
     * When true the column is highlighted: solid bar colour, white guide line, and the arrow with
     * the step label.
     */
    private boolean middle;
    /**
     * Top y of the guide line; zero starts it at the very top of the view.
     */
    private int baseline = 0;
    private int steps;
    /**
     * Step count that fills the bar's scalable range; larger counts are clamped in computeBarTop.
     */
    private int maxSteps = 15000;
    private int goal;
    /**
     * A filler column skips all drawing in onDraw, leaving only the background.
     */
    private boolean filler;
    private String time;

    public boolean isFiller() {
        return filler;
    }

    public void setFiller(boolean filler) {
        this.filler = filler;
    }

    public StepHistoryItemView(Context context) {
        super(context);

        barPaint = new Paint();
        middlePaint = new Paint();
        whitePaint = new Paint();
        textPaint = new Paint();
    }

    public StepHistoryItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        barPaint = new Paint();
        middlePaint = new Paint();
        whitePaint = new Paint();
        textPaint = new Paint();
    }

    public StepHistoryItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint = new Paint();
        middlePaint = new Paint();
        whitePaint = new Paint();
        textPaint = new Paint();
    }

    public StepHistoryItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        barPaint = new Paint();
        middlePaint = new Paint();
        whitePaint = new Paint();
        textPaint = new Paint();
    }

    public void setMiddle(boolean middle) {
        this.middle = middle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("fitband0920recycle", "onDraw\t" + canvas.toString() + "\t" + this.steps);
        Log.d("fitband1114stepsDraw", "onDraw\t" +
                "\ttime" + time +
                "\tsteps" + this.steps +
                "\tisFiller" + this.filler +
                "\tisMiddle" + this.middle
        );
        //get goal and resources
        goal = DatabaseManager.getInstance().getDailyStepGoal();
        Bitmap greenArrow;
        Bitmap redArrow;

        int colorMainGreen;
        int colorMainRed;
        int colorCardBg;
        int colorMainWhite;

        int viewWidth = canvas.getWidth();
        int viewHeight = canvas.getHeight();
        float itemBottom;
        // Integer division: a 200-pixel-wide view gives barWidth 50, so the bar spans x 50 to 150,
        // half the view, centred.
        float barWidth = viewWidth / 4;
        float barLeftEdge, barRightEdge;
        float barRad = barWidth;
        float bmpTop;

        if ("com.fitband.watch2".startsWith("com.fitband.watch2")) {
            colorMainGreen = R.color.timex_theme_color;
            colorMainRed = R.color.timex_add_friend_btn_red;
            colorCardBg = R.color.cardBgLight;
            colorMainWhite = R.color.timex_mainWhite;
        } else {
            colorMainGreen = R.color.mainGreen;
            colorMainRed = R.color.mainRed;
            colorCardBg = R.color.cardBg;
            colorMainWhite = R.color.mainWhite;
        }
        if ("com.fitband.watch2".startsWith("com.fitband.watch2")) {
            greenArrow = BitmapFactory.decodeResource(getResources(), R.drawable.img_green);
            redArrow = BitmapFactory.decodeResource(getResources(), R.drawable.img_red);
        } else {
            greenArrow = BitmapFactory.decodeResource(getResources(), R.drawable.img_green);
            redArrow = BitmapFactory.decodeResource(getResources(), R.drawable.img_red);
        }
        barPaint.setAntiAlias(true);
        barPaint.setStrokeWidth(10);
        middlePaint.setAntiAlias(true);
        middlePaint.setColor(getResources().getColor(R.color.mainGray));
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(getResources().getColor(R.color.mainWhite));
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(colorMainWhite));
        textPaint.setTextSize((int) (10 * getResources().getDisplayMetrics().density));

        //compute the size
        barLeftEdge = viewWidth / 2 - barWidth;
        // The layout reserves room for the green arrow's height, whichever arrow is drawn later.
        bmpTop = computeBarTop(steps, viewHeight, greenArrow);
        barRightEdge = viewWidth / 2 + barWidth;
        itemBottom = viewHeight;
        //init shader
        belowGoalGradient = new LinearGradient(viewWidth / 2, bmpTop, viewWidth / 2, itemBottom, getResources().getColor(colorMainRed), getResources().getColor(colorCardBg), Shader.TileMode.REPEAT);
        // The middle variants run from one colour to the same colour, giving a solid bar; the
        // others fade from the status colour at the bar top to the card background at the bottom.
        belowGoalMiddleGradient = new LinearGradient(viewWidth / 2, bmpTop, viewWidth / 2, itemBottom, getResources().getColor(colorMainRed), getResources().getColor(colorMainRed), Shader.TileMode.REPEAT);
        aboveGoalGradient = new LinearGradient(viewWidth / 2, bmpTop, viewWidth / 2, itemBottom, getResources().getColor(colorMainGreen), getResources().getColor(colorCardBg), Shader.TileMode.REPEAT);
        aboveGoalMiddleGradient = new LinearGradient(viewWidth / 2, bmpTop, viewWidth / 2, itemBottom, getResources().getColor(colorMainGreen), getResources().getColor(colorMainGreen), Shader.TileMode.REPEAT);


        // Strictly above the goal counts as met; equal to the goal stays red.
        if (steps > goal) {
            barPaint.setColor(getResources().getColor(colorMainGreen));
            if (!middle) {
                barPaint.setShader(aboveGoalGradient);
            } else {
                barPaint.setShader(aboveGoalMiddleGradient);
            }
            // Swapping the reference makes the later arrow draw use the green image whenever the
            // goal is beaten.
            redArrow = greenArrow;
        } else {
            barPaint.setColor(getResources().getColor(colorMainRed));
            if (!middle) {
                barPaint.setShader(belowGoalGradient);
            } else {
                barPaint.setShader(belowGoalMiddleGradient);
            }

        }

        String formattedSteps = CommonUtils.formatIntWithComma(steps);
        Rect bounds = new Rect();
        // Measures the label so it can be centred horizontally over the column.
        textPaint.getTextBounds(formattedSteps, 0, formattedSteps.length(), bounds);

        if (!isFiller()) {
            if (middle) {
                canvas.drawLine(viewWidth / 2, baseline, viewWidth / 2, itemBottom, whitePaint);
            } else {
                canvas.drawLine(viewWidth / 2, baseline, viewWidth / 2, itemBottom, middlePaint);
            }
            // A zero count draws only the guide line, with no bar, arrow or label.
            if (steps != 0) {
                if (middle) {
                    // The arrow's top sits 1.1 arrow heights above the bar top, leaving a gap of a
                    // tenth of its height; the text baseline on the next line sits half an arrow
                    // height above the bar top, over the arrow.
                    canvas.drawBitmap(redArrow, (viewWidth - redArrow.getWidth()) / 2, (int) (bmpTop - redArrow.getHeight() * 1.1), new Paint());
                    canvas.drawText(formattedSteps, (viewWidth - bounds.width()) / 2, (int) (bmpTop - redArrow.getHeight() * 0.5), textPaint);
                }
                // The bottom edge extends barWidth below the view, so the lower rounded corners
                // fall outside it and only the top shows a round cap; with radius barWidth and
                // width 2*barWidth that cap is a half circle.
                canvas.drawRoundRect(barLeftEdge, bmpTop, barRightEdge, itemBottom + barWidth, barRad, barRad, barPaint);
            }
        }
        Log.d("fitband0919", "onDraw\t" + steps);
    }
    // the bar spans 80% of the free height above a 20% base, capped at maxSteps
    private float computeBarTop(int step, int viewHeight, Bitmap arrow) {
        int bmpH = arrow.getHeight();
        // Example: a 300-pixel view with a 40-pixel arrow leaves 260 pixels, so scopeH is 208 and
        // baseH 52; 7500 steps give 340 - (52 + 104) = 184, zero steps give 288, and any count
        // above maxSteps gives 80.
        int scopeH = (int)(0.8 * (viewHeight - bmpH));
        int baseH = (int)(0.2 * (viewHeight - bmpH));
        float yTop = (float) ((viewHeight + bmpH) - (baseH + scopeH * step * 1.0 / maxSteps));

        // Without this clamp a count such as 30000 would give 340 - (52 + 416) = -128 in the
        // example above, putting the bar top above the view.
        if (step > maxSteps) {
            yTop = (viewHeight + bmpH) - (baseH + scopeH);
        }
        return yTop;
    }

}
