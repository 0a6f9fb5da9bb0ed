package com.mediatek.leprofiles.bas;

/**
 * Proxy of Bluetooth Battery Service.
 */
public class BasGattClientProxy {
    private static BasGattClientProxy instance = null;
    private BatteryController batteryController = null;

    /**
     * Constructor is private, should not be invoked outside this class.
     */
    private BasGattClientProxy() {
        batteryController = BatteryController.getInstance();
    }

    /**
     * Get instance of this class.
     * @return new instance if current instance is null.
     */
    public static BasGattClientProxy getInstance() {
        if (instance == null) {
            instance = new BasGattClientProxy();
        }
        return instance;
    }

    public void registerBatteryChangeListener(BatteryChangeListener listener){
        // Both calls do nothing when no controller exists.
        if (null != batteryController) {
            batteryController.setBatteryChangeListener(listener);
        }
    }

    public void unregisterBatteryChangeListener(){
        if (null != batteryController) {
            batteryController.clearBatteryChangeListener();
        }
    }
}
