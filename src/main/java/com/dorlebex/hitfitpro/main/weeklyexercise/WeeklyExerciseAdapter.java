/*
 * Binds sport records into RecyclerView rows showing an icon, a sport name, a start time with date
 * and three figures whose units depend on the sport type. The adapter is itself the click listener
 * for every row: bindItem stores the row position as the view's tag, and onClick reads it back and
 * forwards it to the registered OnItemClickListener. onCreateViewHolder and onBindViewHolder
 * delegate to the public inflateViewHolder and bindItem.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.enums.RoundMode;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;

import java.util.List;

public class WeeklyExerciseAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Looks up all nine views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        NormalTextView sportName, date, firstValue, firstUnit, secondValue, secondUnit, thirdUnit, thirdValue;

        public ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_weeklyExerciseIcon);
            sportName = view.findViewById(R.id.tv_weeklyExerciseName);
            date = view.findViewById(R.id.tv_weeklyExerciseDate);
            firstValue = view.findViewById(R.id.tv_firstValue);
            firstUnit = view.findViewById(R.id.tv_firstUnit);
            secondValue = view.findViewById(R.id.tv_secondValue);
            secondUnit = view.findViewById(R.id.tv_secondUnit);
            thirdUnit = view.findViewById(R.id.tv_thirdUnit);
            thirdValue = view.findViewById(R.id.tv_thirdValue);
        }
    }

    /**
     * 列表页定义
     */
    private List<SportRecord> items;
    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored until then.
     */
    private OnItemClickListener listener = null;
    String defaultTag = "1";

    @Override
    public void onClick(View view) {
        if (listener != null){
            // Relies on bindItem having set the tag to the Integer position of the clicked row.
            listener.onItemClick(view, (Integer) view.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int data);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public WeeklyExerciseAdapter(List<SportRecord> items) {
        this.items = items;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns this adapter's ViewHolder;
        // viewType is not used.
        bindItem((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public WeeklyExerciseAdapter.ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_weekly_exercise, parent, false);
        ViewHolder viewHolder =new WeeklyExerciseAdapter.ViewHolder(view);
        // One listener instance is shared by all rows; the clicked item is identified by the tag,
        // not by the listener.
        view.setOnClickListener(this);
        return viewHolder;
    }

    public void bindItem(@NonNull WeeklyExerciseAdapter.ViewHolder holder, int position) {
        {
            holder.thirdValue.setText(CommonUtils.formatThousands(items.get(position).getSportTime()));
            String date = DateUtils.formatShortDate(items.get(position).getDate());
            // The start time is parsed and split into date and time parts, and element 1, the
            // time, is kept. It must contain at least one colon, or the next lines throw.
            String time = DateUtils.splitDateTime(DateUtils.parseTimestamp(String.valueOf(items.get(position).getStartTime())))[1];
            String []timeSplit=time.split(":");
            // Keeps hours and minutes only, so 08:30:15 becomes 08:30 and the row reads 08:30/
            // followed by the short date.
            time=timeSplit[0]+":"+timeSplit[1];
            holder.date.setText(time+"/"+date);
            // Replaces the text set at the top of the block with sportTime divided by 60.
            holder.thirdValue.setText(String.valueOf(items.get(position).getSportTime()/60));
            // Types 0 to 5 each set the icon, the name and the first two figures; any other type
            // leaves them as the recycled row had them.
            switch (items.get(position).getSportType()) {
                case 0:
                    holder.icon.setImageResource(R.drawable.sport_data_center_sum_walking);
                    holder.sportName.setText(R.string.commonSport_walking);
                    holder.firstValue.setText(CommonUtils.formatThousands(items.get(position).getTotalSteps()));
                    // The distance is divided by 1000, converted, and shown with two decimals
                    // rounded down, so 5.239 shows as 5.23.
                    holder.secondValue.setText(CommonUtils.formatRounded(2,UnitConverter.convertUnit(items.get(position).getTotalDistance() / 1000f, 6),RoundMode.ROUND_DOWN,"#,##0.00"));
                    holder.firstUnit.setText(R.string.commonUnit_step);
                    holder.secondUnit.setText(UnitConverter.getDistanceUnit());
                    break;
                case 1:
                    holder.icon.setImageResource(R.drawable.sport_data_center_sum_running);
                    holder.sportName.setText(R.string.commonSport_running);
                    holder.firstValue.setText(CommonUtils.formatRounded(2, UnitConverter.convertUnit(items.get(position).getTotalDistance() / 1000f, 6),RoundMode.ROUND_DOWN,"#,##0.00"));
                    holder.secondValue.setText(CommonUtils.formatDuration(items.get(position).getAvgPace(), SportType.TRAILRUN));
                    holder.firstUnit.setText(UnitConverter.getDistanceUnit());
                    // The pace unit is the distance unit with a slash in front, for a per-distance
                    // reading.
                    holder.secondUnit.setText("/" +UnitConverter.getDistanceUnit());
                    break;
                case 2:
                    holder.icon.setImageResource(R.drawable.sport_data_center_sum_biking);
                    holder.sportName.setText(R.string.commonSport_biking);
                    holder.firstValue.setText(CommonUtils.formatRounded(2, UnitConverter.convertUnit(items.get(position).getTotalDistance() / 1000f, 6),RoundMode.ROUND_DOWN,"#,##0.00"));
                    holder.firstUnit.setText(UnitConverter.getDistanceUnit());
                    // formatDuration returns the speed as text, which Double.valueOf parses before
                    // it is rounded to one shown decimal. Text that is not a plain number would
                    // throw NumberFormatException.
                    holder.secondValue.setText(CommonUtils.formatRounded(2, Double.valueOf(CommonUtils.formatDuration(items.get(position).getAvgPace(), SportType.BIKE)), RoundMode.ROUND_DOWN,"#,##0.0"));
                    holder.secondUnit.setText(UnitConverter.getSpeedUnit());
                    break;
                case 3:
                    holder.icon.setImageResource(R.drawable.sport_data_center_sum_hiking);
                    holder.sportName.setText(R.string.commonSport_hiking);
                    // Hiking steps go through String.valueOf, so unlike walking they show without
                    // thousands separators.
                    holder.firstValue.setText(String.valueOf(items.get(position).getTotalSteps()));
                    holder.secondValue.setText( String.valueOf(CommonUtils.formatRounded(2,UnitConverter.convertUnit(items.get(position).getTotalDistance() / 1000f, 6),RoundMode.ROUND_DOWN,"#,##0.00")));
                    holder.secondUnit.setText(UnitConverter.getDistanceUnit());
                    holder.firstUnit.setText(R.string.commonUnit_step);
                    break;
                case 4:
                    holder.icon.setImageResource(R.drawable.sport_data_center_sum_run_indoor);
                    holder.sportName.setText(R.string.commonSport_runIndoor);
                    holder.firstValue.setText(CommonUtils.formatRounded(2, UnitConverter.convertUnit(items.get(position).getTotalDistance() / 1000f, 6),RoundMode.ROUND_DOWN,"#,##0.00"));
                    holder.secondValue.setText(CommonUtils.formatDuration(items.get(position).getAvgPace(), SportType.RUNINDOOR));
                    holder.firstUnit.setText(UnitConverter.getDistanceUnit());
                    holder.secondUnit.setText("/" +UnitConverter.getDistanceUnit());
                    break;
                case 5:
                    holder.icon.setImageResource(R.drawable.sport_data_center_sum_trail_run);
                    holder.sportName.setText(R.string.commonSport_trailRun);
                    holder.firstValue.setText(CommonUtils.formatRounded(2, UnitConverter.convertUnit(items.get(position).getTotalDistance() / 1000f, 6),RoundMode.ROUND_DOWN,"#,##0.00"));
                    holder.secondValue.setText(CommonUtils.formatDuration(items.get(position).getAvgPace(), SportType.TRAILRUN));
                    holder.firstUnit.setText(UnitConverter.getDistanceUnit());
                    holder.secondUnit.setText("/" +UnitConverter.getDistanceUnit());
                    break;
                default:
                    break;
            }
            // Set on every bind, so a recycled view always reports its current position to
            // onClick.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // items is read by reference, so changes to the list reach the rows only after the caller
        // notifies the adapter.
        return items.size();
    }
}
