// Stand-in for the Baidu map SDK class SearchResult, used because the SDK can't be had here.
package com.baidu.mapapi.search.core;

/**
 * Base of the search results; {@link #error} tells whether the search found something.
 */
public class SearchResult {

    /**
     * The SDK's enum has more codes, such as NETWORK_ERROR.
     */
    public enum ERRORNO {
        /** The search found a result. */
        NO_ERROR,
        /** Nothing matched. */
        RESULT_NOT_FOUND,
        /** Nothing matched in the given city, but places in other cities did. */
        AMBIGUOUS_KEYWORD
    }

    public ERRORNO error;

    public SearchResult() {
    }
}
