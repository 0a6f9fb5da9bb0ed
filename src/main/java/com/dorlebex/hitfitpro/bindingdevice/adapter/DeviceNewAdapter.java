/*
 * Shows scanned devices from ScanDevice entries in a RecyclerView, each row with a display name,
 * an address and a signal indicator fed the entry's own rssi. createItem inflates rows with the
 * adapter as their click listener. bindItem fills each row and keeps its position in the row tag,
 * so onClick can pass that position to the OnItemClickListener.
 */
package com.dorlebex.hitfitpro.bindingdevice.adapter;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.ScanDevice;
import com.dorlebex.hitfitpro.bindingdevice.view.SignalView;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.List;

public class DeviceNewAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<ScanDevice> devices;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItem is the only place holders are made.
        bindItem((ViewHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return  createItem(parent,viewType);
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int itemPosition);
    }

    private OnItemClickListener listener=null;

    public static class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * 设备信息
         * 设备名字ID
         * 设备名字
         * 设备地址ID
         * 设备地址
         * 绑定ID
         * 绑定
         * */
        public NormalTextView nameText;
        public NormalTextView addressText;
        public NormalTextView bindingText;
        public SignalView signalView;

        public ViewHolder(View itemView){
            super(itemView);
            nameText=(NormalTextView) itemView.findViewById(R.id.tv_deviceName);
            addressText=(NormalTextView) itemView.findViewById(R.id.tv_deviceAddress);
            bindingText=(NormalTextView) itemView.findViewById(R.id.tv_binding);
            signalView= (SignalView) itemView.findViewById(R.id.signal_view);
        }
    }

    /**
     * Keeps the caller's list itself, so counts and binds follow later changes to it.
     */
    public DeviceNewAdapter(List<ScanDevice> devices) {

        this.devices = devices;
    }

    @Override
    public void onClick(View v) {
        if(listener!=null){
            // The tag is the Integer position stored in bindItem; the cast unboxes it.
            listener.onItemClick(v,(int) v.getTag());
        }
    }

    @NonNull
    public DeviceNewAdapter.ViewHolder createItem(@NonNull ViewGroup parent, int viewType){
        /*
         * 1.这部分代码首先通过LayoutInflater.from(parent.getContext())获取一个LayoutInflater对象，
         * 并使用它来加载R.layout.device_item布局文件。inflate()方法的第三个参数为false，表示不将加载的布局添加到父容器中。
         * 2.然后，创建一个ViewHolder对象，并传入加载的布局视图。
         * 3.接下来，为itemView设置点击事件监听器，这里使用this表示当前类实现了View.OnClickListener接口。
         * */
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.device_item,parent,false);
        DeviceNewAdapter.ViewHolder holder=new DeviceNewAdapter.ViewHolder(itemView);
        //设置点击监听事件
        itemView.setOnClickListener(this);
        return holder;
    }
    // 设置数据到具体视图上
    // 获取对应位置的设备，将信息设置到视图中
    public void bindItem(@NonNull DeviceNewAdapter.ViewHolder holder, int position) {
        // Positions past the end of the list leave the row unbound instead of throwing.
        if(devices!=null && devices.size()>position){

            // 1. 获取对应位置的设备
            BluetoothDevice device=devices.get(position).getDevice();
            int rssi= devices.get(position).getRssi();
            // Concatenating with an empty string turns a null name into the text "null", so the
            // checks below never see null.
            String newName=""+device.getName();
            //如果是H开头
            if( !CommonUtils.isBlank(newName) && newName.startsWith("H") && newName.length()>=2 ){
                newName= newName.substring(1);
            }
            holder.nameText.setText(newName);
            holder.addressText.setText(device.getAddress());
            // onClick reads this tag back as the tapped position.
            holder.itemView.setTag(position);

            //设置信号大小
            holder.signalView.setLightCount(rssi);
        }
    }
    @Override
    public int getItemCount() {
        return devices.size();
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }
}
