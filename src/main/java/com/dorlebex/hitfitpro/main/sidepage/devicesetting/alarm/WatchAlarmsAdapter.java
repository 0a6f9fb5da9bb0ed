/*
 * Adapts a list of Alarm2 entries into RecyclerView rows that show the alarm time, a repeat
 * description and an on/off switch. Each row reports edits, deletes and switch toggles through
 * ItemClickListener as a position and an action code, and leaves it to the caller to change the
 * list. The Context used for strings is taken lazily from the first parent passed to
 * inflateViewHolder, and describeRepeat depends on it.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.Calendar;
import java.util.List;

public class WatchAlarmsAdapter extends RecyclerView.Adapter {

    private List<Alarm2> alarms;
    /**
     * Set on the first inflateViewHolder call and read by describeRepeat. RecyclerView always
     * creates a holder before binding it, so the context is present when binding.
     */
    Context context;
    ItemClickListener listener;

    public WatchAlarmsAdapter(List<Alarm2> alarms, ItemClickListener listener) {
        this.alarms = alarms;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((AlarmViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public AlarmViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View v = LayoutInflater.from(context).inflate(R.layout.item_watch_alarm, parent, false);
        return new AlarmViewHolder(v);
    }

    public void bindViewHolder(@NonNull AlarmViewHolder viewHolder, final int position) {
        viewHolder.itemView.getContext();
        final Alarm2 alarm = alarms.get(position);
        // reminderTime is read as seconds since midnight, for example 27000 gives 27000 / 3600 = 7
        // hours, and (27000 % 3600) / 60 = 30 minutes, shown as "07:30".
        int hour = (int) (alarm.getReminderTime() / 3600);
        int minute = (int) ((alarm.getReminderTime() % 3600) / 60);
        viewHolder.timeView.setText(DateUtils.formatTwoDigits(hour) + ":" + DateUtils.formatTwoDigits(minute));
        viewHolder.weekView.setText(describeRepeat(alarm.getRepeat(),alarm.getReminderTime(),alarm.getUpdateTime()));
        // A recycled row still holds the listener of the alarm it showed before, so it is
        // dropped before the switch takes this alarm's status.
        viewHolder.switchView.setOnCheckedChangeListener(null);
        viewHolder.switchView.setChecked(alarm.getStatus());
        // The anonymous listeners capture the position and alarm from this bind call. A row that
        // moves without being rebound reports its old position.
        viewHolder.switchView.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Only a real change against the stored status reports action 2.
                if (isChecked != alarm.getStatus()) {
                    // 2: switch toggled
                    listener.itemClick(position, 2);
                }
            }
        });
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1: delete
                listener.itemClick(position, 1);
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0: edit item
                listener.itemClick(position, 0);
            }
        });

    }

    /**
     * repeat is one character per weekday, and index i goes to DateUtils.weekdayName(i); all ones
     * means every day and all zeros means a one-shot alarm.
     */
    private String describeRepeat(String repeat, long reminderTime, long updateTime) {
        // The exact string "1111111" is checked before "0000000", and any other pattern falls
        // through to the weekday list.
        if (repeat.equals("1111111")) {
            return context.getResources().getString(R.string.alarm_everyDay);
        } else if (repeat.equals("0000000")) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(updateTime);
            // Despite the names, both values are minutes of the day: hour * 60 + minute here, and
            // reminderTime / 60 below. For example, an update at 08:15 gives 495 and a 07:30
            // reminder gives 450. That is not greater, so the result is "tomorrow".
            long currentSeconds = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            final long reminderSeconds = reminderTime / 60;
            if (reminderSeconds > currentSeconds) {
                return context.getResources().getString(R.string.alarm_today);
            }else{
                return context.getResources().getString(R.string.alarm_tomorrow);
            }
        } else {
            // Appends the name and a comma for each '1'. For "1010000" this gives weekdayName(0) +
            // "," + weekdayName(2) + ",", and the trailing comma is cut off by the substring.
            char[] chars = repeat.toCharArray();
            String s = "";
            for (int i = 0; i < chars.length; i++) {
                if (String.valueOf(chars[i]).equals("1")) {
                    s += DateUtils.weekdayName(i) + ",";
                }
            }
            return s.substring(0, s.length() - 1);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return alarms == null ? 0 : alarms.size();
    }

    static final class AlarmViewHolder extends RecyclerView.ViewHolder {
        NormalTextView timeView, deleteView, weekView;
        SwitchButton switchView;

        public AlarmViewHolder(View v) {
            super(v);
            this.timeView = (NormalTextView) v.findViewById(R.id.tv_time);
            this.deleteView = (NormalTextView) v.findViewById(R.id.tv_delete);
            this.weekView = (NormalTextView) v.findViewById(R.id.tv_week);
            // Underlines the delete label and turns on antialiasing for its paint.
            deleteView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            deleteView.getPaint().setAntiAlias(true);
            switchView = (SwitchButton) v.findViewById(R.id.swbtn_closeAlarm);
        }
    }

    public interface ItemClickListener {
        /**
         * actionType takes the values noted in bindViewHolder. position is the adapter position
         * captured when the row was last bound.
         */
        void itemClick(int position, int actionType);
    }
}
