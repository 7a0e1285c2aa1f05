// Stand-in for the Baidu map SDK class GeoCodeResult, used because the SDK can't be had here.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * The answer to a forward geocoding request.
 */
public class GeoCodeResult extends SearchResult {

    private LatLng location;

    GeoCodeResult(ERRORNO error, LatLng location) {
        this.error = error;
        this.location = location;
    }

    /** The point of the address, or null when nothing was found. */
    public LatLng getLocation() {
        return location;
    }
}
