/*
 * Gives a text view the HalvettUltr font from assets whichever constructor builds it, since all
 * three call setFont after the parent constructor.
 */
package com.dorlebex.hitfitpro.common.widget.normal;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class NormalTextViewHal extends AppCompatTextView {

    public NormalTextViewHal(Context context) {
        super(context);
        setFont(context);
    }

    public NormalTextViewHal(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    public NormalTextViewHal(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(context);
    }

    private void setFont(Context context) {
        // Skipped in the layout editor's edit mode, where the view keeps its default typeface;
        // otherwise a new Typeface is loaded for each instance.
        if (isInEditMode())
            return;

        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/HalvettUltr.TTF");
        this.setTypeface(font);
    }

}
