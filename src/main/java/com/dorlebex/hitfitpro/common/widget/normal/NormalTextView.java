/*
 * Only the three-argument constructor loads Roboto Regular from assets, so views built with one or
 * two arguments, including those inflated from XML, keep the default typeface unless a subclass
 * sets one.
 */
package com.dorlebex.hitfitpro.common.widget.normal;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/************************************************
 * 自定义字体TextView的父类
 ************************************************/
public class NormalTextView extends AppCompatTextView {



    public NormalTextView(Context context) {
        super(context);
    }

    public NormalTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Regular.ttf");
        setTypeface(typeFace);
    }
	
}
