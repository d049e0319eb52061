/*
 * Copies one Baidu search suggestion into the shape Dart reads, turning its location into a
 * FlutterLatLng.
 */
package com.lanvevik.plugin.map.bean;

import com.baidu.mapapi.search.sug.SuggestionResult;

/**
 * One suggestion sent to Dart: {"key","city","address","location":FlutterLatLng}.
 */
public class FlutterSuggestionInfo {
    private String key;
    private String city;
    private String address;
    private FlutterLatLng location;

    public static class Converter {
        public static FlutterSuggestionInfo suggestionInfoToFlutter(SuggestionResult.SuggestionInfo info) {
            FlutterSuggestionInfo flutterInfo = new FlutterSuggestionInfo();
            flutterInfo.key = info.getKey();
            flutterInfo.city = info.getCity();
            flutterInfo.address = info.getAddress();
            // The FlutterLatLng constructor reads both coordinates directly, so the suggestion
            // must carry a location when it is converted.
            flutterInfo.location = new FlutterLatLng(info.getLocation());
            return flutterInfo;
        }
    }
}
