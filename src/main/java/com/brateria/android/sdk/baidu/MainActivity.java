/*
 * Demonstrates locating, geocoding and reverse geocoding with the Baidu SDK from three buttons,
 * and shows each result in its own text view. onClicked starts a BaiduLocator or a GeoCodeHelper.
 * The two geocode buttons read the record that LocationCache last saved, so they do nothing until
 * a fix has been cached. Results do not come back as return values but as data posted to the
 * application's shared observable, which this activity joins in onCreate and leaves in onDestroy.
 * update then tells the results apart by their type or by a failure string.
 */
package com.brateria.android.sdk.baidu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.mer.szs.R;
import com.brateria.android.sdk.baidu.cache.LocationCache;
import com.brateria.android.sdk.baidu.geocode.GeoCodeHelper;
import com.brateria.android.sdk.baidu.location.BaiduLocator;
import com.brateria.android.sdk.baidu.location.vo.BDSdkLocationVo;
import com.brateria.android.toolkit.log.Logger;
import com.brateria.android.toolkit.application.SWApplication;
import com.brateria.icomm.common.data.JsonVoParser;

import java.util.Observable;
import java.util.Observer;

public class MainActivity extends Activity implements Observer {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes the Baidu map SDK with the application context before the buttons create any
        // GeoCoder, so the SDK does not keep this activity.
        SDKInitializer.initialize(this.getApplicationContext());
        this.setContentView(R.layout.activity_main);

        // Must be paired with deleteObserver in onDestroy, or the shared observable keeps a
        // reference to this activity after it is gone.
        SWApplication.getInstance().observable.addObserver(this);
    }

    /**
     * Chooses the action by the clicked view's id; ids that match no branch are ignored.
     */
    public void onClicked(View view) {
        if (view.getId() == R.id.get_location_button) {
            // 开始定位
            BaiduLocator locator = new BaiduLocator();
            // In Battery_Saving mode, buildOption does not turn on GPS.
            locator.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
            // With true, a waiting dialog shows until stopLocating dismisses it, which
            // onReceiveLocation does on both success and failure.
            locator.init(this, true);
            locator.startLocating();
        } else if (view.getId() == R.id.get_geo_code_button) {
            // 获得地址解析经纬度
            if (!SWVerificationUtil.isEmpty(LocationCache.loadLocationInfo(this))) {
                // Parses the cached JSON back into a record; the cache is read a second time after
                // the emptiness check.
                BDSdkLocationVo locationVo = JsonVoParser.getResJsonObject(LocationCache.loadLocationInfo(this), BDSdkLocationVo.class);
                // A forward geocode query is built from city and address, so both must be present.
                if (!SWVerificationUtil.isEmpty(locationVo.getCity()) && !SWVerificationUtil.isEmpty(locationVo.getAddress())) {
                    // init is not called here, so no waiting dialog appears; the helper posts the
                    // result or "BDSdkGeoCodeFailed" and then releases itself.
                    GeoCodeHelper geoCodeHelper = new GeoCodeHelper();
                    geoCodeHelper.geocode(new GeoCodeOption().city(locationVo.getCity()).address(
                            locationVo.getAddress()));
                }
            }
        } else if (view.getId() == R.id.get_reverse_geo_code_button) {
            // 反向地址解析获得地址
            if (!SWVerificationUtil.isEmpty(LocationCache.loadLocationInfo(this))) {
                BDSdkLocationVo locationVo = JsonVoParser.getResJsonObject(LocationCache.loadLocationInfo(this), BDSdkLocationVo.class);
                // Both coordinates must be non-zero, so a record with latitude 0.0 is skipped even
                // when its longitude is set.
                if (0 != locationVo.getLatitude() && 0 != locationVo.getLongitude()) {
                    GeoCodeHelper geoCodeHelper = new GeoCodeHelper();
                    // With true, a waiting dialog shows; the helper's release dismisses it once
                    // the result arrives.
                    geoCodeHelper.init(this, true);
                    geoCodeHelper.reverseGeocode(new LatLng(locationVo.getLatitude(), locationVo.getLongitude()));
                }
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Logs whether update runs on the main thread; the setText calls below touch views, which
        // Android allows only on that thread.
        Logger.debug("update 是否主线程：" + (Looper.myLooper() == Looper.getMainLooper()));
        // The three blocks are independent checks rather than else-if branches, and any data value
        // matches at most one of them. A successful fix is shown as its JSON form.
        if (null != data && data instanceof BDSdkLocationVo) {
            BDSdkLocationVo locationVo = (BDSdkLocationVo) data;
            if (locationVo.isSuccess()) {
                ((TextView) this.findViewById(R.id.location_info_text)).setText(new Gson().toJson(locationVo));
            } else {
                // 定位失败
                Logger.debug("定位失败");
            }
        }
        // Failures arrive as plain strings. Matching uses equals on the literal, so any other
        // object never matches.
        if (null != data) {
            if (data instanceof GeoCodeResult) {
                GeoCodeResult geoCodeResult = (GeoCodeResult) data;
                ((TextView) this.findViewById(R.id.geo_code_info_text)).setText("经度：" + geoCodeResult
                        .getLocation().longitude + "；维度：" + geoCodeResult.getLocation().latitude);
            } else if ("BDSdkGeoCodeFailed".equals(data)) {
                Logger.debug("地理编码失败");
            }
        }

        if (null != data) {
            if (data instanceof ReverseGeoCodeResult) {
                ReverseGeoCodeResult reverseGeoCodeResult = (ReverseGeoCodeResult) data;
                ((TextView) this.findViewById(R.id.reverse_geo_code_info_text)).setText("地址：" + reverseGeoCodeResult.getAddress());
            } else if ("BDSdkReverseGeoCodeFailed".equals(data)) {
                // A reverse geocode failure logs the same message as a forward geocode failure.
                Logger.debug("地理编码失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops receiving posts before the activity is torn down.
        SWApplication.getInstance().observable.deleteObserver(this);
        super.onDestroy();
    }
}
