/*
 * List adapter that draws one row per sport type: a coloured bar, an icon, a name, and up to three
 * values with units. The row count comes from typeCodes, while each row's content comes from
 * sportRecords at the same index. A row is filled only when both lists have equal length. Each
 * record's getPosition() is used as the sport type code that picks the icon, name and bar, and
 * decides which values show. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttypedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.enums.RoundMode;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportItem;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;

import java.util.List;

public class DataCenterSportTypeAdapter extends BaseAdapter {

    /**
     * Only its size and elements are used, for getCount and getItem; the rows are drawn from
     * sportRecords.
     */
    List<Integer> typeCodes;
    /**
     * Indexed in parallel with typeCodes. A record whose getRecord() is null makes its row show
     * empty texts.
     */
    List<SportItem> sportRecords;
    Context context;

    public DataCenterSportTypeAdapter(List<Integer> typeCodes, List<SportItem> sportRecords, Context context) {
        this.typeCodes = typeCodes;
        this.sportRecords = sportRecords;
        this.context = context;
    }

    @Override
    public int getCount() {
        return typeCodes.size();
    }

    @Override
    public Object getItem(int i) {
        return typeCodes.get(i);
    }

    /**
     * The row index doubles as its id.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder tag;
        // A new row is inflated, and its holder stored as the tag, only when no recycled view is
        // given; a recycled view already carries its holder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_data_center_sport_type, null);
            tag = new ViewHolder(view);
            view.setTag(tag);
        } else {
            tag = (ViewHolder) view.getTag();
        }

        // When the two lists differ in length, the row is returned without being filled, so a
        // recycled view keeps whatever it showed before.
        if(sportRecords.size() == typeCodes.size()) {
            SportItem item = sportRecords.get(i);
            tag.sportIcon.setImageResource(getIconRes(item.getPosition()));
            tag.sportTypeText.setText(getSportName(item.getPosition()));
            // The values shown depend on the type. Hiking shows distance, altitude and minutes;
            // trail run shows distance and minutes; swimming shows calories and minutes. Any other
            // type leaves the texts untouched and only sets the bar.
            switch (SportType.valueOf(item.getPosition())) {
                case HIKE:
                    if(item.getRecord() != null) {
                        // Total distance is divided by 1000, passed to UnitConverter.convertUnit
                        // with 6, and formatted with 2 decimals and ROUND_UP. The time value is
                        // divided by 60 before being shown next to the minutes unit; for example,
                        // 5400 gives 90.
                        tag.sportValue1.setText(CommonUtils.formatRounded(2, UnitConverter.convertUnit(
                                item.getRecord().getTotalDistance() / 1000.0f, 6),
                                RoundMode.ROUND_UP, PrefKeys.NUMBER_FORMAT));
                        tag.sportValue3.setText(item.getRecord().getSportTime() / 60 + "");
                        // The int cast drops any fractional part of the altitude.
                        tag.sportValue2.setText((int) item.getRecord().getTotalAltitude() + "");
                    } else {
                        tag.sportValue1.setText("");
                        tag.sportValue2.setText("");
                        tag.sportValue3.setText("");
                    }
                    // Value 2 and its unit are made visible again, because a recycled view may
                    // come from a trail run or swimming row that hid them.
                    tag.sportValue2.setVisibility(View.VISIBLE);
                    tag.sportValueUnit1.setText(UnitConverter.getDistanceUnit());
                    tag.sportValueUnit2.setVisibility(View.VISIBLE);
                    tag.sportValueUnit2.setText(context.getResources().getString(R.string.dataCenter_altitude));
                    tag.sportValueUnit3.setText(context.getResources().getString(R.string.commonUnit_min));
                    break;
                case TRAILRUN:
                    // Without a record the value texts are cleared.
                    if(item.getRecord() != null) {
                        tag.sportValue1.setText(CommonUtils.formatRounded(2, UnitConverter.convertUnit(
                                item.getRecord().getTotalDistance() / 1000.0f, 6),
                                RoundMode.ROUND_UP, PrefKeys.NUMBER_FORMAT));
                        tag.sportValue3.setText(item.getRecord().getSportTime() / 60 + "");
                    } else {
                        tag.sportValue1.setText("");
                        tag.sportValue3.setText("");
                    }
                    // INVISIBLE hides the second value but keeps its space in the layout.
                    tag.sportValue2.setVisibility(View.INVISIBLE);
                    tag.sportValueUnit1.setText(UnitConverter.getDistanceUnit());
                    tag.sportValueUnit2.setVisibility(View.INVISIBLE);
                    tag.sportValueUnit3.setText(context.getResources().getString(R.string.commonUnit_min));
                    break;
                case SWIM:
                    if(item.getRecord() != null) {
                        // Calories are shown as given, with no unit conversion.
                        tag.sportValue1.setText(item.getRecord().getTotalCalorie() + "");
                        tag.sportValue3.setText(item.getRecord().getSportTime() / 60 + "");
                    } else {
                        tag.sportValue1.setText("");
                        tag.sportValue3.setText("");
                    }
                    tag.sportValue2.setVisibility(View.INVISIBLE);
                    tag.sportValueUnit1.setText(context.getResources().getString(R.string.commonUnit_kcal));
                    tag.sportValueUnit2.setVisibility(View.INVISIBLE);
                    tag.sportValueUnit3.setText(context.getResources().getString(R.string.commonUnit_min));
                    break;
                default:
                    break;
            }
            // Set after the switch, so the bar is updated for every type, including types the
            // switch skips.
            tag.sportColor.setBackgroundResource(getBarDrawable(item.getPosition()));
        }
        return view;
    }

    /**
     * Any type not handled here falls back to the hiking bar drawable.
     */
    private int getBarDrawable(int position) {
        switch (SportType.valueOf(position)) {
            case HIKE:
                return R.drawable.shape_data_center_bar_greed;
            case TRAILRUN:
                return R.drawable.shape_data_center_bar_yellow;
            case SWIM:
                return R.drawable.shape_data_center_bar_orange;
            default:
                break;
        }
        return R.drawable.shape_data_center_bar_greed;
    }

    /**
     * Returns the running icon for any type other than the three handled here.
     */
    int getIconRes(int type) {

        switch (SportType.valueOf(type)) {
            case HIKE:
                return R.drawable.sport_data_center_sum_hiking;
            case TRAILRUN:
                return R.drawable.sport_data_center_sum_trail_run;
            case SWIM:
                return R.drawable.sport_data_center_sum_swimming;
            default:
                break;
        }
        return R.drawable.sport_data_center_sum_running;
    }

    /**
     * Returns the running string for any other type. The text comes from the context's resources,
     * so context must be valid.
     */
    String getSportName(int type) {

        switch (SportType.valueOf(type)) {
            case HIKE:
                return context.getResources().getString(R.string.commonSport_hiking);
            case TRAILRUN:
                return context.getResources().getString(R.string.commonSport_trailRun);
            case SWIM:
                return context.getResources().getString(R.string.commonSport_swimming);
            default:
                break;
        }
        return context.getResources().getString(R.string.commonSport_running);
    }

    /**
     * Holds one row's views. They are bound once when the row is inflated and reused each time the
     * row is recycled.
     */
    static class ViewHolder {
        @BindView(R.id.sport_icon)
        ImageView sportIcon;
        @BindView(R.id.sport_color)
        TextView sportColor;
        @BindView(R.id.sport_type_text)
        NormalTextView sportTypeText;
        @BindView(R.id.sport_value1)
        NormalTextView sportValue1;
        @BindView(R.id.sport_value_unit1)
        NormalTextView sportValueUnit1;
        @BindView(R.id.sport_value2)
        NormalTextView sportValue2;
        @BindView(R.id.sport_value_unit2)
        NormalTextView sportValueUnit2;
        @BindView(R.id.sport_value3)
        NormalTextView sportValue3;
        @BindView(R.id.sport_value_unit3)
        NormalTextView sportValueUnit3;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
