/*
 * Shows one day's blood-pressure records as rows of time and two values, with each value coloured
 * by a range check. The list it wraps is the same instance the owning fragment fills and clears,
 * so the adapter sees new data after notifyDataSetChanged without being rebuilt. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.dorlebex.hitfitpro.main.blood.pressure;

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
import com.dorlebex.hitfitpro.main.blood.BloodPressureRange;

import java.util.List;

public class BloodPressureDayAdapter extends BaseAdapter {
    Context context ;
    /**
     * Shared with the caller, not copied; its size and contents are read live on each getCount and
     * getView call.
     */
    List<Device> records;

    public BloodPressureDayAdapter(Context context, List<Device> records) {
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
        // The position doubles as the id, so ids are not stable when the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // A fresh row is inflated only when there is no recycled view; its holder is stored as
            // the tag so later reuse skips the id lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_blood_pressure, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        Device record = records.get(position);

        // The stored value is a comma-separated pair; for "118,76", ps[0] is "118" and goes to
        // itemBloodPressureValue, ps[1] is "76" and goes to itemBloodPressureValueMin.
        String[] ps = record.getValue() .split(",");
        if (ps.length > 1){
            holder.itemBloodPressureTime.setText(DateUtils.formatTime(record.getTime(), "HH:mm"));
            holder.itemBloodPressureValueMin.setText(ps[1]);
            holder.itemBloodPressureValue.setText(ps[0]);
        }
        // Colours are set on every call, not only for new rows, because a recycled row still
        // carries the colours of the record it showed before.
        if (BloodPressureRange.isSystolicNormal(Integer.parseInt(ps[1]))){
            holder.itemBloodPressureValueMin.setTextColor(context.getResources().getColor(R.color.mainRed));
        }else {
            holder.itemBloodPressureValueMin.setTextColor(context.getResources().getColor(R.color.mainBlue));
        }
        if (BloodPressureRange.isDiastolicNormal(Integer.parseInt(ps[0]))){
            holder.itemBloodPressureValue.setTextColor(context.getResources().getColor(R.color.mainGreen));
        }else {
            holder.itemBloodPressureValue.setTextColor(context.getResources().getColor(R.color.mainYellow));
        }
        return convertView;
    }

    /**
     * Holds the row's five text views so getView avoids a findViewById per call; ButterKnife.bind
     * fills the annotated fields by id.
     */
    static class ViewHolder {
        @BindView(R.id.item_blood_pressure_time)
        NormalTextViewPFMedium itemBloodPressureTime;
        @BindView(R.id.item_blood_pressure_value_min)
        NormalTextViewPFMedium itemBloodPressureValueMin;
        @BindView(R.id.item_blood_pressure_min_unit)
        NormalTextViewPFMedium itemBloodPressureMinUnit;
        @BindView(R.id.item_blood_pressure_value)
        NormalTextViewPFMedium itemBloodPressureValue;
        @BindView(R.id.item_blood_pressure_unit)
        NormalTextViewPFMedium itemBloodPressureUnit;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
