/*
 * Fills a RecyclerView with one row per sport record, taking the records from a list and their
 * track points from a map keyed by the record id as a string. For each row, a saved share image
 * file for that record is loaded through Glide if it exists. Otherwise a drawable is chosen by
 * whether any track point with a non-zero coordinate is present; those points pass through
 * convertLatLng first. The row also shows a phone or watch icon, the sport name and end time, and
 * either a distance in km or miles or a calorie count. The divider is hidden on the last row.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.model.LatLng;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.model.SportSegment;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DefaultFlags;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdetail.geofence.GcjPoint;
import com.dorlebex.hitfitpro.main.sportdetail.geofence.WgsPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * GPS 运动记录 adapter
 */
public class GpsSportAdapter extends RecyclerView.Adapter<GpsSportAdapter.ViewHolder> {
    /**
     * Records in display order; getItemCount treats a null list as zero rows, and bindItem reads
     * the same index from it.
     */
    private List<SportRecord> sports;
    /**
     * Track segments per record, looked up by String.valueOf of the record id, so record id 42
     * reads the entry under "42".
     */
    private Map<String, List<SportSegment>> sportPoints;
    /**
     * Used for Glide, string resources and locating the share image file.
     */
    private Context context;

    public GpsSportAdapter(Context context, List<SportRecord> sports, Map<String, List<SportSegment>> sportPoints) {
        this.sports = sports;
        this.sportPoints = sportPoints;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Delegates so the inflation can also be called outside the RecyclerView callback.
        return inflateViewHolder(viewGroup, i);
    }

