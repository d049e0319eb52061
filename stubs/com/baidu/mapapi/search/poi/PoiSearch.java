// Stand-in for the Baidu map SDK (not served): POI searches in bounds, nearby and in a city,
// answered at once from the PlaceTable.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PlaceTable;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchInBound(PoiBoundSearchOption o) {
        listener.onGetPoiResult(new PoiResult(PlaceTable.find(o.keyword, null, null, o.bound, null, 0), o.pageNum, o.pageCapacity));
    }

    public void searchNearby(PoiNearbySearchOption o) {
        listener.onGetPoiResult(new PoiResult(PlaceTable.find(o.keyword, null, null, null, o.location, o.radius), o.pageNum, o.pageCapacity));
    }

    public void searchInCity(PoiCitySearchOption o) {
        listener.onGetPoiResult(new PoiResult(PlaceTable.find(o.keyword, null, o.city, null, null, 0), o.pageNum, o.pageCapacity));
    }

    public void destroy() {
        listener = null;
    }
}
