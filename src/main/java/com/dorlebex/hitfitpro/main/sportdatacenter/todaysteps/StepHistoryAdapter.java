/*
 * Feeds a list of StepHistoryEntry records to a RecyclerView: each row is inflated from
 * item_step_history and bound by copying the entry's time into a text view and its step count and
 * filler flag into a StepHistoryItemView. The adapter keeps the list reference it was given, so
 * the row count and bound values follow that list.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.todaysteps;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;

import java.util.List;

public class StepHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<StepHistoryEntry> items;
    /**
     * Set to the first RecyclerView parent seen in onCreateViewHolder and never replaced
     * afterwards.
     */
    private RecyclerView recyclerView;

    public StepHistoryAdapter(Context context, List<StepHistoryEntry> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Caches the two child views found by id so binding does not search the row again.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView timeView;
        StepHistoryItemView stepsView;

        public ItemHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            timeView = (TextView) itemView.findViewById(R.id.item_step_history_tv);
            stepsView = (StepHistoryItemView) itemView.findViewById(R.id.item_view_dorlebex);
            Log.d("fitband0919","super");
        }
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemHolder holder = null;
        if(parent instanceof RecyclerView) {
            RecyclerView view = (RecyclerView) parent;
            if(recyclerView==null){
                recyclerView = view;
            }
        }
        Log.d("fitband0919","onCreateViewHolder\t"+ viewType);
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row's layout params resolve against it.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_step_history, parent, false);
        holder = new ItemHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns an ItemHolder.
        ItemHolder itemHolder = (ItemHolder) holder;
        StepHistoryEntry entry = items.get(position);
        itemHolder.timeView.setText(entry.getTime());
        itemHolder.stepsView.setSteps(entry.getSteps());
        itemHolder.stepsView.setFiller(entry.isFiller());
        Log.d("fitband0919","onBindViewHolder\t"+ entry.getSteps());
    }



    @Override
    public int getItemCount() {
        return items.size();
    }


}
