// Stand-in for the Baidu map SDK interface OnGetPoiSearchResultListener, used because the SDK
// can't be had here.
package com.baidu.mapapi.search.poi;

/**
 * Receives the answers of a {@link PoiSearch}, on the main thread.
 */
public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
