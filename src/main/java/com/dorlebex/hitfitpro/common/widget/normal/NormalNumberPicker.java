/*
 * Restyles the number input field of a NumberPicker: each addView overload calls the parent and
 * then styleView, so the EditText the picker adds to itself gets white text at size 18. Measuring
 * is left to NumberPicker with the incoming specs unchanged.
 */
package com.dorlebex.hitfitpro.common.widget.normal;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.dorlebex.hitfitpro.R;

/************************************************
 * 设置输入框的文字颜色和大小
 ************************************************/
public class NormalNumberPicker extends NumberPicker {

    public NormalNumberPicker(Context context) {
        super(context);
    }

    public NormalNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NormalNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int newWidthMeasureSpec = widthMeasureSpec;
        super.onMeasure(newWidthMeasureSpec, heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    }

    /**
     * All four overloads are overridden because the picker adds its children during its own
     * constructor through inflation, and whichever overload is hit must style the field.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        styleView(child);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        styleView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleView(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleView(child);

    }

    /**
     * Only EditText children are changed; 18 goes through setTextSize(float), which reads it as
     * scaled pixels, and the color comes from R.color.mainWhite.
     */
    private void styleView(View child) {
        if (child instanceof EditText) {
            EditText editText = (EditText) child;
            editText.setTextColor(getResources().getColor(R.color.mainWhite));
            editText.setTextSize(18);
        }
    }
}
