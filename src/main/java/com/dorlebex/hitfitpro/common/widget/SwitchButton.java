/*
 * Keeps one checked flag that both taps and setChecked go through: onClick only flips it via
 * setChecked, which redraws and notifies, and onDraw paints the track and thumb from checked and
 * isEnabled alone. The view registers itself as its own click listener, so a click listener set
 * from outside replaces the toggling.
 */
package com.dorlebex.hitfitpro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseView;

/**
 * On/off switch: a rounded track, blue when checked and gray when not, with a white thumb on the
 * matching side. A tap toggles it while it is enabled; every change of state, by tap or by
 * setChecked, is reported to the listener.
 */
public class SwitchButton extends BaseView implements View.OnClickListener {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private boolean checked;
    private OnCheckedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setChecked(!checked);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the current state again is ignored, so the listener hears only real changes, and
        // a listener that sets the same state does not recurse.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Redrawn because the enabled state changes the alpha of both the track and the thumb.
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is dpToPx(48) by dpToPx(28); an exact spec from the parent overrides
        // it.
        setMeasuredDimension(resolveSize(dpToPx(48), widthMeasureSpec), resolveSize(dpToPx(28), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        // A corner radius of half the height gives the track semicircular ends.
        float radius = height / 2;
        paint.setColor(getResources().getColor(checked ? R.color.mainBlue : R.color.mainGray));
        paint.setAlpha(isEnabled() ? 255 : 110);
        canvas.drawRoundRect(track, radius, radius, paint);

        // The thumb's center sits one track radius in from the chosen end, and its radius is
        // dpToPx(2) smaller, leaving a rim of track color around it.
        float thumbRadius = radius - dpToPx(2);
        float cx = checked ? track.right - radius : track.left + radius;
        paint.setColor(getResources().getColor(R.color.mainWhite));
        // A disabled thumb stays more opaque (160) than the disabled track (110), so it remains
        // visible.
        paint.setAlpha(isEnabled() ? 255 : 160);
        canvas.drawCircle(cx, track.centerY(), thumbRadius, paint);
    }
}
