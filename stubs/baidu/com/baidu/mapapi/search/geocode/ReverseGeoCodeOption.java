// Stand-in for the Baidu map SDK class ReverseGeoCodeOption, used because the SDK can't be had
// here.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/**
 * A reverse geocoding request: the point whose address is wanted.
 */
public class ReverseGeoCodeOption {

    LatLng location;

    public ReverseGeoCodeOption() {
    }

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
