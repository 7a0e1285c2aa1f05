/*
 * Plain bean for one city, holding the display name that CityComparator sorts on and the
 * AllNameSort column value that CityLoader copies into it; both start null.
 */
package com.brateria.icomm.mer.openshopfor.data;

/**
 * city bean class
 * 
 */
public class City {
    private String cityName;// name

    private String allNameSort;// full name index

    public City() {

    }

    public String getAllNameSort() {
        return allNameSort;
    }

    public void setAllNameSort(String allNameSort) {
        this.allNameSort = allNameSort;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
