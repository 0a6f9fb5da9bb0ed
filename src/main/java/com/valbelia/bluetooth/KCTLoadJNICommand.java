/*
 * Gives one shared instance for native methods from the KCTCommand library. The static block loads
 * that library when the class initializes. Each native method returns a String computed in native
 * code.
 */
package com.valbelia.bluetooth;

class KCTLoadJNICommand {

    private static volatile KCTLoadJNICommand instance;

    private static final String TAG = "KCTLoadJNICommand";


    static {
        // Used to load the 'KCTCommand' library when the class is loaded.
        System.loadLibrary("KCTCommand");
    }

    static KCTLoadJNICommand getInstance() {
        if (instance == null) {
            synchronized (KCTLoadJNICommand.class) {
                instance = new KCTLoadJNICommand();
            }
        }
        return instance;
    }


    native String getDFUCommand();

    native String getMagic();

    native String getDFUVersion();

    native String getDFUData();

    native String getFlashData();

    native String getAGPSDataUrl(int i);


}
