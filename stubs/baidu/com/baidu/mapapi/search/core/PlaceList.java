// Part of the stand-ins for the Baidu map SDK, used because the SDK can't be had here. The SDK
// has no such class: this is the fixed list of places the stand-in searches instead of Baidu's
// servers, shared by the geocoder, the POI search and the location stand-in's default fix.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The places known to the search stand-ins, and the lookups over them. Coordinates are in the
 * map's own lat/lng system (bd09ll), as the app asks the location client for.
 */
public final class PlaceList {

    /** A known place. {@link #address} is the full address built from the parts. */
    public static final class Place {
        public final String name;
        public final String province;
        public final String city;
        public final String district;
        public final String street;
        /** House number on the street, or "" when the place has none. */
        public final String streetNumber;
        public final String address;
        public final LatLng location;

        Place(String name, String province, String city, String district, String street,
                String streetNumber, double latitude, double longitude) {
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.streetNumber = streetNumber;
            // In the municipalities the province and the city are the same name; it is written
            // once, e.g. 北京市东城区东长安街.
            this.address = (province.equals(city) ? "" : province) + city + district + street
                    + streetNumber;
            this.location = new LatLng(latitude, longitude);
        }
    }

    private static final String GD = "广东省";
    private static final String SZ = "深圳市";
    private static final String GZ = "广州市";
    private static final String BJ = "北京市";
    private static final String SH = "上海市";

    /**
     * The SDK searches Baidu's own place data, but here only these 18 places can ever be found, so
     * any other name or address comes back not found.
     */
    private static final List<Place> PLACES = Collections.unmodifiableList(Arrays.asList(
            new Place("深圳市民中心", GD, SZ, "福田区", "福中三路", "", 22.549256, 114.066078),
            new Place("华强北步行街", GD, SZ, "福田区", "华强北路", "", 22.548770, 114.094900),
            new Place("深圳大学粤海校区", GD, SZ, "南山区", "南海大道", "3688号", 22.540420, 113.942800),
            new Place("世界之窗", GD, SZ, "南山区", "深南大道", "9037号", 22.540900, 113.979900),
            new Place("欢乐谷", GD, SZ, "南山区", "侨城西街", "18号", 22.546200, 113.988100),
            new Place("滨海大厦", GD, SZ, "南山区", "海天二路", "33号", 22.527900, 113.941600),
            new Place("深圳湾公园", GD, SZ, "南山区", "滨海大道", "", 22.519000, 113.952000),
            new Place("东门步行街", GD, SZ, "罗湖区", "解放路", "", 22.550800, 114.125300),
            new Place("深圳北站", GD, SZ, "龙华区", "致远中路", "", 22.615300, 114.035600),
            new Place("深圳宝安国际机场", GD, SZ, "宝安区", "机场道", "", 22.639300, 113.820800),
            new Place("广州塔", GD, GZ, "海珠区", "阅江西路", "222号", 23.112300, 113.331200),
            new Place("广州南站", GD, GZ, "番禺区", "南站北路", "", 22.994600, 113.275900),
            new Place("北京路步行街", GD, GZ, "越秀区", "北京路", "", 23.129600, 113.275700),
            new Place("天安门", BJ, BJ, "东城区", "东长安街", "", 39.915100, 116.403900),
            new Place("故宫博物院", BJ, BJ, "东城区", "景山前街", "4号", 39.924200, 116.403400),
            new Place("北京南站", BJ, BJ, "丰台区", "车站路", "12号", 39.871600, 116.385300),
            new Place("东方明珠广播电视塔", SH, SH, "浦东新区", "世纪大道", "1号", 31.245300, 121.506400),
            new Place("上海虹桥站", SH, SH, "闵行区", "申贵路", "1500号", 31.200600, 121.326700)));

    private static final double EARTH_RADIUS_METERS = 6371008.8;

    private PlaceList() {
    }

    /** The place with exactly this name, or null. */
    public static Place byName(String name) {
        for (Place place : PLACES) {
            if (place.name.equals(name)) {
                return place;
            }
        }
        return null;
    }

    /**
     * Places whose name or address contains the keyword (ignoring blanks and letter case), those
     * matching by name first, each group in list order. A null or empty city searches all cities;
     * a city matches with or without its trailing 市 ("深圳" and "深圳市" are the same). An empty
     * keyword matches nothing.
     */
    public static List<Place> search(String city, String keyword) {
        String key = compact(keyword);
        List<Place> byName = new ArrayList<Place>();
        List<Place> byAddress = new ArrayList<Place>();
        if (key.isEmpty()) {
            return byName;
        }
        for (Place place : inCity(city)) {
            if (compact(place.name).contains(key)) {
                byName.add(place);
            } else if (compact(place.address).contains(key)) {
                byAddress.add(place);
            }
        }
        byName.addAll(byAddress);
        return byName;
    }

    /**
     * The place an address names, or null. A place whose name or full address equals the text
     * wins; next one whose full address or name appears in the text (a longer address); last one
     * whose address or name contains the text (a partial address). Ties go to the earlier place.
     */
    public static Place geocode(String city, String address) {
        String text = compact(address);
        if (text.isEmpty()) {
            return null;
        }
        Place best = null;
        int bestScore = 0;
        for (Place place : inCity(city)) {
            String name = compact(place.name);
            String full = compact(place.address);
            int score;
            if (full.equals(text) || name.equals(text)) {
                score = 3;
            } else if (text.contains(full) || text.contains(name)) {
                score = 2;
            } else if (full.contains(text) || name.contains(text)) {
                score = 1;
            } else {
                score = 0;
            }
            if (score > bestScore) {
                best = place;
                bestScore = score;
            }
        }
        return best;
    }

    /** The place nearest to the point if it lies within maxMeters, otherwise null. */
    public static Place nearest(LatLng point, double maxMeters) {
        if (point == null || !isValid(point)) {
            return null;
        }
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : PLACES) {
            double d = distanceMeters(point, place.location);
            if (d < bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return bestDistance <= maxMeters ? best : null;
    }

    /** Great-circle distance in meters (haversine). */
    public static double distanceMeters(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Whether the city names are the same, with or without a trailing 市. */
    public static boolean sameCity(String a, String b) {
        String x = cityKey(a);
        return !x.isEmpty() && x.equals(cityKey(b));
    }

    private static List<Place> inCity(String city) {
        if (cityKey(city).isEmpty()) {
            return PLACES;
        }
        List<Place> result = new ArrayList<Place>();
        for (Place place : PLACES) {
            if (sameCity(place.city, city)) {
                result.add(place);
            }
        }
        return result;
    }

    private static String cityKey(String city) {
        String key = compact(city);
        return key.endsWith("市") ? key.substring(0, key.length() - 1) : key;
    }

    private static boolean isValid(LatLng p) {
        return !Double.isNaN(p.latitude) && !Double.isNaN(p.longitude)
                && Math.abs(p.latitude) <= 90 && Math.abs(p.longitude) <= 180;
    }

    private static String compact(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isWhitespace(c) && c != '\u3000') {
                sb.append(c);
            }
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }
}
