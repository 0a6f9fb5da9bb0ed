/*
 * Works like DialGridAdapter but inflates the adapter_rect_grid_dial cell and uses the a026_img
 * placeholder while Glide loads each dial's picture URL. A recycled cell keeps its ViewHolder in
 * its tag, and a tap on the icon container passes that cell's current list position to the
 * GridCallBack. Personalizedial026Activity uses this adapter for its grid.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang;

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
import com.dorlebex.hitfitpro.bindingdevice.GridCallBack;

import java.util.List;

public class DialGridRectAdapter extends BaseAdapter {
    List<DialInfo> items;
    Context context;
    GridCallBack callback;

    public DialGridRectAdapter(List<DialInfo> items, Context context, GridCallBack callback) {
        this.items = items;
        this.context = context;
        this.callback = callback;
    }

    /**
     * 获得列表条目数量
     */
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
        // The id is just the position and is not tied to the dial itself.
        return position;
    }

    /**
     * 获得每个条目的视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 1.为每个item创建适配的视图
        if (convertView == null) {
            // 实例化采用LayoutInflater类
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_rect_grid_dial, null);
            holder = new ViewHolder(convertView);
            // The tag holds the ViewHolder, so a later reuse of this cell only casts it back.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DialInfo item = items.get(position);
        // The position is stored on the clickable container at bind time because a reused cell may
        // now show a different item.
        holder.iconLayout.setTag(position);

        // 表盘预览的默认图片
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.a026_img);

        Glide.with(context)
                .load(item.getPic_url())
                .apply(options)
                .into(holder.ivDeviceIcon);

        //点击时通过回调传出条目位置
        holder.iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                if (callback != null) {
                    // The callback is optional; with none, a tap does nothing.
                    callback.onGridCallBack(0, index, true);
                }
            }
        });
        return convertView;
    }

    /**
     * 条目中的控件
     *
     */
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
