/*
 * Converts a reverse geocode request from Dart into Baidu's ReverseGeoCodeOption, filling in
 * defaults for radius and paging.
 */
package com.lanvevik.plugin.map.bean;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

/**
 * A reverse geocode request from Dart: {"location":FlutterLatLng,"radius" (metres, 1000 unless
 * said),"pageNum","pageSize"}.
 */
public class FlutterReverseGeoCodeOption {
    private FlutterLatLng location;
    private int radius = 1000;
    private int pageNum;
    /**
     * For example, a request with only a location looks within 1000 m and asks for page 0 with 10
     * POIs.
     */
    private int pageSize = 10;

    public static class Converter {
        public static ReverseGeoCodeOption flutterToReverseGeoCodeOpt(FlutterReverseGeoCodeOption option) {
            // A missing location passes on as null through flutterToLatLng.
            return new ReverseGeoCodeOption().location(FlutterLatLng.Converter.flutterToLatLng(option.location))
                    .radius(option.radius).pageNum(option.pageNum).pageSize(option.pageSize);
        }
    }
}
