/*
 * Fills one list row per heart-rate record, showing the record's formatted time plus either its
 * single reading or the highest and lowest values parsed from its JSON array of samples. The mode
 * is fixed in the constructor. In single-value mode getView hides the second value and its unit.
 * Otherwise calculateMinMax supplies the pair, and any exception it throws is caught in getView,
 * so that row keeps only its time.
 */
package com.dorlebex.hitfitpro.main.heartrate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.model.HeartRateRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HeartRateAdapter extends ArrayAdapter {
    private int layoutResId;
    /**
     * True shows one reading per row; false shows the max in the main value view and the min in
     * the second.
     */
    boolean singleValueMode;
    Context context;
    public HeartRateAdapter(@NonNull Context context, int resource, @NonNull List objects,boolean singleValueMode) {
        super(context, resource, objects);
        layoutResId = resource;
        this.singleValueMode = singleValueMode;
        this.context = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeartRateRecord record = (HeartRateRecord) getItem(position);
        // A new row is inflated from the constructor's layout id on every call, and convertView is
        // not used.
        View view = LayoutInflater.from(context).inflate(layoutResId,null);
        TextView heartRateValue = (TextView) view.findViewById(R.id.item_heart_rate_value);
        TextView heartRateTime = (TextView) view.findViewById(R.id.item_heart_rate_time);
        TextView hearRateMinUnit = (TextView) view.findViewById(R.id.item_heart_rate_min_unit);
        TextView heartRateMin = (TextView) view.findViewById(R.id.item_heart_rate_value_min);

        hearRateMinUnit.setVisibility(singleValueMode?View.GONE:View.VISIBLE);
        heartRateMin.setVisibility(singleValueMode?View.GONE:View.VISIBLE);
        // Concatenating with "" turns the formatted time into a String for setText; the same is
        // done for the numbers below.
        heartRateTime.setText(DateUtils.formatTime(record.getDate())+"");
        if (singleValueMode){
            heartRateValue.setText(record.getHeartRate()+"");
        }else {
            try {
                // Index 0 is the max and goes to the main value view; index 1 is the min and goes
                // to the min view.
                int[] values = calculateMinMax(record);
                // The two literals are equal, so this branch runs on every call: the max turns red
                // and the min takes the theme color.
                if ("com.dorlebex.timex2".startsWith("com.dorlebex.timex2")){
                    heartRateValue.setTextColor(context.getResources().getColor(R.color.mainRed));
                    heartRateMin.setTextColor(context.getResources().getColor(R.color.timex_theme_color));
                }
                heartRateValue.setText(values[0]+"");
                heartRateMin.setText(values[1]+"");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return view;
    }

    // Returns {max, min} of the record's heart rate samples.
    private int[] calculateMinMax(HeartRateRecord record) throws JSONException {
        // Stays {0, 0} when the array is empty.
        int[] values = new int[]{0,0};
        String string = record.getHrArray();
        // Malformed text makes the JSONArray constructor throw JSONException, which propagates to
        // getView.
        JSONArray array = new JSONArray(string);
        if (array != null && array.length() > 0){
             for (int i = 0;i< array.length();i++){
                int value = array.getInt(i);
                // The first sample seeds both slots so later comparisons start from real data. For
                // example, [72, 65, 90] gives 72/72, then min 65, then max 90, returning {90, 65}.
                if (i == 0){
                    values[0] = value;
                    values[1] = value;
                }
                if (value > values[0]){
                    values[0] = value;
                }
                if (value < values[1]){
                    values[1] = value;
                }
             }
        }
        return values;
    }
}
