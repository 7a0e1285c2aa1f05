// Stand-in for the Baidu map SDK class PoiSearch, used because the SDK can't be had here.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Place search over {@link PlaceList}. Each request is answered once, later, on the main thread,
 * to the listener set at that time; after {@link #destroy} nothing more is answered.
 */
public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnGetPoiSearchResultListener listener;
    private volatile boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the places in the city whose name or address contains the keyword (see
     * {@link PlaceList#search}) and answers with the requested page. The answer is NO_ERROR with
     * the page's places; RESULT_NOT_FOUND when nothing matches or the page lies past the last
     * match; AMBIGUOUS_KEYWORD when nothing matches in the city but places in other cities do.
     * Returns false, sending nothing, once destroyed.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null) {
            throw new IllegalArgumentException("option must not be null");
        }
        if (destroyed) {
            return false;
        }
        final PoiResult result = search(option);
        return handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetPoiSearchResultListener l = listener;
                if (!destroyed && l != null) {
                    l.onGetPoiResult(result);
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

    private static PoiResult search(PoiCitySearchOption option) {
        List<PlaceList.Place> matches = PlaceList.search(option.city, option.keyword);
        if (matches.isEmpty()) {
            boolean elsewhere = !PlaceList.search(null, option.keyword).isEmpty();
            return new PoiResult(elsewhere ? SearchResult.ERRORNO.AMBIGUOUS_KEYWORD
                    : SearchResult.ERRORNO.RESULT_NOT_FOUND, null, 0);
        }
        int capacity = option.pageCapacity > 0 ? option.pageCapacity : 10;
        // Here page 0 and page 1 both start at match 0, and with capacity 10 page 2 covers matches
        // 10 to 19, a range the SDK gives as page 1.
        int page = Math.max(1, option.pageNum);
        long from = (long) (page - 1) * capacity;
        if (from >= matches.size()) {
            return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, matches.size());
        }
        int to = (int) Math.min(matches.size(), from + capacity);
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        for (PlaceList.Place place : matches.subList((int) from, to)) {
            PoiInfo info = new PoiInfo();
            info.name = place.name;
            info.address = place.address;
            info.location = place.location;
            pois.add(info);
        }
        return new PoiResult(SearchResult.ERRORNO.NO_ERROR, pois, matches.size());
    }
}
