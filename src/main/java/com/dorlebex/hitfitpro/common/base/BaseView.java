/*
 * View base that adds the density conversion, from dp to pixels, for its subclasses.
 */
package com.dorlebex.hitfitpro.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the custom drawn views, with the dp to pixel conversion they size themselves with.
 */
public class BaseView extends View {

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values, for
        // example 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
