/*
 * Shows BluetoothDevice entries in a RecyclerView, each row with a name, an address and a signal
 * indicator. The signal value is looked up in a map keyed by name followed by address. createItem
 * inflates a row and makes the adapter itself the click listener. bindItem fills the row and
 * stores its position in the row's tag. onClick reads that tag back and reports the position to
 * the registered OnItemClickListener.
 */
package com.dorlebex.hitfitpro.bindingdevice.adapter;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.view.SignalView;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.List;
import java.util.Map;

public class DeviceAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<BluetoothDevice> devices;
    /**
     * Keyed by device name immediately followed by address: name "Band" and address "X1" give the
     * key "BandX1". Each value is handed to the signal view as the rssi.
     */
    Map<String,Integer> rssiMap;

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
     * Keeps the caller's list and map themselves, not copies, so later changes to them show up on
     * the next count or bind.
     */
    public DeviceAdapter(List<BluetoothDevice> devices, Map<String ,Integer> rssi) {
        this.devices = devices;

        this.rssiMap= rssi;
    }

    @Override
    public void onClick(View v) {
        if(listener!=null){
            // The tag is the Integer position stored in bindItem; the cast unboxes it.
            listener.onItemClick(v,(int) v.getTag());
        }
    }

    @NonNull
    public DeviceAdapter.ViewHolder createItem(@NonNull ViewGroup parent, int viewType){
        /*
         * 1.这部分代码首先通过LayoutInflater.from(parent.getContext())获取一个LayoutInflater对象，
         * 并使用它来加载R.layout.device_item布局文件。inflate()方法的第三个参数为false，表示不将加载的布局添加到父容器中。
         * 2.然后，创建一个ViewHolder对象，并传入加载的布局视图。
         * 3.接下来，为itemView设置点击事件监听器，这里使用this表示当前类实现了View.OnClickListener接口。
         * */
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.device_item,parent,false);
        DeviceAdapter.ViewHolder holder=new DeviceAdapter.ViewHolder(itemView);
        //设置点击监听事件
        itemView.setOnClickListener(this);
        return holder;
    }
    // 设置数据到具体视图上
    // 获取对应位置的设备，将信息设置到视图中
    public void bindItem(@NonNull DeviceAdapter.ViewHolder holder, int position) {
        // Positions at or past the end of the list leave the row unbound instead of throwing.
        if(devices!=null && devices.size()>position){

            // 1. 获取对应位置的设备

            holder.nameText.setText(devices.get(position).getName());
            holder.addressText.setText(devices.get(position).getAddress());
            holder.itemView.setTag(position);

            // Fallback value used when the name or address is blank, or when the map has no entry
            // for the key.
            int rssi=-160;
            if(!CommonUtils.isBlank(devices.get(position).getName())&&!CommonUtils.isBlank(devices.get(position).getAddress())){
                if(rssiMap.get(devices.get(position).getName()+devices.get(position).getAddress())!=null){
                    rssi=rssiMap.get(devices.get(position).getName()+devices.get(position).getAddress());
                }
            }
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
