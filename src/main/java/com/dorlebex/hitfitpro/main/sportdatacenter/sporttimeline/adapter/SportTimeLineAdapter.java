/*
 * Holds no data or state; it only nests a click callback that takes the row's parent view and its
 * position.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.adapter;

import android.view.View;

/**
 * Holds the click callback of the timeline's record list.
 */
public class SportTimeLineAdapter {

    public interface OnItemClickListener {
        void onItemClick(View parent, int position);
    }
}