    @NonNull
    public ViewHolder inflateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still gives the row its layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_gps_data, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        bindItem(viewHolder, i);
    }

    /**
     * Sets every view of the row on every call, in each branch, because RecyclerView reuses
     * holders and a value left from an earlier record would otherwise remain visible.
     */
    public void bindItem(@NonNull ViewHolder viewHolder, int i) {
        SportRecord sportRecord = sports.get(i);
        long uid = sports.get(i).getId();
        List<LatLng> latLngList = new ArrayList<>();
        List<SportSegment> sportSegments = sportPoints.get(String.valueOf(uid));
        // Share image for this record with variant 2; when that file exists it takes priority over
        // the track points.
        File file = SportShareImageBuilder.getShareFile(context, uid, 2);
        if (file.exists()) {
            // Disk and memory caching are both off, so an image rewritten at the same path is read
            // again rather than served from Glide's cache.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);
            Glide.with(context)
                    .load(file.getAbsolutePath())
                    .apply(options)
                    .into(viewHolder.imgGps);
        } else if (sportSegments.size() != 0) {
            // Collects converted points. A point is skipped only when latitude and longitude are
            // both exactly 0; a point with just one zero coordinate is kept.
            for (int j = 0; j < sportSegments.size(); j++) {
                SportSegment segment = sportSegments.get(j);
                if (segment.getLatitude() == 0 && segment.getLongitude() == 0) {
                    continue;
                }
                LatLng latLng = new LatLng(segment.getLatitude(), segment.getLongitude());
                LatLng bdLatLng = convertLatLng(latLng);
                latLngList.add(bdLatLng);
            }
            // One usable point is enough for the track placeholder. No usable points gives the
            // same default image as an empty segment list.
            if (latLngList.size() != 0) {
                viewHolder.imgGps.setImageResource(R.drawable.nogps_img_1);
            } else {
                viewHolder.imgGps.setImageResource(R.drawable.def_nogps_img);
            }
        } else {
            viewHolder.imgGps.setImageResource(R.drawable.def_nogps_img);
        }
        // Only a device id equal to "PHONE" counts as a phone record; any other id shows the watch
        // icon.
        if (sportRecord.getDeviceId().equals("PHONE")) {
            viewHolder.dateType.setImageResource(R.drawable.phone_icon);
        } else {
            viewHolder.dateType.setImageResource(R.drawable.watch_icon);
        }
        // When the bound device is DEVICE_019_MINI, bike records show the biking string instead of
        // the name CommonUtils returns.
        if ((BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019_MINI) && (sportRecord.getSportType() == SportType.BIKE.value())) {
            viewHolder.sportType.setText(context.getResources().getString(R.string.commonSport_biking));
        } else {
            viewHolder.sportType.setText(CommonUtils.getSportName(context, sportRecord.getSportType()));
        }
        // The end time is in seconds and is multiplied by 1000 for milliseconds; the pattern
        // starts with a space, which appears in the text.
        viewHolder.sportStartTime.setText(DateUtils.formatDate(DateUtils.toDate(sportRecord.getEndTime() * 1000L), " MM-dd-yyyy HH:mm"));
        // 自行车仅在手机记录或设备不支持时显示距离
        if ((sportRecord.getSportType() == SportType.BIKE.value() && (sportRecord.getDeviceId().equals("PHONE") || !DeviceManager.getInstance().isGroupThree()))
                || (sportRecord.getSportType() == SportType.RUN.value())
                || (sportRecord.getSportType() == SportType.HIKE.value())
                || (sportRecord.getSportType() == SportType.RUNINDOOR.value())
                || (sportRecord.getSportType() == SportType.TRAILRUN.value())
                || (sportRecord.getSportType() == SportType.WALK.value())) {
            // Total distance is divided by 1000 to get km. For example, 5000 shows as 5.0 km, or
            // 5.0 × 0.6213712 ≈ 3.107 mi when the imperial preference is set.
            float distance;
            String unit;
            if (PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.UNIT_IMPERIAL, DefaultFlags.defaultBoolean.booleanValue())) {
                distance = sportRecord.getTotalDistance() / 1000.0F * 0.6213712f;
                unit = "mi";
            } else {
                distance = sportRecord.getTotalDistance() / 1000.0F;
                unit = "km";
            }
            // Rounded to two places by UnitConverter, with 0.0 as the fallback value.
            String str = String.valueOf(UnitConverter.roundTwoOrDefault(distance, 0.0));
            viewHolder.sportValue.setText(str);
            viewHolder.sportValueUnit.setText(unit);
        } else {
            // All other sport types show calories cast to int, which drops the fraction: 250.9
            // shows as 250.
            viewHolder.sportValue.setText("" + (int) sportRecord.getTotalCalorie());
            viewHolder.sportValueUnit.setText(context.getResources().getString(R.string.commonUnit_kcal));
        }
        // Only the last row hides its divider line.
        if ((sports.size() - 1) == i) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return sports == null ? 0 : sports.size();
    }

    /**
     * Wraps the point in WgsPoint, converts it with toGcj02 and copies the resulting latitude and
     * longitude into a new LatLng.
     */
    public LatLng convertLatLng(LatLng latLng) {
        WgsPoint wgsPoint = new WgsPoint(latLng.latitude, latLng.longitude);
        GcjPoint gcjPoint = wgsPoint.toGcj02();
        LatLng bdLatLng = new LatLng(gcjPoint.getLatitude(), gcjPoint.getLongitude());
        return bdLatLng;
    }


    /**
     * Looks up each row view by id once in the constructor, so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgGps;

        NormalTextView sportType;

        NormalTextViewHal sportValue;

        NormalTextView sportStartTime;

        NormalTextView sportValueUnit;

        TextView line;

        ImageView dateType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgGps = (ImageView) itemView.findViewById(R.id.img_gps);
            sportType = (NormalTextView) itemView.findViewById(R.id.sport_type);
            sportValue = (NormalTextViewHal) itemView.findViewById(R.id.sport_value);
            sportStartTime = (NormalTextView) itemView.findViewById(R.id.sport_start_time);
            sportValueUnit = (NormalTextView) itemView.findViewById(R.id.sport_value_unit);
            line = (TextView) itemView.findViewById(R.id.line);
            dateType = (ImageView) itemView.findViewById(R.id.date_type);
        }
    }
}
