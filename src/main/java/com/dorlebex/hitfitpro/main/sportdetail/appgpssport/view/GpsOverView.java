/*
 * Hold-to-confirm button: touching it starts a chain of 30 ms ticks that each add 2 to progress
 * and redraw. While progress is above 0 the filled circle grows and an outline arc sweeps around
 * it. Releasing or cancelling after progress passes 100 calls OverViewListener.onComplete. An
 * earlier release just resets progress to 0 and redraws.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.hitfitpro.BuildConfig;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtils;

public class GpsOverView extends View {
    int width;
    int height;
    Context context;
    float scale = 0.82f;
    Paint fillPaint;
    Paint ringPaint;
    int rectWidth;
    int rectHeight;
    int progress;
    int arcWidth;
    int arcHeight;
    boolean completed = false;
    OverViewListener listener;
    /**
     * Created with the constructing thread's looper, so the progress ticks run on that thread.
     */
    Handler handler = new Handler();
    private Paint arcPaint;
    boolean pressed;

    public GpsOverView(Context context) {
        super(context);
        initPaints(context);
    }

    public GpsOverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public GpsOverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    void initPaints(Context context) {
        int red, white, arcWhite;
        // Builds whose application id starts with this prefix use the alternate colour resources.
        if (BuildConfig.APPLICATION_ID.startsWith("com.dorlebex.timex2")) {
            red = R.color.timex_add_friend_btn_red;
            white = R.color.timex_mainWhite;
            arcWhite = R.color.timex_mainWhite;
        }else {
            red = R.color.mainRed;
            white = R.color.mainWhite;
            arcWhite = R.color.mainWhite;
        }
        this.context = context;
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(getResources().getColor(red));

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(getResources().getColor(white));
        rectWidth = DensityUtils.dpToPx(17, context);
        rectHeight = DensityUtils.dpToPx(17, context);

        arcPaint = new Paint();
        arcPaint.setColor(getResources().getColor(arcWhite));
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(DensityUtils.dpToPx(1, context));
        arcPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // The arc box, and the idle circle, are 82% of the view, e.g. 82 px in a 100 px view.
        arcWidth = (int) (scale * width);
        arcHeight = (int) (scale * height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius;
        // While any progress exists the filled circle grows to the full width, leaving the arc
        // inside it.
        if (progress > 0) {
            radius = width / 2f;
        } else {
            radius = arcWidth / 2f;
        }
        canvas.drawCircle(width / 2f, height / 2f, radius, fillPaint);
        Rect rect = new Rect(width / 2 - rectWidth / 2, height / 2 - rectHeight / 2, width / 2 + rectWidth / 2, height / 2 + rectHeight / 2);
        canvas.drawRect(rect, ringPaint);
        // Starts at -90, the top, and sweeps clockwise progress × 3.6 degrees, e.g. 50 gives 180.
        canvas.drawArc(width / 2f - arcWidth / 2f, height / 2f - arcHeight / 2f, width / 2f + arcWidth / 2f, height / 2f + arcHeight / 2f, -90, progress / 100f * 360, false, arcPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resets completed on each press; progress itself was zeroed by the previous
                // release.
                completed = false;
                pressed = true;
                advanceProgress();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Example: 51 ticks of 2 take progress to 102 after about 1530 ms; only then is
                // completed true, so a shorter hold never fires onComplete.
                if (completed && listener != null) {
                    listener.onComplete();
                }
                pressed = false;
                progress = 0;
                invalidate();
        }
        // Returning true for every event keeps the gesture here, so UP and CANCEL arrive.
        return true;
    }

    void advanceProgress() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing pressed on release ends the chain at its next tick.
                if (!pressed) {
                    return;
                }
                progress += 2;
                // The final tick past 100 sets completed without redrawing, so the last frame
                // shows progress at 100.
                if (progress <= 100) {
                    invalidate();
                    advanceProgress();
                } else {
                    completed = true;
                    Log.d("tempcan", "run: onComplete ");
                }
            }
        }, 30);
    }

    public void setListener(OverViewListener listener) {
        this.listener = listener;
    }

    public interface OverViewListener {
        void onComplete();
    }
}
