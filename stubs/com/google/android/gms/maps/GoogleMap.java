// Stand-in for Google Maps (com.google.android.gms:play-services-maps; no support-library version is served):
// a map that keeps its markers, polylines, camera and map type and draws nothing of the world; its
// snapshot is a plain picture of the map view.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    final List<Marker> markers = new ArrayList<>();
    final List<PolylineOptions> polylines = new ArrayList<>();
    View view;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean indoorEnabled;
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2;

    GoogleMap() {
    }

    int backgroundColor() {
        return mapType == MAP_TYPE_NONE ? 0xFFF5F5F5 : 0xFFE6E2D6;
    }

    /**
     * The flag is only stored and changes nothing drawn, unlike Google Maps, where it turns indoor
     * floor plans on or off.
     */
    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public void setMapType(int type) {
        mapType = type;
        invalidate();
    }

    /** Removes every marker and polyline. */
    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        polylines.clear();
        invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        invalidate();
        return marker;
    }

    /**
     * This returns nothing, unlike Google Maps, which returns a Polyline; the line is only kept in
     * a list, and the view never draws it.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
        invalidate();
    }

    /** Hands a picture of the map view (1x1 before it has a size) to the callback on the main thread. */
    public void snapshot(final SnapshotReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int width = view != null ? Math.max(1, view.getWidth()) : 1;
                int height = view != null ? Math.max(1, view.getHeight()) : 1;
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                if (view != null) {
                    view.draw(canvas);
                } else {
                    canvas.drawColor(backgroundColor());
                }
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    private void invalidate() {
        if (view != null) {
            view.postInvalidate();
        }
    }
}
