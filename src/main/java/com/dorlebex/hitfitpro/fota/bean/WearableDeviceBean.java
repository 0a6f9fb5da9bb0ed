package com.dorlebex.hitfitpro.fota.bean;

/**
 * The watch a FOTA operator reports through FotaOperatorCallbackAdapter.onWearableDevice.
 */
public class WearableDeviceBean {
}
