// Stand-in for the Baidu map SDK class MapStatusUpdate, used because the SDK can't be had here.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A change of the map status, made by {@link MapStatusUpdateFactory}: a new centre, a new zoom
 * level, or both. Parts left out keep their current value.
 */
public final class MapStatusUpdate {

    /** New centre, or null to keep it. */
    private final LatLng target;
    /** New zoom level, or NaN to keep it. */
    private final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        return new MapStatus(target != null ? target : current.target,
                Float.isNaN(zoom) ? current.zoom : zoom);
    }
}
