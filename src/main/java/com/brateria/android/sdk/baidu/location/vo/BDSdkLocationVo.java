/*
 * Holds one location result: a success flag fixed when the object is built, plus coordinates and
 * address parts filled in later through setters. Through SysResVo it is Serializable, so it can be
 * passed wherever a Serializable value is needed.
 */
package com.brateria.android.sdk.baidu.location.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

/**
 * 定位结果：是否成功、经纬度与地址
 */
public class BDSdkLocationVo extends SysResVo {

    /**
     * Only the constructor sets this and there is no setter, so a result built as failed stays
     * failed.
     */
    private boolean success;
    /**
     * Stays 0.0 until setLatitude is called, so a failed result reads as 0,0 rather than as a
     * missing value.
     */
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    /**
     * Stored exactly as given; it is not built here from province, city, district, street and
     * number.
     */
    private String address;

    public BDSdkLocationVo(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
