// Stand-in for the Baidu map SDK interface OnGetGeoCoderResultListener, used because the SDK
// can't be had here.
package com.baidu.mapapi.search.geocode;

/**
 * Receives the answers of a {@link GeoCoder}, on the main thread.
 */
public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
