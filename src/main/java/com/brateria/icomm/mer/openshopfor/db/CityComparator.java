/*
 * Orders City objects by name, forcing "@" ahead and "#" behind the others before falling back to
 * plain String order.
 */
package com.brateria.icomm.mer.openshopfor.db;

import com.brateria.icomm.mer.openshopfor.data.City;

import java.util.Comparator;

public class CityComparator implements Comparator<Object> {

    @Override
    public int compare(Object object1, Object object2) {
        // Both arguments must be City instances with non-null names, or the cast or the equals
        // call throws.
        return compareCity((City) object1, (City) object2);
    }

    public int compareCity(City city1, City city2) {
        if (city1.getCityName().equals("@") || city2.getCityName().equals("#")) {
            return -1;
        } else if (city1.getCityName().equals("#") || city2.getCityName().equals("@")) {
            return 1;
        } else {
            return city1.getCityName().compareTo(city2.getCityName());
        }
    }
}
