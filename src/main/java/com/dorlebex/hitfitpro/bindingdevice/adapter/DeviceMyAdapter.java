/*
 * Lists DeviceInfo items with a name and an icon, reusing views through a ViewHolder kept in each
 * view's tag. The icon is loaded from the item's URL. A drawable picked by device prototype serves
 * as the placeholder and the error image. This adapter sets no click handling on its rows.
 */
package com.dorlebex.hitfitpro.bindingdevice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.bindingdevice.MyDeviceListener;
import com.dorlebex.hitfitpro.bindingdevice.model.DeviceInfo;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.List;

public class DeviceMyAdapter extends BaseAdapter {

    List<DeviceInfo> devices;
    MyDeviceListener listener;
    Context context;

    /**
     * Keeps the caller's list itself rather than a copy, so getCount and getView read its current
     * contents.
     */
    public DeviceMyAdapter(List<DeviceInfo> deviceList, Context context, MyDeviceListener myDeviceListener) {
        devices = deviceList;
        this.context = context;
        this.listener = myDeviceListener;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_my_device, null);
            holder = new ViewHolder(convertView);
            // Storing the holder in the tag lets recycled views skip the id lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeviceInfo item = devices.get(position);
        // Every bind overwrites the name, so a recycled row never keeps an earlier item's text.
        holder.tvDeviceName.setText(item.getName());

        // The same prototype drawable is used while loading and if the URL fails to load.
        RequestOptions version = new RequestOptions()
                .placeholder(getIconRes(item.getPrototype()))
                .error(getIconRes(item.getPrototype()));
        // Glide's into replaces any earlier load on this image view, so a recycled row ends up
        // showing only the current item's icon.
        Glide
                .with(context)
                .load(item.getIconUrl())
                .apply(version)
                .into(holder.ivDeviceIcon);

        return convertView;
    }

    /**
     * Every path through the switch assigns, so the initial device_027 value is always replaced.
     * DEVICE_027S shares the device_027 drawable, and types not listed get device_028.
     */
    int getIconRes(int prototype){
        DeviceType type = DeviceType.valueOf(prototype);
        int data = R.drawable.device_027;
        switch (type){
            case DEVICE_M1:
                data = R.drawable.device_m1;
                break;
            case DEVICE_019_PRO:
                data = R.drawable.device_019pro;
                break;
            case DEVICE_019_MINI:
                data = R.drawable.device_019mini;
                break;
            case DEVICE_026:
                data = R.drawable.device_026;
                break;
            case DEVICE_020:
                data = R.drawable.device_020;
                break;
            case DEVICE_027F:
                data = R.drawable.device_027f;
                break;
            case DEVICE_027C:
                data = R.drawable.device_027c;
                break;
            case DEVICE_027S:
            case DEVICE_027:
                data = R.drawable.device_027;
                break;
            case DEVICE_028P:
                data = R.drawable.device_028p;
                break;
            default:
                data = R.drawable.device_028;
        }
        return data;
    }

    class ViewHolder {
        @BindView(R.id.iv_device_icon)
        ImageView ivDeviceIcon;
        @BindView(R.id.tv_device_name)
        NormalTextView tvDeviceName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
