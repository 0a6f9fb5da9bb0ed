// Stand-in for Google Maps (com.google.android.gms:play-services-maps; no support-library version is served):
// makes marker icons.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        // No setup is needed here, unlike Google Maps, where this fails until the maps library is
        // initialized.
        return new BitmapDescriptor(bitmap);
    }
}
