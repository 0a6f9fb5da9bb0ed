package com.dorlebex.hitfitpro.common.widget.normal;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/************************************************
 * 平方字体  Medium
 ************************************************/
public class NormalTextViewPFMedium extends NormalTextView {

    public NormalTextViewPFMedium(Context context) {
        super(context);
    }

    public NormalTextViewPFMedium(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()){
            setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/PingFang-Medium.ttf"));
        }
    }

    /**
     * The font is set in this constructor and the two-argument one, after the parent's Roboto font,
     * so this one takes effect.
     */
    public NormalTextViewPFMedium(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (isInEditMode()){
            return;
        }

        Typeface typeFace = Typeface.createFromAsset(context.getAssets(),"fonts/PingFang-Medium.ttf");
        setTypeface(typeFace);
    }
}
