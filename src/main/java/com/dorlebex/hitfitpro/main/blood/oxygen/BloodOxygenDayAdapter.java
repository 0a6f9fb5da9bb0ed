/*
 * Feeds a ListView from a caller-owned list of Device records, one row per record showing its
 * creation time as hours and minutes and its name as the oxygen value. Rows are reused through a
 * ViewHolder stored as the view's tag.
 */
package com.dorlebex.hitfitpro.main.blood.oxygen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.model.Device;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFMedium;

import java.util.List;

public class BloodOxygenDayAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, not copied, so the owner can change it and then call
     * notifyDataSetChanged.
     */
    List<Device> records;

    public BloodOxygenDayAdapter(Context context, List<Device> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a record when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_blood_oxygen, null);
            holder = new ViewHolder(convertView);
            // The tag lets a recycled row skip inflation and binding on later calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Device record = records.get(position);

        holder.itemBloodOxygenTime.setText(DateUtils.formatTime(record.getCreateTime(),"HH:mm"));
        // The unit view is bound but never set here, so it keeps the layout's text.
        holder.itemBloodOxygenValue.setText(record.getName());
        return convertView;
    }


    static class ViewHolder {
        @BindView(R.id.item_blood_oxygen_time)
        NormalTextViewPFMedium itemBloodOxygenTime;
        @BindView(R.id.item_blood_oxygen_value)
        NormalTextViewPFMedium itemBloodOxygenValue;
        @BindView(R.id.item_blood_oxygen_unit)
        NormalTextViewPFMedium itemBloodOxygenUnit;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
