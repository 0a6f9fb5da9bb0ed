// Stand-in for the 019Mini watch SDK com.neoon.blesdk (not served by any registry):
// receives the data the watch sends, by type code.
package com.neoon.blesdk.interfaces;

public interface OnDeviceDataReceiveListener {
    void onDeviceDataChanged(int typeCode, Object... data);
}
