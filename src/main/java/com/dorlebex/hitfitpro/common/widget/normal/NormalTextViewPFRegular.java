/*
 * Sets PingFang Regular from assets for the two- and three-argument constructors, skipping it in
 * edit mode, so XML-inflated views use that font.
 */
package com.dorlebex.hitfitpro.common.widget.normal;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/************************************************
 * 平方字体  Regular
 ************************************************/
public class NormalTextViewPFRegular extends NormalTextView {

    public NormalTextViewPFRegular(Context context) {
        super(context);
    }

    /**
     * NormalTextView's two-argument constructor applies no font, so this is the only typeface set
     * on views inflated from XML, and the layout editor keeps the default.
     */
    public NormalTextViewPFRegular(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()){
            setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/PingFang-Regular.ttf"));
        }
    }

    /**
     * As in the other PingFang views, the one-argument constructor gets no custom font.
     */
    public NormalTextViewPFRegular(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()){
            return;
        }
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(),"fonts/PingFang-Regular.ttf");
        setTypeface(typeFace);
    }
}
