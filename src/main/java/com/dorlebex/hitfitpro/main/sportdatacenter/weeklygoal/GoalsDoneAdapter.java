/*
 * A RecyclerView adapter for completed weekly goals, where each row shows a sport icon, a delete
 * button and a selection frame. Binding shows the frame only on the last position. A single shared
 * selectedFrame reference tracks the shown frame, so tapping an icon hides the previous frame,
 * shows the tapped one and posts a ConfigHolder with that goal on the default EventBus. Deleting
 * removes the goal from DatabaseManager and from the list, then refreshes every row. When the list
 * becomes empty, it hides the RecyclerView and posts FlagHolder(true).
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
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.ConfigHolder;
import com.dorlebex.hitfitpro.common.event.FlagHolder;
import com.dorlebex.hitfitpro.common.model.SportGoal;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 已完成的计划Adapter
 */

public class GoalsDoneAdapter extends RecyclerView.Adapter implements OnRecordActionListener {

    private Context context;
    private List<SportGoal> goals;
    private RecyclerView recyclerView;
    /**
     * The one frame currently recorded as selected, shared by bindGoal and every icon click
     * listener so only one frame is shown at a time.
     */
    private View selectedFrame;
    /**
     * Overwritten on every bind, so it ends up as the holder bound most recently;
     * onSportTypeChanged acts on it.
     */
    private GoalViewHolder selectedHolder;
    /**
     * Indexed directly by a goal's sport type, so every sport type value must be a valid index
     * into this array.
     */
    private int[] sportIcons;  // 运动类型的图标资源

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from inflateViewHolder.
        bindGoal((GoalViewHolder)holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * 加载已完成目标的视图
     * @return GoalViewHolder
     */
    @NonNull
    public GoalViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.item_weekly_goals_done, parent, false);
        return new GoalViewHolder(view);
    }

    /**
     * 绑定已完成目标视图数据
     * @param  holder ViewHolder
     * @param  position 当前指向
     */
    public void bindGoal(@NonNull GoalViewHolder holder, int position) {
        SportGoal goal = goals.get(position);
        final Long goalId = goal.getGoalId();
        int sportType = goal.getSportType();
        selectedHolder = holder;
        // 图标设置
        holder.iconView.setImageDrawable(context.getDrawable(sportIcons[sportType]));
        // Hide whichever frame was recorded before this holder takes over the shared reference.
        if (null != selectedFrame) {
            selectedFrame.setVisibility(View.INVISIBLE);
            selectedFrame.invalidate();
        }
        // Only the last list position starts selected; with 3 goals, position 2 shows its frame
        // and positions 0 and 1 hide theirs.
        if (position +1 == goals.size()) {
            holder.selectedFrame.setVisibility(View.VISIBLE);
        } else {
            holder.selectedFrame.setVisibility(View.INVISIBLE);
        }
        // After binding, the shared reference points at this holder's frame even when that frame
        // is invisible.
        selectedFrame = holder.selectedFrame;
        selectedFrame.invalidate();
        // 添加监听属性
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != selectedFrame) {
                    selectedFrame.setVisibility(View.INVISIBLE);
                    selectedFrame.invalidate();
                }
                holder.selectedFrame.setVisibility(View.VISIBLE);
                selectedFrame = holder.selectedFrame;
                // Subscribers receive the tapped goal through ConfigHolder.
                EventBus.getDefault().post(new ConfigHolder(goal));
            }
        });
        // 删除功能
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The position was captured at bind time; notifyDataSetChanged below rebinds the
                 // rows, giving their listeners fresh positions.
                 DatabaseManager.getInstance().removeGoal(goalId);
                goals.remove(position);
                recyclerView.getAdapter().notifyDataSetChanged();
                // With no goals left, the list is hidden and FlagHolder(true) tells subscribers it
                // is empty.
                if (goals.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    EventBus.getDefault().post(new FlagHolder(true));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return goals.size();
    }

    @Override
    public void onSportTypeChanged(int sportType) {
        // Hides the selection frame of selectedHolder once per goal; with an empty list, nothing
        // changes.
        for (int i = 0; i < goals.size(); i++) {
            if (goals.get(i).getSportType() == sportType) {
                selectedHolder.selectedFrame.setVisibility(View.INVISIBLE);
            } else {
                selectedHolder.selectedFrame.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 已完成目标的视图Holder
     */
   class GoalViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        ImageView deleteView;
        View selectedFrame;

        public GoalViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv_weekly_goal_done);
            deleteView = (ImageView) view.findViewById(R.id.iv_weekly_goal_delete);
            selectedFrame = view.findViewById(R.id.view_frame_weekly_goal_done);
        }

    }
}
