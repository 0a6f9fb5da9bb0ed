/*
 * Renders one progress row per GoalProgress: sport name, current and target values in steps, km or
 * miles, whole calories, a time text, and a colour bar whose width shrinks as the goal nears
 * completion. Edit posts the goal id as a LongValue and closes the host WeekGoalDetailAct. Delete
 * removes the goal from the database and from progressList, refreshes the host's list and posts
 * FlagHolder(false). progressList is shared by reference with the caller, so deletes change the
 * caller's list too.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.enums.RoundMode;
import com.dorlebex.hitfitpro.common.event.FlagHolder;
import com.dorlebex.hitfitpro.common.event.LongValue;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class WeeklyGoalDetailAdapter extends RecyclerView.Adapter {

    /**
     * Unit categories returned by getSportUnitType; only these two values are produced.
     */
    private static final int SPORTUNITTYPE_DISTANCE = 1;
    private static final int SPORTUNITTYPE_STEPS = 3;

    private Context context;
    /**
     * Set only when the context is a WeekGoalDetailAct; the delete handler refreshes through it,
     * so deleting needs that host.
     */
    private RecyclerView recyclerView;
    private List<GoalProgress> progressList;
    private List<SportGoal> goalList;
    private Display display;
    /**
     * Indexed by sport type like the icon table in WeekSportGoalAdapter, so types must stay within
     * 0..5 and keep this order.
     */
    private int[] sportNameResIds = new int[]{R.string.commonSport_walking, R.string.commonSport_running,
            R.string.commonSport_biking, R.string.commonSport_hiking, R.string.commonSport_runIndoor,
            R.string.commonSport_trailRun};

    public WeeklyGoalDetailAdapter(Context context, List<GoalProgress> progressList, List<SportGoal> goalList, Display display){
        this.context = context;
        this.progressList = progressList;
        this.goalList = goalList;
        this.display = display;

        if (context instanceof WeekGoalDetailAct){
            recyclerView = ((WeekGoalDetailAct)context).getRecyclerViewGoalsDone();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createGoalDetailViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        bindItem((GoalDetailViewHolder) holder, position);
    }

    @NonNull
    public GoalDetailViewHolder createGoalDetailViewHolder(@NonNull ViewGroup parent, int viewType){
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_weeklygoal_detail, parent, false);
        return new GoalDetailViewHolder(view);
    }

    public void bindItem(@NonNull GoalDetailViewHolder holder, final int position){
        final GoalProgress goalProgress = progressList.get(position);
        SportGoal sportGoal = new SportGoal();
        int sportType = goalProgress.getSportType();
        final long goalId = goalProgress.getGoalId();

        // Scans the whole list, so with duplicate ids the last match is kept, and with no match a
        // fresh SportGoal remains.
        for (int i = 0; i < goalList.size(); i ++){
            if (goalList.get(i).getGoalId() == goalId){
                sportGoal = goalList.get(i);
            }
        }

        int sportUnitType = getSportUnitType(sportType);
        String unitName = getUnitName(sportUnitType);
        String currentValue = "";
        String targetValue = "";
        // The int cast drops the fraction, e.g. 123.9 calories shows as "123".
        String calories = String.valueOf((int) goalProgress.getCalories());
        String timeCount = DateUtils.currentYear(goalProgress.getTotalTime());

        // Strings are compared so that only the step, km and mile names lead into the formatting.
        if (unitName.equals(context.getString(R.string.commonUnit_km)) || unitName.equals(context.getString(R.string.commonUnit_mi)) || unitName.equals(context.getString(R.string.commonUnit_step))){
            // Steps are stored in the distance fields and shown as whole numbers, e.g. 5321.7
            // becomes "5321".
            if (unitName.equals(context.getString(R.string.commonUnit_step))){
                currentValue = String.valueOf((int)goalProgress.getCurrentDistance());
                targetValue = String.valueOf((int)goalProgress.getTargetDistance());
            }
            else{
                // Current and target pass through the same conversion and rounding, so both
                // numbers share unit and precision.
                currentValue = CommonUtils.formatRounded(2, UnitConverter.convertUnit(goalProgress.getCurrentDistance() / 1000f, 6), RoundMode.ROUND_DOWN, PrefKeys.PREF_UNIT);
                targetValue = CommonUtils.formatRounded(2, UnitConverter.convertUnit(goalProgress.getTargetDistance(), 6), RoundMode.ROUND_DOWN, PrefKeys.PREF_UNIT);
            }
        }

        // Throws ArrayIndexOutOfBoundsException for a sport type outside 0..5.
        holder.sportTypeText.setText(sportNameResIds[sportType]);
        holder.currentValue.setText(currentValue);
        holder.targetValue.setText(targetValue);
        holder.unitText.setText(unitName);
        holder.totalCal.setText(calories);
        holder.totalTime.setText(timeCount);

        // The cast requires the colour bar's parent in item_weeklygoal_detail to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.colorBar.getLayoutParams();

        DisplayMetrics metrics = new DisplayMetrics();
        // Metrics come from the Display passed in, so the bar is sized from the screen width and
        // not from the list's own width.
        display.getMetrics(metrics);

        // Float division: with target 0 this is Infinity or NaN, and with current above target
        // progress exceeds 1; such values are capped at 1 so the width below is never negative.
        // Distances are done in metres against a km target.
        float progress = (sportUnitType == SPORTUNITTYPE_DISTANCE ? goalProgress.getCurrentDistance() / 1000f : goalProgress.getCurrentDistance()) / goalProgress.getTargetDistance();
        // Worked values: a run of 2500 m against a 10 km target gives 2.5 / 10 = 0.25, and a walk
        // of 8000 steps against 10000 gives 0.8.
        if (Float.isNaN(progress) || progress > 1f){
            progress = 1f;
        }
        // screen width minus 30 dp, scaled by the part of the goal still left
        layoutParams.width = (int) ((1 - progress) * (metrics.widthPixels - DensityUtils.dpToPx(30.0F, context)));
        // Height is reset to MATCH_PARENT on every bind along with the width.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // E.g. 1080 px wide, 30 dp = 90 px at density 3, progress 0.25: width = 0.75 × 990 = 742
        // px; a finished goal gets width 0.
        holder.colorBar.setLayoutParams(layoutParams);

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the same event type that a tap on a goal icon in WeekSportGoalAdapter
                // posts, with the goal id as the value.
                EventBus.getDefault().post(new LongValue(goalId));
                // The type check lets the adapter run under other contexts, where edit only posts
                // the event.
                if (WeekGoalDetailAct.class.isInstance(context)){
                    ((WeekGoalDetailAct)context).finish();
                }
            }
        });

        /**
         * remove this goal item from the list, delete this goal from the database
         * and post a flag event
         */
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database row goes first, then the list entry, so the removed goal does not
                // come back when the list is reloaded.
                DatabaseManager.getInstance().removeGoal(goalId);
                // position was captured at bind time; notifyDataSetChanged below rebinds every
                // row, which refreshes the captured positions after a removal.
                progressList.remove(position);
                recyclerView.getAdapter().notifyDataSetChanged();
                // The flag event is posted after the list is updated.
                EventBus.getDefault().post(new FlagHolder(false));
            }
        });
    }

    @Override
    public int getItemCount() {
        return progressList.size();
    }

    class GoalDetailViewHolder extends RecyclerView.ViewHolder{

        private NormalTextView sportTypeText;
        private NormalTextViewHal currentValue;
        private NormalTextViewHal targetValue;
        private NormalTextView unitText;
        private NormalTextViewHal totalCal;
        private NormalTextViewHal totalTime;
        private View colorBar;
        private NormalButton editButton;
        private NormalButton deleteButton;

        public GoalDetailViewHolder(@NonNull View itemView) {
            super(itemView);

            sportTypeText = itemView.findViewById(R.id.sport_type_text);
            currentValue = itemView.findViewById(R.id.current_value);
            targetValue = itemView.findViewById(R.id.target_value);
            unitText = itemView.findViewById(R.id.tv_unit);
            totalCal = itemView.findViewById(R.id.total_cal);
            totalTime = itemView.findViewById(R.id.total_time);
            colorBar = itemView.findViewById(R.id.view_color_bar);
            editButton = itemView.findViewById(R.id.btn_edit);
            deleteButton = itemView.findViewById(R.id.btn_delete);

        }

    }

    /**
     * Distance units follow the app-wide imperial setting: miles when isImperial returns 1,
     * otherwise km. Steps get the step name, and any other code gets km.
     */
    private String getUnitName(int sportUnitType) {
        switch (sportUnitType) {
            case SPORTUNITTYPE_DISTANCE:
                int imperial = UnitConverter.isImperial(HitFitApplication.getInstance());
                return (imperial == 1)
                        ? context.getResources().getString(R.string.commonUnit_mi)
                        : context.getResources().getString(R.string.commonUnit_km);

            case SPORTUNITTYPE_STEPS:
                return context.getResources().getString(R.string.commonUnit_step);
            default:
                return context.getResources().getString(R.string.commonUnit_km);
        }
    }

    private int getSportUnitType(int sportType) {
        // The distance sports, and any type the switch does not list, map to distance; walking and
        // hiking map to steps.
        SportType mSportType = SportType.valueOf(sportType);
        switch (mSportType) {
            case RUN:
            case TRAILRUN:
            case BIKE:
            case RUNINDOOR:
                return SPORTUNITTYPE_DISTANCE;

            case WALK:
            case HIKE:
                return SPORTUNITTYPE_STEPS;

            default:
                    return SPORTUNITTYPE_DISTANCE;
        }
    }
}
