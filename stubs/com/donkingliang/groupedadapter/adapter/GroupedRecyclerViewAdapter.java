// Stand-in for GroupedRecyclerViewAdapter of com.donkingliang:GroupedRecyclerViewAdapter (not served
// by any registry): a RecyclerView adapter that lays out groups, each an optional header, its child
// rows and an optional footer. The one-letter members are the names the app calls.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context d;
    private OnChildClickListener onChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        d = context;
    }

    public abstract int getGroupCount();

    /** The number of children in a group. */
    public abstract int g(int groupPosition);

    /** Whether a group has a header. */
    public abstract boolean h(int groupPosition);

    /** Whether a group has a footer. */
    public abstract boolean i(int groupPosition);

    /** The header layout. */
    public abstract int j(int viewType);

    /** The footer layout. */
    public abstract int k(int viewType);

    /** The child layout. */
    public abstract int l(int viewType);

    /** Binds a group's header. */
    public abstract void a(BaseViewHolder holder, int groupPosition);

    /** Binds a group's footer. */
    public abstract void b(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnChildClickListener(OnChildClickListener listener) {
        onChildClickListener = listener;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            count += groupSize(group);
        }
        return count;
    }

    private int groupSize(int group) {
        return (h(group) ? 1 : 0) + g(group) + (i(group) ? 1 : 0);
    }

    /** {group, child} of an adapter position; child is -1 for the header and -2 for the footer. */
    private int[] locate(int position) {
        for (int group = 0; group < getGroupCount(); group++) {
            int size = groupSize(group);
            if (position < size) {
                if (h(group)) {
                    if (position == 0) {
                        return new int[]{group, -1};
                    }
                    position--;
                }
                return new int[]{group, position < g(group) ? position : -2};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("no item at " + position);
    }

    @Override
    public int getItemViewType(int position) {
        int child = locate(position)[1];
        return child == -1 ? TYPE_HEADER : child == -2 ? TYPE_FOOTER : TYPE_CHILD;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? j(viewType) : viewType == TYPE_FOOTER ? k(viewType) : l(viewType);
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] == -1) {
            a(holder, at[0]);
        } else if (at[1] == -2) {
            b(holder, at[0]);
        } else {
            onBindChildViewHolder(holder, at[0], at[1]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (onChildClickListener != null && position != RecyclerView.NO_POSITION) {
                        int[] clicked = locate(position);
                        onChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, clicked[0], clicked[1]);
                    }
                }
            });
        }
    }
}
