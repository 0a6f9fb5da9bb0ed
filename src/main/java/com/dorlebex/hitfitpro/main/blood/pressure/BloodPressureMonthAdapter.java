/*
 * Feeds a ListView with one row per daily blood pressure entry, newest day first. Each entry in
 * values is a "first,second" string, and times holds the matching day label at the same index.
 * Both lists belong to the caller, so changes it makes in place appear after notifyDataSetChanged.
 * getView reuses row views through a ViewHolder stored as the view tag, writes both numbers, and
 * colors each one by the result of a BloodPressureRange check.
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
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFMedium;
import com.dorlebex.hitfitpro.main.blood.BloodPressureRange;

import java.util.List;

public class BloodPressureMonthAdapter extends BaseAdapter{
    /**
     * Read by reference, never copied; times has to be at least as long as values, because getView
     * indexes it with the reversed position.
     */
    List<String> values;
    List<String> times;
    Context context;
    public BloodPressureMonthAdapter(Context context, List<String> values,List<String> times) {
        this.context =  context;
        this.values = values;
        this.times = times;
    }

    @Override
    public int getCount() {
        // The row count follows values alone.
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and bound only when the list offers no recycled view; otherwise the
        // holder stored in the tag saves the id lookups.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_blood_pressure, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Items are shown newest first
        holder.itemBloodPressureTime.setText(times.get(values.size() - 1 - position));
        if(values.size()>position){
            // With 3 entries, position 0 reads index 2 and position 2 reads index 0, the same
            // index used for the time label above.
            String temp = values.get(values.size() - 1 - position);
            String[] temps = temp.split(",");
            if(temps.length > 1){
                // A part equal to "0" shows the no-data string but is still parsed below for its
                // color, so "120,0" shows no-data in the min field, colored by
                // isSystolicNormal(0).
                holder.itemBloodPressureValueMin.setText(temps[1].equals("0")?
                        context.getResources().getString(R.string.commonUI_noDataSingle)
                        :temps[1]);
                holder.itemBloodPressureValue.setText(temps[0].equals("0")?
                        context.getResources().getString(R.string.commonUI_noDataSingle)
                        :temps[0]);
                if(BloodPressureRange.isSystolicNormal(Integer.parseInt(temps[1]))){
                    holder.itemBloodPressureValueMin.setTextColor(context.getResources().getColor(R.color.mainRed));
                }else{
                    holder.itemBloodPressureValueMin.setTextColor(context.getResources().getColor(R.color.mainBlue));
                }

                if(BloodPressureRange.isDiastolicNormal(Integer.parseInt(temps[0]))){
                    holder.itemBloodPressureValue.setTextColor(context.getResources().getColor(R.color.mainGreen));
                }else{
                    holder.itemBloodPressureValue.setTextColor(context.getResources().getColor(R.color.mainYellow));
                }

            }else{
                // An entry without a comma sets only the colors, to the same pair used when both
                // checks return true.
                holder.itemBloodPressureValueMin.setTextColor(context.getResources().getColor(R.color.mainRed));
                holder.itemBloodPressureValue.setTextColor(context.getResources().getColor(R.color.mainGreen));
            }

        }

        return convertView;
    }

    /**
     * Holds one row's views so getView can skip repeated lookups; ButterKnife.bind in the
     * constructor fills the annotated fields.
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
