/*
 * Holds the GATT UUIDs: a main service whose write and notify characteristics carry framed
 * commands, and a separate settings service whose characteristic takes single unchunked writes.
 */
package com.melrenia.zhbraceletsdk.service;

import java.util.UUID;

class BleUuids
{

    /**
     * Standard Client Characteristic Configuration descriptor.
     */
    static final UUID DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final UUID SERVICE_UUID = UUID.fromString("00000001-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("00000003-0000-1000-8000-00805f9b34fb");

    static final UUID SETTINGS_SERVICE_UUID = UUID.fromString("00003d01-0000-1000-8000-00805f9b34fb");;
    static final UUID SETTINGS_CHARACTERISTIC_UUID = UUID.fromString("00003d02-0000-1000-8000-00805f9b34fb");

}
