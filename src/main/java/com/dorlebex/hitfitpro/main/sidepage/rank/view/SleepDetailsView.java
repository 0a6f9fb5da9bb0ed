/*
 * Draws a framed sleep breakdown: a legend with colour swatches for deep and light sleep at the
 * top, and, once a non-zero ratio is set, two horizontal bars labelled with percentages. setValue
 * stores the deep-sleep fraction and invalidates. onMeasure caches the size, and onDraw draws the
 * frame and then the content from those cached values, switching the shared Paint's colour per
 * element.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtils;

//睡眠详细记录view
public class SleepDetailsView extends View {
    private Context context;
    String deepSleepLabel;
    String lightSleepLabel;
    /**
     * Deep-sleep share as a fraction, where 0.25 is shown as 25%; the light bar uses the
     * remainder.
     */
    double sleepRatio;
    Paint paint;
    float viewWidth;
    float viewHeight;

    public SleepDetailsView(Context context) {
        super(context);
        init(context);
    }

    public SleepDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SleepDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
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

        // Fixed labels; their text bounds are measured on each draw to place the legend.
        deepSleepLabel = "Deep sleep";
        lightSleepLabel = "Light sleep";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAxes(canvas);
        drawSleepContent(canvas);
    }

    /**
     * 绘制深睡/浅睡图例和比例条
     * @param canvas
     */
    private void drawSleepContent(Canvas canvas) {
        Rect rectDeep = new Rect();
        paint.getTextBounds(deepSleepLabel, 0, deepSleepLabel.length(), rectDeep);
        Rect rectLight = new Rect();
        paint.getTextBounds(lightSleepLabel, 0, lightSleepLabel.length(), rectLight);
        paint.setColor(Color.parseColor("#000000"));
        // The deep label starts 38dp in, past its 10–20dp swatch. Adding the text height to 10dp
        // lines the top of the text up with the swatch top.
        canvas.drawText(deepSleepLabel, DensityUtils.dpToPx( 38, context), rectDeep.height() + DensityUtils.dpToPx( 10, context), paint);
        // The light label is right-aligned 14dp from the edge, and its swatch sits 28–38dp left of
        // the label's width.
        canvas.drawText(lightSleepLabel, viewWidth - DensityUtils.dpToPx( 14, context) - rectLight.width(), rectLight.height() + DensityUtils.dpToPx( 10, context), paint);
        paint.setColor(Color.parseColor("#be34f6"));
        canvas.drawRect(DensityUtils.dpToPx( 10, context), DensityUtils.dpToPx( 10, context), DensityUtils.dpToPx( 20, context), DensityUtils.dpToPx( 20, context), paint);
        paint.setColor(Color.parseColor("#d992f6"));
        canvas.drawRect(viewWidth - DensityUtils.dpToPx( 38, context) - rectLight.width(), DensityUtils.dpToPx( 10, context), viewWidth - DensityUtils.dpToPx( 28, context) - rectLight.width(), DensityUtils.dpToPx( 20, context), paint);

        // With a zero ratio only the frame and legend are drawn.
        if(sleepRatio==0){
            return;
        }else {
            Rect rect1 = new Rect();
            // The cast truncates, so 0.257 shows as "25%".
            String ratio = (int) (sleepRatio * 100) + "%";
            paint.getTextBounds(ratio, 0, ratio.length(), rect1);
            paint.setColor(Color.parseColor("#be34f6"));
            // The bar always keeps a 20dp minimum and gains the ratio's share of the rest. For
            // example, viewWidth 300 at 2px per dp with ratio 0.25 gives 40 + 260×0.25 = 105px.
            int width = (int) (DensityUtils.dpToPx( 20, context) + (viewWidth - DensityUtils.dpToPx( 20, context)) * sleepRatio);
            canvas.drawRect(0, DensityUtils.dpToPx( 50, context), width, DensityUtils.dpToPx( 60, context), paint);
            paint.setColor(Color.parseColor("#000000"));
            // The percentage is right-aligned 2dp inside the bar end and centred in the 50–60dp
            // band.
            canvas.drawText(ratio, width - rect1.width() - DensityUtils.dpToPx( 2, context), DensityUtils.dpToPx( 60, context) - (DensityUtils.dpToPx( 10, context)-rect1.height()) / 2, paint);
            Rect rect2 = new Rect();
            // Computed as 100 minus the truncated deep percentage so the two labels add to 100:
            // 0.257 gives 25% and 75%.
            String ratio1 = (100 - (int) (sleepRatio * 100)) + "%";
            paint.getTextBounds(ratio1, 0, ratio1.length(), rect2);
            paint.setColor(Color.parseColor("#d992f6"));
            // The light bar uses the same formula with 1 − ratio, drawn in the 90–100dp band.
            int width1 = (int) (DensityUtils.dpToPx( 20, context) + (viewWidth - DensityUtils.dpToPx( 20, context)) * (1 - sleepRatio));
            canvas.drawRect(0, DensityUtils.dpToPx( 90, context), width1, DensityUtils.dpToPx( 100, context), paint);
            paint.setColor(Color.parseColor("#000000"));
            canvas.drawText(ratio1, width1 - rect2.width(), DensityUtils.dpToPx( 100, context) - (DensityUtils.dpToPx( 10, context) - rect2.height()) / 2, paint);

        }
    }

    private void drawAxes(Canvas canvas) {
        //坐标轴
        canvas.drawLine(0, 0, viewWidth, 0, paint);
        canvas.drawLine(0, 0, 0, viewHeight, paint);
        canvas.drawLine(0, viewHeight, viewWidth, viewHeight, paint);
        canvas.drawLine(viewWidth, 0, viewWidth, viewHeight, paint);
    }

    /**
     * Stores the fraction and redraws; no range check is applied.
     */
    public void setValue(double ratio) {
        this.sleepRatio=ratio;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for drawing; both are zero until the first measure pass.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

    }
}
