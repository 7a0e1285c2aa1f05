// Stand-in for the Baidu location SDK class LocationClientOption, used because the SDK can't be
// had here.
package com.baidu.location;

/**
 * How a {@link LocationClient} locates. The stand-in acts on the mode (which decides the fix's
 * loc type), the scan span and whether an address is wanted; the other values are kept only.
 */
public class LocationClientOption {

    public enum LocationMode {
        /** Network and satellite receiver. */
        Hight_Accuracy,
        /** Network only. */
        Battery_Saving,
        /** Satellite receiver only. */
        Device_Sensors
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType;
    private boolean needAddress;
    private String addrType;
    private boolean needDeviceDirect;
    private String prodName;
    private int scanSpan;
    private boolean openGps;

    public LocationClientOption() {
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode == null ? LocationMode.Hight_Accuracy : mode;
    }

    /** Coordinate system wanted. The stand-in returns the setting's coordinates unchanged. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** "all" asks for the address too. */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    /**
     * Milliseconds between fixes once started; below 1000 the client makes one fix per start or
     * request.
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    LocationMode locationMode() {
        return locationMode;
    }

    boolean wantsAddress() {
        return needAddress || "all".equals(addrType);
    }

    int scanSpan() {
        return scanSpan;
    }
}
