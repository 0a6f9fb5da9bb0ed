/*
 * Callback base for bracelet events. ListStore walks the registered listeners and calls one of
 * these methods for each parsed frame or link event. Each method does nothing unless overridden,
 * so a subclass handles only the events it cares about.
 */
package com.melrenia.zhbraceletsdk.listener;

import com.melrenia.zhbraceletsdk.a.OffBpRecord;
import com.melrenia.zhbraceletsdk.model.DailySleepSummary;
import com.melrenia.zhbraceletsdk.model.DeviceInfo;
import com.melrenia.zhbraceletsdk.model.HeartRateData;
import com.melrenia.zhbraceletsdk.model.ScreenInfo;
import com.melrenia.zhbraceletsdk.model.SleepData;
import com.melrenia.zhbraceletsdk.model.SportData;

import java.util.List;

/**
 * Receives what the bracelet reports. Every callback does nothing here; a listener overrides the
 * ones it needs and registers with BraceletService.sendData.
 */
public abstract class DataListener {

    // The band's camera key was pressed.
    public void onCountChanged() {
    }

    public void onFindPhone() {
    }

    public void onCallRejected() {
    }

    /**
     * Systolic and diastolic may be estimates rather than readings: the parser estimates both when
     * the bracelet sent 0 for either.
     */
    public void onResponseHeartRateData(HeartRateData heartRateData) {
    }

    public void onResponseDeviceInfo(DeviceInfo deviceInfo) {
    }

    // The band passed the device check.
    public void onDeviceReady() {
    }

    public void onResponseSleepData(SleepData sleepData) {
    }

    public void onResponseDailySleepSummary(DailySleepSummary dailySleepSummary) {
    }

    public void onResponseSportData(SportData sportData) {
    }

    public void onResponseScreenInfo(ScreenInfo screenInfo) {
    }

    /**
     * Gets every record parsed from one frame; the list is empty when the frame held no complete
     * record.
     */
    public void onResponseOffBpList(List<OffBpRecord> list) {
    }

    public void onSyncComplete() {
    }

    public void onTransferProgress(float percent) {
    }

    public void onTransferResult(boolean success) {
    }
}
