/*
 * Feeds a list view one row per day that has readings. getView inflates item_blood_oxygen only
 * when no recycled row is given, then writes the label and the value at the same index. Both lists
 * are held by reference, so the adapter shows whatever they hold at the next redraw.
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
 * The month's days that have readings, with each day's average SpO2; the fragment refills both
 * lists in place, labels being the days of the month.
 */
public class BloodOxygenMonthAdapter extends BaseAdapter {
    Context context;
    List<Integer> values;
    List<String> labels;

    public BloodOxygenMonthAdapter(Context context, List<Integer> values, List<String> labels) {
        this.context = context;
        this.values = values;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // The count follows values, not labels, so every index below values.size() needs a label
        // or getView throws.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_blood_oxygen, null);
        }
        ((TextView) convertView.findViewById(R.id.item_blood_oxygen_time)).setText(labels.get(position));
        ((TextView) convertView.findViewById(R.id.item_blood_oxygen_value)).setText(String.valueOf(values.get(position)));
        return convertView;
    }
}
