/*
 * Feeds a list view a fixed row for each weekday label, with the value at the same index beside
 * it. Values are read by position from a list held by reference, so that list may be shorter than
 * labels while it is being refilled. A missing entry and a stored 0 both show the no-data string.
 */
package com.dorlebex.hitfitpro.main.blood.oxygen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;

import java.util.List;

/**
 * One row per weekday label with that day's average SpO2; values are matched to labels by
 * position, and a 0 (no reading) shows the no-data text.
 */
public class BloodOxygenWeekAdapter extends BaseAdapter {
    Context context;
    List<Integer> values;
    String[] labels;

    public BloodOxygenWeekAdapter(Context context, List<Integer> values, String[] labels) {
        this.context = context;
        this.values = values;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // The count comes from labels, so all weekdays are listed even when values has fewer
        // entries.
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return position < values.size() ? values.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_blood_oxygen, null);
        }
        // A position past the end of values counts as 0. For example, with 3 values, position 5
        // shows the no-data text, just as a stored 0 would.
        int value = position < values.size() ? values.get(position) : 0;
        ((TextView) convertView.findViewById(R.id.item_blood_oxygen_time)).setText(labels[position]);
        ((TextView) convertView.findViewById(R.id.item_blood_oxygen_value)).setText(value == 0
                ? context.getString(R.string.commonUI_noDataSingle) : String.valueOf(value));
        return convertView;
    }
}
