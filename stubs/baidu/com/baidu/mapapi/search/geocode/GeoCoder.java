// Stand-in for the Baidu map SDK class GeoCoder, used because the SDK can't be had here.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Geocoding over {@link PlaceList}. Each request is answered once, later, on the main thread, to
 * the listener set at that time; after {@link #destroy} nothing more is answered.
 */
public class GeoCoder {

    /** A point farther than this from every known place has no address. */
    static final double MAX_REVERSE_DISTANCE_METERS = 50000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnGetGeoCoderResultListener listener;
    private volatile boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the address within the option's city. Returns false, sending nothing, once
     * destroyed.
     */
    public boolean geocode(GeoCodeOption option) {
        if (option == null) {
            throw new IllegalArgumentException("option must not be null");
        }
        if (destroyed) {
            return false;
        }
        PlaceList.Place place = PlaceList.geocode(option.city, option.address);
        final GeoCodeResult result = place == null
                ? new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                : new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, place.location);
        return handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (!destroyed && l != null) {
                    l.onGetGeoCodeResult(result);
                }
            }
        });
    }

    /**
     * Answers with the address of the known place nearest to the point, or RESULT_NOT_FOUND when
     * none lies within 50 km. Returns false, sending nothing, once destroyed.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null) {
            throw new IllegalArgumentException("option must not be null");
        }
        if (destroyed) {
            return false;
        }
        // Unlike the SDK, which answers with the address at the point itself, this gives the full
        // address of the nearest known place, so a point up to 50 km away gets that place's street
        // and number.
        PlaceList.Place place = PlaceList.nearest(option.location, MAX_REVERSE_DISTANCE_METERS);
        final ReverseGeoCodeResult result;
        if (place == null) {
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null);
        } else {
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.province = place.province;
            detail.city = place.city;
            detail.district = place.district;
            detail.street = place.street;
            detail.streetNumber = place.streetNumber;
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, place.address, detail);
        }
        return handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (!destroyed && l != null) {
                    l.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    /** Drops the listener and every answer not yet delivered. */
    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
