/*
 * Shows one row per GoalSetting, with an icon chosen by sport type and a frame that is visible
 * only for completed goals. Taps are not handled here: the delete icon posts a LongHolder and the
 * goal icon posts a LongValue, both carrying the goal id, on the default EventBus. The list is
 * held by reference, so the caller edits it and notifies the adapter.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.event.LongHolder;
import com.dorlebex.hitfitpro.common.event.LongValue;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class WeekSportGoalAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The caller's list itself; getItemCount and binding read it live, so any change must be
     * followed by a notify call.
     */
    private List<GoalSetting> goals;

    /**
     * Indexed by GoalSetting.getSportType, so an index must lie in 0..5 or binding throws
     * ArrayIndexOutOfBoundsException; the order must match the index meaning.
     */
    private final int[] iconResIds = new int[]{
            R.drawable.walking_img,
            R.drawable.running_imh,
            R.drawable.biking_img,
            R.drawable.hiking_img,
            R.drawable.runlndoor_img,
            R.drawable.trailrun_img
    };

    public WeekSportGoalAdapter(Context context, List<GoalSetting> goals){
        this.context = context;
        this.goals = goals;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createGoalViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createGoalViewHolder is the only source of holders for this
        // adapter.
        bindGoalViewHolder((GoalViewHolder) holder, position);
    }

    @NonNull
    public GoalViewHolder createGoalViewHolder(@NonNull ViewGroup parent, int viewType){
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_weekly_goals_done, parent, false);
        return new GoalViewHolder(view);
    }

    public void bindGoalViewHolder(@NonNull GoalViewHolder holder, int position){
        GoalSetting goalSetting = this.goals.get(position);
        int iconIndex = goalSetting.getSportType();
        boolean completedGoal = goalSetting.isCompleted();
        // The id is captured by both listeners; they are set again on every bind, so a recycled
        // holder posts the id of the goal it now shows.
        long goalId = goalSetting.getGoalId();

        // Both branches set visibility because holders are reused; otherwise a frame shown for a
        // completed goal would stay on an uncompleted one.
        if (completedGoal){
            holder.frameView.setVisibility(View.VISIBLE);
        }
        else{
            holder.frameView.setVisibility(View.GONE);
        }

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete posts a LongHolder and the icon tap posts a LongValue, so subscribers
                // tell the two actions apart by event type, not by value.
                EventBus.getDefault().post(new LongHolder(goalId));
            }
        });

        holder.doneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new LongValue(goalId));
            }
        });

        // The sport type indexes the icon table directly, e.g. type 1 picks the second drawable.
        holder.doneIcon.setImageResource(iconResIds[iconIndex]);
    }

    @Override
    public int getItemCount() {
        return goals.size();
    }

    class GoalViewHolder extends RecyclerView.ViewHolder{

        View frameView;
        ImageView doneIcon;
        ImageView deleteIcon;

        public GoalViewHolder(@NonNull View itemView) {
            super(itemView);

            frameView = itemView.findViewById(R.id.view_frame_weekly_goal_done);
            doneIcon = itemView.findViewById(R.id.iv_weekly_goal_done);
            deleteIcon = itemView.findViewById(R.id.iv_weekly_goal_delete);
        }
    }
}
