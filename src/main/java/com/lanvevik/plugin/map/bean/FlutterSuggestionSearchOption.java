/*
 * Holds a suggestion request's keyword and city, and converts it for the Baidu Map SDK by copying
 * both fields into a new SuggestionSearchOption builder.
 */
package com.lanvevik.plugin.map.bean;

import com.baidu.mapapi.search.sug.SuggestionSearchOption;

/**
 * A suggestion request from Dart: {"keyword","city"}.
 */
public class FlutterSuggestionSearchOption {
    private String keyword;
    private String city;

    public static class Converter {
        public static SuggestionSearchOption flutterToSugOption(FlutterSuggestionSearchOption option) {
            return new SuggestionSearchOption().keyword(option.keyword).city(option.city);
        }
    }
}
