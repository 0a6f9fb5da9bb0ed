/*
 * Constant holder grouped into nested classes for services, characteristics and descriptors; the
 * values are fixed once the classes load and none are created at run time.
 */
package com.mediatek.leprofiles;

import java.util.UUID;

/**
 * UUIDs of the GATT services, characteristics and descriptors the profiles use. The standard ones
 * are 16-bit values on the Bluetooth base UUID; the time format service is vendor specific.
 */
public final class BleGattUuid {

    private BleGattUuid() {
    }

    /**
     * Places a 16-bit value in the Bluetooth base UUID, e.g. 0x180F gives
     * 0000180f-0000-1000-8000-00805f9b34fb.
     */
    private static UUID fromShort(int value) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", value));
    }

    public static final class Service {
        public static final UUID IMMEDIATE_ALERT = fromShort(0x1802);
        public static final UUID LINK_LOSS = fromShort(0x1803);
        public static final UUID CURRENT_TIME = fromShort(0x1805);
        public static final UUID HEART_RATE = fromShort(0x180D);
        public static final UUID BATTERY_SERVICE = fromShort(0x180F);
        public static final UUID ALERT_NOTIFICATION = fromShort(0x1811);
        /**
         * Same value as GattUuids.SERVICE_UUID.
         */
        public static final UUID TIME_FORMAT_SERVICE =
                UUID.fromString("0000ff10-0000-1000-8000-00805f9b34fb");

        private Service() {
        }
    }

    public static final class Char {
        public static final UUID ALERT_LEVEL = fromShort(0x2A06);
        public static final UUID LOCAL_TIME_INFO = fromShort(0x2A0F);
        public static final UUID REF_TIME_INFO = fromShort(0x2A14);
        public static final UUID BATTERY_LEVEL = fromShort(0x2A19);
        public static final UUID CURRENT_TIME = fromShort(0x2A2B);
        public static final UUID HEART_RATE_MEASUREMENT = fromShort(0x2A37);
        public static final UUID ALERT_NOTIFICATION_CONTROL_POINT = fromShort(0x2A44);
        public static final UUID UNREAD_ALERT_STATUS = fromShort(0x2A45);
        public static final UUID NEW_ALERT = fromShort(0x2A46);
        public static final UUID SUPPORTED_NEW_ALERT_CATEGORY = fromShort(0x2A47);
        public static final UUID SUPPORTED_UNREAD_ALERT_CATEGORY = fromShort(0x2A48);
        /**
         * Same value as GattUuids.WRITE_UUID.
         */
        public static final UUID TIME_FORMAT =
                UUID.fromString("0000ff11-0000-1000-8000-00805f9b34fb");

        private Char() {
        }
    }

    public static final class Desc {
        /**
         * The descriptor a client writes to switch notifications on or off; AnpGattServerProxy
         * attaches it to each notifying characteristic.
         */
        public static final UUID CLIENT_CHARACTERISTIC_CONFIG = fromShort(0x2902);

        private Desc() {
        }
    }
}
