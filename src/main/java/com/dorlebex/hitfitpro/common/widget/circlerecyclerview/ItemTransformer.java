/*
 * Callback that adjusts one item view based on its place in a RecyclerView.
 */
package com.dorlebex.hitfitpro.common.widget.circlerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemTransformer {
    void transform(View item, RecyclerView recyclerView);
}
