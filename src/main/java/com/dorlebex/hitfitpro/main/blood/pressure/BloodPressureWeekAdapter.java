/*
 * Fills a ListView with one row per label, in label order, each showing the blood pressure entry
 * at the same index in values. The row count comes from labels, so values may be shorter, and the
 * rows past its end show blank numbers. Rows are recycled through a ViewHolder kept in the view
 * tag. Each number is colored by a BloodPressureRange check on its parsed value.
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

public class BloodPressureWeekAdapter extends BaseAdapter{
    /**
     * Shared with the caller by reference; each entry is "first,second", with both parts integers.
     */
    List<String> values;
    String[] labels;
    Context context;
    public BloodPressureWeekAdapter(Context context, List<String> values,String[] labels) {
        this.context =  context;
        this.values = values;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // Labels decide the count, e.g. seven labels give seven rows even if only three values
        // exist.
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows are built from the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated and bound only when no recycled view is offered; recycled views
        // reuse the holder from their tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_blood_pressure, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Labels and values share one index, with no reversal.
        holder.itemBloodPressureTime.setText(labels[position]);
        // With 3 values, positions 3 and above take the else branch and get empty numbers.
        if(values.size()>position){
            String temp = values.get(position);
            String[] temps = temp.split(",");
            if(temps.length > 1){
                // A "0" in either part shows the no-data string, yet that part is still parsed for
                // its color, so "125,0" shows no-data in the min field, colored by
                // isSystolicNormal(0).
                holder.itemBloodPressureValueMin.setText(temps[1].equals("0")?
                        context.getResources().getString(R.string.commonUI_noDataSingle)
                        :temps[1]);
                holder.itemBloodPressureValue.setText(temps[0].equals("0")?
                        context.getResources().getString(R.string.commonUI_noDataSingle)
                        :temps[0]);
                // A part that is not an integer throws NumberFormatException here, while the row
                // is being drawn.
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
                // A value without a comma shows the no-data text in both places.
                holder.itemBloodPressureValueMin.setText(context.getResources().getString(R.string.commonUI_noDataSingle));
                holder.itemBloodPressureValue.setText(context.getResources().getString(R.string.commonUI_noDataSingle));
                holder.itemBloodPressureValueMin.setTextColor(context.getResources().getColor(R.color.mainRed));
                holder.itemBloodPressureValue.setTextColor(context.getResources().getColor(R.color.mainGreen));
            }

        }else{
            // Only the texts are cleared; the colors keep whatever the recycled row last had.
            holder.itemBloodPressureValueMin.setText("");
            holder.itemBloodPressureValue.setText("");
        }

        return convertView;
    }

    static class ViewHolder {
        /**
         * Holds one row's views so getView avoids repeated lookups; the ButterKnife.bind call in
         * the constructor fills the annotated fields.
         */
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
