/*
 * Shows one row per weekly goal item. The adapter keeps the caller's list as given, and the row
 * count and each bind read that list directly. onCreateViewHolder inflates the row layout and
 * looks its three text views up once, in RecordHolder. onBindViewHolder fills them and sets a
 * click handler that passes the bound position to the optional ItemClickListener.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;

import java.util.List;

/**
 * One row per weekly goal on the goal hub: the sport name, whether this week's progress passed the
 * goal (state 1) or not yet (state 0), and the calories burnt for it.
 */
public class TargetRecordRecyclerAdapter extends RecyclerView.Adapter<TargetRecordRecyclerAdapter.RecordHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context context;
    /**
     * The caller's list itself, not a copy, so the rows follow whatever that list holds at the
     * moment of binding.
     */
    private List<WeeklySportItem> items;
    /**
     * Optional. It is read when a row is tapped, not when the row is bound, so a listener set
     * after binding still receives clicks.
     */
    private ItemClickListener itemClickListener;

    public TargetRecordRecyclerAdapter(Context context, List<WeeklySportItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_target_record, parent, false);
        return new RecordHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordHolder holder, final int position) {
        WeeklySportItem item = items.get(position);
        // The first column shows whatever getSportWeekTime returns.
        holder.nameText.setText(item.getSportWeekTime());
        // Only state 1 counts as completed; any other value, such as 0 or 2, shows the in-progress
        // text.
        holder.stateText.setText(item.getStates() == 1 ? R.string.weekGoal_completed : R.string.weekGoal_inProgress);
        // The cast drops the fraction rather than rounding it, so 12.9 calories shows as 12.
        holder.calorieText.setText(String.valueOf((int) item.getCalorie()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is the one captured when this row was last bound.
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the looked-up views so that binding a recycled row does no further findViewById calls.
     */
    static class RecordHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView stateText;
        TextView calorieText;

        RecordHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_target_sport_name);
            stateText = itemView.findViewById(R.id.tv_target_state);
            calorieText = itemView.findViewById(R.id.tv_target_calorie);
        }
    }
}
