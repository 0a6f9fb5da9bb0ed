/*
 * List adapter that shows one row per SleepRecord, with a weekday abbreviation and a formatted
 * sleep duration. getView reuses recycled rows through a ViewHolder stored in the row's tag and
 * styles the row whose date string equals selectedDate as white and bold, the others as gray. The
 * total shown depends on the bound device type: one model adds awake time to deep and light sleep.
 * formatDuration splits the total by 60 and zero-pads both parts.
 */
package com.dorlebex.hitfitpro.main.sleep;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.model.SleepRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFMedium;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.constants.DeviceType;

import java.util.Calendar;
import java.util.List;

public class SleepRecordAdapter extends BaseAdapter {
  List<SleepRecord> items;
  private Context context;
  /**
   * Compared with each record's date using equals, so it must use exactly the same string format
   * as SleepRecord.getDate().
   */
  private String selectedDate;


  public SleepRecordAdapter(Context context, List<SleepRecord> objects, String date) {
    this.items = objects;
    this.context = context;
    this.selectedDate = date;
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
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A null convertView means a new row is inflated and its holder is stored as the tag;
    // otherwise the holder from the recycled row is reused.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_sleep_record, null);
      holder = new ViewHolder(convertView);
      holder.itemSleepRecordTime = (NormalTextViewPFMedium) convertView.findViewById(R.id.item_sleep_record_time);
      holder.itemSleepRecordValue = (NormalTextViewPFMedium) convertView.findViewById(R.id.item_sleep_record_value);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    //选中项的时间和值为白色粗体，其他未选中时间和值颜色均为mainGray,非粗体
    final SleepRecord record = items.get(position);
    // Both typefaces are reset to normal first because a recycled row may still be bold from an
    // earlier selected position.
    holder.itemSleepRecordTime.setTypeface(null, Typeface.NORMAL);
    holder.itemSleepRecordValue.setTypeface(null, Typeface.NORMAL);
    if (record.getDate().equals(selectedDate)) {
      holder.itemSleepRecordTime.setTextColor(context.getResources().getColor(R.color.mainWhite));
      holder.itemSleepRecordValue.setTextColor(context.getResources().getColor(R.color.mainWhite));
      holder.itemSleepRecordTime.setTypeface(null, Typeface.BOLD);
      holder.itemSleepRecordValue.setTypeface(holder.itemSleepRecordValue.getTypeface(), Typeface.BOLD);
    } else {
      holder.itemSleepRecordTime.setTextColor(context.getResources().getColor(R.color.mainGray));
      holder.itemSleepRecordValue.setTextColor(context.getResources().getColor(R.color.mainGray));
    }
    Calendar calendar = Calendar.getInstance();
    long timeStamp = DateUtils.dateToMillis(record.getDate());
    calendar.setTimeInMillis(timeStamp);
    String[] dayArr = context.getResources().getStringArray(R.array.days_abbreviated);
    // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives indexes 0
    // to 6; for example a Sunday reads days_abbreviated[0], which means the array must hold seven
    // entries starting with Sunday.
    holder.itemSleepRecordTime.setText(dayArr[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
    DeviceType deviceType = BoundDeviceManager.getInstance().getDeviceType();
    // For DEVICE_019_MINI the shown total includes awake time; every other device type shows deep
    // plus light sleep only.
    if (deviceType == DeviceType.DEVICE_019_MINI) {
      holder.itemSleepRecordValue.setText(formatDuration(record.getDeepSleepTime() + record.getLightSleepTime() + record.getAwakeSleepTime()));
    } else {
      holder.itemSleepRecordValue.setText(formatDuration(record.getDeepSleepTime() + record.getLightSleepTime()));
    }
    return convertView;
  }

  private String formatDuration(int duration) {
    // Worked example: duration 125 gives hour 2 and min 5, and both are padded because they are at
    // most 9, producing "02 <hour> 05 <min>" built from the sleep_hour and sleep_min strings; 600
    // gives "10 <hour> 00 <min>".
    int hour = duration / 60;
    int min = duration % 60;
    StringBuilder builder = new StringBuilder();
    builder.append(hour > 9 ? hour : "0" + hour)
        .append(" ")
        .append(context.getResources().getString(R.string.sleep_hour))
        .append(" ")
            .append(min > 9 ? min : "0" + min)
        .append(" ")
            .append(context.getResources().getString(R.string.sleep_min));
    return  builder.toString();
  }


  /**
   * The constructor binds both fields through ButterKnife; getView then assigns the same two views
   * again with findViewById.
   */
  static class ViewHolder {
    @BindView(R.id.item_sleep_record_time)
    NormalTextViewPFMedium itemSleepRecordTime;
    @BindView(R.id.item_sleep_record_value)
    NormalTextViewPFMedium itemSleepRecordValue;
    ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
