/*
 * Sets PingFang Heavy from assets on views built with two or three arguments, outside edit mode;
 * the one-argument constructor keeps the default typeface.
 */
package com.dorlebex.hitfitpro.common.widget.normal;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/************************************************
 * 平方字体  Heavy
 ************************************************/
public class NormalTextViewPFHeavy extends NormalTextView {

    public NormalTextViewPFHeavy(Context context) {
        super(context);
    }

    /**
     * The parent's two-argument constructor sets no font, so this is the only typeface applied
     * when the view is inflated from XML.
     */
    public NormalTextViewPFHeavy(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()){
            setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/PingFang-Heavy.ttf"));
        }
    }

    /**
     * The font is set from this constructor and the two-argument one, replacing the Roboto one set
     * by the parent.
     */
    public NormalTextViewPFHeavy(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (isInEditMode()){
            return;
        }

        Typeface typeFace = Typeface.createFromAsset(context.getAssets(),"fonts/PingFang-Heavy.ttf");
        setTypeface(typeFace);
    }
}
