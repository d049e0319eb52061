/*
 * Converts a nearby POI search from Dart into Baidu's PoiNearbySearchOption, filling in defaults
 * for the paging and radius fields.
 */
package com.lanvevik.plugin.map.bean;

import com.baidu.mapapi.search.poi.PoiNearbySearchOption;

/**
 * A POI search around a location from Dart: {"keyword","location":FlutterLatLng,"radius" (metres,
 * 1000 unless said),"pageNum","pageCapacity"}.
 */
public class FlutterPoiNearbySearchOption {
    private String keyword;
    private FlutterLatLng location;
    /**
     * For example, a request with only a keyword and a location searches 1000 m around that
     * location and asks for page 0 with 10 results per page.
     */
    private int radius = 1000;
    private int pageNum;
    private int pageCapacity = 10;

    public static class Converter {
        public static PoiNearbySearchOption flutterToNearbySearchOpt(FlutterPoiNearbySearchOption option) {
            // A missing location passes on as null through flutterToLatLng, and the keyword is
            // passed as given.
            return new PoiNearbySearchOption().keyword(option.keyword)
                    .location(FlutterLatLng.Converter.flutterToLatLng(option.location)).radius(option.radius)
                    .pageNum(option.pageNum).pageCapacity(option.pageCapacity);
        }
    }
}
