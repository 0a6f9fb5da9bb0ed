/*
 * Makes a ListView measure to the full height of all its rows instead of scrolling inside a
 * limited height, by replacing the height constraint in onMeasure; the constructors only forward.
 */
package com.dorlebex.hitfitpro.common.widget.normal;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

/************************************************
 * 普通ListView
 ************************************************/
public class NormalListView extends ListView {

    public NormalListView(Context context) {
        super(context);
    }

    public NormalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NormalListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the largest size it holds is
        // Integer.MAX_VALUE >> 2 = 536870911; AT_MOST with that bound lets ListView measure every
        // row and report their summed height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
