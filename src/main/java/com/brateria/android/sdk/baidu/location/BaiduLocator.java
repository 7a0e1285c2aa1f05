/*
 * Wraps Baidu's LocationClient to get a location fix and, when needed, complete its address. It
 * saves the result as JSON in LocationCache and posts it to the application's shared observable.
 * Callers set the mode, scan span and address flag, call init, then call startLocating;
 * buildOption reads those fields only at that moment. When an address is needed but the fix has no
 * city, a GeoCodeHelper whose listener is this object reverse geocodes the coordinates. The partly
 * built locationInfo record carries the data between that request and onGetReverseGeoCodeResult.
 * stopLocating nulls the client, so an instance cannot locate again afterwards.
 */
package com.brateria.android.sdk.baidu.location;

import android.content.Context;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.android.sdk.baidu.cache.LocationCache;
import com.brateria.android.sdk.baidu.geocode.GeoCodeHelper;
import com.brateria.android.sdk.baidu.location.vo.BDSdkLocationVo;
import com.brateria.android.toolkit.log.Logger;
import com.brateria.android.toolkit.application.SWApplication;
import com.brateria.icomm.common.widget.dialog.WaitingDialog;

/**
 * 百度地图定位类的封装
 *
 */
public final class BaiduLocator implements
        BDLocationListener, OnGetGeoCoderResultListener {

    /**
     * The location options.
     *
     * @see LocationMode#Hight_Accuracy
     * @see LocationMode#Device_Sensors
     * @see LocationMode#Battery_Saving
     */
    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    /**
     * Location request request interval time. Baidu default once request a
     * location information. 0 ms
     */
    private int scanSpan = 0;
    /**
     * Do you need an address, default need.
     */
    private boolean needAddress = true;
    /**
     * Does it display the dialog don't.
     */
    private boolean showProgress = false;
    /**
     * The progress dialog that will be showed.
     */
    private WaitingDialog progressDialog;
    /**
     * The location client.
     */
    private LocationClient locationClient;
    /**
     * The location listener.
     */
    private BDLocationListener locationListener;
    /**
     * The geocode helper.
     */
    private GeoCodeHelper geoCodeHelper;
    /**
     * The location info object.
     */
    private BDSdkLocationVo locationInfo;

    // Current activity context.
    private Context context;

    public BaiduLocator() {
        // Uses the application context, so the client does not keep any activity.
        this.locationClient = new LocationClient(SWApplication.getInstance().getApplicationContext());
        // The same reference is later passed to unRegisterLocationListener in stopLocating.
        this.locationListener = this;
        this.locationClient.registerLocationListener(this.locationListener);
    }

    /**
     * Set location mode.
     *
     * @param locationMode The location mode.
     * @see LocationMode#Hight_Accuracy
     * @see LocationMode#Device_Sensors
     * @see LocationMode#Battery_Saving
     */
    public void setLocationMode(LocationMode locationMode) {
        // Also decides in buildOption whether GPS is opened.
        this.locationMode = locationMode;
    }

    /**
     * Set the scan span used for the location option.
     *
     * @param scanSpan Request location timed.
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /**
     * init the data information.
     *
     * @param context      The current activity context.
     * @param showProgress Indicate whether you need show progress.
     */
    public void init(Context context, boolean showProgress) {
        // Used only to build the waiting dialog when showProgress is true; stopLocating clears it.
        this.context = context;
        this.showProgress = showProgress;
    }


    /**
     * Set if you need address.
     *
     * @param needAddress If you need address is true, otherwise false.
     */
    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public String getLocationInfo() {
        // Reads the shared cache, so this returns the last record saved by any locator, or "" if
        // none was saved.
        return LocationCache.loadLocationInfo(SWApplication.getInstance().getApplicationContext());
    }

    /**
     * Do location.
     */
    public final void startLocating() {
        if (this.showProgress) {
            this.progressDialog = new WaitingDialog(this.context);
            this.progressDialog.show();
        }
        // The option is rebuilt on every call from the current field values.
        this.locationClient.setLocOption(this.buildOption());
        // The client is started only if it is not already running. Per the log for code 1, a
        // request made without a running service is refused.
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
        // The result code is only logged; a non-zero code neither stops locating nor dismisses the
        // dialog, and unlisted codes fall through silently.
        int requestCode = this.locationClient.requestLocation();
        switch (requestCode) {
            case 0:
                // Request location is successful.
                Logger.debug("定位请求成功");
                break;
            case 1:
                Logger.debug("service没有启动");
                break;
            case 2:
                Logger.debug("无监听函数");
                break;
            case 6:
                Logger.debug("两次请求时间太短");
                break;
            default:
                break;
        }
    }

    /**
     * Stop location and release the location client.
     */
    public final void stopLocating() {
        // Dismisses the dialog and drops the context first, then stops the client, unregisters the
        // listener and discards the client.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        this.context = null;
        if (null != this.locationClient) {
            if (this.locationClient.isStarted()) {
                this.locationClient.stop();
            }
            this.locationClient.unRegisterLocationListener(this.locationListener);
            this.locationListener = null;
            this.locationClient.setLocOption(null);
            this.locationClient = null;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Logs the calling thread and the fix type, or "null" when no fix arrived.
        Logger.debug("onReceiveLocation 是否主线程："
                + (Looper.myLooper() == Looper.getMainLooper())
                + (location == null ? "null" : String.valueOf(location.getLocType())));
        // A null fix, or one whose type is not a GPS or network fix, is reported as a failed
        // location, and locating stops.
        if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                && location.getLocType() != BDLocation.TypeNetWorkLocation)) {
            // On failure nothing is written to the cache, so the previously cached record stays in
            // place.
            this.locationInfo = new BDSdkLocationVo(false);
            SWApplication.getInstance().observable.postData(this.locationInfo);
            this.locationInfo = null;
            this.stopLocating();
            return;
        }
        // Coordinates are copied before branching, so every address path below shares them.
        this.locationInfo = new BDSdkLocationVo(true);
        this.locationInfo.setLatitude(location.getLatitude());
        this.locationInfo.setLongitude(location.getLongitude());

        if (this.needAddress) {
            // An empty city is taken to mean the fix carries no address. The helper gets this
            // object as its listener, so its own post-and-release handlers never run, and this
            // class releases it instead.
            if (SWVerificationUtil.isEmpty(location.getCity())) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                geoCodeHelper = new GeoCodeHelper(this);
                geoCodeHelper.reverseGeocode(latLng);
            } else {
                // The address comes straight from the fix; the record is saved, posted and then
                // cleared.
                this.locationInfo.setProvince(location.getProvince());
                this.locationInfo.setCity(location.getCity());
                this.locationInfo.setDistrict(location.getDistrict());
                this.locationInfo.setStreet(location.getStreet());
                this.locationInfo.setStreetNumber(location.getStreetNumber());
                this.locationInfo.setAddress(location.getAddrStr());
                LocationCache.saveLocationInfo(SWApplication.getInstance().getApplicationContext(), new Gson().toJson(this.locationInfo));
                SWApplication.getInstance().observable.postData(this.locationInfo);
                this.locationInfo = null;
            }
        } else {
            // Without an address, a coordinate-only record is saved and posted.
            LocationCache.saveLocationInfo(SWApplication.getInstance().getApplicationContext(), new Gson().toJson(this.locationInfo));
            SWApplication.getInstance().observable.postData(this.locationInfo);
            this.locationInfo = null;
        }
        // The fix is in hand (an address may still come from reverse geocoding), so locating stops.
        this.stopLocating();
    }

    /**
     * This class never requests forward geocoding, so the callback is empty.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On success the helper is released before the address detail is copied in.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (null != geoCodeHelper) {
                this.geoCodeHelper.release();
            }
            this.locationInfo.setProvince(result.getAddressDetail().province);
            this.locationInfo.setCity(result.getAddressDetail().city);
            this.locationInfo.setDistrict(result.getAddressDetail().district);
            this.locationInfo.setStreet(result.getAddressDetail().street);
            this.locationInfo.setStreetNumber(result.getAddressDetail().streetNumber);
            this.locationInfo.setAddress(result.getAddress());
            LocationCache.saveLocationInfo(SWApplication.getInstance().getApplicationContext(), new Gson().toJson(this.locationInfo));
            SWApplication.getInstance().observable.postData(this.locationInfo);
            this.locationInfo = null;
        } else {
            if (null != geoCodeHelper) {
                this.geoCodeHelper.release();
            }
            // On failure the coordinate-only record is still saved and posted with success set, so
            // observers get no address.
            LocationCache.saveLocationInfo(SWApplication.getInstance().getApplicationContext(), new Gson().toJson(this.locationInfo));
            SWApplication.getInstance().observable.postData(this.locationInfo);
        }
    }

    /**
     * The earlier setLocationMode call is overridden at the end, so this.locationMode decides the
     * mode. Coordinates are requested as "bd09ll".
     */
    private LocationClientOption buildOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(false);
        option.setProdName(SWApplication.getInstance().getPackageName());
        // setIsNeedAddress(true) is set regardless; needAddress adds only the "all" address type.
        if (this.needAddress) {
            option.setIsNeedAddress(true);
            option.setAddrType("all");
        }
        option.setScanSpan(this.scanSpan);
        option.setLocationMode(this.locationMode);
        // GPS opens only in Device_Sensors or Hight_Accuracy mode; Battery_Saving, as MainActivity
        // uses, leaves it off.
        if (LocationMode.Device_Sensors == this.locationMode || LocationMode.Hight_Accuracy == this.locationMode) {
            option.setOpenGps(true);
        }
        return option;
    }
}
