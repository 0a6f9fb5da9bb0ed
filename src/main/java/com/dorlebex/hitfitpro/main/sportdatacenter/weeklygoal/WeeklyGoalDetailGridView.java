/*
 * A GridView that measures itself tall enough for all its rows instead of scrolling inside its
 * bounds.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class WeeklyGoalDetailGridView extends GridView {

    public WeeklyGoalDetailGridView(Context context) {
        super(context);
    }

    public WeeklyGoalDetailGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeeklyGoalDetailGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, and AT_MOST with it
        // lets the grid take the full height its rows need.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
