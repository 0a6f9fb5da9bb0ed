package com.dorlebex.hitfitpro.fota.ble;

import java.util.UUID;

/**
 * The watch's GATT attributes that a firmware update uses.
 */
public class GattUuids {

    /**
     * The Device Information service.
     */
    public static final UUID sportType = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    /**
     * In sportType: the watch's update-client parameters as UTF-8 text, read once per update (see
     * FotaTransferManager.verifyDeviceInfo).
     */
    public static final UUID targetValue = UUID.fromString("cb5e0001-54a1-4eb8-b7fe-b8fa38f9b0ec");
    /**
     * The FOTA service of version 4 watches.
     */
    public static final UUID fotaService = UUID.fromString("cb5e0002-54a1-4eb8-b7fe-b8fa38f9b0ec");
    /**
     * In fotaService: commands written by the app, answers notified by the watch.
     */
    public static final UUID fotaControl = UUID.fromString("cb5e0003-54a1-4eb8-b7fe-b8fa38f9b0ec");
    /**
     * In fotaService: the package, written in order, one chunk per write request.
     */
    public static final UUID fotaData = UUID.fromString("cb5e0004-54a1-4eb8-b7fe-b8fa38f9b0ec");
    /**
     * The Client Characteristic Configuration descriptor that turns notifications on.
     */
    public static final UUID clientConfig = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
