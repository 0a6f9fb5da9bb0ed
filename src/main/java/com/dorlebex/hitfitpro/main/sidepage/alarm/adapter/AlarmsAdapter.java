/*
 * Lists the phone alarms in a RecyclerView. The list starts empty, and only refresh replaces it
 * with the database's alarms and redraws every row. onBindViewHolder turns each alarm's
 * seconds-of-day into hours and minutes and its comma-separated repeat days into weekday names,
 * then shows its message.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone alarms stored by the alarm setting screen: time, repeat days and label of each.
 */
public class AlarmsAdapter extends RecyclerView.Adapter<AlarmsAdapter.ViewHolder> {

    /**
     * Empty until refresh runs, so the list shows nothing before the first call.
     */
    private List<Alarm2> alarms = new ArrayList<>();

    /** Reloads the phone alarms from the database. */
    public void refresh() {
        // The list is replaced rather than edited, which is why the whole data set is marked
        // changed.
        alarms = DatabaseManager.getInstance().findPhoneAlarms();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_alarm, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Alarm2 alarm = alarms.get(position);
        // For example, 27000 seconds gives 27000 / 3600 = 7 hours and 27000 % 3600 / 60 = 30
        // minutes.
        int seconds = (int) alarm.getReminderTime();
        holder.tvAlarmTime.setText(DateUtils.formatTwoDigits(seconds / 3600) + ":" + DateUtils.formatTwoDigits(seconds % 3600 / 60));
        // Days run Monday 1 to Sunday 7; weekdayName counts from Sunday 0.
        StringBuilder days = new StringBuilder();
        // For example, "1,3,7" gives Monday, Wednesday and Sunday, since 7 % 7 = 0. Empty pieces,
        // from an empty repeat or a trailing comma, are skipped, so an empty repeat leaves the
        // days blank.
        for (String day : alarm.getRepeat().split(",")) {
            if (day.isEmpty()) {
                continue;
            }
            // A space goes only between names, never before the first one.
            days.append(days.length() == 0 ? "" : " ").append(DateUtils.weekdayName(Integer.parseInt(day) % 7));
        }
        holder.tvAlarmDays.setText(days);
        holder.tvAlarmLabel.setText(alarm.getMessage());
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        NormalTextView tvAlarmTime;
        NormalTextView tvAlarmDays;
        NormalTextView tvAlarmLabel;

        ViewHolder(View itemView) {
            super(itemView);
            tvAlarmTime = itemView.findViewById(R.id.tv_alarmTime);
            tvAlarmDays = itemView.findViewById(R.id.tv_alarmDays);
            tvAlarmLabel = itemView.findViewById(R.id.tv_alarmLabel);
        }
    }
}
