/*
 * ButterKnife binding for DeviceSelectFragment: the constructor finds six views in the inflated
 * layout by id and writes them into the fragment's package-visible fields, and unbind sets the
 * same fields to null. DeviceSelectFragment calls ButterKnife.bind in onCreateView, keeps the
 * returned Unbinder, and calls unbind from onDestroyView, so the fields are valid only between
 * those two callbacks.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.HorizontalListView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class DeviceSelectFragment_ViewBinding implements Unbinder {
  private DeviceSelectFragment target;

  @UiThread
  public DeviceSelectFragment_ViewBinding(DeviceSelectFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another class, so
    // the layout must contain all six ids with these view types.
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", GridView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.tvMyDevice = Utils.findRequiredViewAsType(source, R.id.tv_my_device, "field 'tvMyDevice'", NormalTextView.class);
    target.myDeviceList = Utils.findRequiredViewAsType(source, R.id.my_device_list, "field 'myDeviceList'", HorizontalListView.class);
    target.layoutMyDevice = Utils.findRequiredViewAsType(source, R.id.layout_my_device, "field 'layoutMyDevice'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes a second unbind throw "Bindings already cleared." instead of
    // repeating the work. Afterwards the fragment's view fields stay null until the next bind.
    DeviceSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearch = null;
    target.deviceList = null;
    target.editSearch = null;
    target.tvMyDevice = null;
    target.myDeviceList = null;
    target.layoutMyDevice = null;
  }
}
