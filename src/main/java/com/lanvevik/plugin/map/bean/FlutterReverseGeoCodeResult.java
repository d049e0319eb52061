/*
 * Copies a Baidu reverse geocode result into the shape Dart reads: the address, the point as a
 * FlutterLatLng, and the nearby POIs.
 */
package com.lanvevik.plugin.map.bean;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

/**
 * A described location sent to Dart: {"address","location":FlutterLatLng,"poiList":[POIs as in
 * FlutterPoiResult]}.
 */
public class FlutterReverseGeoCodeResult {
    private String address;
    private FlutterLatLng location;
    private List<PoiInfo> poiList;

    /**
     * Gives Java callers the POIs from the converted result, which are the same list Baidu
     * returned.
     */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public static class Converter {
        public static FlutterReverseGeoCodeResult reverseResultToFlutter(ReverseGeoCodeResult reverseResult) {
            FlutterReverseGeoCodeResult result = new FlutterReverseGeoCodeResult();
            result.address = reverseResult.getAddress();
            result.location = new FlutterLatLng(reverseResult.getLocation());
            // The PoiInfo list is stored by reference, as in FlutterPoiResult, so both results
            // serialise POIs in the same way.
            result.poiList = reverseResult.getPoiList();
            return result;
        }
    }
}
