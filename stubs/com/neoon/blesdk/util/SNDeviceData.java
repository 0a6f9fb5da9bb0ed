// Stand-in for the 019Mini watch SDK com.neoon.blesdk (not served by any registry):
// reads the beans out of the data of one onDeviceDataChanged call. The device passes the beans of
// its answer as that data (SNBLEManager.pushData): 0x100001 SportBean..., 0x100002 SleepBean...,
// 0x100003 HeartRateBean..., 0x100008 SportModeBean..., 0x200002 HeartRateValue,
// 0x200003 BloodOxygenValue, 0x200004 BloodPressureValue, 0x200008 DeviceInfoBean.
package com.neoon.blesdk.util;

import com.neoon.blesdk.decode.entity.device.DeviceInfoBean;
import com.neoon.blesdk.decode.entity.health.BloodOxygenValue;
import com.neoon.blesdk.decode.entity.health.BloodPressureValue;
import com.neoon.blesdk.decode.entity.health.HeartRateBean;
import com.neoon.blesdk.decode.entity.health.HeartRateValue;
import com.neoon.blesdk.decode.entity.sleep.SleepBean;
import com.neoon.blesdk.decode.entity.sport.SportBean;
import com.neoon.blesdk.decode.entity.sport.SportModeBean;

import java.util.ArrayList;
import java.util.List;

public class SNDeviceData {

    private SNDeviceData() {
    }

    /** Every item of the given kind in data, in order; lists in data are looked into. */
    private static <T> List<T> all(Object[] data, Class<T> kind) {
        List<T> found = new ArrayList<>();
        if (data != null) {
            for (Object item : data) {
                if (kind.isInstance(item)) {
                    found.add(kind.cast(item));
                } else if (item instanceof List) {
                    found.addAll(all(((List<?>) item).toArray(), kind));
                }
            }
        }
        return found;
    }

    /** The first item of the given kind in data, or null. */
    private static <T> T first(Object[] data, Class<T> kind) {
        List<T> found = all(data, kind);
        return found.isEmpty() ? null : found.get(0);
    }

    public static DeviceInfoBean getDeviceInfoBean(Object[] data) {
        return first(data, DeviceInfoBean.class);
    }

    public static HeartRateValue getHeartRateValue(Object[] data) {
        return first(data, HeartRateValue.class);
    }

    public static BloodOxygenValue getBloodOxygenValue(Object[] data) {
        return first(data, BloodOxygenValue.class);
    }

    public static BloodPressureValue getBloodPressureValue(Object[] data) {
        return first(data, BloodPressureValue.class);
    }

    public static List<SportBean> getSportBean(Object[] data) {
        return all(data, SportBean.class);
    }

    public static List<HeartRateBean> getHeartRateBean(Object[] data) {
        return all(data, HeartRateBean.class);
    }

    public static List<SleepBean> getSleepBean(Object[] data) {
        return all(data, SleepBean.class);
    }

    public static List<SportModeBean> getSportModeBean(Object[] data) {
        return all(data, SportModeBean.class);
    }
}
