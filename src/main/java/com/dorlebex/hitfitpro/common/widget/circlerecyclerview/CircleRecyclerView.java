/*
 * Adds three hooks to a RecyclerView that share currentCenterChildView: transformChildren runs
 * after every layout and scroll, passes each child to viewMode and records the child nearest the
 * middle, and the idle scroll state then hands that record to scrollToCenter. onLayout also sets
 * equal side padding from the first child's width. The settings are plain fields, read at the next
 * layout, scroll or setAdapter call.
 */
package com.dorlebex.hitfitpro.common.widget.circlerecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal carousel: after every layout and scroll each visible item goes through the item
 * transformer (e.g. scaled by its distance from the centre), and with center force the list snaps
 * the nearest item to the middle when scrolling stops. Side padding of half a free width lets the
 * first and the last item reach the middle. With loop on, a new adapter starts in its middle.
 */
public class CircleRecyclerView extends RecyclerView {
    private ItemTransformer viewMode;
    private boolean needCenterForce;
    private boolean needLoop;
    /**
     * Refreshed by every transformChildren pass; null when the list has no children.
     */
    private View currentCenterChildView;

    public CircleRecyclerView(Context context) {
        this(context, null);
    }

    public CircleRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without this, items scrolled into the side padding would be clipped.
        setClipToPadding(false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The snap runs only once scrolling has come to rest; the smooth scroll it starts
                // ends in another idle state, where the nearest item is normally already centered
                // and dx is 0.
                if (newState == SCROLL_STATE_IDLE && needCenterForce) {
                    scrollToCenter();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                transformChildren();
            }
        });
    }

    public void setViewMode(ItemTransformer viewMode) {
        this.viewMode = viewMode;
    }

    public void setNeedCenterForce(boolean needCenterForce) {
        this.needCenterForce = needCenterForce;
    }

    public void setNeedLoop(boolean needLoop) {
        this.needLoop = needLoop;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (needLoop && adapter != null) {
            // Starting in the middle leaves about as many items on each side: with 1000 items the
            // list opens at position 500.
            scrollToPosition(adapter.getItemCount() / 2);
        }
    }

    /**
     * The item whose middle is nearest to the list's middle, or null while the list is empty.
     */
    public View getmCurrentCenterChildView() {
        return currentCenterChildView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            // Only the first child is measured, so all items are taken to be the same width.
            // Example: a 1080 px list with 360 px items gets 360 px on each side. The comparison
            // avoids calling setPadding, which requests another layout, on every pass.
            int sidePadding = (getWidth() - getChildAt(0).getWidth()) / 2;
            if (sidePadding > 0 && getPaddingLeft() != sidePadding) {
                setPadding(sidePadding, getPaddingTop(), sidePadding, getPaddingBottom());
            }
        }
        transformChildren();
    }

    private void transformChildren() {
        float middle = getWidth() / 2f;
        float nearest = Float.MAX_VALUE;
        currentCenterChildView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (viewMode != null) {
                viewMode.transform(child, this);
            }
            // Left plus half the width is the child's center in list coordinates; on a tie the
            // earlier child is kept.
            float distance = Math.abs(child.getLeft() + child.getWidth() / 2f - middle);
            if (distance < nearest) {
                nearest = distance;
                currentCenterChildView = child;
            }
        }
    }

    private void scrollToCenter() {
        if (currentCenterChildView != null) {
            // dx is positive when the item lies right of the middle, and scrolling by it moves the
            // content left until the item is centered.
            int dx = (int) (currentCenterChildView.getLeft() + currentCenterChildView.getWidth() / 2f - getWidth() / 2f);
            if (dx != 0) {
                smoothScrollBy(dx, 0);
            }
        }
    }
}
