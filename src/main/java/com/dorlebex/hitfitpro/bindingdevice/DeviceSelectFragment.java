/*
 * Lets the user pick a device model from a searchable grid or from a horizontal row of recently
 * chosen devices, then confirm the choice in a dialog. Each onStart rebuilds both lists. The
 * catalogue from DeviceManager.getDeviceList goes into searchResults, with a full copy in
 * allDevices, and the recent devices come from getMyDevices. Typing, the search key, or
 * backspacing to blank calls filterDevices, which refills searchResults in place from allDevices
 * and hides the recent row while a filter is active. A tap in either list records selectedDevice
 * and opens the dialog. Confirming stores the device code and passes the device to the hosting
 * BindiningDeviceNewActivity.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.adapter.DeviceGridAdapter;
import com.dorlebex.hitfitpro.bindingdevice.adapter.DeviceMyAdapter;
import com.dorlebex.hitfitpro.bindingdevice.model.DeviceInfo;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.HorizontalListView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.event.TipDialog2;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelectFragment extends Fragment implements AdapterView.OnItemClickListener,GridCallBack{



    Unbinder unbinder;

    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.device_list)
    GridView deviceList;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.tv_my_device)
    NormalTextView tvMyDevice;
    @BindView(R.id.my_device_list)
    HorizontalListView myDeviceList;
    @BindView(R.id.layout_my_device)
    RelativeLayout layoutMyDevice;


    /**
     * Backing list shared with gridAdapter. filterDevices changes it in place so the adapter sees
     * the new contents after notifyDataSetChanged, and positions from onGridCallBack index into
     * it.
     */
    List<DeviceInfo> searchResults;
    /**
     * Unfiltered copy taken in setupLists, and every filter starts from it.
     */
    List<DeviceInfo> allDevices;

    List<DeviceInfo> myDevices = new ArrayList<>();

    /**
     * Host activity. The cast in setupLists throws ClassCastException if the fragment is attached
     * to a different activity.
     */
    BindiningDeviceNewActivity activity;
    int selectedIndex = 0;
    DeviceMyAdapter myDeviceAdapter;
    DeviceGridAdapter gridAdapter;
    DeviceInfo selectedDevice;

    public DeviceSelectFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout attributes are not resolved against a
        // container.
        View contentView = inflater.inflate(R.layout.device_select_layout, null);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        setupLists();
    }

    /**
     * Runs on every onStart. activity must be assigned before loadMyDevices, which passes it to
     * the recent-device adapter.
     */
    private void setupLists() {
        DeviceManager deviceManager = new DeviceManager();
        activity = (BindiningDeviceNewActivity) getActivity();
        loadMyDevices();
        searchResults = deviceManager.getDeviceList();
        for (DeviceInfo info : searchResults) {
            Log.d("brandx_device", info.toString());
        }

        allDevices = new ArrayList<>();
        allDevices.addAll(searchResults);

        gridAdapter = new DeviceGridAdapter(searchResults, activity, this);
        deviceList.setAdapter(gridAdapter);

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the default editor action handling continue after
                // filtering.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = editSearch.getText().toString();
                    filterDevices(search);
                }

                return false;
            }
        });

        editSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A backspace while the text is blank resets the filter to the full catalogue.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (CommonUtils.isBlank(editSearch.getText().toString())) {
                        filterDevices("");
                    }
                }
                return false;
            }
        });


        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String search = editSearch.getText().toString();
                filterDevices(search);
            }
        });
        adjustMyDeviceLayout();
    }


    /**
     * Reloads the recent devices and shows their row only when at least one exists.
     */
    private void loadMyDevices() {
        myDevices = DeviceManager.getInstance().getMyDevices();
        myDeviceAdapter = new DeviceMyAdapter(myDevices, activity, new MyDeviceListener() {
        });
        myDeviceList.setAdapter(myDeviceAdapter);
        myDeviceList.setOnItemClickListener(this);
        if (myDevices.size() > 0) {
            layoutMyDevice.setVisibility(View.VISIBLE);
        } else {
            layoutMyDevice.setVisibility(View.GONE);
        }

        myDeviceList.requestLayout();
    }


    /**
     * Rebuilds searchResults from allDevices. A blank key restores every device and shows the
     * recent row again if it has entries. Otherwise the method keeps devices whose name contains
     * the key in any case, calls setOpen(false) on each match and hides the recent row. Example
     * with the default list: "m" matches "DW-019Mini", "M1" and "M2" but not "026".
     */
    private void filterDevices(String key) {
        // searchResults must be cleared first because it is the adapter's own list. This only
        // works because allDevices is a separate ArrayList copy made in setupLists.
        searchResults.clear();
        if (CommonUtils.isBlank(key)) {
            searchResults.addAll(allDevices);
            gridAdapter.notifyDataSetChanged();
            if (myDevices.size() > 0) {
                layoutMyDevice.setVisibility(View.VISIBLE);
            } else {
                layoutMyDevice.setVisibility(View.GONE);
            }

        } else {
            List<DeviceInfo> results = new ArrayList<>();
            for (int i = 0; i < allDevices.size(); i++) {
                if (allDevices.get(i).getName().toLowerCase().contains(key.toLowerCase())) {
                    allDevices.get(i).setOpen(false);
                    results.add(allDevices.get(i));
                }
            }

            gridAdapter.notifyDataSetChanged();
            searchResults.addAll(results);
            gridAdapter.notifyDataSetChanged();
            layoutMyDevice.setVisibility(View.GONE);
        }

    }

    /**
     * Stretches the recent-device row to the full display width and a fixed height of 170 dp
     * converted to pixels. The cast requires its layout params to be RelativeLayout.LayoutParams.
     */
    private void adjustMyDeviceLayout() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myDeviceList.getLayoutParams();
        params.width = metrics.widthPixels;
        params.height = DensityUtils.dpToPx(170.0F, activity);
        myDeviceList.setLayoutParams(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife view fields, which are bound again in the next onCreateView.
        unbinder.unbind();
    }


    /**
     * Type code of the model waiting for confirmation, read later by the dialog's sure listener.
     */
    int selectedModel;

    /**
     * Reuses one TipDialog2 per fragment and replaces its sure listener on each call. Confirming
     * dismisses the dialog and stores the code through the device package's DeviceManager, not
     * this package's class. It then forwards selectedDevice to the activity when one is set and
     * saves UPDATE_019MINI as false.
     */
    void showConfirmDialog(int model) {
        selectedModel = model;
        if (confirmDialog == null) {
            confirmDialog = new TipDialog2(activity);

        }
        confirmDialog.setTailText(getString(R.string.deviceCenter_selectedModelTip));
        confirmDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                com.dorlebex.hitfitpro.device.DeviceManager.getInstance().setDeviceCode(selectedModel);
                if (selectedDevice != null) {
                    activity.selectDevice(selectedDevice);
                }
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), "UPDATE_019MINI", false);
            }
        });
        confirmDialog.show();
    }

    TipDialog2 confirmDialog;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes myDevices, the same list given to the recent-device adapter.
        selectedDevice = myDevices.get(position);
        showConfirmDialog(myDevices.get(position).getType());
    }

    @Override
    public void onGridCallBack(int type, int prototype, boolean isOpen) {
        // The prototype argument is used as a position in searchResults, and type and isOpen are
        // not read.
        selectedDevice = searchResults.get(prototype);
        showConfirmDialog(searchResults.get(prototype).getType());
    }
}
