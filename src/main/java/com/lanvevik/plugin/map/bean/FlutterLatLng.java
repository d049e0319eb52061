package com.lanvevik.plugin.map.bean;

import com.baidu.mapapi.model.LatLng;

/**
 * A point as Dart sends and receives it: {"latitude","longitude"} in degrees.
 */
public class FlutterLatLng {
    private double latitude;
    private double longitude;

    /**
     * latLng must be non-null; its fields are read without a check.
     */
    public FlutterLatLng(LatLng latLng) {
        latitude = latLng.latitude;
        longitude = latLng.longitude;
    }

    public static class Converter {
        /** Null stays null. */
        public static LatLng flutterToLatLng(FlutterLatLng flutterLatLng) {
            return flutterLatLng == null ? null : new LatLng(flutterLatLng.latitude, flutterLatLng.longitude);
        }
    }
}
