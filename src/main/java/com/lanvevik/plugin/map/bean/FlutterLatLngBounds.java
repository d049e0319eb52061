/*
 * Converts bounds from Dart into Baidu LatLngBounds.
 */
package com.lanvevik.plugin.map.bean;

import com.baidu.mapapi.model.LatLngBounds;

/**
 * Bounds from Dart: {"northeast":FlutterLatLng,"southwest":FlutterLatLng}.
 */
public class FlutterLatLngBounds {
    private FlutterLatLng northeast;
    private FlutterLatLng southwest;

    public static class Converter {
        public static LatLngBounds flutterToLatLngBounds(FlutterLatLngBounds bounds) {
            // The builder spans the two included corners. bounds itself must be non-null because
            // its fields are read directly, and a missing corner reaches include as null.
            return new LatLngBounds.Builder()
                    .include(FlutterLatLng.Converter.flutterToLatLng(bounds.northeast))
                    .include(FlutterLatLng.Converter.flutterToLatLng(bounds.southwest))
                    .build();
        }
    }
}
