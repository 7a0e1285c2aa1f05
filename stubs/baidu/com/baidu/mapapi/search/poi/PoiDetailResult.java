// Stand-in for the Baidu map SDK class PoiDetailResult, used because the SDK can't be had here.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Details of one place. The stand-in offers no detail search, so none is ever delivered; the
 * type exists for {@link OnGetPoiSearchResultListener}.
 */
public class PoiDetailResult extends SearchResult {

    PoiDetailResult() {
    }
}
