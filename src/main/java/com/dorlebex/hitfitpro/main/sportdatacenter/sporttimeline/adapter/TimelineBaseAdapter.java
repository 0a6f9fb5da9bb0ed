/*
 * Shows sport records as a grouped list: each DaySportGroup becomes a header row, and each of its
 * SportRecords becomes a child row beneath it. Group counts and child counts come straight from
 * the list passed to the constructor. Header binding turns the group's date string into a
 * localized month label followed by the day. Child binding looks up the record, lets
 * bindSportValues choose the icon, value and unit for its sport type, and then fills in calories,
 * end time and sport duration. The string-to-display conversions rely on fixed formats: "-"
 * separated group dates, and end times made of a date and a time separated by a space.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.enums.RoundMode;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.DaySportGroup;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;

import java.util.ArrayList;

public class TimelineBaseAdapter extends GroupedRecyclerViewAdapter {

    private Context context;
    /**
     * This is the caller's own list, not a copy. Each entry supplies one header, and its records
     * supply that header's rows.
     */
    private ArrayList<DaySportGroup> groups;


    public TimelineBaseAdapter(Context context, ArrayList<DaySportGroup> groups) {
        super(context);
        this.groups = groups;
        this.context = context;
    }

    /**
     * the number of groups
     */
    @Override
    public int getGroupCount() {
        // A null list is reported as zero groups.
        return groups == null ? 0 : groups.size();
    }

    /**
     * the number of children
     */
    @Override
    public int g(int groupPosition) {

        // Returns the size of this group's record list, or 0 when that list is null.
        ArrayList<SportRecord> records = groups.get(groupPosition).getRecords();
        return records == null ? 0 : records.size();
    }

    @Override
    public boolean i(int groupPosition) {
        return false;
    }


    /**
     * every group has a header
     */
    @Override
    public boolean h(int childPosition) {
        return true;
    }


    /**
     * resource for header, custom layout can be introduced
     */
    @Override
    public int j(int viewType) {
        return R.layout.item_header_of_timeline;
    }


    /**
     * resource for item of timeline, custom layout can be introduced
     */
    @Override
    public int l(int viewType) {
        return R.layout.item_sport_timeline;
    }

    /**
     * resource for footer, custom layout can be introduced
     */
    @Override
    public int k(int viewType) {
        return 0;
    }

    @Override
    public void a(BaseViewHolder holder, int groupPosition) {
        // The raw group date goes through formatGroupDate, so the header shows the month label
        // first and then the day.
        String date = groups.get(groupPosition).getDate();
        String toDisplayDate = formatGroupDate(date);

        holder.a(R.id.tv_groupDate, toDisplayDate);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // The record is found by group index and then by child index. Its int sport type is mapped
        // to SportType before the sport-specific fields are bound.
        SportRecord record = groups.get(groupPosition).getRecords().get(childPosition);
        int type = record.getSportType();
        SportType sportType = SportType.valueOf(type);
        bindSportValues(holder, sportType, record);

        // Calories are shown without decimals by cutting the float's text at the dot. This
        // truncates instead of rounding, so 123.9f is shown as "123".
        float cal = record.getTotalCalorie();
        String c = String.valueOf(cal);
        int dot = c.indexOf(".");
        c = c.substring(0, dot);
        holder.a(R.id.tv_cal, c);

        //end time
        long et = record.getEndTime();
        // The end time goes to DateUtils.formatEndTime as a decimal string. The split below needs
        // the result to contain a space, with the date before it and the time after it.
        String endTime = String.valueOf(et);
        String endTimeTwo = DateUtils.formatEndTime(endTime);
        String endTimeToShowTime = endTimeTwo.split(" ")[1];
        String endTimeToShowDate = endTimeTwo.split(" ")[0];
        // Only hours and minutes are kept: a time part of "14:35:20" gives "14:35". This is shown
        // followed by two spaces and the formatted date part.
        String[] prefix = endTimeToShowTime.split(":");
        String endTimeShow = prefix[0] + ":" + prefix[1];
        holder.a(R.id.tv_date, endTimeShow + "  " + DateUtils.formatDayDate(endTimeToShowDate));
        holder.a(R.id.tv_sportTime, DateUtils.formatSportTime(record.getSportTime()));
    }

    private void bindSportValues(BaseViewHolder holder, SportType sportType, SportRecord record) {
        // The distance is divided by 1000 and turned into text, and the distance cases parse it
        // back with Float.valueOf. For example, 2500 becomes "2.5".
        String km = record.getTotalDistance() / 1000f + "";
        // recycled holders may still have these hidden from a swim item
        holder.a(R.id.tv_value).setVisibility(View.VISIBLE);
        holder.a(R.id.tv_unit).setVisibility(View.VISIBLE);
        // Every case passes its own drawable for iv_sportType. WALK shows total steps, HIKE shows
        // total altitude, SWIM hides the value and unit, and RUN, BIKE, RUNINDOOR and TRAILRUN
        // share one distance expression.
        switch (sportType) {
            case WALK:
                holder.a(R.id.tv_unit, R.string.commonUnit_step);
                holder.b(R.id.iv_sportType, R.drawable.sport_data_center_sum_walking);
                holder.a(R.id.tv_value, String.valueOf(record.getTotalSteps()));
                break;
            case RUN:
                holder.a(R.id.tv_unit, UnitConverter.getDistanceUnit());
                holder.b(R.id.iv_sportType, R.drawable.sport_data_center_sum_running);
                // The kilometre figure goes to convertUnit together with 6, and formatRounded then
                // receives 2, ROUND_UP and the ROUNDING_SETTING key. The same expression is
                // repeated in the BIKE, RUNINDOOR and TRAILRUN cases, so any change must be made
                // in all four.
                holder.a(R.id.tv_value, String.valueOf(CommonUtils.formatRounded(2, UnitConverter.convertUnit(Float.valueOf(km), 6), RoundMode.ROUND_UP, PrefKeys.ROUNDING_SETTING)));
                break;
            case BIKE:
                holder.a(R.id.tv_unit, UnitConverter.getDistanceUnit());
                holder.b(R.id.iv_sportType, R.drawable.sport_data_center_sum_biking);
                holder.a(R.id.tv_value, String.valueOf(CommonUtils.formatRounded(2, UnitConverter.convertUnit(Float.valueOf(km), 6), RoundMode.ROUND_UP, PrefKeys.ROUNDING_SETTING)));
                break;
            case SWIM:
                holder.b(R.id.iv_sportType, R.drawable.sport_data_center_sum_swimming);
                // These two views are set to GONE only for swimming. That is why the start of this
                // method makes them visible again.
                holder.a(R.id.tv_value).setVisibility(View.GONE);
                holder.a(R.id.tv_unit).setVisibility(View.GONE);
                break;
            case HIKE:
                holder.a(R.id.tv_unit, d.getString(R.string.dataCenter_altitude));
                holder.b(R.id.iv_sportType, R.drawable.sport_data_center_sum_hiking);
                // The altitude is concatenated with an empty string, so it uses Java's default
                // number-to-text form instead of the rounding applied to distances.
                holder.a(R.id.tv_value, record.getTotalAltitude() + "");
                break;
            case RUNINDOOR:
                holder.a(R.id.tv_unit, UnitConverter.getDistanceUnit());
                holder.b(R.id.iv_sportType, R.drawable.sport_data_center_sum_run_indoor);
                holder.a(R.id.tv_value, String.valueOf(CommonUtils.formatRounded(2, UnitConverter.convertUnit(Float.valueOf(km), 6), RoundMode.ROUND_UP, PrefKeys.ROUNDING_SETTING)));
                break;
            case TRAILRUN:
                holder.a(R.id.tv_unit, UnitConverter.getDistanceUnit());
                holder.b(R.id.iv_sportType, R.drawable.sport_data_center_sum_trail_run);
                holder.a(R.id.tv_value, String.valueOf(CommonUtils.formatRounded(2, UnitConverter.convertUnit(Float.valueOf(km), 6), RoundMode.ROUND_UP, PrefKeys.ROUNDING_SETTING)));
                break;
        }
    }

    @Override
    public void b(BaseViewHolder holder, int groupPosition) {

    }


    /**
     * The part before the first "-" is used as the day and the second part as the two-digit month.
     * Input with fewer than two parts throws ArrayIndexOutOfBoundsException.
     */
    private String formatGroupDate(String date) {
        String[] split = date.split("-");
        String day = split[0];
        String mon = split[1];
        String enMonth = "";
        // A month code outside "01" to "12" matches no case. For example, "3" without its leading
        // zero leaves enMonth empty, so the result is a single space followed by the day.
        switch (mon) {
            case "01":
                enMonth = context.getResources().getString(R.string.commonTime_Month01ShortFUDot);
                break;
            case "02":
                enMonth = context.getResources().getString(R.string.commonTime_Month02ShortFUDot);
                break;
            case "03":
                enMonth = context.getResources().getString(R.string.commonTime_Month03ShortFUDot);
                break;
            case "04":
                enMonth = context.getResources().getString(R.string.commonTime_Month04ShortFUDot);
                break;
            case "05":
                enMonth = context.getResources().getString(R.string.commonTime_Month05ShortFUDot);
                break;
            case "06":
                enMonth = context.getResources().getString(R.string.commonTime_Month06ShortFUDot);
                break;
            case "07":
                enMonth = context.getResources().getString(R.string.commonTime_Month07ShortFUDot);
                break;
            case "08":
                enMonth = context.getResources().getString(R.string.commonTime_Month08ShortFUDot);
                break;
            case "09":
                enMonth = context.getResources().getString(R.string.commonTime_Month09ShortFUDot);
                break;
            case "10":
                enMonth = context.getResources().getString(R.string.commonTime_Month10ShortFUDot);
                break;
            case "11":
                enMonth = context.getResources().getString(R.string.commonTime_Month11ShortFUDot);
                break;
            case "12":
                enMonth = context.getResources().getString(R.string.commonTime_Month12ShortFUDot);
                break;
        }
        return enMonth + " " + day;
    }

}
