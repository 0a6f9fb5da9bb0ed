/*
 * Draws nine horizontal tick lines across the right-hand third of the view, at the odd eighteenths
 * of its height, in the mainGray colour; its only state is its paint.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.todaysteps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;

public class RulerView extends View {
    /**
     * Created in every constructor and recoloured on each draw, so onDraw never sees it null.
     */
    Paint linePaint;

    public RulerView(Context context) {
        super(context);
        linePaint = new Paint();
    }

    public RulerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
    }

    public RulerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint = new Paint();

    }

    public RulerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        linePaint = new Paint();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] ticks = {1, 3, 5, 7, 9, 11, 13, 15, 17};
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        // Integer division happens before the float conversion: a 1000-pixel canvas gives step 55,
        // so the ticks land at 55, 165, ... 935.
        float step = h / 18;
        float cellWidth = w / 3;
        float cellLeft = cellWidth * 2;
        float cellRight = cellWidth * 3;
        linePaint.setColor(getResources().getColor(R.color.mainGray));
        for (int i = 0; i <= 8; i++) {
            canvas.drawLine(cellLeft, ticks[i] * step, cellRight, ticks[i] * step, linePaint);
        }

    }

}
