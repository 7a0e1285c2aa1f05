// Stand-in for the Baidu map SDK class GeoCodeOption, used because the SDK can't be had here.
package com.baidu.mapapi.search.geocode;

/**
 * A forward geocoding request: an address, looked up within a city.
 */
public class GeoCodeOption {

    String city;
    String address;

    public GeoCodeOption() {
    }

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
