/*
 * Turns the shared list of Alarm2 reminders into rows. Each row shows the reminder's time, its
 * date, an on/off switch and an underlined delete label. Stored times are in seconds and are
 * converted through Calendar for display. The adapter never changes the list or the database
 * itself. Row taps, delete taps and switch changes are passed to ItemActionListener.itemClick with
 * the bound position and an action code of 0, 1 or 2, and the listener edits the list and notifies
 * the adapter.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.Calendar;
import java.util.List;

public class WatchScheduleAdapter extends RecyclerView.Adapter {
    ItemActionListener listener;
    /**
     * The same list object that the activity refills; this adapter only reads it.
     */
    private List<Alarm2> meetings;

    public interface ItemActionListener {
        /**
         * i is the row position captured at bind time, and i2 is the action code: 0 for a row tap,
         * 1 for delete, 2 for a switch change.
         */
        void itemClick(int i, int i2);
    }

    static final class ItemViewHolder extends RecyclerView.ViewHolder {
        NormalTextView dateText;
        NormalTextView deleteText;
        SwitchButton alarmSwitch;
        NormalTextView timeText;

        public ItemViewHolder(View view) {
            super(view);
            this.timeText = (NormalTextView) view.findViewById(R.id.tv_time);
            this.dateText = (NormalTextView) view.findViewById(R.id.tv_date);
            this.deleteText = (NormalTextView) view.findViewById(R.id.tv_delete);
            // setFlags replaces every paint flag with 8, which is Paint.UNDERLINE_TEXT_FLAG, so
            // anti-aliasing is switched back on afterwards. Swapping the two calls would lose
            // anti-aliasing.
            this.deleteText.getPaint().setFlags(8);
            this.deleteText.getPaint().setAntiAlias(true);
            this.alarmSwitch = (SwitchButton) view.findViewById(R.id.swbtn_closeAlarm);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // createItemViewHolder only ever makes ItemViewHolder instances, so this cast holds.
        bindItem((ItemViewHolder) viewHolder, i);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    public WatchScheduleAdapter(List<Alarm2> list, ItemActionListener itemActionListener) {
        this.meetings = list;
        this.listener = itemActionListener;
    }

    @NonNull
    public ItemViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_watch_schedule, viewGroup, false));
    }

    public void bindItem(@NonNull ItemViewHolder itemViewHolder, int i) {
        itemViewHolder.itemView.getContext();
        // The position is fixed when the row is bound. If rows shift without a rebind, the
        // callbacks report an old index, which the activity's size check guards against.
        final int i2 = i;
        final Alarm2 alarm2 = this.meetings.get(i);
        Calendar instance = Calendar.getInstance();
        // Seconds are turned into milliseconds here, as in the setting screen.
        instance.setTimeInMillis(alarm2.getReminderTime() * 1000L);
        itemViewHolder.timeText.setText(DateUtils.padTwoDigits(instance.get(11)) + ":" + DateUtils.padTwoDigits(instance.get(12)));
        String[] stringArray = HitFitApplication.getInstance().getResources().getStringArray(R.array.month_full_first_cap);
        NormalTextView normalTextView = itemViewHolder.dateText;
        StringBuilder sb = new StringBuilder();
        // Calendar.MONTH is zero-based, so it indexes the month names directly; March gives 2 and
        // picks the third name.
        sb.append(stringArray[instance.get(2)]);
        sb.append(" ");
        sb.append(instance.get(5));
        sb.append(",");
        sb.append(instance.get(1));
        normalTextView.setText(sb.toString());
        // The listener left from a recycled row is dropped before the checked state is set, so
        // it cannot report this change for the alarm it showed before.
        itemViewHolder.alarmSwitch.setOnCheckedChangeListener(null);
        itemViewHolder.alarmSwitch.setChecked(alarm2.getStatus());
        itemViewHolder.alarmSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean z) {
                // Compares with the stored status so that only a real change is reported. The
                // activity then flips the status itself and rebinds the list.
                if (z != alarm2.getStatus()) {
                    Toast.makeText(HitFitApplication.getInstance(), R.string.commonUI_success, Toast.LENGTH_SHORT).show();
                    WatchScheduleAdapter.this.listener.itemClick(i2, 2);
                }
            }
        });
        itemViewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(HitFitApplication.getInstance(), R.string.commonUI_success, Toast.LENGTH_SHORT).show();
                WatchScheduleAdapter.this.listener.itemClick(i2, 1);
            }
        });
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WatchScheduleAdapter.this.listener.itemClick(i2, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        List<Alarm2> list = this.meetings;
        // A null list counts as having no rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }
}
