// Stand-in for the Baidu map SDK (not served): the places suggested for a keyword.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {
    private final List<SuggestionInfo> suggestions = new ArrayList<>();

    SuggestionResult(List<PoiInfo> found) {
        super(!found.isEmpty());
        for (PoiInfo p : found) {
            suggestions.add(new SuggestionInfo(p));
        }
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }

    public static class SuggestionInfo {
        private final PoiInfo place;

        SuggestionInfo(PoiInfo place) {
            this.place = place;
        }

        public String getKey() {
            return place.name;
        }

        public String getCity() {
            return place.city;
        }

        public String getAddress() {
            return place.address;
        }

        public LatLng getLocation() {
            return place.location;
        }
    }
}
