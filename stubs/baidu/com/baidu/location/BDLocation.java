// Stand-in for the Baidu location SDK class BDLocation, used because the SDK can't be had here.
package com.baidu.location;

/**
 * One location fix. {@link #getLocType()} tells how it was obtained: {@link #TypeGpsLocation}
 * and {@link #TypeNetWorkLocation} are fixes, {@link #TypeServerError} means there is none.
 * Address fields are null when the fix carries no address.
 */
public class BDLocation {

    /** A fix from the device's satellite receiver (Device_Sensors mode). */
    public static final int TypeGpsLocation = 61;
    /** A fix from the network (Hight_Accuracy and Battery_Saving modes). */
    public static final int TypeNetWorkLocation = 161;
    /** No fix could be made (the location setting could not be read). */
    public static final int TypeServerError = 167;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    private String addrStr;

    /**
     * Package-private here, so only this package can make a fix, whereas the real BDLocation has a
     * public constructor and setters.
     */
    BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    void setAddress(String province, String city, String district, String street,
            String streetNumber, String addrStr) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    /** The full address. */
    public String getAddrStr() {
        return addrStr;
    }
}
