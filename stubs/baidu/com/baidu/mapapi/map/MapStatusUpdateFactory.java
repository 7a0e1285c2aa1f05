// Stand-in for the Baidu map SDK class MapStatusUpdateFactory, used because the SDK can't be had
// here.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Makes {@link MapStatusUpdate}s.
 */
public final class MapStatusUpdateFactory {

    /**
     * The SDK also offers zoomIn, zoomOut and newLatLngZoom; this factory has only two makers.
     */
    private MapStatusUpdateFactory() {
    }

    /** Moves the centre to the point and keeps the zoom level. */
    public static MapStatusUpdate newLatLng(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latLng must not be null");
        }
        return new MapStatusUpdate(latLng, Float.NaN);
    }

    /** Sets the zoom level (kept within 3 to 21) and keeps the centre. */
    public static MapStatusUpdate zoomTo(float zoom) {
        if (Float.isNaN(zoom)) {
            throw new IllegalArgumentException("zoom must be a number");
        }
        return new MapStatusUpdate(null, zoom);
    }
}
