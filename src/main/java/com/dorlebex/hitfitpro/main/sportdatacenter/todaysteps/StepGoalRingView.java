/*
 * Draws a circular step-progress ring: a thin full circle in mainWhite, then a thick arc from
 * twelve o'clock whose sweep is the step count's share of the daily goal. The goal is read from
 * DatabaseManager on every draw, so callers supply the count through setSteps and let the view
 * redraw; the arc turns from red to green once steps pass the goal.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.todaysteps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;

public class StepGoalRingView extends View {
    Paint ringPaint;
    private int steps;
    /**
     * Only a starting value; onDraw overwrites it with the stored daily goal before using it.
     */
    private int goal = 8000;
    private int max;

    public StepGoalRingView(Context context) {
        super(context);
        ringPaint = new Paint();
    }

    public StepGoalRingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ringPaint = new Paint();

    }

    public StepGoalRingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint = new Paint();
    }

    public StepGoalRingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ringPaint = new Paint();

    }

    public int getSteps() {
        return steps;
    }

    /**
     * Only stores the count; the ring shows it at the next onDraw.
     */
    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mainGreen;
        int mainRed;
        if ("com.fitband.watch2".startsWith("com.fitband.watch2")) {
            mainGreen = R.color.timex_theme_color;
            mainRed = R.color.timex_add_friend_btn_red;
        }
        else {
            mainGreen = R.color.mainGreen;
            mainRed = R.color.mainRed;
        }
        goal = DatabaseManager.getInstance().getDailyStepGoal();
        Log.d("fitband0319", "goal=" + goal);
        // The sweep uses the goal just loaded; a goal of zero draws no progress arc.
        int arcSweep = goal != 0 ? steps * 360 / goal : 0;
        int height = canvas.getHeight();
        int width = canvas.getWidth();
        // Sizes come from the width alone, with integer division: a 400-pixel-wide canvas gives
        // margin 20, a 4-pixel background ring and a 20-pixel progress arc inside a 360-pixel
        // square.
        float margin = width / 20;
        ringPaint.setStrokeWidth(margin/5F);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(getResources().getColor(R.color.mainWhite));
        canvas.drawArc(margin, margin, width - margin, width - margin, 0, 360, false, ringPaint);
        // Strictly greater: reaching the goal exactly still draws in the red colour.
        if (steps > goal) {
            ringPaint.setColor(getResources().getColor(mainGreen));
        }
        else {
            ringPaint.setColor(getResources().getColor(mainRed));
        }
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(margin);
        // Starts at 270 degrees (the top) and sweeps clockwise; with goal 8000, 6000 steps give
        // 6000*360/8000 = 270 degrees, and any count above the goal gives a sweep over 360, which
        // draws the whole circle.
        canvas.drawArc(margin, margin, width - margin, width - margin, 270, arcSweep, false, ringPaint);
    }


}
