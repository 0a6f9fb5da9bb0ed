/*
 * Supplies ListView rows for sport records, keeping each row's ViewHolder in the view tag so
 * recycled rows skip the lookup. A row shows the share image if its file exists, otherwise a fixed
 * placeholder, along with the sport name, end time and a phone or watch icon. The value and unit
 * are written in stages: first a per-type value from the switch, then the distance in the user's
 * unit, then calories for swim records or when the bound device is DEVICE_026 or DEVICE_027C. The
 * last write is what remains visible, and the divider is hidden on the last row.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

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
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;

import java.io.File;
import java.util.List;

/**
 * gps运动数据适配器
 */
public class GpsSportDataAdapter extends BaseAdapter {

    /**
     * Records in display order; getCount, getItem and getView index it directly.
     */
    List<SportRecord> sports;
    Context context;


    @Override
    public int getCount() {
        return sports.size();
    }

    @Override
    public Object getItem(int position) {
        return sports.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list and not the
        // record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in; its holder is stored as the
        // tag so later calls can reuse it.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_gps_data, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SportRecord sportRecord = sports.get(position);
        // Same share file lookup as GpsSportAdapter, variant 2 for this record's id.
        File file = SportShareImageBuilder.getShareFile(context, sportRecord.getId(), 2);
        if (file.exists()) {
            // Loaded with Glide's default caching options.
            Glide.with(context)
                    .load(file.getAbsolutePath())
                    .into(holder.imgGps);
        } else {
            // Without a share file, every record gets the same placeholder, whatever its track
            // data.
            holder.imgGps.setImageResource(R.drawable.nogps_img_1);
        }
        holder.sportType.setText(CommonUtils.getSportName(context, sportRecord.getSportType()));
        holder.sportStartTime.setText(DateUtils.formatDate(DateUtils.toDate(sportRecord.getEndTime() * 1000L), " MM-dd-yyyy HH:mm"));
        if (sportRecord.getDeviceId().equals("PHONE")) {
            holder.dateType.setImageResource(R.drawable.phone_icon);
        } else {
            holder.dateType.setImageResource(R.drawable.watch_icon);
        }
        // Type 0 shows steps, types 1, 4 and 5 show distance, and types 2 and 3 show a speed from
        // the average pace; any other type keeps the earlier text.
        switch (sportRecord.getSportType()) {
            case 0:
                holder.sportValue.setText(String.valueOf(sportRecord.getTotalSteps()));
                holder.sportValueUnit.setText(context.getResources().getString(R.string.commonUnit_step));
                break;
            case 4:
            case 5:
            case 1:
                // 用户设置的单位
                double runDistance = CommonUtils.roundOrDefault(UnitConverter.convertUnit(sportRecord.getTotalDistance() / 1000.0F, 6), 2, 0.0);
                holder.sportValue.setText(String.valueOf(runDistance));
                holder.sportValueUnit.setText(UnitConverter.getDistanceUnit());
                break;
            case 2:
                // Average pace is divided by 1000, converted to the user's distance unit and
                // rounded to two places, with 0.0 as the fallback.
                double cycleSpeed = CommonUtils.roundOrDefault(UnitConverter.kmToUserDistance(sportRecord.getAvgPace() / 1000.0F), 2, 0.0);
                holder.sportValue.setText(String.valueOf(cycleSpeed));
                holder.sportValueUnit.setText(UnitConverter.getSpeedUnit());
                break;
            case 3:
                double speed = CommonUtils.roundOrDefault(UnitConverter.kmToUserDistance(sportRecord.getAvgPace() / 1000.0F), 2, 0.0);
                holder.sportValue.setText(String.valueOf(speed));
                holder.sportValueUnit.setText(UnitConverter.getSpeedUnit());
                break;
        }

        // 记录的总距离，单位转换后显示
        String mLeft = CommonUtils.formatRounded(2, UnitConverter.convertUnit(sportRecord.getTotalDistance() / 1000.0F, 6),
                RoundMode.ROUND_UP, PrefKeys.ROUND_FALLBACK);
        // Written for every record type, replacing what the switch set; the unit comes from the
        // user's distance setting.
        holder.sportValue.setText(mLeft);
        holder.sportValueUnit.setText(UnitConverter.getDistanceUnit());

        // Swim records, or any record while the bound device is DEVICE_026 or DEVICE_027C, show
        // whole calories instead: 180.7 shows as 180.
        if (SportType.valueOf(sportRecord.getSportType()) == SportType.SWIM
                || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026
                || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027C) {
            holder.sportValue.setText(String.valueOf((int) sportRecord.getTotalCalorie()));
            holder.sportValueUnit.setText(context.getResources().getString(R.string.commonUnit_kcal));
        }

        // Only the last row hides its divider line.
        if (sports.size() - 1 == position) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, through the matching ViewBinding
     * class.
     */
    static class ViewHolder {
        @BindView(R.id.img_gps)
        ImageView imgGps;
        @BindView(R.id.date_type)
        ImageView dateType;
        @BindView(R.id.sport_type)
        TextView sportType;

        @BindView(R.id.sport_value)
        TextView sportValue;

        @BindView(R.id.sport_value_unit)
        TextView sportValueUnit;

        @BindView(R.id.sport_start_time)
        TextView sportStartTime;

        @BindView(R.id.line)
        TextView line;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
