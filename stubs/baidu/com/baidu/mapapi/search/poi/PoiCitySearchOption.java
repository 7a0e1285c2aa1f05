// Stand-in for the Baidu map SDK class PoiCitySearchOption, used because the SDK can't be had
// here.
package com.baidu.mapapi.search.poi;

/**
 * A place search by keyword within a city, one page at a time.
 */
public class PoiCitySearchOption {

    String city;
    String keyword;
    /** Places per page; 10 unless set. */
    int pageCapacity = 10;
    /** Page to fetch; the first page is 1, as the app counts (0 is taken as 1 too). */
    int pageNum = 1;

    public PoiCitySearchOption() {
    }

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    /**
     * The SDK counts pages from 0, so there pageNum(1) is the second page; here it is the first.
     */
    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }
}
