/*
 * Turns the user's position sent by Dart into the Baidu MyLocationData used to set the map's own
 * location.
 */
package com.lanvevik.plugin.map.bean;

import com.baidu.mapapi.map.MyLocationData;

/**
 * The user's position from Dart: {"latitude","longitude","accuracy","direction"}.
 */
public class FlutterMapLocationData {
    private double latitude;
    private double longitude;
    private float accuracy;
    private float direction;

    public static class Converter {
        public static MyLocationData flutterToMyLocationData(FlutterMapLocationData data) {
            // All four values are copied unchanged, and data must be non-null because its fields
            // are read directly.
            return new MyLocationData.Builder().latitude(data.latitude).longitude(data.longitude)
                    .accuracy(data.accuracy).direction(data.direction).build();
        }
    }
}
