/*
 * Scales list items down linearly with their horizontal distance from the list's center.
 */
package com.dorlebex.hitfitpro.common.widget.circlerecyclerview;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScaleTransformer implements ItemTransformer {
    private float falloff = 0.001F;

    public ScaleTransformer() {
    }

    @Override
    public void transform(View item, RecyclerView recyclerView) {
        float d0 = item.getWidth() * 0.5F;
        float midpoint = recyclerView.getWidth() * 0.5F;
        // This is the left edge a centered item would have. For example, a 1000 px list and a 200
        // px item give 400, so an item at x 100 scales to 1 - 300 * 0.001 = 0.7.
        float x = midpoint - d0;
        // Shrink the item the further it sits from the horizontal center of the list
        float scale = 1.0F - Math.abs(x - item.getX()) * this.falloff;
        ViewCompat.setScaleX(item, scale);
        ViewCompat.setScaleY(item, scale);
    }
}
