/*
 * RecyclerView whose setAdapter hides the given adapter behind a HeaderRecyclerAdapter built from
 * the collected header views and the current layout manager's span count. Headers are collected
 * first, then setAdapter builds the wrapper once. An observer on the inner adapter turns each of
 * its changes into a full refresh of the wrapper.
 */
package com.dorlebex.hitfitpro.bindingdevice.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.bindingdevice.adapter.HeaderRecyclerAdapter;

import java.util.ArrayList;

/**
 * RecyclerView that shows header views above the items of its adapter. The adapter given to
 * setAdapter is wrapped in a HeaderRecyclerAdapter, and its change notifications reach the
 * wrapper.
 */
public class XRecyclerView extends RecyclerView {
    private final ArrayList<View> headers = new ArrayList<>();

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Headers must be added before setAdapter.
     */
    public void addHeaderView(View header) {
        // Only collects the view; it reaches the list when setAdapter builds the wrapper.
        headers.add(header);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter just clears the list, with no wrapper and no observer.
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        // The span count and the staggered flag are read from the layout manager at this moment,
        // so it must be set before setAdapter. Without a grid layout manager the wrapper gets one
        // span and not staggered.
        int spanCount = 1;
        boolean staggered = false;
        if (getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) getLayoutManager()).getSpanCount();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) getLayoutManager()).getSpanCount();
            staggered = true;
        }
        final HeaderRecyclerAdapter wrapper = new HeaderRecyclerAdapter(headers, null, adapter, spanCount, staggered);
        // Every kind of change, ranged or not, refreshes the whole wrapper; the ranges are not
        // passed on with their positions. Each call of setAdapter registers one more observer on
        // the adapter it is given.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                wrapper.notifyDataSetChanged();
            }
        });
        super.setAdapter(wrapper);
    }
}
