// Stand-in for the Baidu map SDK class PoiResult, used because the SDK can't be had here.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * One page of a place search.
 */
public class PoiResult extends SearchResult {

    /**
     * For AMBIGUOUS_KEYWORD the SDK's result also lists suggested cities (getSuggestCityList);
     * this one has no such list.
     */
    private final List<PoiInfo> allPoi;
    private final int totalPoiNum;

    PoiResult(ERRORNO error, List<PoiInfo> allPoi, int totalPoiNum) {
        this.error = error;
        this.allPoi = allPoi;
        this.totalPoiNum = totalPoiNum;
    }

    /** The places on this page, or null when nothing was found. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    /** How many places matched in all, over every page. */
    public int getTotalPoiNum() {
        return totalPoiNum;
    }
}
