// Stand-in for the Baidu map SDK class MapStatus, used because the SDK can't be had here.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * What the map shows: its centre and zoom level.
 */
public final class MapStatus {

    /** Zoom levels the map can show. */
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    /** The point at the centre of the map. */
    public final LatLng target;
    /**
     * The SDK's MapStatus also carries rotate and overlook; here there are only target and zoom.
     */
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom;
    }
}
