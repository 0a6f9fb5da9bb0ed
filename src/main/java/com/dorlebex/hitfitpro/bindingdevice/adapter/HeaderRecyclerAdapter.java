/*
 * Wraps another RecyclerView adapter and shows fixed header views before its items and footer
 * views after them. Positions run headers first, then the wrapped items shifted by the header
 * count, then footers. Header and footer rows get negative view types, which onCreateViewHolder
 * maps back to list indices. Wrapped rows keep their own types and ids. Header and footer holders
 * are never bound, and in multi-span layouts their layout params are converted for the grid or
 * staggered manager.
 */
package com.dorlebex.hitfitpro.bindingdevice.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class HeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<View> headers;
    private ArrayList<View> footers;
    private RecyclerView.Adapter wrappedAdapter;
    private boolean staggered;
    private int spanCount;

    public HeaderRecyclerAdapter(ArrayList<View> headers, ArrayList<View> footers,
                                 RecyclerView.Adapter wrappedAdapter, int spanCount, boolean staggered) {
        this.spanCount = spanCount;
        this.staggered = staggered;
        this.wrappedAdapter = wrappedAdapter;
        // Null lists become empty ones, so the count and lookup methods need no null checks.
        this.headers = headers != null ? headers : new ArrayList<View>();
        this.footers = footers != null ? footers : new ArrayList<View>();
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < headers.size();
    }

    public boolean isFooter(int position) {
        // Footers are the last footers.size() positions: with 6 rows in all and 1 footer, only
        // position 5 qualifies.
        return position < getItemCount() && position >= (getItemCount() - footers.size());
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Header and footer view types are negative, counting down from -1
        final int HeaderCount = -1 - getHeaderCount();
        // With 2 headers and 1 footer, HeaderCount is -3 and FooterCount is -4. Types -1 and -2
        // pick headers 0 and 1, and type -3 picks footer 0.
        final int FooterCount = HeaderCount - getFooterCount();
        if (viewType <= -1 && viewType > HeaderCount) {
            View view = headers.get(-1 - viewType);
            return new HeaderViewHolder(view);
        } else if (viewType <= (HeaderCount) && viewType > (FooterCount)) {
            View view = footers.get((HeaderCount) - viewType);
            return new HeaderViewHolder(view);
        }
        // Any other type goes to the wrapped adapter, so its own types must stay outside -1 down
        // to -(headers + footers), or they would be taken for headers or footers.
        return wrappedAdapter.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header
        int headerCount = getHeaderCount();
        // Header rows carry a ready-made view, so there is nothing to bind.
        if (position < headerCount) {
            return;
        }
        // Positions past the wrapped adapter's items are footers
        int adapterCount;
        position = position - headerCount;
        if (wrappedAdapter != null && position < (adapterCount = wrappedAdapter.getItemCount())) {
            wrappedAdapter.onBindViewHolder(viewHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        if (wrappedAdapter != null) {
            return getHeaderCount() + getFooterCount() + wrappedAdapter.getItemCount();
        } else {
            return getHeaderCount() + getFooterCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        // Headers
        if (position < headerCount) {
            return -1 - position;
        }
        // Wrapped adapter (view types from wrapped adapter are unchanged)
        int adapterCount = 0;
        position = position - headerCount;
        // Past the wrapped items the shifted position is a footer offset: with 2 headers, 3 items
        // and 1 footer, position 5 shifts to 3 and gets type -1 - 2 - 0 = -3, footer 0.
        if (wrappedAdapter != null && position < (adapterCount = wrappedAdapter.getItemCount())) {
            return wrappedAdapter.getItemViewType(position);
        }
        // Footers
        return -1 - headerCount - (position - adapterCount);
    }

    /**
     * Returns the wrapped adapter's id for item rows, using the position shifted by the header
     * count. Headers and footers get -1, which is RecyclerView.NO_ID.
     */
    @Override
    public long getItemId(int position) {
        // Wrapped adapter (if header or footer or no wrapped adapter, this is skipped)
        int headerCount = getHeaderCount();
        if (wrappedAdapter != null && position >= headerCount) {
            // headerCount is less or equal to position
            int adapterCount;
            if ((position - headerCount) < (adapterCount = wrappedAdapter.getItemCount())) {
                return wrappedAdapter.getItemId(position - headerCount);
            }
        }
        // Header or footer
        return -1;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);

            // Single-span layouts keep the view's params as they are; otherwise the view gets
            // params of the layout manager's own type.
            if (spanCount > 1) {
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();

                RecyclerView.LayoutParams rlp;

                // A view without params gets full width and content height.
                if (lp == null) {
                    rlp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT);
                } else if (lp instanceof RecyclerView.LayoutParams) {
                    rlp = (RecyclerView.LayoutParams) lp;
                } else {
                    rlp = new RecyclerView.LayoutParams(lp);
                }

                if (staggered) {
                    StaggeredGridLayoutManager.LayoutParams sglp =
                            new StaggeredGridLayoutManager.LayoutParams(rlp);

                    // Full span makes the header or footer cover every column of a staggered grid.
                    sglp.setFullSpan(true);

                    itemView.setLayoutParams(sglp);
                } else {
                    itemView.setLayoutParams(new GridLayoutManager.LayoutParams(rlp));
                }
            }
        }
    }
}
