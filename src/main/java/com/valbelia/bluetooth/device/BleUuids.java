/*
 * Holds the fixed service UUIDs by which a scan tells watches apart and chooses how to reach them;
 * GattConnection looks up the four GATT ones, in declared order, on a connected watch.
 */
package com.valbelia.bluetooth.device;

import java.util.UUID;

/**
 * Service UUIDs that watches advertise. A GATT-type watch advertises one of the GATT services and
 * serves its data on it; a wearable-type watch advertises one of the wearable services; a watch
 * that advertises REMOTE_ADDRESS_SERVICE_UUID carries its real address in manufacturer data id 11.
 * The values are this app's own; the watch stand-in advertises the same.
 */
public class BleUuids {
    /**
     * GattConnection tries these four in this order, primary first, and uses the first one the
     * watch serves.
     */
    public static final UUID GATT_SERVICE_UUID_PRIMARY = UUID.fromString("7a160001-d883-4dd8-89e8-16938771b43a");
    public static final UUID GATT_SERVICE_UUID_SECONDARY = UUID.fromString("7a160002-d883-4dd8-89e8-16938771b43a");
    public static final UUID GATT_SERVICE_UUID_TERTIARY = UUID.fromString("7a160003-d883-4dd8-89e8-16938771b43a");
    public static final UUID GATT_SERVICE_UUID_QUATERNARY = UUID.fromString("7a160004-d883-4dd8-89e8-16938771b43a");
    /**
     * GattConnection does not look these up; they only mark a watch as wearable-type.
     */
    public static final UUID WEARABLE_SERVICE_UUID_PRIMARY = UUID.fromString("7a160011-d883-4dd8-89e8-16938771b43a");
    public static final UUID WEARABLE_SERVICE_UUID_SECONDARY = UUID.fromString("7a160012-d883-4dd8-89e8-16938771b43a");
    public static final UUID WEARABLE_SERVICE_UUID_TERTIARY = UUID.fromString("7a160013-d883-4dd8-89e8-16938771b43a");
    public static final UUID REMOTE_ADDRESS_SERVICE_UUID = UUID.fromString("7a160021-d883-4dd8-89e8-16938771b43a");
}
