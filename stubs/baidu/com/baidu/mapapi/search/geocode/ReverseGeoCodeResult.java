// Stand-in for the Baidu map SDK class ReverseGeoCodeResult, used because the SDK can't be had
// here.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * The answer to a reverse geocoding request: the address at the point.
 */
public class ReverseGeoCodeResult extends SearchResult {

    /** The parts of an address. */
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        /** House number, "" when the street has none. */
        public String streetNumber;

        public AddressComponent() {
        }
    }

    /**
     * The SDK's result also gives the point and nearby places (getPoiList); this one has only the
     * address.
     */
    private String address;
    private AddressComponent addressDetail;

    ReverseGeoCodeResult(ERRORNO error, String address, AddressComponent addressDetail) {
        this.error = error;
        this.address = address;
        this.addressDetail = addressDetail;
    }

    /** The full address, or null when nothing was found. */
    public String getAddress() {
        return address;
    }

    /** The parts of the address, or null when nothing was found. */
    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
