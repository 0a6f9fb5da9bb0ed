/*
 * Keeps the catalogue of selectable device models and the user's recently chosen devices, both
 * stored as objects in PrefsStore under "DEVICE_LIST" and "MY_DEVICE". A main-thread Handler
 * receives replies. For what 1002 it parses a JSON array with saveDeviceList, which sorts the
 * entries by Sortno and stores them. For what 1001 it calls handleDeviceMessage, and
 * requestDeviceList asks RequestDispatcher to post its reply under that code. getDeviceList reads
 * the stored catalogue and falls back to a fixed four-entry default list. addMyDevice keeps the
 * recent list unique by name with the newest entry first.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dorlebex.hitfitpro.bindingdevice.model.DeviceInfo;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.net.RequestDispatcher;
import com.dorlebex.hitfitpro.protocol.command.DeviceVersionRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManager {

    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    static DeviceManager instance;

    /**
     * Bound to the main looper, so messages are handled on the UI thread whichever thread posts
     * them. msg.obj must be non-null because toString is called on it.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    Log.d("brandx1", "handleMessage: " + msg.obj.toString());
                    handleDeviceMessage(msg.obj.toString());
                    break;
                case 1002:
                    saveDeviceList(msg.obj.toString());
                    break;

            }
        }
    };


    /**
     * Check-then-create without locking, so it assumes all calls come from one thread.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /**
     * Returns the stored list, or a new list holding getDefaultDeviceList when nothing is stored.
     * The unchecked cast assumes the stored object is a List of DeviceInfo.
     */
    public List<DeviceInfo> getDeviceList() {
        List<DeviceInfo> list = (List<DeviceInfo>) PrefsStore.getObject(HitFitApplication.getInstance(), "DEVICE_LIST");
        if (list == null) {
            list = new ArrayList<>();
            list.addAll(getDefaultDeviceList());
        }
        return list;
    }

    /**
     * Fixed fallback catalogue, built anew on each call so callers can modify it. M1 and M2 share
     * the M1 prototype and type code 4, and sortno runs 1 to 4 in list order.
     */
    public List<DeviceInfo> getDefaultDeviceList() {
        List<DeviceInfo> result = new ArrayList<>();
        DeviceInfo d019mini = new DeviceInfo();
        d019mini.setName("DW-019Mini");
        d019mini.setType(2);
        d019mini.setPrototype(DeviceType.DEVICE_019_MINI.value());
        d019mini.setFirmware("");
        d019mini.setSortno(1);

        DeviceInfo m1 = new DeviceInfo();
        m1.setName("M1");
        m1.setType(4);
        m1.setPrototype(DeviceType.DEVICE_M1.value());
        m1.setFirmware("");
        m1.setSortno(2);

        DeviceInfo m2 = new DeviceInfo();
        m2.setName("M2");
        m2.setType(4);
        m2.setPrototype(DeviceType.DEVICE_M1.value());
        m2.setFirmware("");
        m2.setSortno(3);

        DeviceInfo d026 = new DeviceInfo();
        d026.setName("026");
        d026.setType(16);
        d026.setPrototype(DeviceType.DEVICE_026P.value());
        d026.setFirmware("");
        d026.setSortno(4);

        result.add(d019mini);
        result.add(m1);
        result.add(m2);
        result.add(d026);

        return result;
    }


    /**
     * Parses a JSON array of objects with Model, Prototype, Firmware, Sortno and Pic, turns each
     * into a DeviceInfo, sorts them by Sortno and stores the result under "DEVICE_LIST", replacing
     * the previous catalogue. A missing key or malformed JSON throws a JSONException that is
     * caught before saving, so the stored list stays unchanged. An empty array stores an empty
     * list, which getDeviceList then returns instead of the defaults.
     */
    public void saveDeviceList(String jsonString) {
        // Locks on an interned string literal, so any code that synchronizes on the same literal
        // shares this lock.
        synchronized ("lock_DeviceTypeManager") {
            List<DeviceInfo> list = new ArrayList<>();
            JSONArray array = null;
            try {
                array = new JSONArray(jsonString);

                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String model = obj.getString("Model");
                        String prototype = obj.getString("Prototype");
                        String firmware = obj.getString("Firmware");
                        int sortno = obj.getInt("Sortno");
                        String pic = obj.getString("Pic");

                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.setName(model);
                        // The Prototype text, not Model, chooses the DeviceType, and unknown text
                        // maps to DEVICE_028. The type code comes from BoundDeviceManager for that
                        // same DeviceType.
                        deviceInfo.setPrototype(parseDeviceModel(prototype).value());
                        deviceInfo.setType(BoundDeviceManager.getInstance().toDeviceCode(parseDeviceModel(prototype)));
                        deviceInfo.setSortno(sortno);
                        deviceInfo.setFirmware(firmware);
                        deviceInfo.setIconUrl(pic);
                        list.add(deviceInfo);

                    }
                }
                Collections.sort(list, new Comparator() {

                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareBySortno((DeviceInfo) o1, (DeviceInfo) o2);
                    }

                    public int compareBySortno(DeviceInfo object1, DeviceInfo object2) {
                        // Subtracting in this order sorts by ascending Sortno: 1 comes before 3
                        // because 1-3 is negative. Equal values keep their JSON order because
                        // Collections.sort is stable.
                        return object1.getSortno() - object2.getSortno();

                    }
                });
                PrefsStore.saveObject(HitFitApplication.getInstance(), "DEVICE_LIST", list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }


    private void handleDeviceMessage(String jsonString) {

    }

    /**
     * Sends a device-version request with id 3, and the reply is posted to handler as what 1001.
     */
    public void requestDeviceList() {
        DeviceVersionRequest request = new DeviceVersionRequest();
        request.setId(3);
        RequestDispatcher.getInstance().dispatchDeviceVersion(request, HitFitApplication.getInstance().getApplicationContext(), handler, 1001);
    }

    public void jumpToBinding(Context context) {
        Log.d("brandx1104", "jumpActivity: ");
        Intent intent = new Intent(context, BindiningDeviceActivity.class);
        context.startActivity(intent);
    }
    /**
     * Works like jumpToBinding but also passes the given "flag" extra to BindiningDeviceActivity.
     */
    public void jumpToBindingWithFlag(Context context,boolean flag) {
        Log.d("brandx1105", "jumpActivity: ");
        Intent intent = new Intent(context, BindiningDeviceActivity.class);
        intent.putExtra("flag",flag);
        context.startActivity(intent);
    }

    /**
     * Matches the whole string without regard to case, so "dw-019mini" gives DEVICE_019_MINI. Any
     * unlisted text falls through to DEVICE_028, and a null argument throws NullPointerException.
     */
    private DeviceType parseDeviceModel(String model) {
        if (model.toUpperCase().equals("DW-028+")) {
            return DeviceType.DEVICE_028P;
        } else if (model.toUpperCase().equals("DW-028")) {
            return DeviceType.DEVICE_028;
        } else if (model.toUpperCase().equals("DW-027F")) {
            return DeviceType.DEVICE_027F;
        } else if (model.toUpperCase().equals("DW-026")) {
            return DeviceType.DEVICE_026;
        } else if (model.toUpperCase().equals("DW-019PRO")) {
            return DeviceType.DEVICE_019_PRO;
        } else if (model.toUpperCase().equals("DW-019MINI")) {
            return DeviceType.DEVICE_019_MINI;
        } else if (model.toUpperCase().equals("DW-027")) {
            return DeviceType.DEVICE_027;
        } else if (model.toUpperCase().equals("026C")) {
            return DeviceType.DEVICE_026P;
        } else if (model.toUpperCase().equals("M1")) {
            return DeviceType.DEVICE_M1;
        } else if (model.toUpperCase().equals("DW-020")) {
            return DeviceType.DEVICE_020;
        } else if (model.toUpperCase().equals("DW-020MINI")) {
            return DeviceType.DEVICE_020MINI;
        } else if (model.toUpperCase().equals("DW-027C")) {
            return DeviceType.DEVICE_027C;
        } else if (model.toUpperCase().equals("DW-027+")) {
            return DeviceType.DEVICE_027P;
        } else if (model.toUpperCase().equals("DW-028G")) {
            return DeviceType.DEVICE_028G;
        } else if (model.toUpperCase().equals("DW-027S")) {
            return DeviceType.DEVICE_027S;
        }

        return DeviceType.DEVICE_028;
    }

    /**
     * Moves the device to the front of the stored "MY_DEVICE" list, first removing any entry with
     * the same name so names stay unique. Example: with [A, B, C] stored, adding B gives [B, A,
     * C], and adding D gives [D, A, B, C]. The list grows without a size limit.
     */
    public void addMyDevice(DeviceInfo deviceInfo) {
        List<DeviceInfo> myDevices = (List<DeviceInfo>) PrefsStore.getObject(HitFitApplication.getInstance(), "MY_DEVICE");
        if (myDevices == null) {
            myDevices = new ArrayList<>();
        }
        boolean exist = false;
        int position = 0;
        for (int i = 0; i < myDevices.size(); i++) {
            if (myDevices.get(i).getName().equals(deviceInfo.getName())) {
                exist = true;
                position = i;
                break;
            }
        }
        if (exist) {
            myDevices.remove(position);
        }

        myDevices.add(0, deviceInfo);
        PrefsStore.saveObject(HitFitApplication.getInstance(), "MY_DEVICE", myDevices);

    }

    /**
     * Never returns null; it returns an empty list when nothing has been stored.
     */
    public List<DeviceInfo> getMyDevices() {
        List<DeviceInfo> myDevices = (List<DeviceInfo>) PrefsStore.getObject(HitFitApplication.getInstance(), "MY_DEVICE");
        if(myDevices==null){
            myDevices=new ArrayList<>();
        }
        return myDevices;
    }
}
