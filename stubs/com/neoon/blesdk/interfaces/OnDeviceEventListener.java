// Stand-in for the 019Mini watch SDK com.neoon.blesdk (not served by any registry):
// receives the events raised on the watch, by type code.
package com.neoon.blesdk.interfaces;

public interface OnDeviceEventListener {
    void onDeviceEventChanged(int typeCode);
}
