// Stand-in for the Baidu map SDK (not served): geocoding from the PlaceTable, answering at once.
// An address is found in the places whose address holds it (and whose city holds the city); a
// location is described by the places within the radius.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void geocode(GeoCodeOption option) {
        List<PoiInfo> found = PlaceTable.find(null, option.address, option.city, null, null, 0);
        listener.onGetGeoCodeResult(new GeoCodeResult(found.isEmpty() ? null : found.get(0)));
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        List<PoiInfo> near = option.location == null ? new ArrayList<>()
                : PlaceTable.find(null, null, null, null, option.location, option.radius);
        listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option.location, near,
                PlaceTable.page(near, option.pageNum, option.pageSize)));
    }

    public void destroy() {
        listener = null;
    }
}
