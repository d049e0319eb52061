// Stand-in for the Baidu map SDK (not served): a location described by the address of the nearest
// place within the radius, with a page of the places there, nearest first.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private final LatLng location;
    private final String address;
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(LatLng location, List<PoiInfo> near, List<PoiInfo> page) {
        super(!near.isEmpty());
        this.location = location;
        this.address = near.isEmpty() ? null : near.get(0).address;
        this.poiList = page;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
