// Stand-in for the Baidu map SDK class PoiInfo, used because the SDK can't be had here.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * One place found by a search.
 */
public class PoiInfo {

    /**
     * The SDK's PoiInfo has more fields, such as uid.
     */
    public String name;
    public String address;
    public LatLng location;

    public PoiInfo() {
    }
}
