/*
 * Supplies list rows for sport records, each showing a route image, the sport name, an end time
 * and one main figure with its unit. getView reuses a recycled row through the ViewHolder kept in
 * its tag, then fills every field from the record at that position. The image comes from a share
 * file on disk when that file exists, and from a bundled placeholder otherwise.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.enums.RoundMode;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.main.sportdetail.SportShareImageBuilder;

import java.io.File;
import java.util.List;

public class WeekSportGpsAdapter extends BaseAdapter {


    static class ViewHolder {
        @BindView(R.id.img_gps)
        ImageView imgGps;
        @BindView(R.id.sport_type)
        NormalTextView sportType;
        @BindView(R.id.sport_value)
        NormalTextViewHal sportValue;
        @BindView(R.id.sport_value_unit)
        NormalTextView sportValueUnit;
        @BindView(R.id.sport_start_time)
        NormalTextView sportStartTime;
        @BindView(R.id.line)
        TextView line;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Held by reference, so counts and positions follow the list's current contents on each call.
     */
    List<SportRecord> items;

    Context context;

    public WeekSportGpsAdapter(List<SportRecord> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is inflated only when no view is recycled; storing the holder as the tag lets
        // later calls skip the id lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_weekly_gps_data, null);
            viewHolder =  new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        SportRecord sportRecord = items.get(i);
        File file = SportShareImageBuilder.getShareFile(context, sportRecord.getId(), 2);
        // Both branches set the image, so a recycled row does not keep the previous record's
        // picture.
        if (file.exists()){
            Glide.with(context).
                    load(file.getAbsolutePath()).
                    into(viewHolder.imgGps);
        } else {
            viewHolder.imgGps.setImageResource(R.drawable.nogps_img_1);
        }

        viewHolder.sportType.setText(CommonUtils.getSportName(context, sportRecord.getSportType()));
        // Multiplying by 1000L makes the product a long; for example, 1,600,000,000 times 1000
        // would overflow an int.
        viewHolder.sportStartTime.setText(DateUtils.formatWithPattern(DateUtils.toDate(sportRecord.getEndTime() * 1000L), " MM-dd-yyyy HH:mm"));
        // Types 0 and 3 show the step count, and 1, 2, 4 and 5 show distance. Any other type sets
        // neither field, so a recycled row keeps the text it had.
        switch (sportRecord.getSportType()) {
            case 0:
                viewHolder.sportValue.setText(String.valueOf(sportRecord.getTotalSteps()));
                viewHolder.sportValueUnit.setText(context.getResources().getString(R.string.commonUnit_step));
                break;
            case 1:
            case 4:
            case 5:
                // The distance is divided by 1000, converted, then shown with two decimals rounded
                // up. For example, 5234 becomes 5.234 before conversion, and 5.234 shows as 5.24.
                viewHolder.sportValue.setText(CommonUtils.formatRounded(2,UnitConverter.convertUnit(sportRecord.getTotalDistance() / 1000f, 6),RoundMode.ROUND_UP,"#,##0.00"));
                viewHolder.sportValueUnit.setText(UnitConverter.getDistanceUnit());
                break;
            case 2:
                viewHolder.sportValue.setText(CommonUtils.formatRounded(2,UnitConverter.convertUnit(sportRecord.getTotalDistance() / 1000f, 6),RoundMode.ROUND_UP,"#,##0.00"));
                viewHolder.sportValueUnit.setText(UnitConverter.getDistanceUnit());
                break;
            case 3:
                viewHolder.sportValue.setText(String.valueOf(sportRecord.getTotalSteps()));
                viewHolder.sportValueUnit.setText(context.getResources().getString(R.string.commonUnit_step));
                break;
            default:
                break;
        }
        // The divider is hidden only under the last row. The else branch restores it when a
        // recycled former last row is reused higher up.
        if ((items.size() - 1) == i){
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
