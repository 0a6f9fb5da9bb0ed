/*
 * Lists sport records in the layout_sport_no_gps row, keeping each row's ViewHolder in the view
 * tag so recycled rows reuse it. Each row shows the sport name, end time, formatted duration,
 * whole calories and total steps. The divider is hidden on the last row.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;

import java.util.List;

/***
 * 室内运动adapter
 */
public class GpsSportDataNoGpsAdapter extends BaseAdapter {

    /**
     * Records in display order, indexed directly by position.
     */
    List<SportRecord> sports;
    Context context;

    public GpsSportDataNoGpsAdapter(List<SportRecord> sports, Context context) {
        this.sports = sports;
        this.context = context;
    }

    @Override
    public int getCount() {
        return sports.size();
    }

    @Override
    public Object getItem(int position) {
        return sports.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in; its holder is kept as the
        // tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_sport_no_gps, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
       final  SportRecord sportRecord = sports.get(position);
        holder.sportType.setText(CommonUtils.getSportName(context, sportRecord.getSportType()));
        // The end time is in seconds and is multiplied by 1000 for milliseconds.
        holder.sportTotalStartTime.setText(DateUtils.formatDate(DateUtils.toDate(sportRecord.getEndTime() * 1000L), " MM-dd-yyyy HH:mm"));
        holder.sportTotalTime.setText(DateUtils.formatDuration(sportRecord.getSportTime()));
        // The fraction is dropped: 95.8 calories shows as 95.
        holder.sportTotalCal.setText(String.valueOf((int) sportRecord.getTotalCalorie()));
        // The field named sportTotalSpeed shows total steps.
        holder.sportTotalSpeed.setText(String.valueOf(sportRecord.getTotalSteps()));
        // Only the last row hides its divider line.
        if (sports.size() - 1 == position) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    /**
     * Fields are filled by ButterKnife.bind through the matching ViewBinding class.
     */
    static class ViewHolder {
        @BindView(R.id.sport_type)
        NormalTextView sportType;
        @BindView(R.id.sport_total_start_time)
        NormalTextView sportTotalStartTime;
        @BindView(R.id.sport_total_cal)
        NormalTextViewHal sportTotalCal;
        @BindView(R.id.sport_total_time)
        NormalTextViewHal sportTotalTime;
        @BindView(R.id.sport_total_speed)
        NormalTextViewHal sportTotalSpeed;
        @BindView(R.id.line)
        TextView line;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
