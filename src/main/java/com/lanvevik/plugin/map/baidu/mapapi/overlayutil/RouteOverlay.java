package com.lanvevik.plugin.map.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.RouteLine;

import java.util.List;

/**
 * Draws one route line on the given map: a start marker, an end marker and a polyline through its
 * points in the overlay's colour, and fits the camera to them.
 */
public abstract class RouteOverlay<T extends RouteLine> {

    private final BaiduMap baiduMap;
    private final int color;
    private T routeLine;

    /**
     * color is ARGB and is used for the polyline only; the markers use asset icons.
     */
    RouteOverlay(BaiduMap baiduMap, int color) {
        this.baiduMap = baiduMap;
        this.color = color;
    }

    public void setData(T routeLine) {
        this.routeLine = routeLine;
    }

    /** Adds to what the map shows; nothing is cleared. */
    public void addToMap() {
        if (routeLine == null) {
            return;
        }
        List<LatLng> points = routeLine.getWayPoints();
        // The route needs at least one way point; with one, both markers sit on the same spot.
        baiduMap.addOverlay(new MarkerOptions().position(points.get(0))
                .icon(BitmapDescriptorFactory.fromAsset("SDK_Default_Icon_Start.png")).zIndex(1));
        // zIndex 2 draws the end marker above the start when the two overlap.
        baiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1))
                .icon(BitmapDescriptorFactory.fromAsset("SDK_Default_Icon_End.png")).zIndex(2));
        // Each call adds new overlays, so calling addToMap twice draws the route twice.
        baiduMap.addOverlay(new PolylineOptions().width(10).color(color).points(points));
    }

    /**
     * Fits the camera to every way point, animated; a null route leaves the camera as it is.
     */
    public void zoomToSpan() {
        if (routeLine == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : routeLine.getWayPoints()) {
            builder.include(point);
        }
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }
}
