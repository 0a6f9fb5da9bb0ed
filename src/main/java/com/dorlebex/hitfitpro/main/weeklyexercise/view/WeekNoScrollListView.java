/*
 * Makes the list report the height of all its rows, so it can sit inside a scrolling parent
 * without a scroll of its own.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WeekNoScrollListView extends ListView {
    public WeekNoScrollListView(Context context) {
        super(context);
    }

    public WeekNoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeekNoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large size makes ListView measure every row. The shift keeps
        // the value within the size bits a MeasureSpec can hold.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }
}
