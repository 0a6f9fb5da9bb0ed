// Stand-in for ZzHorizontalProgressBar of me.zhouzhuo (not served by any registry): a horizontal bar
// that fills a share of its width, out of 100, over a background colour.
package me.zhouzhuo.zzhorizontalprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ZzHorizontalProgressBar extends View {

    public enum ShowMode {
        /** rounded ends */
        ROUND,
        /** square ends */
        RECT
    }

    private static final int MAX = 100;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private ShowMode showMode = ShowMode.ROUND;

    public ZzHorizontalProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Only View reads attrs here, so the bar's colours, progress and mode start from the values
     * set in this stub and change only through the setters, whereas the library's bar can also
     * take them from its own XML attributes.
     */
    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(0xFFE0E0E0);
        progressPaint.setColor(0xFF2196F3);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setBgColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = showMode == ShowMode.ROUND ? getHeight() / 2f : 0;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        rect.right = getWidth() * progress / (float) MAX;
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
