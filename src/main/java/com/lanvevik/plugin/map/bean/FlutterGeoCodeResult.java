/*
 * Copies a Baidu geocode result's address and location into the shape Dart reads.
 */
package com.lanvevik.plugin.map.bean;

import com.baidu.mapapi.search.geocode.GeoCodeResult;

/**
 * A located address sent to Dart: {"address","location":FlutterLatLng}.
 */
public class FlutterGeoCodeResult {
    private String address;
    private FlutterLatLng location;

    public static class Converter {
        public static FlutterGeoCodeResult geoCodeResultToFlutter(GeoCodeResult geoCodeResult) {
            FlutterGeoCodeResult result = new FlutterGeoCodeResult();
            result.address = geoCodeResult.getAddress();
            // FlutterLatLng's constructor reads both coordinates of the LatLng, so the result must
            // carry a location.
            result.location = new FlutterLatLng(geoCodeResult.getLocation());
            return result;
        }
    }
}
