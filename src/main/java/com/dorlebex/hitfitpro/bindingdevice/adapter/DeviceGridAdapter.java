/*
 * Feeds a grid of DeviceInfo items, each drawn as an icon loaded from the item's icon URL. A local
 * drawable picked by device prototype is shown while the icon loads and if it fails. getView
 * reuses recycled views through a ViewHolder kept in the view's tag. Tapping an icon reports its
 * position to the GridCallBack.
 */
package com.dorlebex.hitfitpro.bindingdevice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.bindingdevice.GridCallBack;
import com.dorlebex.hitfitpro.bindingdevice.model.DeviceInfo;

import java.util.List;

public class DeviceGridAdapter extends BaseAdapter {

    List<DeviceInfo> devices;
    GridCallBack callBack;
    Context context;

    public DeviceGridAdapter(List<DeviceInfo> deviceList, Context context, GridCallBack selectDeviceListener) {
        devices = deviceList;
        this.context = context;
        this.callBack = selectDeviceListener;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_grid_device, null);
            holder = new ViewHolder(convertView);
            // Storing the holder in the tag lets a recycled view skip the id lookups next time.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeviceInfo item = devices.get(position);
        // Rewritten on every bind, so a recycled view reports its current position rather than the
        // one it was created for.
        holder.iconLayout.setTag(position);

        // The same prototype drawable serves as the placeholder while loading and as the fallback
        // if the URL fails.
        RequestOptions version = new RequestOptions()
                .placeholder(getIconRes(item.getPrototype()))
                .error(getIconRes(item.getPrototype()));
        Glide
                .with(context)
                .load(item.getIconUrl())
                .apply(version)
                .into(holder.ivDeviceIcon);
        holder.iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (Integer) view.getTag();
                if(callBack != null) {
                    // Always sends act 0 and isSelect true; the position comes from the tag set
                    // during binding.
                    callBack.onGridCallBack(0,pos, true);
                }
            }
        });


        return convertView;
    }

    /**
     * Maps a prototype code through DeviceType to a drawable. The switch has a default, so every
     * path assigns and the initial device_027 value is always overwritten. DEVICE_027S shares the
     * device_027 drawable, and any type not listed gets device_028.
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
        @BindView(R.id.icon_layout)
        RelativeLayout iconLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
