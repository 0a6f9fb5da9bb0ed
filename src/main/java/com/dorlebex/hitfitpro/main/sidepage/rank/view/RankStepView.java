/*
 * Draws a framed chart of seven bars that shrink from full width at the top to a short stub at the
 * bottom, each labelled with a 3000-step band. The bar for the current band is coloured green.
 * onMeasure caches the view size, setValue stores the band and invalidates, and onDraw draws the
 * frame and then the bars. One shared Paint is used throughout, and each step resets its colour.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtils;

public class RankStepView extends View {
    private Context context;
    Paint paint;
    float viewWidth;
    float viewHeight;
    float barMargin;
    /**
     * Band index 0..6 chosen by setValue; the default 0 highlights the top bar.
     */
    int level;
    public RankStepView(Context context) {
        super(context);
        init(context);
    }

    public RankStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RankStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.mainBlack));
        paint.setStrokeWidth(DensityUtils.dpToPx( 1, context));
        paint.setTextSize(DensityUtils.spToPx( 10, context));
        paint.setAntiAlias(true);
        barMargin = DensityUtils.dpToPx( 5, context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAxes(canvas);
        drawBars(canvas);
    }

    private void drawBars(Canvas canvas) {
        // Bars are one sixteenth of the height and their tops step by 2.5 bar heights, so bar 6
        // spans 15 to 16 bar heights and ends exactly at the bottom. For example, a height of 320
        // gives 20px bars at 0, 50, 100 … 300–320.
        float barHeight = viewHeight / 16;
        for (int i = 0; i < 7; i++) {
            if (level == i)
                paint.setColor(context.getResources().getColor(R.color.timex_add_friend_btn_greed));
            else
                paint.setColor(context.getResources().getColor(R.color.mainBlack));
            RectF rect = new RectF();
            rect.top = i * barHeight * 2.5f;
            rect.left = 0;
            // Bar 0 reaches viewWidth and bar 6 only barMargin. With width 305 and margin 5 each
            // step is 50, so bar 2 ends at 5 + 50×4 = 205.
            rect.right = barMargin + (viewWidth - barMargin) / 6 * (6 - i);
            rect.bottom = rect.top + barHeight;

            canvas.drawRect(rect, paint);

            // The four longest bars hold their label inside, in white and right-aligned 10dp
            // before the bar end. Shorter bars get the label just past their end in the bar's own
            // colour; bar 2, for example, reads "6001-9000".
            if (i <= 3) {
                paint.setColor(context.getResources().getColor(R.color.timex_mainWhite));
                Rect bound = new Rect();
                String degree = i * 3000 + 1 + "-" + (i + 1) * 3000;
                paint.getTextBounds(degree, 0, degree.length() - 1, bound);
                // The baseline is placed so the text sits vertically centred in the bar.
                canvas.drawText(degree, rect.right - bound.width() - DensityUtils.dpToPx( 10, context), rect.bottom - (rect.height() - bound.height()) / 2, paint);
            } else {
                if (level == i)
                    paint.setColor(context.getResources().getColor(R.color.timex_add_friend_btn_greed));
                else
                    paint.setColor(context.getResources().getColor(R.color.mainBlack));
                //18001-21000显示18000
                String degree = i * 3000 + 1 + "-" + (i + 1) * 3000;
                if(i==6)
                    degree="18000";
                Rect bound = new Rect();
                paint.getTextBounds(degree, 0, degree.length() - 1, bound);
                canvas.drawText(degree, rect.right + DensityUtils.dpToPx( 5, context), rect.bottom - (rect.height() - bound.height()) / 2, paint);

                // The last bar adds an icon after its label, with the bitmap's bottom on the text
                // baseline; the bitmap is decoded from resources on every draw.
                if (i == 6) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.leaderboard_above_icon);
                    canvas.drawBitmap(bitmap, rect.right + DensityUtils.dpToPx( 15, context) + bound.width(), rect.bottom - (rect.height() - bound.height()) / 2 - bitmap.getHeight(), paint);

                }
            }
        }
    }

    /**
     * Draws with the shared paint in whatever colour drawBars left on the previous pass.
     */
    private void drawAxes(Canvas canvas) {
        canvas.drawLine(0, 0, viewWidth, 0, paint);
        canvas.drawLine(0, 0, 0, viewHeight, paint);
        canvas.drawLine(0, viewHeight, viewWidth, viewHeight, paint);
        canvas.drawLine(viewWidth, 0, viewWidth, viewHeight, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for the drawing code; both are zero until the first measure pass.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    //每3000步一档，最高第6档
    public void setValue(int steps) {
        // Integer division puts 3000 in band 0 and 3001 in band 1, and 25000 gives 8, clamped to
        // 6. Zero steps also yields 0, because −1/3000 truncates to 0.
        this.level = (steps - 1) / 3000;
        if (level > 6)
            level = 6;
        invalidate();
    }
}
