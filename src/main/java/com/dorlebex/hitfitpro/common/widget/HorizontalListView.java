/*
 * Builds one child per adapter item up front, with no recycling, and places them in a row shifted
 * left by scrollOffset. Data flows from the adapter into rebuild, which adds all children and
 * requests layout, then into onMeasure, which gives each child the list's inner height, and into
 * layoutChildren, which positions the children and records contentWidth. Drags reach scrollBy
 * through the GestureDetector, which clamps the offset against contentWidth and repositions the
 * children without measuring again. Selection is not supported.
 */
package com.dorlebex.hitfitpro.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * List that lays its adapter's items out side by side, each as tall as the list, and scrolls
 * them sideways by dragging. A tap on an item goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels the row is shifted left, kept between 0 and contentWidth minus the view width.
     */
    private int scrollOffset;
    /**
     * Padding plus the widths of all children, computed by layoutChildren and used by scrollBy as
     * the scroll limit.
     */
    private int contentWidth;
    /**
     * Set once a drag begins, so onInterceptTouchEvent takes the rest of the gesture away from the
     * children; cleared on every touch-down.
     */
    private boolean scrolling;
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here is required for the detector to go on reporting the scroll
                // and tap events of this gesture.
                scrolling = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrolling = true;
                // distanceX is the previous x minus the new x, so dragging left gives a positive
                // value, raises the offset and moves the content left.
                scrollBy((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Children are added in adapter order, so child index i is adapter position i.
                    // Only x is tested; a tap in the padding or past the last item hits no child
                    // and returns false.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered before the swap, so its later changes no longer trigger
        // rebuilds.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts at the left edge.
        scrollOffset = 0;
        rebuild();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void rebuild() {
        // Every data change drops all children and requests fresh views with no convertView, so
        // the cost grows with the item count.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Items without layout params are as wide as their content and as tall as the
                    // list.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // Adding in layout does not request a layout per child; the single requestLayout
                // below covers them all.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    private void scrollBy(int dx) {
        // Example: 1000 px of content in a 400 px view gives maxOffset 600, and an offset of 550
        // plus a drag of 80 is clamped to 600. Content narrower than the view gives 0, so it
        // cannot scroll.
        int maxOffset = Math.max(0, contentWidth - getWidth());
        scrollOffset = Math.max(0, Math.min(maxOffset, scrollOffset + dx));
        layoutChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is forced to the list's height minus vertical padding, whatever its own
        // height param says.
        int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A positive width param is used exactly; WRAP_CONTENT and MATCH_PARENT are negative
            // constants, so both let the child take its natural width.
            int childWidth = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren();
        // The first pass sets contentWidth; scrollBy(0) then re-clamps the offset against it and
        // lays out again, so a shorter list or a wider view leaves no empty space on the right.
        scrollBy(0);
    }

    private void layoutChildren() {
        int x = getPaddingLeft() - scrollOffset;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // x ended at paddingLeft minus the offset plus all child widths; adding the offset back
        // and the right padding gives the unscrolled content width.
        contentWidth = x + scrollOffset + getPaddingRight();
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // Feeding the detector here as well lets it see the down and move events that children
        // would otherwise consume; once scrolling turns true, the rest of the gesture goes to
        // onTouchEvent.
        return scrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
