/*
 * Turns a reply whose data is an array of device models into DeviceInfo entries, sorts them by
 * Sortno and stores the list in preferences under DEVICE_LIST. For an array, the base parse leaves
 * data and dataJson null, so this constructor reads the array from json itself. Each entry's
 * Prototype text goes through toDeviceType, and that DeviceType supplies both the stored prototype
 * value and the device code. The json null check skips all of this when the base parse failed.
 */
package com.dorlebex.hitfitpro.net.response;

import com.dorlebex.hitfitpro.bindingdevice.model.DeviceInfo;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListResponse extends BaseResponse {

    @SuppressWarnings("unchecked")
    public DeviceListResponse(String res) {
        super(res);
        // A failure here that is not a JSON error, such as one from the device manager, sets error
        // with errorType 2. JSON errors go to the inner catch instead.
        try {
            // Runs only when "data" holds the array of models.
            if (json != null && json.opt("data") instanceof JSONArray){
                List<DeviceInfo> infos = new ArrayList<>();
                try{
                    JSONArray jsonArray = json.getJSONArray("data");
                    if(jsonArray.length() > 0){
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObject = jsonArray.getJSONObject(i);
                            // All five keys are required in every entry. A missing one throws
                            // JSONException, which skips the sort and the save and leaves error
                            // unset.
                            String model = dataObject.getString("Model");
                            String prototype = dataObject.getString("Prototype");
                            String firmware = dataObject.getString("Firmware");
                            int sortno = dataObject.getInt("Sortno");
                            String pic=dataObject.getString("Pic");
                            DeviceInfo deviceInfo = new DeviceInfo();
                            deviceInfo.setName(model);
                            deviceInfo.setPrototype(toDeviceType(prototype).value());
                            // The prototype is mapped a second time to get the code that the
                            // device manager gives to that type.
                            deviceInfo.setType(BoundDeviceManager.getInstance().toDeviceCode(toDeviceType(prototype)));
                            deviceInfo.setSortno(sortno);
                            deviceInfo.setFirmware(firmware);
                            deviceInfo.setIconUrl(pic);

                            infos.add(deviceInfo);
                        }
                    }

                    // Sorts ascending by Sortno. For Sortno 3 and 1, compare returns 2, so the
                    // Sortno 1 device comes first. Entries with equal Sortno keep their server
                    // order, because Collections.sort is stable.
                    Collections.sort(infos, new Comparator() {

                        @Override
                        public int compare(Object o1, Object o2) {
                            DeviceInfo p1 = (DeviceInfo) o1;
                            DeviceInfo p2 = (DeviceInfo) o2;

                            return compareBySortno(p1, p2);
                        }
                        public int compareBySortno(DeviceInfo d1, DeviceInfo d2) {
                            return (d1.getSortno() - d2.getSortno());
                        }
                    });

                   // This runs even when the array is empty, so an empty list is still saved under
                   // DEVICE_LIST.
                   PrefsStore.saveObject(HitFitApplication.getInstance(), "DEVICE_LIST", infos);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = true;
            errorType = 2;
            exception = e;
        }
    }

    /**
     * Compares the upper-cased prototype with fixed model strings, so "dw-028" matches DW-028. Any
     * text that matches none of them, such as "X1", falls back to DEVICE_028. The text "026C" maps
     * to DEVICE_026P.
     */
    private DeviceType toDeviceType(String prototype) {
        if(prototype.toUpperCase().equals("DW-028+")){
            return DeviceType.DEVICE_028P;
        }else if(prototype.toUpperCase().equals("DW-028")){
            return DeviceType.DEVICE_028;
        }else if(prototype.toUpperCase().equals("DW-027F")){
            return DeviceType.DEVICE_027F;
        }else if(prototype.toUpperCase().equals("DW-026")){
            return DeviceType.DEVICE_026;
        }else if(prototype.toUpperCase().equals("DW-019PRO")){
            return DeviceType.DEVICE_019_PRO;
        }else if(prototype.toUpperCase().equals("DW-019MINI")){
            return DeviceType.DEVICE_019_MINI;
        }else if(prototype.toUpperCase().equals("DW-027")){
            return DeviceType.DEVICE_027;
        }else if(prototype.toUpperCase().equals("026C")){
            return DeviceType.DEVICE_026P;
        }else if(prototype.toUpperCase().equals("M1")){
            return DeviceType.DEVICE_M1;
        }else if(prototype.toUpperCase().equals("DW-020")){
            return DeviceType.DEVICE_020;
        }else if(prototype.toUpperCase().equals("DW-020MINI")){
            return DeviceType.DEVICE_020MINI;
        }else if(prototype.toUpperCase().equals("DW-027C")){
            return DeviceType.DEVICE_027C;
        }else if(prototype.toUpperCase().equals("DW-027+")){
            return DeviceType.DEVICE_027P;
        }else if(prototype.toUpperCase().equals("DW-028G")){
            return DeviceType.DEVICE_028G;
        }else if(prototype.toUpperCase().equals("DW-027S")){
            return DeviceType.DEVICE_027S;
        }else{
            return DeviceType.DEVICE_028;
        }

    }


}
