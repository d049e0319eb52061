// Stand-in for the Baidu map SDK (not served): the location of the place found for an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private final PoiInfo place;

    GeoCodeResult(PoiInfo place) {
        super(place != null);
        this.place = place;
    }

    public LatLng getLocation() {
        return place == null ? null : place.location;
    }

    public String getAddress() {
        return place == null ? null : place.address;
    }
}
