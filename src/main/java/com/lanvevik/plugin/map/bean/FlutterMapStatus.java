/*
 * Converts the map camera both ways between Baidu's MapStatus and the form Dart uses, with the
 * target held as a FlutterLatLng.
 */
package com.lanvevik.plugin.map.bean;

import com.baidu.mapapi.map.MapStatus;

/**
 * The camera as Dart sends and receives it: {"target":FlutterLatLng,"zoom","rotate","overlook"}.
 */
public class FlutterMapStatus {
    private FlutterLatLng target;
    private float zoom;
    private float rotate;
    private float overlook;

    public static class Converter {
        /**
         * Reads a Baidu camera for Dart. Zoom, rotate and overlook are copied as floats, and the
         * target must be non-null because the FlutterLatLng constructor reads it.
         */
        public static FlutterMapStatus mapStatusToFlutter(MapStatus mapStatus) {
            FlutterMapStatus status = new FlutterMapStatus();
            status.target = new FlutterLatLng(mapStatus.target);
            status.zoom = mapStatus.zoom;
            status.rotate = mapStatus.rotate;
            status.overlook = mapStatus.overlook;
            return status;
        }

        /**
         * A missing target goes to the builder as null. Zoom, rotate and overlook have no
         * initialisers, so they are 0 unless Dart sets them.
         */
        public static MapStatus flutterToMapStatus(FlutterMapStatus status) {
            return new MapStatus.Builder().target(FlutterLatLng.Converter.flutterToLatLng(status.target))
                    .zoom(status.zoom).rotate(status.rotate).overlook(status.overlook).build();
        }
    }
}
